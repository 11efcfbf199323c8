/*
 * Creates a fresh, default-constructed BannerInfo on each call to newBannerInfo.
 */
package com.lansanix.pie.home.voice.hotViews;

import com.lansanix.pie.jsonbean.BannerInfo;

public class BannerInfoFactory {

    public static BannerInfo newBannerInfo(){
        return new BannerInfo();
    }
}
