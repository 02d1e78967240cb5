/*
 * Hands every bound client the same VoiceBinder, whose uploadError submits an ErrorReportRequest
 * with the given message; the application is cast to AppContext on each call, so it must be one.
 */
package com.brabelio.exam.service.voice;

import android.app.Service;
import android.content.Intent;
import android.os.Binder;
import android.os.IBinder;

import com.brabelio.lib.core.AppContext;
import com.brabelio.lib.net.request.ErrorReportRequest;

/**
 * Bound at start; sends error reports for the app.
 */
public class PlayVoiceService extends Service {
    private final IBinder binder = new VoiceBinder();

    @Override
    public IBinder onBind(Intent intent) {
        return binder;
    }

    public class VoiceBinder extends Binder {
        public void uploadError(String message) {
            new ErrorReportRequest((AppContext) getApplication(), message).submit();
        }
    }
}
