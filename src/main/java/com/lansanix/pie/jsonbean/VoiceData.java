/*
 * Holds a voice clip's duration, url and local-file flag, with factories for an empty value and
 * for a local file.
 */
package com.lansanix.pie.jsonbean;

import android.text.TextUtils;

import java.io.Serializable;

public class VoiceData implements Serializable {
    public long duration;
    public boolean isLocaleFile;
    public String url;

    public VoiceData() {
    }

    private VoiceData(int duration, String url, boolean isLocale) {
        this.duration = duration;
        this.url = url;
        this.isLocaleFile = isLocale;
    }

    /**
     * Returns a zero duration, an empty url and a false local flag.
     */
    public static VoiceData empty() {
        return new VoiceData(0, "", false);
    }

    public static VoiceData locale(int duration, String url) {
        // A null or empty url yields empty() instead of a local entry.
        if (TextUtils.isEmpty(url)) {
            return empty();
        }
        return new VoiceData(duration, url, true);
    }

    public int getSeconds() {
        // Integer division truncates, so a duration of 2500 gives 2.
        return (int) (this.duration / 1000);
    }
}
