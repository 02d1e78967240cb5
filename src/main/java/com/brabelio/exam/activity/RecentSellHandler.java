/*
 * Bound to the main looper, so handleMessage may set TextViews; each message fills four labels
 * from activity.recentSells starting at tickCount, then advances tickCount by one.
 */
package com.brabelio.exam.activity;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.widget.TextView;

/**
 * Shows the next four recent buyers, one step further each time.
 */
class RecentSellHandler extends Handler {
    final BuyCoinsActivity activity;

    RecentSellHandler(BuyCoinsActivity activity) {
        super(Looper.getMainLooper());
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        int size = activity.recentSells.size();
        // An empty list leaves labels and tickCount unchanged and avoids a modulo by zero.
        if (size == 0) return;
        TextView[] texts = {activity.recentSell1Left, activity.recentSell1Right,
                activity.recentSell2Left, activity.recentSell2Right};
        for (int i = 0; i < texts.length; i++) {
            // Indices wrap by size: with 3 entries and tickCount 2 the labels show items 2, 0, 1
            // and 2.
            texts[i].setText(String.valueOf(activity.recentSells.get((activity.tickCount + i) % size)));
        }
        activity.tickCount++;
    }
}
