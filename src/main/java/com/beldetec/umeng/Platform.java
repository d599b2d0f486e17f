package com.beldetec.umeng;

/**
 * 第三方分享平台
 */
public enum Platform {

    /** 微信 */
    WECHAT,

    /** 微信朋友圈 */
    CIRCLE,

    /** QQ */
    QQ,

    /** QQ 空间 */
    QZONE
}
