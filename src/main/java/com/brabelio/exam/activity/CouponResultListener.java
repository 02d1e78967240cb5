/*
 * Applies the server's reply after a coupon is chosen: the reply text becomes totalPrice and the
 * pay-all label, and the coupon line names selectedCoupon. On error the message goes to the coupon
 * tips and a toast.
 */
package com.brabelio.exam.activity;

import com.brabelio.lib.bean.Simple;
import com.brabelio.lib.net.request.BaseRequest;
import com.brabelio.lib.util.ToastUtil;

/**
 * Shows the price after the chosen coupon.
 */
class CouponResultListener implements BaseRequest.Listener<Simple> {
    final BuyCoinsActivity activity;

    CouponResultListener(BuyCoinsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onError(String msg) {
        activity.couponTipsText.setText(msg);
        ToastUtil.show(activity, msg);
    }

    @Override
    public void onSuccess(Simple result) {
        activity.totalPrice = result.toString();
        activity.payAllText.setText(activity.totalPrice);
        // Needs selectedCoupon set before the reply arrives; a null one throws
        // NullPointerException here.
        activity.couponInfoText.setText("已使用红包:" + activity.selectedCoupon.getName());
    }
}
