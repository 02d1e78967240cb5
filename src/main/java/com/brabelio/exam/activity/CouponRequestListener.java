/*
 * Turns the Order reply into a call on a fresh BuyCoinsActivity.PayDialogHandler: status 1 means
 * onPaySuccess, any other status means onPayFailure. A request error only shows a toast.
 */
package com.brabelio.exam.activity;

import com.brabelio.lib.bean.Order;
import com.brabelio.lib.net.request.BaseRequest;
import com.brabelio.lib.util.ToastUtil;

/**
 * The server's word on the order: paid or not.
 */
class CouponRequestListener implements BaseRequest.Listener<Order> {
    final BuyCoinsActivity activity;
    final String tprefix;

    CouponRequestListener(BuyCoinsActivity activity, String tprefix) {
        this.activity = activity;
        this.tprefix = tprefix;
    }

    @Override
    public void onError(String msg) {
        ToastUtil.show(activity, msg);
    }

    @Override
    public void onSuccess(Order order) {
        // PayDialogHandler is an inner class of BuyCoinsActivity, so it is created through the
        // activity instance.
        BuyCoinsActivity.PayDialogHandler handler = activity.new PayDialogHandler();
        if (order.getStatus() == 1) {
            handler.onPaySuccess();
        } else {
            handler.onPayFailure();
        }
    }
}
