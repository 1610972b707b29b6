package com.meltezo.commonutil.cprefence;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * IPreference over one private SharedPreferences file, named by the caller. Writes are applied
 * asynchronously.
 */
public class CPreference implements IPreference {

    private final SharedPreferences mPreferences;

    public CPreference(Context context, String name) {
        mPreferences = context.getSharedPreferences(name, Context.MODE_PRIVATE);
    }

    @Override
    public boolean getPrefBoolean(String key, boolean defaultValue) {
        return mPreferences.getBoolean(key, defaultValue);
    }

    @Override
    public float getPrefFloat(String key, float defaultValue) {
        return mPreferences.getFloat(key, defaultValue);
    }

    @Override
    public int getPrefInt(String key, int defaultValue) {
        return mPreferences.getInt(key, defaultValue);
    }

    @Override
    public long getPrefLong(String key, long defaultValue) {
        return mPreferences.getLong(key, defaultValue);
    }

    @Override
    public String getPrefString(String key, String defaultValue) {
        return mPreferences.getString(key, defaultValue);
    }

    @Override
    public void setPrefBoolean(String key, boolean value) {
        mPreferences.edit().putBoolean(key, value).apply();
    }

    @Override
    public void setPrefFloat(String key, float value) {
        mPreferences.edit().putFloat(key, value).apply();
    }

    @Override
    public void setPrefInt(String key, int value) {
        mPreferences.edit().putInt(key, value).apply();
    }

    @Override
    public void setPrefLong(String key, long value) {
        mPreferences.edit().putLong(key, value).apply();
    }

    @Override
    public void setPrefString(String key, String value) {
        mPreferences.edit().putString(key, value).apply();
    }

    @Override
    public void removePreference(String name) {
        mPreferences.edit().remove(name).apply();
    }

    @Override
    public boolean hasKey(String key) {
        return mPreferences.contains(key);
    }
}
