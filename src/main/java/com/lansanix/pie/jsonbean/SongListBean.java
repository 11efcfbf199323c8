/*
 * One page of Song records, with the total count, page index and page length as ints. In the
 * sample, songId is a number and uploadTime a long, while Song stores both as Strings.
 */
package com.lansanix.pie.jsonbean;

import java.util.List;

public class SongListBean {

    /**
     * total : 2
     * index : 1
     * length : 20
     * list : [{"songId":1,"songName":"十年不变","oriSinger":"原唱者","songSrc":"下载音乐地址","lyricsSrc":"下载歌词地址","uploadTime":1232142412124}]
     */

    private int total;
    private int index;
    private int length;
    private List<Song> list;

    public int getIndex() {
        return index;
    }

    public int getLength() {
        return length;
    }

    /**
     * Returns the list as held, which is null if it was never set.
     */
    public List<Song> getList() {
        return list;
    }

    public int getTotal() {
        return total;
    }

    public void setIndex(int index) {
        this.index = index;
    }

    public void setLength(int length) {
        this.length = length;
    }

    public void setList(List<Song> list) {
        this.list = list;
    }

    public void setTotal(int total) {
        this.total = total;
    }
}
