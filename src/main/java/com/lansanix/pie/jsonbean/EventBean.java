/*
 * Holds an event's title, content, image and content URIs, image links, status and dialog type,
 * exposed through getters and setters.
 */
package com.lansanix.pie.jsonbean;

public class EventBean {

    private String title;
    private String content;
    private String imgUri;
    private String contentUri;
    /**
     * status and diaLogType are ints with no named constants here, so callers compare raw numbers.
     */
    private int status;
    /**
     * imgLinks holds a single String, not a list.
     */
    private String imgLinks;

    /**
     * The accessors are named getDiaLogType and setDiaLogType, so bean naming keeps the property
     * as diaLogType, with a capital L.
     */
    private int diaLogType;


    public String getContent() {
        return content;
    }

    public String getContentUri() {
        return contentUri;
    }

    public String getImgUri() {
        return imgUri;
    }

    public String getTitle() {
        return title;
    }

    public int getStatus() {
        return status;
    }

    public String getImgLinks() {
        return imgLinks;
    }

    public int getDiaLogType() {
        return diaLogType;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setContentUri(String contentUri) {
        this.contentUri = contentUri;
    }

    public void setImgUri(String imgUri) {
        this.imgUri = imgUri;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setDiaLogType(int diaLogType) {
        this.diaLogType = diaLogType;
    }

    public void setImgLinks(String imgLinks) {
        this.imgLinks = imgLinks;
    }

    public void setStatus(int status) {
        this.status = status;
    }
}
