/*
 * Answers a confirm dialog by handing FrameworkBroadcastReceiver.payDownloadUrl to whatever app
 * handles ACTION_VIEW, started from the activity given at construction.
 */
package com.brabelio.exam;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

import com.brabelio.lib.dialog.ConfirmDialog;

/**
 * Confirm downloads the framework app to install it.
 */
class InstallDialogListener implements ConfirmDialog.Listener {
    final Activity activity;

    InstallDialogListener(Activity activity) {
        this.activity = activity;
    }

    @Override
    public void onConfirm() {
        activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(FrameworkBroadcastReceiver.payDownloadUrl)));
    }

    /**
     * Cancelling takes no action at all.
     */
    @Override
    public void onCancel() {
    }
}
