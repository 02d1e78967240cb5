/*
 * Splash screen that holds the user here until several startup loads finish. init reads the help
 * flag for this version and starts five loads. Statistics, chapters and question types each set
 * their flag at once when local rows exist, and otherwise submit a request whose listener receives
 * this activity. Login is marked done when no credentials are stored. navigateNext runs on each
 * resume and after login, chapter and question-type steps finish locally. It shows a random tip
 * and blocks until the current agreement is accepted. When all five ready flags are true, it opens
 * the optional ad link, then help or the main screen.
 */
package com.brabelio.exam.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import com.brabelio.exam.activity.help.HelpActivity;
import com.brabelio.lib.data.ChapterDao;
import com.brabelio.lib.db.ConfigDao;
import com.brabelio.lib.data.QtypeDao;
import com.brabelio.lib.data.StatDao;
import com.brabelio.lib.net.request.BannerRequest;
import com.brabelio.lib.net.request.ChapterRequest;
import com.brabelio.lib.net.request.LoginRequest;
import com.brabelio.lib.net.request.QtypeRequest;
import com.brabelio.lib.net.request.StatRequest;
import com.brabelio.lib.ui.activity.start.Welcome;
import com.brabelio.lib.util.AppUtil;
import com.brabelio.lib.util.FileUtil;
import com.brabelio.lib.util.Logger;
import com.brabelio.lib.util.PreferenceUtil;
import com.brabelio.lib.util.StringUtil;
import com.brabelio.lib.util.ToastUtil;

import java.io.File;

/**
 * 应用首次加载欢迎页面
 */
public class AppStart extends Welcome {

    /**
     * 自动登录是否完成
     */
    boolean loginDone = false;

    /**
     * 统计信息是否加载完成
     */
    boolean countLoaded = false;

    /**
     * One of the five flags that must all be true before navigateNext leaves the splash screen;
     * starts false.
     */
    boolean questionDataLoaded = false;

    /**
     * 是否加载完毕章节信息
     */
    boolean chapterLoaded = false;

    /**
     * 是否拉取了专栏数据
     */
    boolean qtypeLoaded = false;
    private String[] tipMessages;

    private boolean startedFlag = false;

    /**
     * 是否在进行协议确认操作
     */
    private boolean agreementPending = false;

