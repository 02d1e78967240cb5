/*
 * On click, calls BuyCoinsActivity.submitOrder with "alipay" and an empty second argument, the
 * same call AlipayClickListener makes.
 */
package com.brabelio.exam.activity;

import android.view.View;

class PayAllClickListener implements View.OnClickListener {
    final BuyCoinsActivity activity;

    PayAllClickListener(BuyCoinsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.submitOrder("alipay", "");
    }
}
