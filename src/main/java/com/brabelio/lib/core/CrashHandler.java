package com.brabelio.lib.core;

import android.os.Handler;
import android.os.Looper;

/**
 * Hands each uncaught exception to CrashReporter on the main thread.
 */
public class CrashHandler implements Thread.UncaughtExceptionHandler {
    final AppContext appContext;

    public CrashHandler(AppContext appContext) {
        this.appContext = appContext;
    }

    @Override
    public void uncaughtException(Thread thread, Throwable throwable) {
        // The report runs later on the main thread, not on the thread that threw.
        new Handler(Looper.getMainLooper()).post(new CrashReporter(this, throwable));
    }
}
