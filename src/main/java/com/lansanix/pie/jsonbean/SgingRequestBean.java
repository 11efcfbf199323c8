/*
 * Paged list of AudioSingRequestLiserBean entries whose total, index and length are Strings,
 * unlike the int counts in SongListBean.
 */
package com.lansanix.pie.jsonbean;

import java.util.List;

public class SgingRequestBean {
    /**
     * total : 1
     * index : 1
     * length : 20
     * list : [{"audioId":123,"userId":1234,"nickName":"昵称"}]
     */

    private String total;
    /**
     * Callers must parse these Strings themselves: for example, Integer.parseInt("1") gives 1,
     * while null or non-numeric text throws.
     */
    private String index;
    private String length;
    private List<AudioSingRequestLiserBean> list;

    public String getIndex() {
        return index;
    }

    public String getLength() {
        return length;
    }

    public List<AudioSingRequestLiserBean> getList() {
        return list;
    }

    public String getTotal() {
        return total;
    }

    public void setIndex(String index) {
        this.index = index;
    }

    public void setLength(String length) {
        this.length = length;
    }

    public void setList(List<AudioSingRequestLiserBean> list) {
        this.list = list;
    }

    public void setTotal(String total) {
        this.total = total;
    }
}
