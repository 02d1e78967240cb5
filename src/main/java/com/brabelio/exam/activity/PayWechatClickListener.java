/*
 * On click, calls BuyCoinsActivity.submitOrder with "wechat" and an empty second argument.
 */
package com.brabelio.exam.activity;

import android.view.View;

class PayWechatClickListener implements View.OnClickListener {
    final BuyCoinsActivity activity;

    PayWechatClickListener(BuyCoinsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.submitOrder("wechat", "");
    }
}
