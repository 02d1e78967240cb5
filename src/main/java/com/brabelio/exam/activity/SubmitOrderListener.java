package com.brabelio.exam.activity;

import com.brabelio.exam.FrameworkBroadcastReceiver;
import com.brabelio.exam.activity.pay.PayHelper;
import com.brabelio.lib.bean.Order;
import com.brabelio.lib.net.request.BaseRequest;
import com.brabelio.lib.util.StringUtil;
import com.brabelio.lib.util.ToastUtil;

/**
 * Starts the payment of the submitted order, in the browser for a pay URL or else through the
 * framework app, then asks the server whether it is paid.
 */
class SubmitOrderListener implements BaseRequest.Listener<Order> {
    final BuyCoinsActivity activity;

    SubmitOrderListener(BuyCoinsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onError(String msg) {
        ToastUtil.show(activity, msg);
    }

    @Override
    public void onSuccess(Order order) {
        // A non-empty intent_uri takes the browser route. Otherwise a qr_code picks "qrcode", and
        // without one it is "wechat".
        if (!StringUtil.isEmpty(order.getIntent_uri())) {
            activity.payHelper = new PayHelper(activity, activity.new PayDialogHandler());
            activity.payHelper.pay(order);
        } else {
            FrameworkBroadcastReceiver.startPay(activity, order, StringUtil.isEmpty(order.getQr_code()) ? "wechat" : "qrcode");
        }
        // The query starts right away on either route, without waiting for the payment screen to
        // return.
        activity.queryPayOrder(order.getOrder_id());
    }
}
