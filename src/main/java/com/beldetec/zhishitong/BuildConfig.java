package com.beldetec.zhishitong;

/**
 * 全局配置类，该类是自动生成的
 */
public final class BuildConfig {

    /**
     * 是否为调试模式
     */
    public static final boolean DEBUG = false;
    /**
     * 应用包名
     */
    public static final String APPLICATION_ID = "com.beldetec.zhishitong";
    /**
     * 构建类型
     */
    public static final String BUILD_TYPE = "release";
    /**
     * 渠道名称
     */
    public static final String FLAVOR = "zhiShiTongApp";
    /**
     * 应用版本
     */
    public static final int VERSION_CODE = 11;
    /**
     * 版本名称
     */
    public static final String VERSION_NAME = "1.1.0";
    /**
     * 应用名称
     */
    public static final String APP_NAME = "知视通";
}
