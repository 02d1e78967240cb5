package com.brabelio.lib.core;

import android.widget.Toast;

class CrashReporter implements Runnable {
    final CrashHandler crashHandler;
    final Throwable throwable;

    CrashReporter(CrashHandler crashHandler, Throwable throwable) {
        this.crashHandler = crashHandler;
        this.throwable = throwable;
    }

    @Override
    public void run() {
        Toast.makeText(crashHandler.appContext, "软件发现了一个严重的错误！如影响使用，可以尝试升级解决", Toast.LENGTH_LONG).show();
        crashHandler.appContext.reportAppError();

        StackTraceElement[] elements = throwable.getStackTrace();
        StringBuffer sb = new StringBuffer();
        for (StackTraceElement msg : elements) {
            sb.append(msg + "\n");
        }
        String msg = throwable.getLocalizedMessage() + "\n" + sb.toString();

        msg += (crashHandler.appContext.getDeviceInfo());

        crashHandler.appContext.uploadError(msg);
    }
}
