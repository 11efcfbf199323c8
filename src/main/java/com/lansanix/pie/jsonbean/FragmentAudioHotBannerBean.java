/*
 * Holds one hot banner of an audio list, with its id, title, type, state, audio, group and item
 * ids, image URL and web URL, all Strings, plus int constants HOT_LIVE (1) through HOT_H5 (6).
 * bannerType is a String while the constants are ints, so comparing them needs a conversion, as in
 * Integer.parseInt("6") == HOT_H5. The no-arg constructor leaves every field null.
 */
package com.lansanix.pie.jsonbean;

public class FragmentAudioHotBannerBean {

    /**
     * None of the six constants is 0, so a parsed type of 0 matches none of them.
     */
    public static final int HOT_LIVE = 1;
    public static final int HOT_RADIO = 2;
    public static final int HOT_RECORD = 3;
    public static final int HOT_ITEM = 4;
    public static final int HOT_GROUP = 5;
    public static final int HOT_H5 = 6;


    private String bannerId;
    private String bannerTitle;
    /**
     * bannerType and bannerState are Strings; an unset type is null, not a number.
     */
    private String bannerType;
    private String bannerState;
    private String audioId;
    private String groupId;
    private String itemId;
    /**
     * bannerUrl and webUrl are separate fields, so the banner image and the page it opens can
     * differ.
     */
    private String bannerUrl;
    private String webUrl;

    /**
     * Lets a binder create an empty banner and fill it through the setters.
     */
    public FragmentAudioHotBannerBean() {
    }

    /**
     * Assigns the nine String arguments in order; because they share one type, swapping two
     * arguments still compiles but stores values in the wrong fields.
     */
    public FragmentAudioHotBannerBean(String bannerId, String bannerTitle, String bannerType, String bannerState, String audioId, String groupId, String itemId, String bannerUrl, String webUrl) {
        this.bannerId = bannerId;
        this.bannerTitle = bannerTitle;
        this.bannerType = bannerType;
        this.bannerState = bannerState;
        this.audioId = audioId;
        this.groupId = groupId;
        this.itemId = itemId;
        this.bannerUrl = bannerUrl;
        this.webUrl = webUrl;
    }

    public String getAudioId() {
        return audioId;
    }

    public String getBannerId() {
        return bannerId;
    }

    public String getBannerState() {
        return bannerState;
    }

    public String getBannerTitle() {
        return bannerTitle;
    }

    public String getBannerType() {
        return bannerType;
    }

    public String getBannerUrl() {
        return bannerUrl;
    }

    public String getGroupId() {
        return groupId;
    }

    public String getItemId() {
        return itemId;
    }

    public String getWebUrl() {
        return webUrl;
    }

    public void setAudioId(String audioId) {
        this.audioId = audioId;
    }

    public void setBannerId(String bannerId) {
        this.bannerId = bannerId;
    }

    public void setBannerState(String bannerState) {
        this.bannerState = bannerState;
    }

    public void setBannerTitle(String bannerTitle) {
        this.bannerTitle = bannerTitle;
    }

    public void setBannerType(String bannerType) {
        this.bannerType = bannerType;
    }

    public void setBannerUrl(String bannerUrl) {
        this.bannerUrl = bannerUrl;
    }

    public void setGroupId(String groupId) {
        this.groupId = groupId;
    }

    public void setItemId(String itemId) {
        this.itemId = itemId;
    }

    public void setWebUrl(String webUrl) {
        this.webUrl = webUrl;
    }
}
