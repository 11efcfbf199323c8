/*
 * Holds one room-list row: its view type plus either a voice recommendation or a list of groups,
 * depending on which constructor built it. RoomListAdapter reads getItemType to pick the layout
 * and bind routine.
 */
package com.lansanix.pie.zzz.home.fragment.roomlist;

import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.lansanix.pie.jsonbean.UserGroups;
import com.lansanix.pie.jsonbean.VoiceRecommendBean;

import java.util.List;

public class RoomListItem implements MultiItemEntity {

    /**
     * These codes are the adapter's view types, so they must stay distinct and match the layouts
     * registered in RoomListAdapter's constructor.
     */
    public static final int TYP_YHD_PUSH = 0x01;
    public static final int TYP_GROUP = 0x02;

    public static final int TYP_FM = 0x04;
    public static final int TYP_AUDIO = 0x05;
    public static final int TYP_HISTORY = 0x06;



    private int itemType;
    private VoiceRecommendBean recommend;
    private List<UserGroups.GroupInfo> groups;

    public RoomListItem(int itemType) {
        this.itemType = itemType;
    }


    public RoomListItem(int itemType,VoiceRecommendBean voiceRecommendBean){
        this.itemType = itemType;
        this.recommend = voiceRecommendBean;
    }


    public RoomListItem(int itemType,List<UserGroups.GroupInfo> groups){
        this.itemType = itemType;
        this.groups = groups;
    }

    public List<UserGroups.GroupInfo> getGroups(){
        return groups;
    }

    public VoiceRecommendBean getRecommend(){
        return recommend;
    }

    @Override
    public int getItemType() {
        return itemType;
    }
}
