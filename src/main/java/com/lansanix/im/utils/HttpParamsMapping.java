/*
 * Turns a MessageContent's fields into a string map by reflection, keyed either by HttpKVMap names
 * or by field names.
 */
package com.lansanix.im.utils;

import android.util.Log;

import io.rong.imlib.model.MessageContent;

import java.lang.annotation.Annotation;
import java.lang.reflect.Field;
import java.util.HashMap;
import java.util.Map;

public class HttpParamsMapping {
    private static final String TAG = "HttpParamsMapping";

    /**
     * Only fields declared on the runtime class itself are read, not inherited ones. In strict
     * mode an int field tagged name="age" holding 3 yields "age"→"3", and untagged fields are
     * logged and left out. A null value becomes the string "null". Any exception stops the loop,
     * so the returned map may be partial.
     */
    public static Map<String,String> get(MessageContent content, boolean strict) {
        Map<String,String> kv = new HashMap<>();
        try {
            Field[] fields = content.getClass().getDeclaredFields();
            for (Field field : fields) {
                field.setAccessible(true);
                if (strict) {
                    Annotation tag = field.getAnnotation(HttpKVMap.class);
                    if (tag instanceof HttpKVMap) {
                        kv.put(((HttpKVMap) tag).name(),String.valueOf(field.get(content)));
                        continue;
                    }
                    Log.w(TAG,"Miss HttpKVMap Annotation:"+field.getName());
                } else {
                    kv.put(field.getName(),String.valueOf(field.get(content)));
                }
            }
        } catch (Exception e) {
            Log.e(TAG,e.getMessage(),e);
        }
        return kv;
    }
}
