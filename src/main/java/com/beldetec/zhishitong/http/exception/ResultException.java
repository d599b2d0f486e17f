/*
 * Keeps the whole parsed HttpData next to the message, so a handler can still read the server's
 * reply from a response that did not succeed.
 */
package com.beldetec.zhishitong.http.exception;

import com.hjq.http.exception.HttpException;
import com.beldetec.zhishitong.http.model.HttpData;

/**
 * desc   : 返回结果异常（服务器返回的 Code 不是成功）
 */
public final class ResultException extends HttpException {

    /** 服务器返回的数据 */
    private final HttpData<?> mData;

    public ResultException(String message, HttpData<?> data) {
        super(message);
        mData = data;
    }

    /**
     * Returned as a raw HttpData, so callers cast the payload to the type they expect.
     */
    @SuppressWarnings("rawtypes")
    public HttpData getHttpData() {
        return mData;
    }
}
