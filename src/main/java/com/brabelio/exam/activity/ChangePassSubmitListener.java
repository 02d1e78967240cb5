/*
 * Serves as both the click handler and the ChangePasswordRequest listener: onClick checks the
 * inputs and sends the request for activity.username, and onSuccess stores that same password in
 * the logged-in user before closing. A request error only shows the message.
 */
package com.brabelio.exam.activity;

import android.view.View;

import com.brabelio.lib.bean.Simple;
import com.brabelio.lib.bean.UserInfo;
import com.brabelio.lib.core.AppContext;
import com.brabelio.lib.net.request.BaseRequest;
import com.brabelio.lib.net.request.ChangePasswordRequest;
import com.brabelio.lib.util.StringUtil;
import com.brabelio.lib.util.ToastUtil;

/**
 * Sends the new password once both fields hold the same text; the saved password follows.
 */
class ChangePassSubmitListener implements View.OnClickListener, BaseRequest.Listener<Simple> {
    final ChangePasswordActivity activity;
    /**
     * Written on every click, even one that fails the checks, and read back in onSuccess.
     */
    private String password;

    ChangePassSubmitListener(ChangePasswordActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        password = activity.password1Input.getText().toString();
        String again = activity.password2Input.getText().toString();
        // Emptiness is tested first, so two blank fields get the enter-both prompt rather than the
        // mismatch one.
        if (StringUtil.isEmpty(password) || StringUtil.isEmpty(again)) {
            ToastUtil.show(activity, "请输入两次新密码");
        } else if (!password.equals(again)) {
            ToastUtil.show(activity, "两次输入的密码不一致");
        } else {
            ChangePasswordRequest request = new ChangePasswordRequest((AppContext) activity.getApplication(),
                    activity.username, password);
            request.setListener(this);
            request.submit();
        }
    }

    @Override
    public void onError(String msg) {
        ToastUtil.show(activity, msg);
    }

    @Override
    public void onSuccess(Simple result) {
        AppContext appContext = (AppContext) activity.getApplication();
        UserInfo user = appContext.getUser();
        // With no logged-in user nothing is saved, but the toast and finish still happen.
        if (user != null) {
            user.setPassword(password);
            appContext.saveUser(user, true);
        }
        ToastUtil.show(activity, result.toString());
        activity.finish();
    }
}
