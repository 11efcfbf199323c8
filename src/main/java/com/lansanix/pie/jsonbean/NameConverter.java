package com.lansanix.pie.jsonbean;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.TypeReference;

import org.greenrobot.greendao.converter.PropertyConverter;

import java.util.Map;

/**
 * Stores a name-to-value map (e.g. an image per language) in one text column as JSON.
 */
public class NameConverter implements PropertyConverter<Map<String, String>, String> {

    @Override
    public Map<String, String> convertToEntityProperty(String databaseValue) {
        return databaseValue == null ? null : JSON.parseObject(databaseValue, new TypeReference<Map<String, String>>() {
        });
    }

    @Override
    public String convertToDatabaseValue(Map<String, String> entityProperty) {
        return entityProperty == null ? null : JSON.toJSONString(entityProperty);
    }
}
