/*
 * Holds a discover tip with like, share, comment and unlike counts, plus image and title maps
 * keyed by language. getComment, getLike and getShare return the stored ints as Strings, while
 * getUnLike stays an int. The image and title getters look up the String form of
 * PiE.Companion.getLangCode() and fall back to the map's first entry when that key is absent.
 */
package com.lansanix.pie.jsonbean;

import com.lansanix.pie.PiE;

import java.util.Map;
import java.util.Set;

public class DiscoverTip {
    private int comment;
    private Map<String,String> image;
    private int like;
    private int share;
    private Map<String,String> title;

    private int unLike;

    /**
     * String.valueOf turns an unset count of 0 into "0", so a missing count shows as zero rather
     * than as empty text.
     */
    public String getComment() {
        return String.valueOf(comment);
    }

    /**
     * Picks the image by the string form of PiE.Companion.getLangCode(). A null or empty map yields
     * "".
     */
    public String getImageUrl() {
        if (image==null||image.size()==0){
            return "";
        }
        String key =String.valueOf(PiE.Companion.getLangCode());
        if (image.containsKey(key)){
            return image.get(key);
        }else{
            // fall back to the first entry
            Set set = image.entrySet();
            // The size check above guarantees next() has an element; which entry comes first
            // depends on the iteration order of the Map that was set.
            Map.Entry entry = (Map.Entry)set.iterator().next();
            return (String)entry.getValue();
        }
    }

    public String getLike() {
        return String.valueOf(like);
    }

    public String getShare() {
       return String.valueOf(share);
    }

    public String getTitle() {
        // Returning "" for a null or empty map keeps the fallback branch from calling next() on an
        // empty iterator, which would throw.
        if (title==null||title.size()==0){
            return "";
        }
        String key =String.valueOf(PiE.Companion.getLangCode());
        if (title.containsKey(key)){
            return title.get(key);
        }else{
            // fall back to the first entry
            Set set = title.entrySet();
            // Same fallback as getImageUrl, so for a map whose first entry is en=Hello, a missing
            // language key returns "Hello".
            Map.Entry entry = (Map.Entry)set.iterator().next();
            return (String)entry.getValue();
        }
    }

    public int getUnLike() {
        return unLike;
    }

    public void setComment(int comment) {
        this.comment = comment;
    }

    public void setImage(Map<String, String> image) {
        this.image = image;
    }

    public void setLike(int like) {
        this.like = like;
    }

    public void setShare(int share) {
        this.share = share;
    }

    public void setTitle(Map<String, String> title) {
        this.title = title;
    }

    public void setUnLike(int unLike) {
        this.unLike = unLike;
    }

    public static class ImageBean {
    }
}
