/*
 * Publishes the binder of a bound PlayVoiceService into the shared ExamContext once binding
 * completes, so other code reaches the service through examContext.voiceBinder.
 */
package com.brabelio.exam;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

import com.brabelio.exam.service.voice.PlayVoiceService;

class VoiceServiceConnection implements ServiceConnection {
    final ExamContext examContext;

    VoiceServiceConnection(ExamContext examContext) {
        this.examContext = examContext;
    }

    @Override
    public void onServiceDisconnected(ComponentName name) {

    }

    @Override
    public void onServiceConnected(ComponentName name, IBinder service) {
        // The cast needs the service to return a PlayVoiceService.VoiceBinder; any other binder
        // throws ClassCastException.
        examContext.voiceBinder = (PlayVoiceService.VoiceBinder) service;
    }
}
