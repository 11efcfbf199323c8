/*
 * Wraps a list of apply entries, set through the constructor or setList; the no-argument
 * constructor leaves the list null.
 */
package com.lansanix.pie.jsonbean;

import java.util.List;

public class AudioUserApplyList {


    private List<AudioUserApplyListBean> list;

    public AudioUserApplyList(final List<AudioUserApplyListBean> list) {
        this.list = list;
    }

    public AudioUserApplyList() {
    }

    public List<AudioUserApplyListBean> getList() {
        return list;
    }

    public void setList(final List<AudioUserApplyListBean> list) {
        this.list = list;
    }
}
