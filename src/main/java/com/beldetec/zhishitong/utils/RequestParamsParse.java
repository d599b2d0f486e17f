/*
 * Reads an OkHttp request body as text for logging. isParseAble decides from the media type
 * whether the body is text-like. parseParams writes the body into an okio Buffer and decodes it
 * with the declared charset, or UTF-8 when none is declared.
 */
package com.beldetec.zhishitong.utils;

import java.io.IOException;
import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;

import okhttp3.MediaType;
import okhttp3.Request;
import okhttp3.RequestBody;
import okio.Buffer;

/**
 * desc   : 读取请求体的参数（用于日志）
 */
public final class RequestParamsParse {

    private RequestParamsParse() {}

    /**
     * 请求体是否是可以按文本读取的类型（文本、json、xml、表单）
     */
    public static boolean isParseAble(MediaType mediaType) {
        if (mediaType == null) {
            return false;
        }
        String type = mediaType.type().toLowerCase();
        String subtype = mediaType.subtype().toLowerCase();
        // The subtype is matched with contains, so types such as application/vnd.api+json or
        // application/soap+xml also pass.
        return "text".equals(type) || subtype.contains("json") || subtype.contains("xml")
                || subtype.contains("html") || subtype.contains("x-www-form-urlencoded")
                || subtype.contains("plain");
    }

    /**
     * 读取请求体的文本（不消耗请求体），读不到时返回空串
     */
    public static String parseParams(Request request) {
        RequestBody body = request.body();
        if (body == null) {
            return "";
        }
        try {
            Buffer buffer = new Buffer();
            // The body is written into a fresh Buffer and read from there, not from the request.
            body.writeTo(buffer);
            MediaType contentType = body.contentType();
            // charset(UTF_8) returns the declared charset, or UTF-8 when the content type names
            // none.
            Charset charset = contentType == null ? StandardCharsets.UTF_8 : contentType.charset(StandardCharsets.UTF_8);
            String params = buffer.readString(charset);
            LogUtils.showMessage("请求参数：" + params);
            return params;
        } catch (IOException e) {
            LogUtils.loge("读取请求参数失败：" + e.getMessage());
            return "";
        }
    }
}
