/*
 * Converts between JSON and objects with Gson. Writing uses a shared instance that leaves HTML
 * characters unescaped, and reading uses GsonFactory's singleton Gson. Reading turns empty input
 * and parse errors into null, logging the parse errors, while writing returns whatever Gson
 * produces.
 */
package com.beldetec.zhishitong.utils;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonParseException;
import com.hjq.gson.factory.GsonFactory;

import java.util.Map;

/**
 * desc   : Json 与实体之间的转换（Gson：按 @SerializedName 的键读写）
 */
public final class JsonUtils {

    /** 生成 Json 用：不转义 html 字符，便于日志阅读 */
    private static final Gson GSON = new GsonBuilder().disableHtmlEscaping().create();

    private JsonUtils() {}

    /**
     * 实体转 Json
     */
    public static String beanToJson(Object bean) {
        return GSON.toJson(bean);
    }

    /**
     * Json 转实体，Json 为空或解析失败时返回 null
     */
    public static <T> T jsonToBean(String json, Class<T> clazz) {
        if (json == null || json.isEmpty()) {
            return null;
        }
        try {
            // 容错的 Gson：类型不符的字段取默认值，不让整个解析失败
            return GsonFactory.getSingletonGson().fromJson(json, clazz);
        } catch (JsonParseException e) {
            // The raw JSON is appended so the log shows which payload failed.
            LogUtils.loge("Json 解析失败：" + e.getMessage() + "\n" + json);
            return null;
        }
    }

    /**
     * Map 转 Json（请求体）
     */
    public static String mapToJson(Map<String, ?> map) {
        // Uses the same unescaped Gson as beanToJson, so characters such as < and = appear
        // unchanged in request bodies.
        return GSON.toJson(map);
    }
}
