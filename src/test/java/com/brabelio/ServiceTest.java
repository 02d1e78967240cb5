/*
 * Exercises the download screen, the cloud service's update notice, error uploads and crash
 * handling against the stub server. Progress is read from the lines of the messages view, and
 * await polls for a given line because downloads finish on other threads.
 */
package com.brabelio;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.brabelio.exam.R;
import com.brabelio.exam.activity.BuyCoinsActivity;
import com.brabelio.exam.activity.UpdateLogActivity;
import com.brabelio.exam.service.CloudService;
import com.brabelio.lib.bean.Category;
import com.brabelio.lib.db.DbHelper;
import com.brabelio.lib.util.PreferenceUtil;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;
import java.util.Collections;

public class ServiceTest extends AppTest {
    /**
     * True only when one whole line equals the text, so a longer line that contains it does not
     * count.
     */
    private static boolean shows(TextView messages, String line) {
        return Arrays.asList(messages.getText().toString().split("\n")).contains(line);
    }

    @Test
    public void updateDownloadsAllThenPapersCoursesTags() throws Exception {
        // Setting up the activity starts the full update by itself; the test only waits for its
        // final line.
        UpdateLogActivity activity = Robolectric.buildActivity(UpdateLogActivity.class).setup().get();
        TextView messages = activity.findViewById(R.id.download_messages);
        await(() -> shows(messages, "题库数据已全部更新"));
        assertEquals(100, ((ProgressBar) activity.findViewById(R.id.download_progress)).getProgress());
        // After the update, three categories must sit under parent 0, and there must be two tags.
        assertEquals(3, DbHelper.getCategoriesByParent(0).size());
        assertEquals(2, DbHelper.count("tag"));
        // A bank download is then started by hand with a null view, and two banks must be stored.
        activity.onDownloadBank(null);
        await(() -> shows(messages, "题库下载完成"));
        assertEquals(2, DbHelper.count("bank"));
    }

    @Test
    public void categoriesDownloadOnceEach() throws Exception {
        UpdateLogActivity activity = Robolectric.buildActivity(UpdateLogActivity.class).setup().get();
        TextView messages = activity.findViewById(R.id.download_messages);
        await(() -> shows(messages, "题库数据已全部更新"));
        // Right after a full update, the request is refused at once with a message line, with no
        // waiting.
        activity.onDownloadCategories(null);
        assertTrue(shows(messages, "无需重复下载"));
        // The second binding downloads all once more; then the done flag is cleared.
        await(() -> messages.getText().toString().split("题库数据已全部更新").length == 3);
        // With the done line shown twice, splitting on it gave three parts; removing
        // download_all_questions now lets the download run again.
        PreferenceUtil.remove(app, "download_all_questions");
        activity.onDownloadCategories(null);
        // Two calls back to back; the messages must show the in-progress line, then the done line,
        // with two questions stored and the flag set again.
        activity.onDownloadCategories(null);
        assertTrue(shows(messages, "正在下载..."));
        await(() -> shows(messages, "下载完成"));
        assertEquals(2, DbHelper.count("question"));
        assertTrue(PreferenceUtil.getBoolean(app, "download_all_questions", false));
    }

    @Test
    public void updateNoticeOnlyWithLocalCategories() throws Exception {
        NotificationManager manager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        // The first service starts with no local categories, so its update check must post no
        // notice.
        Robolectric.buildService(CloudService.class).create();
        // Counted before the service starts so that only a new check is awaited; getOrDefault
        // covers a server that has not seen the request yet.
        int checks = server.hits.getOrDefault("update_check", 0);
        await(() -> server.hits.getOrDefault("update_check", 0) > checks);
        // A short pause gives the reply time to reach the main looper before asserting that notice
        // 5 is absent.
        Thread.sleep(100);
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(shadowOf(manager).getNotification(5));
        // One saved category is the only change before the second service, which must then post
        // notice 5.
        DbHelper.saveCategories(Collections.singletonList(new Category(1, 0, "综合知识")));
        Robolectric.buildService(CloudService.class).create();
        await(() -> shadowOf(manager).getNotification(5) != null);
        Notification notice = shadowOf(manager).getNotification(5);
        // getSavedIntent reads the intent wrapped in the notice's PendingIntent, which must open
        // BuyCoinsActivity.
        Intent target = shadowOf(notice.contentIntent).getSavedIntent();
        assertEquals(BuyCoinsActivity.class.getName(), target.getComponent().getClassName());
    }

    @Test
    public void voiceServiceUploadsErrors() throws Exception {
        // A non-empty dk preference must already exist when the test begins.
        assertTrue(PreferenceUtil.getString(app, "dk", "").length() > 0);
        shadowOf(Looper.getMainLooper()).idle();
        // The exact text passed to uploadError must reach the stub's error reports.
        app.uploadError("语音播放失败");
        await(() -> server.errorReports.contains("语音播放失败"));
    }

    @Test
    public void crashIsShownAndReported() throws Exception {
        // An uncaught exception on a new thread reaches the default uncaught-exception handler,
        // which must show a toast, start a page and send a report.
        Thread thread = new Thread(() -> {
            throw new IllegalStateException("boom");
        });
        thread.start();
        // That handler runs on the dying thread, so join waits until it returns.
        thread.join();
        await(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals("软件发现了一个严重的错误！如影响使用，可以尝试升级解决", ShadowToast.getTextOfLatestToast());
        assertTrue(next().getData().toString().contains("channel=app_error"));
        await(() -> server.errorReports.size() > 0);
        // The report starts with the exception message and a newline, and holds the app version
        // 1.0_1.
        assertTrue(server.errorReports.get(0).startsWith("boom\n"));
        assertTrue(server.errorReports.get(0).contains("App Version: 1.0_1"));
    }
}
