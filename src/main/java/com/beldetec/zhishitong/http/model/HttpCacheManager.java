/*
 * Keeps cached HTTP results in one dedicated MMKV store and builds the key each entry is stored
 * under. getMmkv opens the store lazily with double-checked locking, and the volatile field lets
 * other threads see the instance once it is set.
 */
package com.beldetec.zhishitong.http.model;

import com.hjq.gson.factory.GsonFactory;
import com.hjq.http.config.IRequestApi;
import com.hjq.http.request.HttpRequest;
import com.tencent.mmkv.MMKV;
import com.beldetec.zhishitong.utils.AppSpConfig;

/**
 * describe：Http 缓存管理器（请求结果以 Json 文本保存在单独的 MMKV 文件中）
 */
public final class HttpCacheManager {

    // 缓存文件名
    private static final String CACHE_ID = "http_cache_id";

    private static volatile MMKV sMmkv;

    private HttpCacheManager() {}

    /**
     * 获取单例的 MMKV 实例
     */
    public static MMKV getMmkv() {
        if (sMmkv == null) {
            synchronized (HttpCacheManager.class) {
                if (sMmkv == null) {
                    sMmkv = MMKV.mmkvWithID(CACHE_ID);
                }
            }
        }
        return sMmkv;
    }

    /**
     * 生成缓存的 key：登录用户 + 请求地址 + 请求参数，换了用户或参数就是另一份缓存
     */
    public static String generateCacheKey(HttpRequest<?> httpRequest) {
        IRequestApi requestApi = httpRequest.getRequestApi();
        // The key has three lines: the token, then the host joined with the API path, then the
        // request object as JSON. Changing any field of the request object therefore yields a new
        // key.
        return "用户：" + AppSpConfig.getString(AppSpConfig.TOKEN) + "\n" +
                httpRequest.getRequestHost().getHost() + requestApi.getApi() + "\n" +
                GsonFactory.getSingletonGson().toJson(requestApi);
    }
}
