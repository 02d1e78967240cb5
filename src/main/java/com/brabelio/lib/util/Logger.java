/*
 * Writes to the Android log under one fixed tag; debug and info forward to d and i, while error
 * logs at error level directly.
 */
package com.brabelio.lib.util;

import android.util.Log;

public class Logger {
    private static final String TAG = "exam";

    public static void d(String msg) {
        Log.d(TAG, msg);
    }

    public static void i(String msg) {
        Log.i(TAG, msg);
    }

    public static void debug(String msg) {
        d(msg);
    }

    public static void info(String msg) {
        i(msg);
    }

    public static void error(String msg) {
        Log.e(TAG, msg);
    }
}
