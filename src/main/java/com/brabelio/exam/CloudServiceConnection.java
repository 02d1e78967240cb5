/*
 * Receives the cloud service binding callback and stores its binder on the shared application
 * object, where crash-handler and error-report calls read it.
 */
package com.brabelio.exam;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

import com.brabelio.exam.service.CloudService;

class CloudServiceConnection implements ServiceConnection {
    final ExamContext examContext;

    CloudServiceConnection(ExamContext examContext) {
        this.examContext = examContext;
    }

    @Override
    public void onServiceDisconnected(ComponentName name) {

    }

    @Override
    public void onServiceConnected(ComponentName name, IBinder service) {
        examContext.cloudBinder = (CloudService.CloudBinder) service;
    }
}
