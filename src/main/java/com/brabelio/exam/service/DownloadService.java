/*
 * A bound service that fetches question data from the server. Each start method builds a request,
 * attaches a callback that holds this service, and submits it. Follow-up work and shared state
 * (categories, listener, downloading, progressValue) therefore live between the service and those
 * callbacks. Clients bind, take the DownloadBinder, set a listener and then call startDownload.
 * onCreate must run first, because it sets appContext and the cacheKey suffix that the requests
 * and checks rely on.
 */
package com.brabelio.exam.service;

import android.app.Service;
import android.content.Intent;
import android.os.Binder;
import android.os.IBinder;

import com.brabelio.lib.net.request.CourseListRequest;
import com.brabelio.lib.net.request.PaperListRequest;
import com.brabelio.lib.net.request.QuestionBankRequest;
import com.brabelio.lib.net.request.TagListRequest;
import com.brabelio.lib.net.request.CategoryQuestionsRequest;
import com.brabelio.lib.net.request.AllQuestionsRequest;
import com.brabelio.lib.bean.Category;
import com.brabelio.lib.core.AppContext;
import com.brabelio.lib.db.DbHelper;
import com.brabelio.lib.util.Logger;
import com.brabelio.lib.util.ToastUtil;
import com.brabelio.lib.util.PreferenceUtil;

import java.util.List;

public class DownloadService extends Service {
    private static String TAG = "DownloadService";
    /**
     * Top-level categories, read from the database on the first full download and reused by later
     * calls on this service instance.
     */
    List<Category> categories;
    DownloadListener listener;

    public static int NOTIFY_ID_ALT = 0x3021;
    public static int NOTIFY_ID = 0x3022;
    /**
     * Preference key whose true value means the full download has already finished. onCreate may
     * append a suffix so that golden-key users keep their own flag.
     */
    String cacheKey = "download_all_questions";
    int progressValue = 0;
    AppContext appContext;
    /**
     * Set by downloadCategory under a lock on this service. While it is true, further category
     * downloads and startDownload requests are turned away.
     */
    boolean downloading = false;

    private void startDownloadBank() {
        QuestionBankRequest download = new QuestionBankRequest(appContext);
        download.setListener(new BankDownloadCallback(this));
        download.submit();
    }

    final void startDownloadPapers() {
        PaperListRequest download = new PaperListRequest(appContext);
        download.setListener(new PaperDownloadCallback(this));
        download.submit();
    }

    final void startDownloadCourses() {
        CourseListRequest download = new CourseListRequest(appContext);
        download.setListener(new CourseDownloadCallback(this));
        download.submit();
    }

    final void startDownloadTags() {
        TagListRequest download = new TagListRequest(appContext);
        download.setListener(new TagDownloadCallback(this));
        download.submit();
    }

    private void startDownloadAll() {
        // 下载题目列表，并监听进度
        AllQuestionsRequest down = new AllQuestionsRequest(appContext, true);
        down.setListener(new AllDownloadCallback(this));
        down.submit();
    }

    @Override
    public IBinder onBind(Intent intent) {
        Logger.debug(TAG + "->onBind");
        return binder;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        super.onStartCommand(intent, flags, startId);
        Logger.debug(TAG + "->onStartCommand");
        // The system will not recreate this service after killing it, so an interrupted download
        // does not resume on its own.
        return START_NOT_STICKY;
    }

    /**
     * One binder is shared by every client, so setListener from one client replaces the listener
     * set by any other.
     */
    private final IBinder binder = new DownloadBinder();

    @Override
    public void onCreate() {
        Logger.info(TAG + "->PlayVoiceService onCreate");
        this.appContext = (AppContext) this.getApplication();
        if (appContext != null) {
            // Only a logged-in user with the golden key gets the suffixed key, for example
            // download_all_questions_1, so that user's completed flag is kept apart from other
            // users'.
            if (appContext.getUser() != null && appContext.hasGoldenKey())
                cacheKey += "_1";
        }
    }

    final void showToast(final String tag, final String msg) {
        ToastUtil.show(appContext, msg);
    }

    public class DownloadBinder extends Binder {
        public void startDownload() {
            Logger.debug("start to download");
            startDownloadIfNeeded();
        }

        public void startDownloadBank() {
            Logger.debug("start to download");
            DownloadService.this.startDownloadBank();
        }


        public void startDownloadAll() {
            DownloadService.this.startDownloadAll();
        }

        public void setListener(DownloadListener downloadListener) {
            listener = downloadListener;
        }
    }

    /**
     * When the service is neither busy nor already done, the download starts from the first
     * top-level category only. With no categories stored, nothing starts and the listener hears
     * nothing.
     */
    private void startDownloadIfNeeded() {
        if (downloading) {
            if (this.listener != null)
                this.listener.onMessage("正在下载...");
        } else if (PreferenceUtil.getBoolean(appContext, cacheKey, false)) {
            if (this.listener != null) {
                this.listener.onMessage("无需重复下载");
                this.listener.onMessage("若要重新下载，请先点击 清除题目缓存 ，再重新下载最新数据。");
            }
        } else {
            if (categories == null)
                categories = DbHelper.getCategoriesByParent(0);
            if (categories != null && categories.size() > 0) {
                downloadCategory(categories.get(0));
            }
        }
    }

    @Override
    public void onDestroy() {
        Logger.debug(TAG + "AutoPlayService onDestroy is called");
        super.onDestroy();
    }

    public interface DownloadListener {
        void onProgress(float progress);

        void onMessage(String message);
    }

    final void downloadCategory(final Category cat) {
        // Check and set happen in one locked step so two concurrent calls cannot both start a
        // download; the losing call returns silently.
        synchronized (this) {
            if (DownloadService.this.downloading) {
                return;
            } else
                DownloadService.this.downloading = true;
        }
        CategoryQuestionsRequest download = new CategoryQuestionsRequest(appContext, cat.getId());
        download.setListener(new CategoryDownloadCallback(this, cat));
        download.submit();
    }
}
