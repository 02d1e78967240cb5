/*
 * Shows the consent text for the user agreement and privacy policy, using HTML text from config
 * with a built-in default. It also opens the agreement, privacy and permission pages in
 * WebviewActivity using configured URLs, and records acceptance under a key tied to both the
 * agreement version and the app version code before closing.
 */
package com.brabelio.exam.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.widget.TextView;

import com.brabelio.exam.R;
import com.brabelio.lib.db.ConfigDao;
import com.brabelio.lib.dialog.ConfirmDialog;
import com.brabelio.lib.util.Logger;
import com.brabelio.lib.util.PreferenceUtil;
import com.brabelio.lib.ui.BaseActivity;

public class AgreementActivity extends BaseActivity {
    private TextView agreementText;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_agreement);
        agreementText = findViewById(R.id.agreement_text);
        // Html.fromHtml ignores the \r\n sequences, so the <br> tags produce the line breaks and
        // the &nbsp; run indents the first paragraph.
        String loginTips = ConfigDao.get("login_tips", "&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;亲爱的用户，感谢您信任并使用本软件!我们依据相关法律制定了《<font color='red'>用户协议</font>》和《<font color='red'>隐私政策</font>》,请您在点击同意之前仔细阅读并充分理解相关条款,其中的重点条款已为您标注，方便您了解自己的权利。\r\n" +
                "<br>[划重点]我们将通过《隐私政策》向您说明:\r\n" +
                "<br>1、为了您可以更好地享受我们的服务，我们会根据您的授权内容,收集和使用对应的必要信息(例如您的联系电话、昵称、头像等)。\r\n" +
                "<br>2、您可以对上述信息进行访问、更正、删除以及注销账户，我们客服也将提供个人信息保护相关服务。\r\n" +
                "<br>3、未经您的授权同意，我们不会将上述信息共享给第三方或用于您未授权的其他用途。\r\n" +
                "<br>本软件将一如既往坚守使命,帮大家学习的更好，生活的更好!");
        agreementText.setText(Html.fromHtml(loginTips));
    }

    public void agreeDetail1(View view) {
        // Each detail handler reads its URL from config at click time, falling back to the
        // built-in address.
        String url = ConfigDao.get("user_xieyi", "https://www.questionbank.example?m=user&a=user_xieyi");
        Intent intent = new Intent(this, WebviewActivity.class);
        intent.putExtra("title","用户协议");
        intent.putExtra("url", url);
        startActivity(intent);
    }

    public void agreeDetail2(View view) {
        String url = ConfigDao.get("user_yinsi", "https://www.questionbank.example?m=user&a=user_yinsi");
        Intent intent = new Intent(this, WebviewActivity.class);
        intent.putExtra("title","隐私政策");
        intent.putExtra("url", url);
        startActivity(intent);
    }

    public void agreeDetail3(View view) {
        String url = ConfigDao.get("user_quanxian", "https://www.questionbank.example?m=user&a=user_quanxian");
        Intent intent = new Intent(this, WebviewActivity.class);
        intent.putExtra("title","权限说明");
        intent.putExtra("url", url);
        startActivity(intent);
    }

    public void onAgree(View view) {
        // The key combines the agreement version and the version code: version "1" with version
        // code 25 stores "AGREE_XIEYI_1_25" = 1. Raising either version produces a new key, so the
        // earlier acceptance no longer matches.
        String agree = ConfigDao.get("user_xieyi_version", "1");
        Logger.d("AGREE_XIEYI_" + agree);
        PreferenceUtil.putInt(getApplicationContext(), "AGREE_XIEYI_" + agree + "_" + context.getVersionCode(), 1);
        finish();
    }

    public void onDisagree(View view) {
        // Confirm is labelled "不同意" and cancel "再想想", so cancelling keeps the user on this screen;
        // the confirm action is handled by DisagreeListener.
        ConfirmDialog dialog = new ConfirmDialog(this);
        dialog.setConfirmText("不同意");
        dialog.setCancelText("再想想");
        dialog.setTitle("确定退出本软件");
        dialog.setMessage("不同意本协议将无法使用本软件.");
        dialog.setListener(new DisagreeListener(this));
        dialog.show();
    }
}
