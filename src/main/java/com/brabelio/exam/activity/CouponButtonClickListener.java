package com.brabelio.exam.activity;

import android.content.Intent;
import android.view.View;

/**
 * Opens the user's coupons; the pick comes back in onActivityResult.
 */
class CouponButtonClickListener implements View.OnClickListener {
    final BuyCoinsActivity activity;

    CouponButtonClickListener(BuyCoinsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // Request code 1 identifies this pick when the result comes back.
        activity.startActivityForResult(new Intent(activity, CouponActivity.class), 1);
    }
}
