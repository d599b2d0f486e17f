/*
 * A separate HttpException subtype, so callers can catch rate limiting apart from other failures;
 * both constructors pass straight through to the parent.
 */
package com.beldetec.zhishitong.http.exception;

import com.hjq.http.exception.HttpException;

/**
 * desc   : 频繁操作异常（服务器限流）
 */
public final class FrequentOperationException extends HttpException {

    public FrequentOperationException(String message) {
        super(message);
    }

    public FrequentOperationException(String message, Throwable cause) {
        super(message, cause);
    }
}
