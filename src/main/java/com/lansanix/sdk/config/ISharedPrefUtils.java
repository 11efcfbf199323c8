package com.lansanix.sdk.config;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;

/**
 * Wraps one preferences file opened in private mode and forwards the SharedPreferences reads to
 * it. Get instances through getPref so that each name is opened only once.
 */
public class ISharedPrefUtils implements SharedPreferences {

    private SharedPreferences mSharedPreferences;
    private Editor mEditor;

    /**
     * Keyed by file name. Every value stored here is an ISharedPrefUtils, which is what lets
     * getPref cast it back. Entries are never removed.
     */
    private static final Map<String, SharedPreferences> map = new LinkedHashMap<>();
    boolean exist = false;

    public ISharedPrefUtils(Context context, String name) {
        mSharedPreferences = context.getSharedPreferences(
                name, Context.MODE_PRIVATE);
        mEditor = mSharedPreferences.edit();
    }

    /**
     * Uses the last dot-separated part of the package name as the file name, e.g.
     * "com.example.app" gives "app". A name with no dot is used whole. Returns null for a null
     * context.
     */
    public static synchronized ISharedPrefUtils getPref(Context context) {
        if (context == null) {
            return null;
        }
        String packageName = context.getPackageName();
        int last = packageName.lastIndexOf(".");
        if (last != -1) {
            packageName = packageName.substring(last + 1,
                    packageName.length());
        }
        return getPref(context, packageName);
    }

    /**
     * Synchronized so that two threads asking for a new name can't each build an instance. The
     * context must be non-null the first time a name is asked for; after that the cached instance
     * is returned and the context is not used.
     */
    public static synchronized ISharedPrefUtils getPref(Context context,
                                                        String name) {
        SharedPreferences pref = map.get(name);

        if (pref == null) {
            map.put(name, new ISharedPrefUtils(context, name));
            pref = map.get(name);
        }
        return (ISharedPrefUtils) pref;
    }


    /**
     * clear SharedPreferences param
     */
    public void clearDatas() {
        mSharedPreferences.edit().clear().apply();
    }

    @Override
    public boolean contains(String key) {
        // The result is also kept in exist, and each call overwrites it.
        exist = mSharedPreferences.contains(key);
        return exist;
    }

    @Override
    public Editor edit() {
        return mSharedPreferences.edit();
    }

    @Override
    public Map<String, ?> getAll() {
        return mSharedPreferences.getAll();
    }

    @Override
    public boolean getBoolean(String key, boolean value) {
        return mSharedPreferences.getBoolean(key, value);
    }

    /**
     * get boolean param
     *
     * @param key the key name of the params
     * @return true or false
     */
    public boolean getBooleanValue(String key) {
        return mSharedPreferences.getBoolean(key, false);
    }

    @Override
    public float getFloat(String key, float value) {
        return mSharedPreferences.getFloat(key, value);
    }

    @Override
    public int getInt(String key, int value) {
        return mSharedPreferences.getInt(key, value);
    }

    /**
     * get int param
     *
     * @param key the key name of the params
     * @return int value
     */
    public int getIntValue(String key) {
        return mSharedPreferences.getInt(key, 0);
    }

    @Override
    public long getLong(String key, long value) {
        return mSharedPreferences.getLong(key, value);
    }

    /**
     * get long param
     *
     * @param key the key name of the params
     * @return long value
     */
    public long getLongValue(String key) {
        return mSharedPreferences.getLong(key, 0);
    }

    @Override
    public String getString(String key, String value) {
        return mSharedPreferences.getString(key, value);
    }

    @Override
    public Set<String> getStringSet(String key, Set<String> defValues) {
        return null;
    }

    /**
     * get String param
     *
     * @param key the key name of the params
     * @return String value, "0" if absent
     */
    public String getStringValue(String key) {
        // A stored "0" can't be told apart from a missing key here.
        return mSharedPreferences.getString(key, "0");
    }

    @Override
    public void registerOnSharedPreferenceChangeListener(
            OnSharedPreferenceChangeListener listener) {

    }

    /**
     * put boolean param
     *
     * @param key   the key name of the object to put in
     * @param value the object to put in
     */
    public void putBooleanValue(String key, boolean value) {
        // Each put takes a fresh editor and applies it alone, so puts are never batched. apply
        // writes to disk in the background.
        mEditor = mSharedPreferences.edit();
        mEditor.putBoolean(key, value);
        mEditor.apply();
    }

    /**
     * put int param
     *
     * @param key   the key name of the object to put in
     * @param value the object to put in
     */
    public void putIntValue(String key, int value) {
        mEditor = mSharedPreferences.edit();
        mEditor.putInt(key, value);
        mEditor.apply();
    }

    /**
     * put long param
     *
     * @param key   the key name of the object to put in
     * @param value the object to put in
     */
    public void putLongValue(String key, long value) {
        mEditor = mSharedPreferences.edit();
        mEditor.putLong(key, value);
        mEditor.apply();
    }

    /**
     * put string param
     *
     * @param key   the key name of the object to put in
     * @param value the object to put in
     */
    public void putStringValue(String key, String value) {
        mEditor = mSharedPreferences.edit();
        mEditor.putString(key, value);
        mEditor.apply();
    }

    @Override
    public void unregisterOnSharedPreferenceChangeListener(
            OnSharedPreferenceChangeListener listener) {

    }

}
