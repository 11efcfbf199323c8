/*
 * Pairs two CommonVersionData payloads, one of DiscoverTip and one of DiscoverVideo, as public
 * fields with no logic of their own.
 */
package com.lansanix.pie.jsonbean.storage;

import com.lansanix.pie.jsonbean.CommonVersionData;
import com.lansanix.pie.jsonbean.DiscoverTip;
import com.lansanix.pie.jsonbean.DiscoverVideo;

public class Discover {

    public CommonVersionData<DiscoverTip> tip;

    public CommonVersionData<DiscoverVideo> video_open_time;
}
