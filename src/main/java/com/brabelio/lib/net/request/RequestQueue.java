package com.brabelio.lib.net.request;

import android.content.Context;
import android.os.Handler;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Runs requests one after another on a background thread and hands their results to the main
 * thread.
 */
public class RequestQueue {
    /**
     * A single worker thread, so requests run strictly in the order they were queued.
     */
    private static final ExecutorService executor = Executors.newSingleThreadExecutor();
    private static Handler handler;

    public static void init(Context context) {
        handler = new Handler(context.getMainLooper());
    }

    static void execute(Runnable task) {
        executor.execute(task);
    }

    /**
     * init must run first; before it, handler is null and post throws NullPointerException.
     */
    static void post(Runnable task) {
        handler.post(task);
    }
}
