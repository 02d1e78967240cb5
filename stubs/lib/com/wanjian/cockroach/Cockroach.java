// Stand-in for the Cockroach crash catcher (com.wanjian.cockroach), which no registry serves:
// every uncaught exception of the process goes to the given handler.
package com.wanjian.cockroach;

import android.content.Context;

public final class Cockroach {
    /**
     * Unlike Cockroach, this does not keep the main looper running after a crash.
     */
    public static void install(Context context, Thread.UncaughtExceptionHandler handler) {
        Thread.setDefaultUncaughtExceptionHandler(handler);
    }
}
