/*
 * Reads and writes one private SharedPreferences file named share_remedy_list. put picks the typed
 * setter from the value's runtime class and stores any other type as its toString text. It then
 * saves through ApplyCompat, which prefers the asynchronous apply and falls back to commit.
 */
package com.evdeno.sdks.libpayment.util;

import android.content.Context;
import android.content.SharedPreferences;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.Map;

public class PreferenceUtil {

    /**
     *获取配置文件中的全部key-value
     */
    public static Map<String, ?> getAllPreferences(Context ctx) {
        SharedPreferences preferences = ctx.getSharedPreferences("share_remedy_list",
                Context.MODE_PRIVATE);
        return preferences.getAll();
    }

    /**
     * 写入配置文件
     */
    public static boolean put(Context ctx, String key, Object value) {
        SharedPreferences preferences = ctx.getSharedPreferences("share_remedy_list",
                Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = preferences.edit();
        // A null value matches none of the instanceof tests and throws from value.toString(); the
        // catch turns that into a false result, and nothing is written. A Double such as 1.5 is
        // saved as the string 1.5.
        try {
            if (value instanceof String)
                editor.putString(key, (String) value);
            else if (value instanceof Integer)
                editor.putInt(key, (Integer) value);
            else if (value instanceof Boolean)
                editor.putBoolean(key, (Boolean)value);
            else if(value instanceof Float)
                editor.putFloat(key,(Float) value);
            else if(value instanceof Long)
                editor.putLong(key,(long)value);
            else
                editor.putString(key, value.toString());
            ApplyCompat.applyEditor(editor);
            return true;
        } catch (Exception e) {
            return false;
        }

    }

    private static class ApplyCompat {
        /**
         * Looked up once, when ApplyCompat is first used, and reused for every later write; it is
         * null if the method cannot be found.
         */
        private static final Method applyMethod = findApplyMethod();

        private static Method findApplyMethod() {
            try {
                return SharedPreferences.Editor.class.getMethod("apply");
            } catch (NoSuchMethodException e) {
                e.printStackTrace();
                // fall through
            }
            return null;
        }

        /**
         * If no apply method was found or invoking it fails, control reaches commit, which writes
         * synchronously. Its boolean result is not checked, so put reports true either way.
         */
        public static void applyEditor(SharedPreferences.Editor editor) {
            try {
                if (applyMethod != null) {
                    applyMethod.invoke(editor);
                    return;
                }
            } catch (IllegalArgumentException e) {
                e.printStackTrace();
            } catch (IllegalAccessException e) {
                e.printStackTrace();
            } catch (InvocationTargetException e) {
                e.printStackTrace();
            }
            editor.commit();
        }
    }
}
