package com.lansanix.pie.jsonbean;

import android.text.TextUtils;

import com.alibaba.fastjson.annotation.JSONField;
import com.lansanix.pie.PiE;
import com.lansanix.pie.api.url.HostUrlCache;

import java.util.Map;

public class StartupPage {
    public long start;
    public long end;
    public String url;
    @JSONField(name = "image")
    public Map<String, String> imageMap;
    public int linkType;

    public StartupPage() {
    }

    public StartupPage(long start, long end, String url, Map<String, String> imageMap, int linkType) {
        this.start = start;
        this.end = end;
        this.url = url;
        this.imageMap = imageMap;
        this.linkType = linkType;
    }

    public long getEnd() {
        return end;
    }

    /**
     * Returns "" for a null or empty map. Otherwise it picks the entry keyed by the app's language
     * code. If that key is missing, it falls back to the first entry in the map's
     * iteration order.
     */
    public String getImage() {
        if (imageMap == null || imageMap.size() <= 0) {
            return "";
        }
        String isInGame = String.valueOf(PiE.Companion.getLangCode());
        String image = imageMap.containsKey(isInGame) ? imageMap.get(isInGame) : imageMap.entrySet().iterator().next().getValue();
        return HostUrlCache.getCachedHeadPicUrl(image);
    }

    public Map<String, String> getImageMap() {
        return imageMap;
    }

    public int getLinkType() {
        return linkType;
    }

    public long getStart() {
        return start;
    }

    public String getUrl() {
        return url;
    }

    public boolean hasLink() {
        return !TextUtils.isEmpty(url);
    }

    /**
     * Returns null when the current time is outside [start, end] (both ends inclusive) or when
     * there is no image. getImage runs twice, so the language code can change between the check
     * and the return.
     */
    public String imageCanUse() {
        long now = System.currentTimeMillis();
        if (now < start || now > end || TextUtils.isEmpty(getImage())) {
            return null;
        } else {
            return getImage();
        }
    }

    public void setEnd(long end) {
        this.end = end;
    }

    public void setImageMap(Map<String, String> imageMap) {
        this.imageMap = imageMap;
    }

    public void setLinkType(int linkType) {
        this.linkType = linkType;
    }

    public void setStart(long start) {
        this.start = start;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
