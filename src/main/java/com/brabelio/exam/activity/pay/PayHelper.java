/*
 * Starts an ACTION_VIEW intent for the order's intent_uri from the given activity; if no app
 * handles it, the caller's PayCallback gets onPayFailure.
 */
package com.brabelio.exam.activity.pay;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;

import com.brabelio.lib.bean.Order;

/**
 * Opens an order's pay URL; a page that cannot be opened is a failed payment.
 */
public class PayHelper {
    private final Activity activity;
    private final PayCallback callback;

    public PayHelper(Activity activity, PayCallback callback) {
        this.activity = activity;
        this.callback = callback;
    }

    public void pay(Order order) {
        try {
            activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(order.getIntent_uri())));
        } catch (ActivityNotFoundException e) {
            callback.onPayFailure();
        }
    }

    /**
     * PayHelper itself calls only onPayFailure of these four.
     */
    public interface PayCallback {
        void onPaySuccess();

        void onPayResult(boolean success);

        void onPayFailure();

        void onPayCancel();
    }
}
