package com.lansanix.pie.util;

import android.content.Context;
import android.content.res.AssetManager;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.TypeReference;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.List;

public class JsonUtils {
    /**
     * 解析JSON
     *
     * @param json      解析的JSON
     * @param cls       返回的类名.class
     * @param <T>       范型
     * @return List     cls 实例的列表，失败返回 null
     */
    public static <T> List<T> parseJsonArray(String json, Class<T> cls) {
        // Any failure, including malformed JSON, is printed and returns null, so callers must
        // check the result.
        List<T> array = null;
        try {
            array = JSON.parseArray(json, cls);
        } catch (Exception e) {
            e.printStackTrace();
        }

        return array;
    }

    /**
     * 解析JSON
     *
     * @param json      解析的JSON
     * @param type      返回的类型
     * @param <T>       范型
     * @return T        返回 type 的新实例，失败返回 null
     */
    public static <T> T  parseJsonWithType(String json, TypeReference<T> type) {
        T array = null;
        try {
            array = JSON.parseObject(json, type);
            // Logs at error level, on every call, whether the result is null.
            LogUtils2.logError("" + (array == null));
        } catch (Exception e) {
            e.printStackTrace();
            LogUtils2.logError(e.getMessage());
        }

        return array;
    }


    /**
     * 解析JSON
     *
     * @param json      解析的JSON
     * @param cls       返回的类名.class
     * @param <T>       范型
     * @return T        返回 cls 的新实例
     */
    public static <T> T parseJsonObjectAs(String json, Class<T> cls) {
        // Returns null when parsing throws.
        T array = null;
        try {
            array = JSON.parseObject(json, cls);
        } catch (Exception e) {
            e.printStackTrace();
        }

        return array;
    }


    /**
     * Returns null when parsing throws.
     */
    public static JSONObject parseJsonObject( String json ){
        JSONObject object = null;
        try {
            object = JSON.parseObject( json );
        } catch (Exception e) {
            e.printStackTrace();
        }
        return object;
    }


    /**
     * 从asset文件加载出json文件
     *
     * @param context 上下文
     * @param path    路径
     * @return 文件内容(json)
     */
    public static String readAssetFile(Context context, String path) {
        StringBuilder stringBuilder = new StringBuilder();
        BufferedReader bf = null;
        //将json数据变成字符串
        try {
            AssetManager assetManager = context.getAssets();
            // Lines are joined with their line breaks dropped. A missing asset gives an empty
            // string, and text read before an IOException is kept.
            bf = new BufferedReader(new InputStreamReader(
                    assetManager.open(path)));
            String line;
            while ((line = bf.readLine()) != null) {
                stringBuilder.append(line);
            }
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (bf != null) {
                try {
                    bf.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return stringBuilder.toString();
    }
}
