/*
 * Holds audio tag lists keyed by string and converts that map to a JSON string and back. Writing
 * is a single fastjson call. Reading parses the outer object first, then parses each value again
 * as an array of AudioTagBean.
 */
package com.lansanix.pie.jsonbean;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.lansanix.pie.util.JsonUtils;

import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class HomeTags {
    private Map<String,List<AudioTagBean>> homeTags;

    public HomeTags() {
        super();
    }

    public HomeTags(Map<String,List<AudioTagBean>> homeTags) {
        super();
        this.homeTags = homeTags;
    }





    public Map<String,List<AudioTagBean>> getHomeTags() {
        return homeTags;
    }

    public void setHomeTags(Map<String,List<AudioTagBean>> homeTags) {
        this.homeTags = homeTags;
    }

    public static class HomeTagsConverter {

        public String convertToDatabaseValue(Map<String,List<AudioTagBean>> entityProperty) {
            if (entityProperty == null) {
                return null;
            }
            return JSON.toJSONString(entityProperty);
        }

        /**
         * Casts and delegates; an argument of another type throws ClassCastException.
         */
        public Object convertToDatabaseValue(Object entityProperty) {
            return convertToDatabaseValue((Map<String,List<AudioTagBean>>)entityProperty);
        }

        public Object convertToEntityProperty(Object databaseValue) {
            return convertToEntityProperty((String)databaseValue);
        }

        public Map<String,List<AudioTagBean>> convertToEntityProperty(String databaseValue) {
            // Both null and an empty string give null, not an empty map.
            if (TextUtils.isEmpty(databaseValue)) {
                return null;
            } else {
                Map<String,List<AudioTagBean>> result=new HashMap<>();
                // The outer parse yields untyped values, so each one is turned back into text and
                // parsed again. For {"a":[{...}]}, the key a maps to a list of one AudioTagBean.
                Map<String,Object> srcMap=JsonUtils.parseJsonObjectAs(databaseValue,Map.class);
                Iterator<Map.Entry<String,Object>> iterator= srcMap.entrySet().iterator();
                while (iterator.hasNext()){
                    Map.Entry<String,Object> entry=iterator.next();
                   List<AudioTagBean> list=JsonUtils.parseJsonArray(entry.getValue().toString(),AudioTagBean.class);
                    result.put(entry.getKey(),list);
                }
                return result;
            }
        }

    }

}
