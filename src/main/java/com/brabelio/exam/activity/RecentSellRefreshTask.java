package com.brabelio.exam.activity;

import java.util.TimerTask;

/**
 * Once a second: time to scroll the recent buyers.
 */
class RecentSellRefreshTask extends TimerTask {
    final BuyCoinsActivity activity;

    RecentSellRefreshTask(BuyCoinsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        // Runs on the Timer's thread, so it only posts a message. The handler sets the views on
        // the main thread.
        activity.refreshHandler.sendEmptyMessage(0);
    }
}
