/*
 * Logs each OkHttp exchange. It records the request headers, passes parseable bodies to
 * RequestParamsParse and lets the chain run. It then logs the URL, method, headers and up to
 * 1,048,576 bytes of the reply, and returns the response untouched.
 */
package com.beldetec.zhishitong.http.model;

import com.beldetec.zhishitong.utils.LogUtils;
import com.beldetec.zhishitong.utils.RequestParamsParse;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

/**
 * describe：打印请求与响应日志的拦截器
 */
public final class RequestInterceptor implements Interceptor {
    @Override
    public Response intercept(Chain chain) throws IOException {
        Request request = chain.request();
        request = request.newBuilder().build();
        String headers = request.headers().toString();
        if (request.body() != null && RequestParamsParse.isParseAble(request.body().contentType())) {
            RequestParamsParse.parseParams(request);
            request.body().contentType();
        }
        Response response = chain.proceed(request);

        //操作下响应对象
        ResponseBody body = response.peekBody(1024 * 1024);
        // The peeked copy is what gets logged; the original body is left unread for later
        // consumers.
        LogUtils.loge(request.url() + "\n" + "  请求方式：" + request.method() + "\n  入参Header：{\n"+ headers +" } \n  服务端返回的JSON：" + body.string() + "\n");

        return response;
    }
}
