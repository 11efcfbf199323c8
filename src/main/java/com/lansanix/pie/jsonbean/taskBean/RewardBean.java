package com.lansanix.pie.jsonbean.taskBean;

/**
 * The award a claimed task gave: its picture and how many.
 */
public class RewardBean {
    private String image;
    private String number;

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public String getNumber() {
        return number;
    }

    public void setNumber(String number) {
        this.number = number;
    }
}
