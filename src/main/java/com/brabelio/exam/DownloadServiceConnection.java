/*
 * Receives the download service binding callback, stores the binder on the application object,
 * gives it the listener captured at construction and starts downloading everything.
 */
package com.brabelio.exam;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

import com.brabelio.exam.service.DownloadService;

class DownloadServiceConnection implements ServiceConnection {
    final ExamContext examContext;
    final DownloadService.DownloadListener downloadListener;

    DownloadServiceConnection(ExamContext examContext, DownloadService.DownloadListener downloadListener) {
        this.examContext = examContext;
        this.downloadListener = downloadListener;
    }

    @Override
    public void onServiceDisconnected(ComponentName name) {

    }

    @Override
    public void onServiceConnected(ComponentName name, IBinder service) {
        examContext.downloadBinder = (DownloadService.DownloadBinder) service;
        // The order here (listener, then start) matches the already-running branch in
        // createDownloadService.
        examContext.downloadBinder.setListener(downloadListener);
        examContext.downloadBinder.startDownloadAll();
    }
}
