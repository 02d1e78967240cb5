/*
 * Password change screen that needs a username. A logged-in user's username replaces the intent's
 * "username" extra. The screen closes when the result is empty, as for accounts used only through
 * QQ or WeChat. The back and submit buttons get listeners that receive this activity.
 */
package com.brabelio.exam.activity;

import android.os.Bundle;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.brabelio.exam.R;
import com.brabelio.lib.bean.UserInfo;
import com.brabelio.lib.ui.BaseActivity;
import com.brabelio.lib.util.Logger;
import com.brabelio.lib.util.StringUtil;
import com.brabelio.lib.util.ToastUtil;

/**
 * 修改用户登录密码
 */
public class ChangePasswordActivity extends BaseActivity {

    private LinearLayout btnGoBack;
    private LinearLayout btnChangePassword;
    EditText password1Input, password2Input;
    String username;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_changepassword);
        username = getIntent().getStringExtra("username");
        UserInfo u = context.getUser();
        // A null extra becomes "", so the checks below treat a missing name and a blank name
        // alike.
        if (username == null) {
            username = "";
        }
        if (StringUtil.isEmpty(username) && u == null) {
            Logger.d("非法操作.用户名非法.");
            finish();
            return;
        }
        // The logged-in user's name always wins over the intent extra, even when it is empty.
        if (u != null) {
            username = u.getUsername();
        }
        if (StringUtil.isEmpty(username)) {
            Logger.d("您的帐号无需设置密码，请使用QQ或微信登录！");
            ToastUtil.show(context, "您的帐号无需设置密码，请使用QQ或微信登录！");
            finish();
            return;
        }
        // The earlier returns keep views from being set up after finish.
        initViews();
    }

    private void initViews() {
        btnGoBack = findViewById(R.id.btn_go_back);
        btnChangePassword = findViewById(R.id.btn_change_password);
        password1Input = findViewById(R.id.input_password1);
        password2Input = findViewById(R.id.input_password2);
        btnGoBack
                .setOnClickListener(new ChangePassBackListener(this));
        btnChangePassword
                .setOnClickListener(new ChangePassSubmitListener(this));
    }
}
