/*
 * On click, submits an order through BuyCoinsActivity.submitOrder with "h5" when useWechatH5Pay or
 * useHeepayWechatH5 is set, otherwise "wechat", and an empty second argument.
 */
package com.brabelio.exam.activity;

import android.view.View;

class ActivityBannerClickListener implements View.OnClickListener {
    final BuyCoinsActivity activity;

    ActivityBannerClickListener(BuyCoinsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.submitOrder(activity.useWechatH5Pay || activity.useHeepayWechatH5 ? "h5" : "wechat", "");
    }
}
