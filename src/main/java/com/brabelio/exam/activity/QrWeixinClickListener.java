/*
 * On click, calls BuyCoinsActivity.submitOrder with "qr_wechat" and an empty second argument.
 */
package com.brabelio.exam.activity;

import android.view.View;

class QrWeixinClickListener implements View.OnClickListener {
    final BuyCoinsActivity activity;

    QrWeixinClickListener(BuyCoinsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.submitOrder("qr_wechat", "");
    }
}
