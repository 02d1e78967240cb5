package com.brabelio.exam.activity;

import com.brabelio.lib.dialog.ConfirmDialog;

/**
 * Leaving the app is the only way on without agreeing.
 */
class DisagreeListener implements ConfirmDialog.Listener {
    final AgreementActivity activity;

    DisagreeListener(AgreementActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onConfirm() {
        // Finishes this screen and the ones below it in the task, so none of them comes back.
        activity.finishAffinity();
    }

    @Override
    public void onCancel() {
    }
}
