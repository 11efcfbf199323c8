/*
 * Holds a selectable row for a user to add, with a checked flag and two nickname fields. Every
 * setter returns this, so the fields can be filled in one chain.
 */
package com.lansanix.pie.jsonbean;

public class FriendAddBean {
    private boolean checked;
    private String headPic;
    private String nickName3d;
    private String nickNamePie;
    private String userId;

    public String getHeadPic() {
        return headPic;
    }

    public String getNickName3d() {
        return nickName3d;
    }

    public String getNickNamePie() {
        return nickNamePie;
    }

    public String getUserId() {
        return userId;
    }

    public boolean isChecked() {
        return checked;
    }

    /**
     * Chaining example: new FriendAddBean().setUserId(id).setChecked(true) yields one object with
     * both fields set; checked stays false until it is set.
     */
    public FriendAddBean setChecked(boolean checked) {
        this.checked = checked;
        return this;
    }

    public FriendAddBean setHeadPic(String headPic) {
        this.headPic = headPic;
        return this;
    }

    public FriendAddBean setNickName3d(String nickName3d) {
        this.nickName3d = nickName3d;
        return this;
    }

    public FriendAddBean setNickNamePie(String nickNamePie) {
        this.nickNamePie = nickNamePie;
        return this;
    }

    public FriendAddBean setUserId(String userId) {
        this.userId = userId;
        return this;
    }
}
