/*
 * Builds the main screen in code: a vertical LinearLayout with the app title as a large TextView,
 * then one button per entry, each starting its matching activity.
 */
package com.brabelio.exam.activity;

import android.content.Intent;
import android.os.Bundle;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.brabelio.lib.ui.BaseActivity;

/**
 * The main screen: the app's title and a way to each screen.
 */
public class MainActivity extends BaseActivity {
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitleText(context.getAppTitle());
        LinearLayout layout = new LinearLayout(this);
        layout.setOrientation(LinearLayout.VERTICAL);
        TextView title = new TextView(this);
        title.setText(context.getAppTitle());
        title.setTextSize(24);
        layout.addView(title);
        String[] names = {"登录", "购买金币与金钥匙", "修改密码", "更新题库数据"};
        // Parallel to names by index, so both arrays must keep the same length and order; index 2
        // pairs the change-password label with ChangePasswordActivity.
        Class<?>[] screens = {LoginActivity.class, BuyCoinsActivity.class, ChangePasswordActivity.class, UpdateLogActivity.class};
        for (int i = 0; i < names.length; i++) {
            Button button = new Button(this);
            button.setText(names[i]);
            // A fresh final local per pass lets each lambda capture its own screen class.
            final Class<?> screen = screens[i];
            button.setOnClickListener(v -> startActivity(new Intent(this, screen)));
            layout.addView(button);
        }
        setContentView(layout);
    }
}
