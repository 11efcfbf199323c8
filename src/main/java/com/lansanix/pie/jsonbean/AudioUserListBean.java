/*
 * One page of room users: the total count, how many came back in this batch, the start index, the
 * user list and a second extend list of the same user type.
 */
package com.lansanix.pie.jsonbean;

import java.util.List;

/**
 * 获取语音房用户列表
 */
public class AudioUserListBean {

    private int total;//总数
    private int length;//当次获取
    /**
     * Position where this batch starts, used with length for paging.
     */
    private int index;
    private List<AudioRoomUser> list;
    /**
     * Second list of AudioRoomUser kept apart from list and returned unchanged by getExtend.
     */
    private List<AudioRoomUser> extend;

    public List<AudioRoomUser> getExtend() {
        return extend;
    }

    public int getIndex() {
        return index;
    }

    public int getLength() {
        return length;
    }

    public List<AudioRoomUser> getList() {
        return list;
    }

    public int getTotal() {
        return total;
    }


    public void setExtend(final List<AudioRoomUser> extend) {
        this.extend = extend;
    }

    public void setIndex(final int index) {
        this.index = index;
    }

    public void setLength(final int length) {
        this.length = length;
    }

    public void setList(final List<AudioRoomUser> list) {
        this.list = list;
    }

    public void setTotal(final int total) {
        this.total = total;
    }
}
