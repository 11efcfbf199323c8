/*
 * Holds a resource payload read from JSON through fastjson. Most sections are wrapped in
 * BaseVersionBean, so each one carries its own version string beside its data. @JSONField names
 * map JSON keys such as startup_page or audio_country onto differently named fields, and fields
 * without the annotation bind under their own names. Some sections keep their data as a raw
 * String, while others hold typed lists or maps keyed by String.
 */
package com.lansanix.pie.jsonbean;

import com.alibaba.fastjson.annotation.JSONField;

import java.util.List;
import java.util.Map;

/**
 * a Bean in Json
 */
public class BaseResourceBean{


    /**
     * The JSON key startup_page fills startUp; a payload that uses the key startUp would not reach
     * this field.
     */
    @JSONField(name = "startup_page")
    public BaseVersionBean<List<StartupPage>> startUp;

    @JSONField(name = "gift")
    public BaseVersionBean<List<GiftInfo>> gifts;

    public BaseVersionBean<List<SignDataBean>> sign ;

    /**
     * homeTags is a plain map keyed by String with no version wrapper, unlike most sections.
     */
    public Map<String,List<AudioTagBean>> homeTags ;

    public Map<String,List<AudioLabel.Label>> labels ;

    /**
     * labels2 has the same shape as labels but binds from its own key, so the two are filled
     * independently.
     */
    public Map<String,List<AudioLabel.Label>> labels2 ;

    /**
     * The data here stays an unparsed String, so callers must parse it themselves.
     */
    @JSONField(name="audio_label")
    public BaseVersionBean<String> audioLabels ;

    public BaseVersionBean<String> app;

    @JSONField(name="audio_business_label")
    public BaseVersionBean<String> audio_business_label;

    /**
     *Banner
     */
    @JSONField(name = "banner")
    public BaseVersionBean<List<BannerInfo>> banners;


    @JSONField(name = "game")
    public BaseVersionBean<List<Game>> games;

    @JSONField(name = "audio_country" )
    public BaseVersionBean<String> audioTags;

    public BaseVersionBean<String> global ;

    public BaseVersionBean<String> task;

    public BaseVersionBean<String> audio_create_code_desc;

}
