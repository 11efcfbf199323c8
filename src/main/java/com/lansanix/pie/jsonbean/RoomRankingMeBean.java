/*
 * Holds one ranking entry: avatar, nickname, user id and two int counts of diamonds and sugar
 * sent. All fields are private and reached through plain getters and setters with no checks.
 */
package com.lansanix.pie.jsonbean;

public class RoomRankingMeBean {
    private String headPic;
    private String nickName;
    /**
     * Both counts are ints and stay 0 until set.
     */
    private int sendDiamondNum;
    private int sendSugerNum;
    private String userId;

    public String getHeadPic() {
        return headPic;
    }

    public String getNickName() {
        return nickName;
    }

    public int getSendDiamondNum() {
        return sendDiamondNum;
    }

    public int getSendSugerNum() {
        return sendSugerNum;
    }

    public String getUserId() {
        return userId;
    }

    public void setHeadPic(String headPic) {
        this.headPic = headPic;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public void setSendDiamondNum(int sendDiamondNum) {
        this.sendDiamondNum = sendDiamondNum;
    }

    public void setSendSugerNum(int sendSugerNum) {
        this.sendSugerNum = sendSugerNum;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }
}
