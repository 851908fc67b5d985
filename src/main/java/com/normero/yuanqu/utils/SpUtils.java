package com.normero.yuanqu.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.Gson;

/**
 * Reads and writes the app's settings in one SharedPreferences file; objects are stored as their
 * Gson JSON text.
 */
public class SpUtils {

    /**
     * Renaming the file starts every install on empty settings, including a new UUID.
     */
    private static final String FILE_NAME = "yuanqu";

    private static SharedPreferences getSp(Context context) {
        return context.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
    }

    /**
     * Gives "" when the key was never written.
     */
    public static String getString(Context context, String key) {
        // The "" default lets callers test for a missing key without a null check.
        return getString(context, key, "");
    }

    public static String getString(Context context, String key, String def) {
        return getSp(context).getString(key, def);
    }

    public static void putString(Context context, String key, String value) {
        // apply() writes to disk in the background, while a read straight after already sees the
        // new value.
        getSp(context).edit().putString(key, value).apply();
    }

    public static int getInt(Context context, String key, int def) {
        return getSp(context).getInt(key, def);
    }

    public static void putInt(Context context, String key, int value) {
        getSp(context).edit().putInt(key, value).apply();
    }

    public static long getLong(Context context, String key, long def) {
        return getSp(context).getLong(key, def);
    }

    public static void putLong(Context context, String key, long value) {
        getSp(context).edit().putLong(key, value).apply();
    }

    /**
     * Read back with getString and parse the JSON, since there is no object getter here.
     */
    public static void putObject(Context context, String key, Object object) {
        putString(context, key, new Gson().toJson(object));
    }

    /**
     * Removes the key, whatever type was stored under it.
     */
    public static void clearData(Context context, String key) {
        getSp(context).edit().remove(key).apply();
    }
}
