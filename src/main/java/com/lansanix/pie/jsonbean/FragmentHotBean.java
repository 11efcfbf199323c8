/*
 * Carries one row of a multi-type list. getItemType reports which of the five constants below
 * describes the row, and the row's data sits in one of three lists: banners, recommended voices or
 * records. The MultiItemEntity interface from the BaseRecyclerViewAdapterHelper library lets its
 * adapter pick a layout for each row from that type.
 */
package com.lansanix.pie.jsonbean;

import com.chad.library.adapter.base.entity.MultiItemEntity;

import java.util.List;

public class FragmentHotBean implements MultiItemEntity {
    public static final int BANNER = 1;

    public static final int ROOM = 2;
    public static final int ROOM_RECORD = 3;
    public static final int ROOM_RADIO = 4;
    public static final int ROOM_BLANK = 5;
    /**
     * Rows start as ROOM_BLANK, so a constructor that sets no type leaves the row with the blank
     * type.
     */
    private int itemType = ROOM_BLANK;

    private List<Object> beansRecords;
    private List<VoiceRecommendBean> beans;
    private List<FragmentAudioHotBannerBean> audioHotBanners;

    public FragmentHotBean(int type) {
        this.itemType = type;
    }


    public FragmentHotBean(int type, List<VoiceRecommendBean> beans) {
        this.itemType = type;
        this.beans = beans;
    }

    /**
     * Sets only the banner list and leaves itemType at ROOM_BLANK; the constructor below, which
     * also takes a type, is the one that can mark a row as BANNER.
     */
    public FragmentHotBean(List<FragmentAudioHotBannerBean> audioHotBanners) {
        super();
        this.audioHotBanners = audioHotBanners;
    }

    public FragmentHotBean(List<FragmentAudioHotBannerBean> audioHotBanners, int type) {
        this.itemType = type;
        this.audioHotBanners = audioHotBanners;
    }

    public List<FragmentAudioHotBannerBean> getBe() {
        return audioHotBanners;
    }


    public List<VoiceRecommendBean> getBeans() {
        return beans;
    }

    public List<Object> getBeansRecords() {
        return beansRecords;
    }

    @Override
    public int getItemType() {
        return itemType;
    }

    public void setBe(List<FragmentAudioHotBannerBean> audioHotBanners) {
        this.audioHotBanners = audioHotBanners;
    }

    public void setBeans(List<VoiceRecommendBean> beans) {
        this.beans = beans;
    }

    public void setBeansRecords(List<Object> beansRecords) {
        this.beansRecords = beansRecords;
    }

    public void setItemType(int itemType) {
        this.itemType = itemType;
    }
}
