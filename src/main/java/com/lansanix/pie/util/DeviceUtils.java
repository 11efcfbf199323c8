/*
 * Gives request metadata from static state and the app's package info: the fixed client type, the
 * channel code set at runtime, the version name and code, and ANDROID_ID. Each version call reads
 * the package info again through the process-wide context from PiE.
 */
package com.lansanix.pie.util;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.provider.Settings;

import com.lansanix.pie.PiE;

public class DeviceUtils {

    /** The client type sent as "_t" with every request. */
    private static final String PLATFORM_ID = "200";
    /**
     * Empty until setChannelCode is called.
     */
    private static String channelCode = "";

    public static String getPlatformId() {
        return PLATFORM_ID;
    }

    /** Set from the nav config's "ip". */
    public static void setChannelCode(String code) {
        channelCode = code;
    }

    public static String getChannelCode() {
        return channelCode;
    }

    public static String getVersionName() {
        // A failed package lookup gives an empty name here and version code 0 below.
        PackageInfo info = packageInfo();
        return info == null ? "" : info.versionName;
    }

    public static int getVersionCode() {
        PackageInfo info = packageInfo();
        return info == null ? 0 : info.versionCode;
    }

    /** The device's ANDROID_ID, or null when there is none. */
    @SuppressLint("HardwareIds")
    public static String getDeviceId() {
        return Settings.Secure.getString(PiE.Companion.getPieContext().getContentResolver(), Settings.Secure.ANDROID_ID);
    }

    private static PackageInfo packageInfo() {
        Context context = PiE.Companion.getPieContext();
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
        } catch (Exception e) {
            return null;
        }
    }
}
