/*
 * Declares typed getters and setters for keyed preference values, where each getter also takes a
 * default value, plus removal of a key and a presence check by key.
 */
package com.meltezo.commonutil.cprefence;

interface IPreference {

    boolean getPrefBoolean(String key, boolean defaultValue);

    float getPrefFloat(String key, float defaultValue);

    int getPrefInt(String key, int defaultValue);

    long getPrefLong(String key, long defaultValue);

    String getPrefString(String key, String defaultValue);

    void setPrefBoolean(String key, boolean value);

    void setPrefFloat(String key, float value);

    void setPrefInt(String key, int value);

    void setPrefLong(String key, long value);

    void setPrefString(String key, String value);

    void removePreference(String name);

    boolean hasKey(String key);
}
