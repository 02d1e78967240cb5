/*
 * Loads the recent-sell list for the buy screen: success replaces the contents of
 * activity.recentSells in place, the same list RecentSellHandler reads, while an error hides
 * recentSellLayout.
 */
package com.brabelio.exam.activity;

import com.brabelio.lib.net.request.BaseRequest;
import com.brabelio.lib.net.request.RecentSellRequest;

class RecentSellListListener implements BaseRequest.Listener<RecentSellRequest.Result> {
    final BuyCoinsActivity activity;

    RecentSellListListener(BuyCoinsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onError(String msg) {
        activity.recentSellLayout.setVisibility(android.view.View.GONE);
    }

    @Override
    public void onSuccess(RecentSellRequest.Result result) {
        activity.recentSells.clear();
        activity.recentSells.addAll(result.data);
    }
}
