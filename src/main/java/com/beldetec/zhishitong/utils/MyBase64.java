package com.beldetec.zhishitong.utils;

import android.util.Base64;

import java.nio.charset.StandardCharsets;

/**
 * desc   : Base64 数据格式的编解码（接口返回的 Base64 文本，例如 OSS 授权信息）
 */
public final class MyBase64 {

    private MyBase64() {}

    /**
     * 把 Base64 文本解码成 UTF-8 字符串，为空时返回空串
     */
    public static String decodeToStr(String base64) {
        if (base64 == null || base64.isEmpty()) {
            return "";
        }
        return new String(Base64.decode(base64, Base64.DEFAULT), StandardCharsets.UTF_8);
    }
}
