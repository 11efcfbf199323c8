/*
 * Describes one audio clip by URL or local path, with a length in milliseconds. The factories
 * return a blank clip when no path is given.
 */
package com.lansanix.pie.jsonbean;

import android.text.TextUtils;

import java.io.Serializable;

public class GroupAudioDataBean implements Serializable {

    /**是否是本地文件*/
    public boolean isLocaleFile;
    public long duration;
    public String url;

    public GroupAudioDataBean() {
    }

    private GroupAudioDataBean(int duration,String url,boolean isLocaleFile){
        this.duration=duration;
        this.url=url;
        this.isLocaleFile=isLocaleFile;
    }

    public static GroupAudioDataBean empty() {
        // empty() uses an empty URL, not null, and a duration of 0.
        return new GroupAudioDataBean(0,"",false);
    }

    public static GroupAudioDataBean locale(int duration,String localePath){
        if(TextUtils.isEmpty(localePath)){
            return empty();
        }else {
           return new GroupAudioDataBean(duration,localePath,true);
        }
    }
    /**获取音频时长，秒为单位*/
    public int getSeconds(){
        // Integer division truncates: a duration of 2500 gives 2.
        return (int) (duration/1000L);
    }
}
