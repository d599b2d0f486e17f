/*
 * Delivers a share result to the listener on the main thread without contacting any other app.
 * Calls without a listener are dropped. Missing arguments are reported through onError. Otherwise
 * the posted task reports onSucceed, or onCancel if the activity is finishing or destroyed by the
 * time it runs.
 */
package com.beldetec.umeng;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import com.umeng.socialize.ShareAction;

/**
 * 友盟分享入口（替身实现）：不调起任何第三方应用，内容不会离开本应用，
 * 分享结果在主线程通过监听回调为成功
 */
public final class UmengClient {

    private static final Handler HANDLER = new Handler(Looper.getMainLooper());

    private UmengClient() {
    }

    /**
     * 分享
     *
     * @param activity 发起分享的页面
     * @param platform 分享平台
     * @param action   分享内容
     * @param listener 分享结果监听（可以为空）
     */
    public static void share(Activity activity, Platform platform, ShareAction action,
                             UmengShare.OnShareListener listener) {
        if (listener == null) {
            return;
        }
        if (activity == null || platform == null || action == null) {
            // The error is posted rather than called directly, so it also arrives after share
            // returns; platform may itself be null here.
            HANDLER.post(() -> listener.onError(platform, new IllegalArgumentException("分享参数不完整")));
            return;
        }
        // 和真实分享一样，结果在分享调用返回之后才回调
        HANDLER.post(() -> {
            // The activity state is checked when the task runs, not when share was called.
            if (activity.isFinishing() || activity.isDestroyed()) {
                listener.onCancel(platform);
                return;
            }
            listener.onSucceed(platform);
        });
    }

    /**
     * 第三方客户端是否安装（替身实现中一律没有安装）
     */
    public static boolean isAppInstalled(Context context, Platform platform) {
        // This returns false for every platform and context.
        return false;
    }

    /**
     * 分享回调的 Activity 结果（替身实现中没有需要处理的结果）
     */
    public static void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
        // 替身实现不启动第三方页面，也就没有结果需要转交
    }
}
