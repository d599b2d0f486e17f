/*
 * Static helpers that convert dp to pixels, read the screen size in dp and compute an MD5 hex
 * digest. The conversions use the DisplayMetrics density of the given context's resources, so the
 * results follow that context's configuration.
 */
package com.beldetec.zhishitong.utils;

import android.app.Activity;
import android.content.Context;
import android.util.DisplayMetrics;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * desc   : 屏幕尺寸、单位换算、摘要等常用方法
 */
public final class AppInfo {

    private AppInfo() {}

    /**
     * dp 转 px
     */
    public static int dip2px(Context context, float dpValue) {
        float scale = context.getResources().getDisplayMetrics().density;
        // Adding 0.5 before the int cast rounds positive values to the nearest pixel: 10 dp at
        // density 2.75 is 27.5 + 0.5, which gives 28 px.
        return (int) (dpValue * scale + 0.5f);
    }

    /**
     * 屏幕宽度（单位 dp）
     */
    public static int getScreenWidthValuesDp(Activity activity) {
        DisplayMetrics metrics = activity.getResources().getDisplayMetrics();
        // The cast truncates: 1080 px at density 2.75 is 392.7 dp and returns 392.
        return (int) (metrics.widthPixels / metrics.density);
    }

    /**
     * 屏幕高度（单位 dp）
     */
    public static int getScreenHeightValuesDp(Activity activity) {
        DisplayMetrics metrics = activity.getResources().getDisplayMetrics();
        return (int) (metrics.heightPixels / metrics.density);
    }

    /**
     * MD5 摘要（32 位小写十六进制），提交密码时使用
     */
    public static String mmd5(String text) {
        if (text == null) {
            // A null input returns an empty string instead of throwing.
            return "";
        }
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8));
            StringBuilder builder = new StringBuilder(digest.length * 2);
            for (byte b : digest) {
                // Masking with 0xff turns the signed byte into 0..255, so -1 prints as ff. The
                // %02x format pads 10 to 0a, which keeps the output at 32 characters for the
                // 16-byte digest.
                builder.append(String.format("%02x", b & 0xff));
            }
            return builder.toString();
        } catch (NoSuchAlgorithmException e) {
            // 每个 Java 平台都必须支持 MD5
            throw new IllegalStateException(e);
        }
    }
}
