/*
 * Inflates activity_login and is its own LoginRequest listener: onLogin reads both inputs and
 * submits, onSuccess saves the user through context.saveUser, shows a toast and closes the screen,
 * and onError only shows the message.
 */
package com.brabelio.exam.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import com.brabelio.exam.R;
import com.brabelio.lib.bean.UserInfo;
import com.brabelio.lib.net.request.BaseRequest;
import com.brabelio.lib.net.request.LoginRequest;
import com.brabelio.lib.ui.BaseActivity;
import com.brabelio.lib.util.StringUtil;
import com.brabelio.lib.util.ToastUtil;

/**
 * Signs in with user id and password and goes back to where it came from.
 */
public class LoginActivity extends BaseActivity implements BaseRequest.Listener<UserInfo> {
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        setTitleText("登录");
    }

    /**
     * Public and taking a View, so a layout can name it as a button's onClick handler.
     */
    public void onLogin(View view) {
        String userId = ((EditText) findViewById(R.id.input_user_id)).getText().toString();
        String password = ((EditText) findViewById(R.id.input_password)).getText().toString();
        // The id field is converted with StringUtil.toInt, while the password is sent exactly as
        // typed.
        LoginRequest request = new LoginRequest(context, StringUtil.toInt(userId), password);
        request.setListener(this);
        request.submit();
    }

    @Override
    public void onError(String msg) {
        ToastUtil.show(this, msg);
    }

    @Override
    public void onSuccess(UserInfo user) {
        context.saveUser(user, true);
        ToastUtil.show(this, "登录成功");
        finish();
    }
}
