/*
 * On click, finishes ChangePasswordActivity without sending anything.
 */
package com.brabelio.exam.activity;

import android.view.View;

class ChangePassBackListener implements View.OnClickListener {
    final ChangePasswordActivity activity;

    ChangePassBackListener(ChangePasswordActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.finish();
    }
}
