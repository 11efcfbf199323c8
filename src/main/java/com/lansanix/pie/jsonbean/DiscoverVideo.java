/*
 * Holds a discover video entry with image, start-title and title maps keyed by language, plus
 * start and end strings. The localised getters look up the String form of
 * PiE.Companion.getLangCode() and return "" when the map is null or lacks that key, with no
 * fallback to another language, unlike DiscoverTip.
 */
package com.lansanix.pie.jsonbean;

import com.lansanix.pie.PiE;

import java.util.Map;

public class DiscoverVideo {

    public Map<String, String> image;
    /**
     * start and end are public fields with no setters, so they are assigned directly.
     */
    public String start;
    public Map<String,String> startTitle;
    public String end;
    public Map<String, String> title;


    public Map<String, String> getImage() {
        return image;
    }

    /**
     * Looks up by the string form of PiE.Companion.getLangCode(). A null map or a missing key
     * yields "", with no fallback entry.
     */
    public String getImageUrl() {
        if (image==null){
            return "";
        }
        String key =String.valueOf(PiE.Companion.getLangCode());
        if (image.containsKey(key)){
            return image.get(key);
        }
        return "";
    }

    public Map<String, String> getTitle() {
        return title;
    }

    /**
     * startTitle has no setter and is filled through its public field; the lookup matches
     * getImageUrl.
     */
    public String getVideoStartTitle() {
        if (startTitle==null){
            return "";
        }
        String key =String.valueOf(PiE.Companion.getLangCode());
        if (startTitle.containsKey(key)){
            return startTitle.get(key);
        }
        return "";
    }


    /**
     * Joins start and end with a dash, so "00:10" and "00:45" give "00:10-00:45"; a null part
     * prints as "null" through string concatenation.
     */
    public String getVideoTime() {
        return start+"-"+end;
    }

    /**
     * Same lookup as getVideoStartTitle, on the title map.
     */
    public String getVideoTitle() {
        if (title==null){
            return "";
        }
        String key =String.valueOf(PiE.Companion.getLangCode());
        if (title.containsKey(key)){
            return title.get(key);
        }
        return "";
    }

    public void setImage(Map<String, String> image) {
        this.image = image;
    }

    public void setTitle(Map<String, String> title) {
        this.title = title;
    }
}
