/*
 * Typed get and put helpers over one private SharedPreferences file named config; each call looks
 * the file up again through the given context.
 */
package com.brabelio.lib.util;

import android.content.Context;
import android.content.SharedPreferences;

public class PreferenceUtil {
    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences("config", Context.MODE_PRIVATE);
    }

    public static String getString(Context context, String key, String def) {
        return prefs(context).getString(key, def);
    }

    public static boolean getBoolean(Context context, String key, boolean def) {
        // A key stored with another type makes these getters throw ClassCastException instead of
        // returning the default.
        return prefs(context).getBoolean(key, def);
    }

    public static int getInt(Context context, String key, int def) {
        return prefs(context).getInt(key, def);
    }

    public static void putString(Context context, String key, String value) {
        // apply writes to disk in the background, but later reads through this class see the new
        // value at once.
        prefs(context).edit().putString(key, value).apply();
    }

    public static void putBoolean(Context context, String key, boolean value) {
        prefs(context).edit().putBoolean(key, value).apply();
    }

    public static void putInt(Context context, String key, int value) {
        prefs(context).edit().putInt(key, value).apply();
    }

    public static void remove(Context context, String key) {
        prefs(context).edit().remove(key).apply();
    }
}
