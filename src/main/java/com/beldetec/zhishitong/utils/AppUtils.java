/*
 * Reports the installed app's version code and name from the PackageManager. It falls back to the
 * BuildConfig values built into the app when the package lookup fails or returns an unusable
 * value.
 */
package com.beldetec.zhishitong.utils;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import com.beldetec.zhishitong.BuildConfig;

/**
 * desc   : 应用版本信息
 */
public final class AppUtils {

    private AppUtils() {}

    /**
     * 当前安装的版本码，读不到时用构建时的版本码
     */
    @SuppressWarnings("deprecation")
    public static int getVersionCode(Context context) {
        PackageInfo info = getPackageInfo(context);
        // A version code of zero or less counts as unusable, the same as a missing PackageInfo.
        return info == null || info.versionCode <= 0 ? BuildConfig.VERSION_CODE : info.versionCode;
    }

    /**
     * 当前安装的版本名，读不到时用构建时的版本名
     */
    public static String getVersionName(Context context) {
        PackageInfo info = getPackageInfo(context);
        return info == null || info.versionName == null ? BuildConfig.VERSION_NAME : info.versionName;
    }

    private static PackageInfo getPackageInfo(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            // A failed lookup is mapped to null, and both callers handle null by using the
            // build-time value.
            return null;
        }
    }
}
