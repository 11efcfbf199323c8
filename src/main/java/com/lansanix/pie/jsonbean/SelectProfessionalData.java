/*
 * One selectable profession option: a number, a display name and a boolean flag. All three are set
 * by the constructor and changed through setters with no checks.
 */
package com.lansanix.pie.jsonbean;

public class SelectProfessionalData {
    private int professionalNum;
    private String professionalName;
    /**
     * With the getter isChick() and the setter setChick, JavaBean tools see this property as
     * chick, not isChick.
     */
    private boolean isChick;

    public SelectProfessionalData(int professionalNum, String professionalName, boolean isChick) {
        this.professionalNum = professionalNum;
        this.professionalName = professionalName;
        this.isChick = isChick;
    }

    public int getProfessionalNum() {
        return professionalNum;
    }

    public void setProfessionalNum(int professionalNum) {
        this.professionalNum = professionalNum;
    }

    public String getProfessionalName() {
        return professionalName;
    }

    public void setProfessionalName(String professionalName) {
        this.professionalName = professionalName;
    }

    public boolean isChick() {
        return isChick;
    }

    public void setChick(boolean isChick) {
        this.isChick = isChick;
    }
}
