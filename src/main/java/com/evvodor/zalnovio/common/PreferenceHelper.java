/*
 * Static get and put helpers over Android SharedPreferences for booleans and strings. setLanguage
 * and getPlayerName are named shortcuts, and loadSetting hands the language to a caller's
 * listener.
 */
package com.evvodor.zalnovio.common;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Settings kept the way the rest of the app keeps them: one preferences file per key, named after
 * the key. A key never written reads its value from DefaultSettings.
 */
public abstract class PreferenceHelper {

    public interface SettingListener {
        void setSetting(String setting);
    }

    private static SharedPreferences prefs(Context context, String key) {
        return context.getSharedPreferences(key, Context.MODE_PRIVATE);
    }

    /**
     * Hands the stored language to the listener, which applies it.
     */
    public static void loadSetting(Context context, SettingListener listener) {
        listener.setSetting(getString(context, "language"));
    }

    public static boolean getBoolean(Context context, String key) {
        Boolean value = (Boolean) DefaultSettings.flags.get(key);
        // A key missing from flags, or mapped to null, defaults to false.
        return prefs(context, key).getBoolean(key, value != null && value);
    }

    public static void setBoolean(Context context, String key, boolean value) {
        // apply() writes in the background, but a read straight after already sees the value
        // through the in-memory preferences.
        prefs(context, key).edit().putBoolean(key, value).apply();
    }

    public static String getString(Context context, String key) {
        // Returns null when neither the file nor the defaults hold the key. The cast requires that
        // any default for the key is a String.
        return prefs(context, key).getString(key, (String) DefaultSettings.defaults.get(key));
    }

    public static void putString(Context context, String key, String value) {
        prefs(context, key).edit().putString(key, value).apply();
    }

    public static void setLanguage(Context context, String language) {
        putString(context, "language", language);
    }

    /**
     * The stored player name, or "" when none is stored.
     */
    public static String getPlayerName(Context context) {
        String name = getString(context, "name");
        return name == null ? "" : name;
    }
}
