/*
 * Small platform queries: whether a service class is running, whether a package is installed, and
 * the version name from AppContext's package info.
 */
package com.brabelio.lib.util;

import android.app.ActivityManager;
import android.content.Context;
import android.content.pm.PackageManager;

import com.brabelio.lib.core.AppContext;

public class AppUtil {
    public static boolean isServiceRunning(Context context, Class<?> service) {
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        for (ActivityManager.RunningServiceInfo info : am.getRunningServices(Integer.MAX_VALUE)) {
            // Matches on the fully qualified class name only, not the package that runs the
            // service.
            if (info.service.getClassName().equals(service.getName())) return true;
        }
        return false;
    }

    public static boolean isPackageInstalled(Context context, String packageName) {
        try {
            context.getPackageManager().getPackageInfo(packageName, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    public static String getVersionName(AppContext context) {
        return context.getPackageInfo().versionName;
    }
}
