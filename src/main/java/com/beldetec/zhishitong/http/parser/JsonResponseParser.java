/*
 * Parses response text with the shared Gson instance. The Type argument decides what is built, and
 * nothing checks that it matches the caller's T.
 */
package com.beldetec.zhishitong.http.parser;

import com.hjq.gson.factory.GsonFactory;

import java.lang.reflect.Type;

/**
 * desc   : Json 响应解析器（把响应文本解析成 {@link HttpResponse} 标记的实体）
 */
public final class JsonResponseParser {

    public <T> T parse(String json, Type type) {
        return GsonFactory.getSingletonGson().fromJson(json, type);
    }
}