    private String appVersion = "";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        appVersion = AppUtil.getVersionName(context);
        tipMessages = new String[]{
                "章节列表页面右滑有令人惊讶的功能！",
                "章节列表页项目上长按有置顶的功能",
                "如果没有您想要的功能，可以随时联系我！",
                "题目做完后还可以重新练习！",
                "练习页面的字体是可以随意放大的！",
                "金钥匙的有效期到2099年！",
                "收藏或错题移除按钮连续点击8次可将其全部清空！",
                "当前版本:" + appVersion
        };
    }

    /**
     * 跳过新手引导
     */
    boolean helpSkipped = true;

    /**
     * 初始化方法
     */
    @Override
    protected void init() {

        // The key carries the version code, so the choice is kept per app version: version code 12
        // reads "SKIP_HELP_12", and a missing key gives false, which sends navigateNext to
        // HelpActivity.
        helpSkipped = PreferenceUtil.getBoolean(getApplicationContext(),
                "SKIP_HELP_" + context.getVersionCode(), false);
        loadCategoryCount();
        autoLogin();
        loadChapters();
        initQtype();
        loadBanners();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Re-checks navigation whenever the screen comes back to the foreground, for example after
        // the agreement screen closes.
        navigateNext();
    }

    /**
     * 检查是否需要同意协议
     */
    final void checkAgreement() {
        String xyver = ConfigDao.get("user_xieyi_version", "1");
        Logger.d("AGREE_XIEYI_check_" + xyver);
        // Example key: agreement version "3" with version code 12 gives "AGREE_XIEYI_3_12". Only a
        // stored 0 or a missing key opens AgreementActivity, while navigateNext separately demands
        // exactly 1.
        if (PreferenceUtil.getInt(context, "AGREE_XIEYI_"
                + xyver + "_" + context.getVersionCode(), 0) == 0) {
            agreementPending = true; // 正在处理协议
            startActivity(new Intent(this, AgreementActivity.class));
        }
    }

    /**
     * 启动图片地址
     */
    private String startPicUrl;

    @Override
    protected String getStartPicName() {
        try {
            startPicUrl = ConfigDao.get("app_start_pic");
            if (!StringUtil.isEmpty(startPicUrl)) {
                // Keeps the text after the last slash: ".../img/start.png" yields "start.png";
                // with no slash lastIndexOf is -1 and the whole string is used.
                String fileName = startPicUrl.substring(
                        startPicUrl.lastIndexOf("/") + 1);
                if (FileUtil.exists(getFilesDir().getAbsolutePath() + File.separator + fileName)) {
                    return fileName;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "main";
    }

    /**
     * 进入主界面
     */
    final void navigateNext() {
        // Math.random() is in [0,1), so with 8 tips the product stays below 8 and the cast gives
        // an index from 0 to 7.
        showTip(tipMessages[(int) (Math.random() * tipMessages.length)]);
        String xyver = ConfigDao.get("user_xieyi_version", "1");
        // Any stored value other than 1, including the default 0, stops here and shows the red
        // warning instead.
        if (PreferenceUtil.getInt(context, "AGREE_XIEYI_"
                + xyver + "_" + context.getVersionCode(), 0) != 1) {
            showTip("<font color=red size=24>未同意最新用户协议无法使用本软件</font>");
        } else if (loginDone &&
                countLoaded &&
                questionDataLoaded &&
                chapterLoaded &&
                qtypeLoaded) {
            // 开屏广告跳转
            String url = ConfigDao.get("global_ad_url");
            // A configured ad URL is opened in an external viewer, and the splash still goes on to
            // the checks below.
            if (!StringUtil.isEmpty(url)) {
                Intent appIntent = new Intent(Intent.ACTION_VIEW);
                appIntent.setData(Uri.parse(url));
                startActivity(appIntent);
            }
            String is_old_device = ConfigDao.get("is_old_device", "0");
            if (is_old_device.equals("1")) {
                String mess = "金钥匙已经转移到了新的设备，请使用新设备进行学习," +
                        "客服QQ：" + ConfigDao.get("online_service_qq", "");
                ToastUtil.show(context, mess);
                showTip(mess);
            } else {
                // helpSkipped is false by default for a new version code, which shows the help
                // screen flagged as first run; otherwise MainActivity opens with is_first_run
                // false.
                if (!helpSkipped) {
                    Intent intent = new Intent(context, HelpActivity.class);
                    intent.putExtra("is_first_run", true);
                    startActivity(intent);
                    finish();
                } else {
                    Intent intent = new Intent(context, MainActivity.class);
                    intent.putExtra("is_first_run", false);
                    startActivity(intent);
                    finish();
                }
            }
        }
    }

    private void loadCategoryCount() {
        if (StatDao.count() > 0) {
            countLoaded = true;
        } else {
            StatRequest iStatRequest = new StatRequest(context, 0, 0, 0);
            iStatRequest.setListener(new CountLoadListener(this));
            iStatRequest.submit();
        }
    }

    /**
     * 加载广告图
     */
    final void loadBanners() {
        BannerRequest request = new BannerRequest(context);
        request.setListener(new BannerLoadListener(this));
        request.submit();
    }

    /**
     * 执行自动登录
     */
    private void autoLogin() {
        int userId = StringUtil.toInt(ConfigDao.get("USER_ID", "0"));
        String password = context.cryptPassword(ConfigDao.get("USER_PWD", ""), false);
        Logger.d("password=" + (StringUtil.isEmpty(password) ? "" : "******"));
        // Without a user id (missing defaults to "0") or a password there is nothing to log in
        // with, so the step counts as done at once.
        if (userId == 0 ||
                StringUtil.isEmpty(password)) {
            // 不需要自动登录
            loginDone = true;
            navigateNext();
        } else {
            // 需要自动登录
            LoginRequest iLogin = new LoginRequest(context, userId, password);
            iLogin.setListener(new LoginResultListener(this));
            iLogin.submit();
        }
    }

    /**
     * 执行章节加载操作
     */
    final void loadChapters() {
        // Chapters already stored locally satisfy this step without a request, and navigation is
        // re-checked right away.
        if (ChapterDao.count() > 0) {
            chapterLoaded = true;
            navigateNext();
        } else {
            ChapterRequest iChapters = new ChapterRequest(context,
                    0);
            iChapters.setListener(new ChapterLoadListener(this));
            iChapters.submit();
        }
    }

    /**
     * 初始化专栏
     */
    private void initQtype() {
        if (QtypeDao.count() > 0) {
            qtypeLoaded = true;
            navigateNext();
        } else {
            QtypeRequest qtypeRequest = new QtypeRequest(context);
            qtypeRequest.setListener(new QtypeLoadListener(this));
            qtypeRequest.submit();
        }
    }

}
