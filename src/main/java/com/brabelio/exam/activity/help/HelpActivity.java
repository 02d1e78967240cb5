/*
 * Marks help as seen as soon as it is created, storing true under SKIP_HELP_ plus the version
 * code, then shows a help text and a button that opens MainActivity.
 */
package com.brabelio.exam.activity.help;

import android.content.Intent;
import android.os.Bundle;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.brabelio.exam.activity.MainActivity;
import com.brabelio.lib.ui.BaseActivity;
import com.brabelio.lib.util.PreferenceUtil;

/**
 * Shown on the first run of a version; then the main screen.
 */
public class HelpActivity extends BaseActivity {
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitleText("使用帮助");
        // The key includes the version code, so version 12 writes SKIP_HELP_12 and each new
        // version code gets its own key.
        PreferenceUtil.putBoolean(this, "SKIP_HELP_" + context.getVersionCode(), true);
        LinearLayout layout = new LinearLayout(this);
        layout.setOrientation(LinearLayout.VERTICAL);
        TextView help = new TextView(this);
        help.setText("选择章节开始练习，做错的题目会自动加入错题本。购买金钥匙可解锁全部题目并下载答案。");
        layout.addView(help);
        Button start = new Button(this);
        start.setText("开始使用");
        start.setOnClickListener(v -> {
            startActivity(new Intent(this, MainActivity.class));
            // Finishing takes help off the back stack, so back from the main screen does not
            // return here.
            finish();
        });
        layout.addView(start);
        setContentView(layout);
    }
}
