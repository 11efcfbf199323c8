/*
 * Holds one in-mail as public fields with matching getters and setters, so it can be filled field
 * by field or through the all-argument constructor. Nothing here checks or converts any value.
 */
package com.lansanix.pie.jsonbean;

/**
 * A system in-mail stored for one user (userId), with the time st it was sent.
 */
public class MessageInfo {
    /**
     * A boxed Long, so it can be null, unlike the other numeric fields.
     */
    public Long id;
    public int inMailType;
    public int showtype;
    public String title;
    public String param;
    public String paramuri;
    public String img;
    public String imguri;
    public String pushId;
    public long st;
    public String userId;

    /**
     * Leaves every reference field null and every number at 0.
     */
    public MessageInfo() {
    }

    /**
     * The arguments follow the field order; swapping two String arguments, such as title and
     * param, would still compile and go unnoticed.
     */
    public MessageInfo(Long id, int inMailType, int showtype, String title, String param, String paramuri,
                       String img, String imguri, String pushId, long st, String userId) {
        this.id = id;
        this.inMailType = inMailType;
        this.showtype = showtype;
        this.title = title;
        this.param = param;
        this.paramuri = paramuri;
        this.img = img;
        this.imguri = imguri;
        this.pushId = pushId;
        this.st = st;
        this.userId = userId;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public int getInMailType() {
        return inMailType;
    }

    public void setInMailType(int inMailType) {
        this.inMailType = inMailType;
    }

    public int getShowtype() {
        return showtype;
    }

    public void setShowtype(int showtype) {
        this.showtype = showtype;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getParam() {
        return param;
    }

    public void setParam(String param) {
        this.param = param;
    }

    public String getParamuri() {
        return paramuri;
    }

    public void setParamuri(String paramuri) {
        this.paramuri = paramuri;
    }

    public String getImg() {
        return img;
    }

    public void setImg(String img) {
        this.img = img;
    }

    public String getImguri() {
        return imguri;
    }

    public void setImguri(String imguri) {
        this.imguri = imguri;
    }

    public String getPushId() {
        return pushId;
    }

    public void setPushId(String pushId) {
        this.pushId = pushId;
    }

    public long getSt() {
        return st;
    }

    public void setSt(long st) {
        this.st = st;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }
}
