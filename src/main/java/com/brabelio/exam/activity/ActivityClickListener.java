/*
 * On click, opens WebviewActivity under the activity-details title on the URL ConfigDao.get
 * returns for buy_activity_url, given a built-in address as its second argument.
 */
package com.brabelio.exam.activity;

import android.view.View;

import com.brabelio.lib.db.ConfigDao;

class ActivityClickListener implements View.OnClickListener {
    final BuyCoinsActivity activity;

    ActivityClickListener(BuyCoinsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        WebviewActivity.open(activity, "活动详情", ConfigDao.get("buy_activity_url", "https://www.questionbank.example?m=pay&a=activity"));
    }
}
