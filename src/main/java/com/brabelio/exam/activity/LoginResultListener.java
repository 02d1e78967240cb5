package com.brabelio.exam.activity;

import com.brabelio.lib.bean.UserInfo;
import com.brabelio.lib.core.AppContext;
import com.brabelio.lib.net.request.BaseRequest;

class LoginResultListener implements BaseRequest.Listener<UserInfo> {
    final AppStart activity;

    LoginResultListener(AppStart activity) {
        this.activity = activity;
    }

    @Override
    public void onError(String msg) {
        // The server refused the saved user: it is logged out and the start goes on without it.
        ((AppContext) activity.getApplication()).logout();
        activity.loginDone = true;
        activity.navigateNext();
        activity.showTip(msg);
    }

    @Override
    public void onSuccess(UserInfo result) {
        ((AppContext) activity.getApplication()).saveUser(result, true);
        // loginDone is set on both outcomes, so a refused saved login never holds up the start.
        activity.loginDone = true;
        activity.navigateNext();
    }
}
