/*
 * Wraps an AlertDialog.Builder: title and message go to the builder at once, but button texts and
 * the listener are bound only when show runs, so they must be set first. Each show call builds and
 * displays a new dialog from the current settings.
 */
package com.brabelio.lib.dialog;

import android.app.Activity;
import android.app.AlertDialog;

public class ConfirmDialog {
    public interface Listener {
        void onConfirm();

        void onCancel();
    }

    private final AlertDialog.Builder builder;
    private String confirmText = "确定";
    private String cancelText = "取消";
    private Listener listener;

    public ConfirmDialog(Activity activity) {
        builder = new AlertDialog.Builder(activity);
    }

    public void setTitle(String title) {
        builder.setTitle(title);
    }

    public void setMessage(String message) {
        builder.setMessage(message);
    }

    public void setConfirmText(String text) {
        confirmText = text;
    }

    public void setCancelText(String text) {
        cancelText = text;
    }

    public void setListener(Listener listener) {
        this.listener = listener;
    }

    public void show() {
        builder.setPositiveButton(confirmText, (dialog, which) -> {
            // With no listener, either button only closes the dialog.
            if (listener != null) listener.onConfirm();
        });
        builder.setNegativeButton(cancelText, (dialog, which) -> {
            if (listener != null) listener.onCancel();
        });
        builder.show();
    }
}
