/*
 * Stores the context passed to init in one static field, replacing any earlier one.
 */
package com.brabelio.lib.util;

import android.content.Context;

public class ContextHolder {
    private static Context context;

    public static void init(Context appContext) {
        context = appContext;
    }
}
