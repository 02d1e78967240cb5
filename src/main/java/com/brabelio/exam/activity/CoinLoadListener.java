/*
 * Shows the server's user data on the buy screen: the coin count followed by 金币 goes into
 * myMoneyText and the returned user is saved through AppContext.saveUser. Errors only show a
 * toast.
 */
package com.brabelio.exam.activity;

import com.brabelio.lib.bean.UserInfo;
import com.brabelio.lib.core.AppContext;
import com.brabelio.lib.net.request.BaseRequest;
import com.brabelio.lib.util.ToastUtil;

class CoinLoadListener implements BaseRequest.Listener<UserInfo> {
    final BuyCoinsActivity activity;

    CoinLoadListener(BuyCoinsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onError(String msg) {
        ToastUtil.show(activity, msg);
    }

    @Override
    public void onSuccess(UserInfo user) {
        activity.myMoneyText.setText(user.getCoin() + "金币");
        ((AppContext) activity.getApplication()).saveUser(user, true);
    }
}
