package com.brabelio.exam.activity;

import android.view.View;

/**
 * Pays the order with a WeChat QR code.
 */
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
