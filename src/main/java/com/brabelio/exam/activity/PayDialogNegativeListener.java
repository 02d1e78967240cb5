package com.brabelio.exam.activity;

import com.brabelio.lib.db.ConfigDao;
import com.brabelio.lib.dialog.ConfirmDialog;

/**
 * The failed payment's dialog: free coins opens their page; paying again stays on the screen.
 */
class PayDialogNegativeListener implements ConfirmDialog.Listener {
    final BuyCoinsActivity.PayDialogHandler handler;

    PayDialogNegativeListener(BuyCoinsActivity.PayDialogHandler handler) {
        this.handler = handler;
    }

    @Override
    public void onConfirm() {
        // Opens over the buying screen. Cancel does nothing, so the buyer stays there to pay
        // again.
        WebviewActivity.open(handler.activity, "免费获取金币",
                ConfigDao.get("free_coins_url", "https://www.questionbank.example?m=user&a=free_coins"));
    }

    @Override
    public void onCancel() {
    }
}
