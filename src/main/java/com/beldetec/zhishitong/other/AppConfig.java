/*
 * Collects build-time values from BuildConfig, plus a backend address chosen at run time through a
 * system property.
 */
package com.beldetec.zhishitong.other;

import com.beldetec.zhishitong.BuildConfig;
import com.beldetec.zhishitong.http.RequestApiManager;

/**
 * desc   : App 配置管理类
 */
public final class AppConfig {

    /** 指定后端地址的系统属性，例如 http://127.0.0.1:18080 */
    public static final String API_ORIGIN_PROPERTY = "zhishitong.api";

    private AppConfig() {}

    /**
     * 当前是否为调试模式
     */
    public static boolean isDebug() {
        return BuildConfig.DEBUG;
    }

    /**
     * 当前是否要开启日志打印功能
     */
    public static boolean isLogEnable() {
        // Logging follows the debug flag, so it is on exactly when the build is a debug build.
        return isDebug();
    }

    /**
     * 获取当前应用的包名
     */
    public static String getPackageName() {
        return BuildConfig.APPLICATION_ID;
    }

    /**
     * 获取当前应用的版本名
     */
    public static String getVersionName() {
        return BuildConfig.VERSION_NAME;
    }

    /**
     * 获取当前应用的版本码
     */
    public static int getVersionCode() {
        return BuildConfig.VERSION_CODE;
    }

    /**
     * 获取默认的服务器主机地址（没有自带主机的请求用它）
     */
    public static String getHostUrl() {
        return RequestApiManager.BASE_URL;
    }

    /**
     * 后端地址的设置：系统属性 zhishitong.api（例如 http://127.0.0.1:18080）。
     * 设置后所有请求都发往这个地址（保留路径和参数）；没有设置时返回 null 或空串，请求照常发往各自的主机。
     */
    public static String getApiOrigin() {
        String origin = System.getProperty(API_ORIGIN_PROPERTY);
        // Trimming turns a property made only of spaces into an empty string, which getOssEndpoint
        // treats the same as unset.
        return origin == null ? null : origin.trim();
    }

    /**
     * 对象存储（OSS）的地址：设置了后端地址时，上传也发往它；没有设置时用给定的地址。
     */
    public static String getOssEndpoint(String endpoint) {
        String origin = getApiOrigin();
        // When the property is set, the origin replaces the given endpoint; when it is unset or
        // empty, the endpoint is returned unchanged.
        return origin == null || origin.isEmpty() ? endpoint : origin;
    }
}
