/*
 * Describes one song and its lyrics for download: ids, checksums, uploader, names, local file
 * names, source urls, size, upload time and separate download states for the audio and the lyrics.
 * The three int constants are the codes used by both songDownloadStatus and lyricsDownloadStatus.
 * The full constructor sets every field in declaration order. The no-argument constructor keeps
 * the field defaults.
 */
package com.lansanix.pie.jsonbean;

public class Song {
    /**
     * Status codes shared by both download-state fields: 0 waiting to download, 1 finished, 2
     * downloading, matching the field comments below.
     */
    public static final int DOWNLOAD_STATUS_NONE = 0;
    public static final int DOWNLOAD_STATUS_FINISH = 1;
    public static final int DOWNLOAD_STATUS_DOWNLOADING = 2;
    /**
     * id is a boxed Long and can be null, unlike the primitive fields, which default to 0.
     */
    private Long id;
    //歌曲id
    private String songId;
    //歌曲md5值
    private String songMd5 = "";
    //歌词md5值
    private String lyricsMd5 = "";
    //上传者 老板 / 工作人员
    private String uploader = "";
    //歌名
    private String songName = "";
    //音乐保存地址
    private String songFileName = "";
    //音乐下载状态 0:准备下载;1:下载完成;2:下载中
    private int songDownloadStatus;
    //音乐下载地址
    private String songSrc = "";
    //原唱歌手
    private String oriSinger = "";
    //音乐文件大小
    private long songSize;
    //歌词名称
    private String lyricsName = "";
    //歌词保存地址
    private String lyricsFileName = "";
    //歌词下载状态 0:准备下载;1:下载完成;2:下载中
    private int lyricsDownloadStatus;
    //歌词下载地址
    private String lyricsSrc = "";
    //上传时间
    private String uploadTime = "";

    /**
     * Takes all sixteen values in field order; any null String passed in replaces the "" default,
     * so its getter then returns null.
     */
    public Song(Long id, String songId, String songMd5, String lyricsMd5,
                String uploader, String songName, String songFileName,
                int songDownloadStatus, String songSrc, String oriSinger,
                long songSize, String lyricsName, String lyricsFileName,
                int lyricsDownloadStatus, String lyricsSrc, String uploadTime) {
        this.id = id;
        this.songId = songId;
        this.songMd5 = songMd5;
        this.lyricsMd5 = lyricsMd5;
        this.uploader = uploader;
        this.songName = songName;
        this.songFileName = songFileName;
        this.songDownloadStatus = songDownloadStatus;
        this.songSrc = songSrc;
        this.oriSinger = oriSinger;
        this.songSize = songSize;
        this.lyricsName = lyricsName;
        this.lyricsFileName = lyricsFileName;
        this.lyricsDownloadStatus = lyricsDownloadStatus;
        this.lyricsSrc = lyricsSrc;
        this.uploadTime = uploadTime;
    }

    /**
     * Leaves id and songId null, both statuses at 0 (DOWNLOAD_STATUS_NONE), songSize at 0 and
     * every other String at "".
     */
    public Song() {
    }

    public Long getId() {
        return this.id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getSongId() {
        return this.songId;
    }

    public void setSongId(String songId) {
        this.songId = songId;
    }

    public String getSongMd5() {
        return this.songMd5;
    }

    public void setSongMd5(String songMd5) {
        this.songMd5 = songMd5;
    }

    public String getLyricsMd5() {
        return this.lyricsMd5;
    }

    public void setLyricsMd5(String lyricsMd5) {
        this.lyricsMd5 = lyricsMd5;
    }

    public String getUploader() {
        return this.uploader;
    }

    public void setUploader(String uploader) {
        this.uploader = uploader;
    }

    public String getSongName() {
        return this.songName;
    }

    public void setSongName(String songName) {
        this.songName = songName;
    }

    public String getSongFileName() {
        return this.songFileName;
    }

    public void setSongFileName(String songFileName) {
        this.songFileName = songFileName;
    }

    public int getSongDownloadStatus() {
        return this.songDownloadStatus;
    }

    /**
     * The value is stored unchecked, so a code outside 0 to 2 is kept as given.
     */
    public void setSongDownloadStatus(int songDownloadStatus) {
        this.songDownloadStatus = songDownloadStatus;
    }

    public String getSongSrc() {
        return this.songSrc;
    }

    public void setSongSrc(String songSrc) {
        this.songSrc = songSrc;
    }

    public String getOriSinger() {
        return this.oriSinger;
    }

    public void setOriSinger(String oriSinger) {
        this.oriSinger = oriSinger;
    }

    public long getSongSize() {
        return this.songSize;
    }

    /**
     * songSize is a long; this class fixes no unit for it.
     */
    public void setSongSize(long songSize) {
        this.songSize = songSize;
    }

    public String getLyricsName() {
        return this.lyricsName;
    }

    public void setLyricsName(String lyricsName) {
        this.lyricsName = lyricsName;
    }

    public String getLyricsFileName() {
        return this.lyricsFileName;
    }

    public void setLyricsFileName(String lyricsFileName) {
        this.lyricsFileName = lyricsFileName;
    }

    public int getLyricsDownloadStatus() {
        return this.lyricsDownloadStatus;
    }

    /**
     * Like the song status, this code is stored unchecked.
     */
    public void setLyricsDownloadStatus(int lyricsDownloadStatus) {
        this.lyricsDownloadStatus = lyricsDownloadStatus;
    }

    public String getLyricsSrc() {
        return this.lyricsSrc;
    }

    public void setLyricsSrc(String lyricsSrc) {
        this.lyricsSrc = lyricsSrc;
    }

    public String getUploadTime() {
        return this.uploadTime;
    }

    /**
     * uploadTime is a String here, while the sample in SongListBean shows it as a number.
     */
    public void setUploadTime(String uploadTime) {
        this.uploadTime = uploadTime;
    }
}
