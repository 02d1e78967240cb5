/*
 * On click, calls BuyCoinsActivity.submitOrder with "alipay" and an empty second argument.
 */
package com.brabelio.exam.activity;

import android.view.View;

class AlipayClickListener implements View.OnClickListener {
    final BuyCoinsActivity activity;

    AlipayClickListener(BuyCoinsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.submitOrder("alipay", "");
    }
}
