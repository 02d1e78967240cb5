/*
 * On click, calls BuyCoinsActivity.submitOrder with "else" and an empty second argument.
 */
package com.brabelio.exam.activity;

import android.view.View;

class ElsePayClickListener implements View.OnClickListener {
    final BuyCoinsActivity activity;

    ElsePayClickListener(BuyCoinsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.submitOrder("else", "");
    }
}
