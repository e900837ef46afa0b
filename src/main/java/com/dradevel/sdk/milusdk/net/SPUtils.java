/*
 * Keeps strings, booleans and Gson-serialised objects in one private preferences file named
 * milusdk, with empty and false defaults.
 */
package com.dradevel.sdk.milusdk.net;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.Gson;

/** The SDK's stored settings; objects are kept as JSON. */
public class SPUtils {
    private static SharedPreferences sp(Context context) {
        // Each call looks the file up again; Android hands back the same cached instance for the
        // name.
        return context.getSharedPreferences("milusdk", Context.MODE_PRIVATE);
    }

    public static void setSharedStringData(Context context, String key, String value) {
        // apply updates memory at once and writes to disk in the background, so a read straight
        // after sees the new value.
        sp(context).edit().putString(key, value).apply();
    }

    public static String getSharedStringData(Context context, String key) {
        return sp(context).getString(key, "");
    }

    public static void setSharedBooleanData(Context context, String key, boolean value) {
        sp(context).edit().putBoolean(key, value).apply();
    }

    public static boolean getSharedBooleanData(Context context, String key) {
        return sp(context).getBoolean(key, false);
    }

    public static void setSharedObjectData(Context context, String key, Object value) {
        sp(context).edit().putString(key, new Gson().toJson(value)).apply();
    }

    /** The stored object, or null when none (or null) was stored. */
    public static <T> T getSharedObjectData(Context context, String key, Class<T> type) {
        // Stored text that does not parse as type throws JsonSyntaxException.
        return new Gson().fromJson(sp(context).getString(key, null), type);
    }
}
