/*
 * Reads one meta-data value from the app's manifest entry; any exception, including the case where
 * no meta-data bundle exists, yields null.
 */
package com.brabelio.lib.util;

import android.content.Context;
import android.content.pm.PackageManager;

public class MetaDataUtil {
    public static Object getValue(Context context, String name) {
        try {
            return context.getPackageManager().getApplicationInfo(context.getPackageName(),
                    PackageManager.GET_META_DATA).metaData.get(name);
        } catch (Exception e) {
            return null;
        }
    }
}
