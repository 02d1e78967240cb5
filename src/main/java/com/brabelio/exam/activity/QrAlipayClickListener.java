/*
 * On click, calls BuyCoinsActivity.submitOrder with "qr_alipay" and an empty second argument.
 */
package com.brabelio.exam.activity;

import android.view.View;

class QrAlipayClickListener implements View.OnClickListener {
    final BuyCoinsActivity activity;

    QrAlipayClickListener(BuyCoinsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.submitOrder("qr_alipay", "");
    }
}
