/*
 * Holds one gift entry mapped from JSON by fastjson: a per-language name map, a picture URL,
 * numeric type and status codes, and a nested resource bean. getName picks the name for PiE's
 * current language code and falls back to the map's first entry. ResourceConverter turns a
 * ResourceBean into a JSON string and back. GiftRunwayBean looks stored gifts up by id or, for
 * sugar, by type.
 */
package com.lansanix.pie.jsonbean;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.annotation.JSONField;
import com.lansanix.pie.PiE;
import com.lansanix.pie.util.JsonUtils;

import java.io.Serializable;
import java.util.Iterator;
import java.util.Map;

/**
 * 礼物相关数据bean
 */

public class GiftInfo{
    public static final int GIFT_TYPE_MYOTEE=1;
    /**
     * GiftRunwayBean checks for type code 4 and finds such gifts by type rather than by id.
     */
    public static final int GIFT_TYPE_SUGAR = 4;

    public static final int GIFT_TYPE_NORMAL=0;
    /**
     * 礼物的余额
     */
    private double balance;
    /**
     * 礼物显示图
     */
    @JSONField(name = "icon")
    private String picUrl;
    /**
     * 礼物Id
     */
    private int id;
    /**
     * 状态
     */
    private int status;
    /**
     * 礼物类型
     */
    private int type;
    /**
     * 礼物名称
     */
    @JSONField(name = "name")
    private Map<String,String> giftName;

    /**资源包, ios用json中的100
     * android用json中的200
     */
    private ResourceBean resource;

    /**
     * 接收礼物用户
     */
    public String toUserId;
    /**
     * 接收礼物用户
     */
    public String toUserName;

    /**
     * Leaves balance at 0.0 and every reference, including giftName, null until set.
     */
    public GiftInfo()  {
        super();
    }

    /**
     * giftName and resource are kept by reference, so later changes to the caller's map show up in
     * getName.
     */
    public GiftInfo(double balance, String picUrl, int id, int status, int type, Map<String,String> giftName, ResourceBean resource, String toUserId, String toUserName) {
        super();
        this.balance = balance;
        this.picUrl = picUrl;
        this.id = id;
        this.status = status;
        this.type = type;
        this.giftName = giftName;
        this.resource = resource;
        this.toUserId = toUserId;
        this.toUserName = toUserName;
    }

    public double getBalance() {
        return balance;
    }

    public Map<String,String> getGiftName() {
        return giftName;
    }

    public int getId() {
        return id;
    }


    /**
     * 根据当前语言选择显示的名称
     */
    public String getName() {
        //判断是否有该语言资源
        if(giftName!=null && giftName.size()>0){
            String result="";
            // The key is the string form of PiE.Companion.getLangCode(), so the map's keys
            // must be written in that same form to match.
            String key = PiE.Companion.getLangCode()+"";
            // Example: for giftName {"1":"Rose","2":"Rosa"} and language code 2, the key is "2"
            // and the result is "Rosa". A key that is present but mapped to null returns null.
            if(giftName.containsKey(key)){
                result=giftName.get(key);
            }else{
                //默认第一种语言资源
                Iterator<String> it=giftName.keySet().iterator();
                // Takes the first key the iterator yields and stops at once. For a HashMap, that
                // entry does not follow insertion order.
                while (it.hasNext()){
                    key=it.next();
                    result = giftName.get(key);
                    break;
                }
            }
            return result;
        }else{
            // A null or empty map gives an empty string here rather than null.
            return "";
        }
    }

    public String getPicUrl() {
        return picUrl;
    }


    public ResourceBean getResource() {
        return resource;
    }

    public int getStatus() {
        return status;
    }

    public String getToUserId() {
        return toUserId;
    }

    public String getToUserName() {
        return toUserName;
    }

    public int getType() {
        return type;
    }

    public void setBalance(double balance) {
        this.balance = balance;
    }

    /**
     * Widens float to double, so 0.1f is stored as about 0.10000000149.
     */
    public void setBalance(float balance) {
        this.balance = balance;
    }

    public void setGiftName(Map<String,String> giftName) {
        this.giftName = giftName;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setPicUrl(String picUrl) {
        this.picUrl = picUrl;
    }


    public void setResource(ResourceBean resource) {
        this.resource = resource;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public void setToUserId(String toUserId) {
        this.toUserId = toUserId;
    }

    public void setToUserName(String toUserName) {
        this.toUserName = toUserName;
    }

    public void setType(int type) {
        this.type = type;
    }

    /**
     * Null passes through as null in both directions. The Object overloads cast and delegate, so
     * an argument of another type throws ClassCastException.
     */
    public static class ResourceConverter {

        public Object convertToDatabaseValue(Object entityProperty) {
            return convertToDatabaseValue((ResourceBean) entityProperty);
        }

        public String convertToDatabaseValue(ResourceBean list) {
            if (list == null) {
                return null;
            }
            // The output uses the annotated JSON keys, not the Java field names.
            return JSON.toJSONString(list);
        }

        public ResourceBean convertToEntityProperty(String databaseValue) {
            if (databaseValue == null) {
                return null;
            } else {
                // Only null is short-circuited; an empty string still reaches the parser.
                return JsonUtils.parseJsonObjectAs(databaseValue, ResourceBean.class);
            }
        }

        public Object convertToEntityProperty(Object databaseValue) {
            return convertToEntityProperty((String) databaseValue);
        }

    }

    /**
     * The fixed serialVersionUID of 1 keeps Java serialization of this class stable while its
     * fields stay compatible.
     */
    public static class ResourceBean implements Serializable {
        private static final long serialVersionUID = 1L;
        @JSONField(name = "100")
        private String iosResource;

        @JSONField(name = "200")
        private String androidRsource;



        public String getAndroidRsource() {
            return androidRsource;
        }

        public String getIosResource() {
            return iosResource;
        }

        public void setAndroidRsource(String androidRsource) {
            this.androidRsource = androidRsource;
        }

        public void setIosResource(String iOSRsource) {
            this.iosResource = iOSRsource;
        }

    }
}
