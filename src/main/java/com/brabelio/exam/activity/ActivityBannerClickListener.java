package com.brabelio.exam.activity;

import android.view.View;

/**
 * Pays the order with WeChat, in the browser where WeChat's H5 payment is switched on.
 */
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
