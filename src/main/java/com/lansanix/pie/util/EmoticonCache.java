/*
 * Builds the emoticon keyboard's list once: resource ids from EmojiResArray and texts from
 * EmojiTextArray are paired by index into EmoticonEntity objects kept in a static list, loaded on
 * the first getEmoticons call or when the lazy instance is created.
 */
package com.lansanix.pie.util;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;

import com.lansanix.pie.PiE;
import com.lansanix.pie.R;

import emoticon.keyboard.data.EmoticonEntity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class EmoticonCache {

    private static ArrayList<EmoticonEntity> emoticons;
    private static Map<String, Bitmap> bitmapCache;
    private static EmoticonCache instance;

    public EmoticonCache() {
        getEmoticons();
        bitmapCache = new HashMap<>();
    }

    /**
     * EmojiTextArray must hold at least as many entries as EmojiResArray or this throws
     * ArrayIndexOutOfBoundsException; entries that are not resources get id -1.
     */
    private ArrayList<EmoticonEntity> loadEmoticons(Context context) {
        TypedArray emoticonArray = context.getResources().obtainTypedArray(R.array.EmojiResArray);
        int[] resIds = new int[emoticonArray.length()];
        for (int j = 0; j < emoticonArray.length(); j++) {
            resIds[j] = emoticonArray.getResourceId(j, -1);
        }
        emoticonArray.recycle();

        String emotions[] = context.getResources().getStringArray(R.array.EmojiTextArray);
        ArrayList<EmoticonEntity> datas = new ArrayList<>();
        for (int i = 0; i < resIds.length; i++) {
            EmoticonEntity emoji = new EmoticonEntity(resIds[i], emotions[i]);
            datas.add(emoji);
        }
        return datas;
    }

    public static EmoticonCache getInstance() {
        if (instance == null) {
            instance = new EmoticonCache();
        }
        return instance;
    }

    /**
     * Callers receive the shared static list itself, so changes to it affect every later caller.
     */
    public ArrayList<EmoticonEntity> getEmoticons() {
        if (null == emoticons) {
            emoticons = loadEmoticons(PiE.Companion.getPieContext());
        }
        return emoticons;
    }
}
