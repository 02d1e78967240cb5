/*
 * Application object that opens the database at startup, binds the cloud and voice services if
 * they are not already running, and binds the download service on demand. Each ServiceConnection
 * writes its binder into a package-private field here, and the public helpers read those fields.
 * Binding completes asynchronously, so cloudBinder and downloadBinder stay null until the system
 * calls back, and the helpers do nothing while their binder is null.
 */
package com.brabelio.exam;

import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;

import com.tencent.wcdb.database.SQLiteException;
import com.brabelio.exam.service.CloudService;
import com.brabelio.exam.service.DownloadService;
import com.brabelio.exam.service.voice.PlayVoiceService;
import com.brabelio.exam.utils.DatabaseConfig;
import com.brabelio.lib.core.AppContext;
import com.brabelio.lib.util.AppUtil;
import com.brabelio.lib.util.DbUtil;
import com.brabelio.lib.util.Logger;
import com.brabelio.lib.util.PreferenceUtil;
import com.brabelio.lib.util.ToastUtil;
import com.brabelio.lib.util.StringUtil;

import java.util.UUID;

public class ExamContext extends AppContext {
    DownloadService.DownloadBinder downloadBinder;
    CloudService.CloudBinder cloudBinder;
    PlayVoiceService.VoiceBinder voiceBinder;

    @Override
    public void onCreate() {
        super.onCreate();
        // Field initializers run before onCreate, so libPath starts as the bare file name; if
        // getAppPackageName returns p, it becomes p + "wclibmsc.so" with no separator.
        libPath = getAppPackageName() + libPath;
        int version = getVersionCode();
        // The random UUID is created only when no key is stored under "dk", so later launches
        // reuse it.
        String deviceKey = PreferenceUtil.getString(this, "dk", "");
        if (StringUtil.isEmpty(deviceKey)) {
            deviceKey = UUID.randomUUID().toString();
            PreferenceUtil.putString(this, "dk", deviceKey);
        }
        String password = deviceKey + "<SALT_PLACEHOLDER>";
        try {
            // On SQLiteException the database named libPath is deleted and init is retried once
            // outside the try, so a second failure propagates out of onCreate; any other exception
            // only shows a toast and startup continues.
            DbUtil.init(getApplicationContext(), new DatabaseConfig(this, "密码", libPath, version));
        } catch (SQLiteException e) {
            ToastUtil.show(this, "数据升级,请重新登录并解压最新数据.");
            deleteDatabase(libPath);
            DbUtil.init(getApplicationContext(), new DatabaseConfig(this, "密码", libPath, version));
        } catch (Exception e) {
            ToastUtil.show(this, "系统错误" + e.getMessage());
        }
        // When the service is already running, no connection is made here, so cloudBinder stays
        // null and the cloud helpers do nothing.
        if (!AppUtil.isServiceRunning(this, CloudService.class)) {
            Logger.i("->cloud service not run");
            bindService(new Intent(this, CloudService.class), cloudConnection, Context.BIND_AUTO_CREATE);
        } else {
            Logger.i("->cloud service is running");
        }
        // 判断语音播放服务是否在运行
        if (!AppUtil.isServiceRunning(this, PlayVoiceService.class)) {
            Logger.i("->voice service not run");
            bindService(new Intent(this, PlayVoiceService.class), voiceConnection, Context.BIND_AUTO_CREATE);
        } else {
            Logger.i("->voice service is running");
        }
        com.sdk.init.SdkInitializer.init(this, 1, null);
    }

    private String libPath = "wclibmsc.so";

    private ServiceConnection cloudConnection = new CloudServiceConnection(this);

    private ServiceConnection voiceConnection = new VoiceServiceConnection(this);

    /**
     * 开始下载
     */
    public DownloadService.DownloadBinder createDownloadService(DownloadService.DownloadListener downloadListener) {
        // On the first bind this returns the current downloadBinder, often still null, and the
        // listener is applied later in onServiceConnected; if the service runs but no binder was
        // received, nothing starts.
        Logger.d("->create service");
        if (!AppUtil.isServiceRunning(this, DownloadService.class)) {
            Logger.d("->download service not run");
            bindService(new Intent(this, DownloadService.class), new DownloadServiceConnection(this, downloadListener), Context.BIND_AUTO_CREATE);
        } else {
            if (downloadBinder != null) {
                Logger.d("->download service is running");
                downloadBinder.setListener(downloadListener);
                downloadBinder.startDownloadAll();
            }
        }
        Logger.d("->create service over");
        return downloadBinder;
    }

    public void initCrashHandler() {
        if (cloudBinder != null) {
            cloudBinder.initCrashHandler();
        }
    }

    public void reportAppError() {
        if (cloudBinder != null) {
            cloudBinder.reportAppError();
        }
    }

    public void uploadError(String message) {
        if (voiceBinder != null) {
            voiceBinder.uploadError(message);
        }
    }
}
