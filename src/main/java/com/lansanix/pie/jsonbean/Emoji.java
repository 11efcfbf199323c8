/*
 * Pairs an int image reference with text content and a delete flag. The class implements
 * Serializable, so instances can pass through Java serialization.
 */
package com.lansanix.pie.jsonbean;

import java.io.Serializable;

public  class Emoji implements Serializable{
    private int imageUri;
    private String content;
    /**
     * Starts false; with isDelete() and setDelete(boolean), bean naming exposes this field as a
     * property called delete.
     */
    private boolean isDelete = false;

    public String getContent() {
        return content;
    }

    public int getImageUri() {
        return imageUri;
    }

    public boolean isDelete() {
        return isDelete;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setDelete(boolean delete) {
        isDelete = delete;
    }

    public void setImageUri(int imageUri) {
        this.imageUri = imageUri;
    }
}
