/*
 * Stores first-launch flags and an interest tag in a dedicated MMKV instance, so the values
 * survive restarts. Every accessor goes through getMMkv, which opens the instance lazily, once.
 * The first-start and protocol flags read true until their setters write false, and nothing here
 * sets them back.
 */
package com.beldetec.zhishitong.utils;

import android.content.Context;

import com.tencent.mmkv.MMKV;

/**
 * AppFirstConfig 类用于管理应用首次启动的相关设置。
 */
public class AppFirstConfig {
    // 配置文件名
    private static final String CONFIG_FILE_NAME = "app_startup_config";
    // 标记是否为首次启动的键
    private static final String IS_FIRST_START = "isFirstStart";
    // 标记用户是否已同意协议的键
    private static final String IS_SHOW_PROTOCOL = "isShowProtocol";
    // 标记用户兴趣标签的键
    private static final String INTEREST_TAG = "interestTag";
    // 应用的单例 MMKV 实例
    private static volatile MMKV sMmkv;

    /**
     * 获取应用的单例 MMKV 实例。
     *
     * @return MMKV 实例
     */
    private static MMKV getMMkv() {
        // Double-checked locking on the volatile field opens the instance at most once. It locks
        // on MMKV.class, the same lock AppSpConfig uses.
        if (sMmkv == null) {
            synchronized (MMKV.class) {
                if (sMmkv == null) {
                    sMmkv = MMKV.mmkvWithID(CONFIG_FILE_NAME);
                }
            }
        }
        return sMmkv;
    }

    /**
     * 检查应用是否为首次启动。
     *
     * @param context 上下文
     * @return 如果是首次启动，返回 true；否则返回 false
     */
    public static boolean isFirstStart(Context context) {
        return getMMkv().getBoolean(IS_FIRST_START, true);
    }

    /**
     * 设置应用不再为首次启动状态。
     *
     * @param context 上下文
     */
    public static void setNotFirstStart(Context context) {
        getMMkv().putBoolean(IS_FIRST_START, false);
    }

    public static boolean isShowProtocol() {
        return getMMkv().getBoolean(IS_SHOW_PROTOCOL, true);
    }

    public static void setIsShowProtocol() {
        getMMkv().putBoolean(IS_SHOW_PROTOCOL, false);
    }

    public static String getInterestTag(){
        // Returns an empty string until a tag has been saved.
        return getMMkv().getString(INTEREST_TAG,"");
    }

    public static void setInterestTag(String mInterestTag){
        getMMkv().putString(INTEREST_TAG,mInterestTag);
    }
}
