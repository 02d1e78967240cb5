/*
 * Starts an update check as soon as the service is created and gives its reply to
 * CloudUpdateCallback with this service, which can then raise a status-bar notice through
 * updateStatusBar. Clients that bind all get the one CloudBinder, whose methods use the AppContext
 * that onCreate stores.
 */
package com.brabelio.exam.service;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Intent;
import android.os.Binder;
import android.os.IBinder;

import com.brabelio.exam.R;
import com.brabelio.lib.core.AppContext;
import com.brabelio.lib.core.CrashHandler;
import com.brabelio.lib.net.request.ErrorReportRequest;
import com.brabelio.lib.net.request.UpdateCheckRequest;
import com.wanjian.cockroach.Cockroach;

/**
 * Bound at start: checks the server for new question data and posts the notice.
 */
public class CloudService extends Service {
    AppContext appContext;
    private final IBinder binder = new CloudBinder();

    @Override
    public void onCreate() {
        super.onCreate();
        // Throws ClassCastException unless the application class is AppContext; the binder methods
        // rely on this field being set here.
        appContext = (AppContext) getApplication();
        UpdateCheckRequest request = new UpdateCheckRequest(appContext);
        request.setListener(new CloudUpdateCallback(this));
        request.submit();
    }

    @Override
    public IBinder onBind(Intent intent) {
        return binder;
    }

    /**
     * A later call with the same id replaces the earlier notice, and setAutoCancel removes it once
     * tapped.
     */
    final void updateStatusBar(int id, String title, String text, PendingIntent intent) {
        NotificationManager manager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
        // Run on each call; the platform keeps an existing channel with this id rather than adding
        // a second one.
        manager.createNotificationChannel(new NotificationChannel("update", "题库更新", NotificationManager.IMPORTANCE_DEFAULT));
        manager.notify(id, new Notification.Builder(this, "update").setSmallIcon(R.drawable.main)
                .setContentTitle(title).setContentText(text).setContentIntent(intent).setAutoCancel(true).build());
    }

    public class CloudBinder extends Binder {
        public void initCrashHandler() {
            Cockroach.install(appContext, new CrashHandler(appContext));
        }

        public void reportAppError() {
            new ErrorReportRequest(appContext, "应用异常:" + appContext.getPackageName()).submit();
        }
    }
}
