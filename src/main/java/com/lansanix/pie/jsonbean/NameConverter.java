package com.lansanix.pie.jsonbean;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.TypeReference;

import java.util.Map;

/**
 * Stores a language-keyed name map (Map<String,String>) as one JSON text column; null maps to null.
 */
public class NameConverter {

    public String convertToDatabaseValue(Map<String, String> entityProperty) {
        if (entityProperty == null) {
            return null;
        }
        return JSON.toJSONString(entityProperty);
    }

    public Map<String, String> convertToEntityProperty(String databaseValue) {
        if (databaseValue == null) {
            return null;
        }
        return JSON.parseObject(databaseValue, new TypeReference<Map<String, String>>() {
        });
    }
}
