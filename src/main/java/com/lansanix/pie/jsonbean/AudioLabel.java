/*
 * Holds a map from string keys to lists of labels and converts that map to and from a JSON string
 * for storage. The converter writes the map with fastjson. To read it back, it parses the outer
 * object as a plain Map, then turns each list value into text and parses it again into Label
 * objects. Label normalizes its colours when read: getColor and getShadowColor fall back to fixed
 * defaults for missing or malformed input and expand three-digit hex codes.
 */
package com.lansanix.pie.jsonbean;

import android.graphics.Color;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.annotation.JSONField;
import com.lansanix.pie.util.JsonUtils;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class AudioLabel {

    private Map<String, List<Label>> labels;

    public AudioLabel() {
    }

    public AudioLabel(final Map<String, List<Label>> label) {
        this.labels = label;
    }

    public Map<String, List<Label>> getLabels() {
        return labels;
    }

    public void setLabels(final Map<String, List<Label>> labels) {
        this.labels = labels;
    }


    public static class AuidoLabelConverter {
        public AuidoLabelConverter() {
        }

        /**
         * The untyped overloads cast and delegate to the typed ones, so a value of any other type
         * throws ClassCastException.
         */
        public Object convertToDatabaseValue(final Object entityProperty) {
            return convertToDatabaseValue((Map<String, List<Label>>) entityProperty);
        }

        public String convertToDatabaseValue(final Map<String, List<Label>> entityProperty) {
            // A null map is stored as null rather than as the JSON literal.
            if (entityProperty == null) {
                return null;
            }
            return JSON.toJSONString(entityProperty);
        }

        public Object convertToEntityProperty(final Object databaseValue) {
            return convertToEntityProperty((String) databaseValue);
        }

        public Map<String, List<Label>> convertToEntityProperty(final String databaseValue) {
            // A null or empty string gives null, not an empty map, which mirrors the null check on
            // the write side.
            if (TextUtils.isEmpty(databaseValue)) {
                return null;
            }
            final Map<String, List<Label>> retMap = new HashMap<String, List<Label>>();
            final Map tags = JsonUtils.parseJsonObjectAs(databaseValue, Map.class);
            for (Object tag : tags.entrySet()) {
                final Map.Entry entry = (Map.Entry) tag;
                final List list = (List) entry.getValue();
                // Each value is turned back into text with toString and parsed again as a Label
                // array, so this relies on the list's toString yielding JSON, and a null value in
                // the map throws a NullPointerException here.
                final String valueStr = list.toString();
                final List<Label> labels = JsonUtils.parseJsonArray(valueStr, Label.class);
                retMap.put((String) entry.getKey(), labels);
            }
            return retMap;
        }
    }

    public static class Label {

        @JSONField(name = "id")
        private String id;
        @JSONField(name = "name")
        private String name;
        @JSONField(name = "color")
        private String color;
        @JSONField(name = "endColor")
        private String endColor;
        @JSONField(name = "subTags")
        private List<SubTagsBean> subTags;

        public String getColor() {
            if (TextUtils.isEmpty(color)) {
                return "#000000";
            }
            String value = color.trim();
            // Anything that does not start with '#' or is shorter than four characters falls back
            // to black.
            if (!value.startsWith("#") || value.length() < 4) {
                return "#000000";
            }
            // The short form has each digit doubled: '#a1f' becomes '#aa11ff'.
            if (value.length() == 4) {
                value = "#" + value.charAt(1) + value.charAt(1) + value.charAt(2) + value.charAt(2) + value.charAt(3) + value.charAt(3);
            }
            try {
                // parseColor is called only to validate the value; if it throws, black is
                // returned, otherwise the trimmed and possibly expanded string is returned.
                Color.parseColor(value);
            } catch (IllegalArgumentException e) {
                return "#000000";
            }
            return value;
        }

        public void setColor(final String color) {
            this.color = color;
        }

        public String getEndColor() {
            if (TextUtils.isEmpty(endColor)) {
                return "#000000";
            }
            String value = endColor.trim();
            // Unlike getColor, only presence and the leading '#' are checked, and the untrimmed
            // stored value is returned, not the trimmed copy.
            if (!value.startsWith("#")) {
                return "#000000";
            }
            return endColor;
        }

        public void setEndColor(final String endColor) {
            this.endColor = endColor;
        }

        public String getId() {
            return id;
        }

        public String getName() {
            return name;
        }

        /**
         * Builds the label colour with a 1A alpha prefix and does not validate it with parseColor:
         * '#a1f' gives '#1Aaa11ff' and '#123456' gives '#1A123456'. Missing or malformed input
         * gives '#1A000000'.
         */
        public String getShadowColor() {
            if (TextUtils.isEmpty(color)) {
                return "#1A000000";
            }
            String value = color.trim();
            if (!value.startsWith("#") || value.length() < 4) {
                return "#1A000000";
            }
            final StringBuilder sb = new StringBuilder();
            if (value.length() == 4) {
                value.getBytes();
                sb.append("#1A").append(value.charAt(1)).append(value.charAt(1)).append(value.charAt(2)).append(value.charAt(2)).append(value.charAt(3)).append(value.charAt(3));
            } else {
                sb.append("#1A").append(value.substring(1));
            }
            return sb.toString();
        }

        public List<SubTagsBean> getSubTags() {
            return subTags;
        }

        public void setId(final String id) {
            this.id = id;
        }

        public void setName(final String name) {
            this.name = name;
        }

        public void setSubTags(final List<SubTagsBean> subTags) {
            this.subTags = subTags;
        }

    }
}
