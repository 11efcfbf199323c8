/*
 * Serializable pair of a text content and an int image resource id, filled by the two-argument
 * constructor or by the setters.
 */
package com.lansanix.pie.jsonbean;

import java.io.Serializable;

public class Gif implements Serializable {
    private String content;
    /** 资源Id */
    private int imageUri;

    public Gif() {
    }

    /**
     * The image id comes first and the content second.
     */
    public Gif(int imageUri, String content) {
        this.imageUri = imageUri;
        this.content = content;
    }

    public String getContent() {
        return content;
    }

    public int getImageUri() {
        return imageUri;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setImageUri(int imageUri) {
        this.imageUri = imageUri;
    }
}
