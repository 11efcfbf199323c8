/*
 * Static helpers over one private SharedPreferences file, share_data. Every method except contains
 * caches the first SharedPreferences it opens in sp and reuses it for later calls, whatever
 * context they pass. Typed saves write synchronously with commit, while remove and clear go
 * through SharedPreferencesCompat, which prefers the asynchronous apply.
 */
package com.lansanix.im.utils;

import android.content.Context;
import android.content.SharedPreferences;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.Map;

public class SharedPreferencesUtil {

    public static final String FILE_NAME = "share_data";
    /**
     * 该工具类用于存储、获取和移除本地文件配置

     */

    private static SharedPreferences sp;

    /**
     *保存String型参数
     * @param context 上下文环境
     * @param key 需要保存的键值
     * @param value 需要保存的值
     */
    public static void saveString(Context context, String key, String value ){
        // Lazy open: context is used only by the first call that finds sp null.
        if (sp==null){
            sp = context.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
        }
        // commit blocks until the write is done, and its boolean result is dropped.
        sp.edit().putString(key, value).commit();
    }

    public static void saveInt(Context context, String key, int value ){
        if (sp==null){
            sp = context.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
        }
        sp.edit().putInt(key, value).commit();
    }

    public static void saveLong(Context context, String key, long value ){
        if (sp==null){
            sp = context.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
        }
        sp.edit().putLong(key, value).commit();
    }

    public static void saveBoolean(Context context, String key, boolean value ){
        if (sp==null){
            sp = context.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
        }
        sp.edit().putBoolean(key, value).commit();
    }

    /**
     * 从Shared Preferences中获取String型参数
     * @param context 上下文环境
     * @param key 需要获取的键值
     * @param defValue 不存在的时候获取到的默认值
     * @return 返回所获取到的参数值
     */
    public static String getString( Context context, String key, String defValue){
        if (sp==null){
            sp = context.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
        }
        return sp.getString(key, defValue);
    }

    public static int getInt( Context context, String key, int defValue){
        if (sp==null){
            sp = context.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
        }
        return sp.getInt(key, defValue);
    }

    /**
     * Returns a boxed Long built from the primitive read, so it is never null.
     */
    public static Long getLong( Context context, String key, long defValue){
        if (sp==null){
            sp = context.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
        }
        return sp.getLong(key, defValue);
    }

    public static boolean getBoolean(Context context, String key, boolean defValue ){
        if (sp==null){
            sp = context.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
        }
        return sp.getBoolean(key, defValue);
    }

    /**
     * 从Shared Preferences中移除指定参数
     * @param context 上下文环境
     * @param key 需要移除的键值
     */
    public static void remove( Context context, String key ){
        if (sp==null){
            sp = context.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
        }
        SharedPreferences.Editor editor = sp.edit();
        editor.remove(key);
        // Queued with apply when available, so a read right after sees the change in memory while
        // the disk write may still be pending.
        SharedPreferencesCompat.apply(editor);
    }

    /**
     * Check is key exists
     * @param context The context
     * @param key Key
     * @return Boolean
     */
    public static  boolean contains( Context context, String key ){
        // Opens the file afresh from this context instead of using or setting sp.
        SharedPreferences settings = context.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
        return settings.contains(key);
    }

    public static void clear( Context context){
        if (sp==null){
            sp = context.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
        }
        SharedPreferences.Editor editor = sp.edit();
        // Removes every key in share_data, not only keys written by this class.
        editor.clear();
        SharedPreferencesCompat.apply(editor);
    }

    /**
     * Get all the key-values that exist
     * @param context The context
     * @return Return the key-values in a map
     */
    public static Map<String, ?> getAll( Context context){
        if (sp==null){
            sp = context.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
        }
        // The map comes straight from SharedPreferences.getAll; its values may be String, Integer,
        // Long, Float, Boolean or string sets.
        return sp.getAll();
    }

    /**
     * 优化函数commit与apply
     */
    private static class SharedPreferencesCompat{
        /**
         * Looked up once, when the nested class is first used; null if Editor has no apply method.
         */
        private static final Method sApplyMethod = findApplyMethod();

        private static Method findApplyMethod(){
            try{
                return SharedPreferences.Editor.class.getMethod("apply");
            }catch(NoSuchMethodException e){
            }

            return null;
        }

        /**
         * Calls apply reflectively. If apply is missing, or the reflective call throws one of the
         * caught exceptions, it falls back to commit on the same editor.
         */
        public static void apply( SharedPreferences.Editor editor){
            try{
                if (sApplyMethod != null){
                    sApplyMethod.invoke(editor);
                    return;
                }
            }catch(IllegalArgumentException e){
            }catch(IllegalAccessException e){
            }catch(InvocationTargetException e){
            }
            editor.commit();
        }
    }
}
