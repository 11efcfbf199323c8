/*
 * Holds a KTV song's name, URL, id and size.
 */
package com.lansanix.pie.jsonbean;

/**
 * KTV歌曲专属属性
 */
public class KTVSongExclusiveData {

    private String name;
    private String url;
    private String songId;
    // 歌曲大小
    private Long size;

    /**
     * Every field, including size, starts null.
     */
    public KTVSongExclusiveData() {
    }

    /**
     * size is a boxed Long and may be null. Unboxing a null from getSize into a long throws
     * NullPointerException.
     */
    public KTVSongExclusiveData(String name, String url, String songId, Long size) {
        this.name = name;
        this.url = url;
        this.songId = songId;
        this.size = size;
    }

    public String getName() {
        return name;
    }

    public Long getSize() {
        return size;
    }

    public String getSongId() {
        return songId;
    }

    public String getUrl() {
        return url;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setSize(Long size) {
        this.size = size;
    }

    public void setSongId(String songId) {
        this.songId = songId;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
