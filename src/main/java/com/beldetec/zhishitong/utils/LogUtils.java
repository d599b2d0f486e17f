/*
 * Writes logs under one fixed tag, and every method checks AppConfig.isLogEnable() before writing.
 * Long messages can be split into chunks so logcat does not truncate them, and logA writes at
 * ASSERT priority.
 */
package com.beldetec.zhishitong.utils;

import android.util.Log;

import com.beldetec.zhishitong.other.AppConfig;

/**
 * desc   : 日志打印（只在 AppConfig.isLogEnable() 时输出）
 */
public final class LogUtils {

    private static final String TAG = "zhishitong";

    /** logcat 单条日志的最大长度，超出的分段打印 */
    private static final int MAX_LENGTH = 3000;

    private LogUtils() {}

    /**
     * 错误级别的日志
     */
    public static void loge(String msg) {
        if (AppConfig.isLogEnable()) {
            // String.valueOf turns a null message into the text "null", because Log does not
            // accept a null message.
            Log.e(TAG, String.valueOf(msg));
        }
    }

    /**
     * 错误级别的日志
     *
     * @param isLong    是否是长日志（分段打印完整内容）
     */
    public static void loge(String msg, boolean isLong) {
        if (!isLong) {
            loge(msg);
            return;
        }
        if (!AppConfig.isLogEnable()) {
            return;
        }
        String text = String.valueOf(msg);
        // Chunks are cut every MAX_LENGTH characters: a 7000-character message prints as 3000,
        // 3000 and 1000. An empty message prints nothing.
        for (int start = 0; start < text.length(); start += MAX_LENGTH) {
            Log.e(TAG, text.substring(start, Math.min(text.length(), start + MAX_LENGTH)));
        }
    }

    /**
     * 调试信息
     */
    public static void showMessage(String msg) {
        if (AppConfig.isLogEnable()) {
            Log.d(TAG, String.valueOf(msg));
        }
    }

    /**
     * 所有级别都能看到的日志（上传等异步过程的记录）
     */
    public static void logA(String msg) {
        if (AppConfig.isLogEnable()) {
            // ASSERT is the highest priority, so the line passes any logcat level filter.
            Log.println(Log.ASSERT, TAG, String.valueOf(msg));
        }
    }
}
