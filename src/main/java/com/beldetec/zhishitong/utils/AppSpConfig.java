/*
 * Keeps login, interest and client data in its own MMKV instance, separate from AppFirstConfig's.
 * Typed getters fall back to defaults when a key is absent: false for flags, an empty string for
 * strings and -1 for getInt. The public TOKEN, MOBILE and CLINT_ID keys serve the generic
 * setString and getString, and clearAll wipes every key in this instance at once.
 */
package com.beldetec.zhishitong.utils;

import com.tencent.mmkv.MMKV;

public class AppSpConfig {
    // 配置文件名
    private static final String CONFIG_FILE_NAME = "app_sp_config";
    // 应用的单例 MMKV 实例
    private static volatile MMKV sMmkv;

    // 标记用户是否已登录的键
    private static final String HAS_LOGIN = "hasLogin";

    // 标记用户是否已提交兴趣标签的键
    private static final String HAS_INTEREST = "hasInterest";

    private static final String CLINT_IP = "clint_ip";

    public static final String TOKEN = "token";

    public static final String MOBILE = "mobile";

    public static final String CLINT_ID = "client_id";

    /**
     * 获取应用的单例 MMKV 实例。
     *
     * @return MMKV 实例
     */
    private static MMKV getMMkv() {
        if (sMmkv == null) {
            synchronized (MMKV.class) {
                if (sMmkv == null) {
                    sMmkv = MMKV.mmkvWithID(CONFIG_FILE_NAME);
                }
            }
        }
        return sMmkv;
    }

    public static void clearAll() {
        // Drops the in-memory cache and then removes all stored keys. Afterwards getHasLogin
        // returns false and getString returns an empty string for every key.
        getMMkv().clearMemoryCache();
        getMMkv().clearAll();
    }

    /**
     * 获取用户是否已登录。
     *
     * @return 如果用户已登录，返回 true；否则返回 false
     */
    public static boolean getHasLogin() {
        return getMMkv().getBoolean(HAS_LOGIN, false);
    }

    /**
     * 设置用户登录状态。
     *
     * @param mHasLogin 用户登录状态
     */
    public static void setHasLogin(boolean mHasLogin) {
        getMMkv().putBoolean(HAS_LOGIN, mHasLogin);
    }

    /**
     * 获取用户兴趣标签。
     *
     * @return 如果用户提交过兴趣标签，返回 true；否则返回 false
     */
    public static boolean getHasInterest() {
        return getMMkv().getBoolean(HAS_INTEREST, false);
    }

    /**
     * 设置用户兴趣标签。
     *
     * @param mHasInterest 用户兴趣标签
     */
    public static void setHasInterest(boolean mHasInterest) {
        getMMkv().putBoolean(HAS_INTEREST, mHasInterest);
    }

    public static String getClintIp() {
        return getMMkv().getString(CLINT_IP, "");
    }

    public static void setClintIp(String mClintIp) {
        getMMkv().putString(CLINT_IP, mClintIp);
    }

    public static int getInt(String key) {
        // Returns -1 for a missing key, so callers can tell it apart from a stored zero.
        return getMMkv().getInt(key, -1);
    }

    public static void setString(String key, String data) {
        getMMkv().putString(key, data);
    }

    public static String getString(String key) {
        return getMMkv().getString(key, "");
    }
}
