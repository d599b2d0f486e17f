package com.beldetec.zhishitong.http.exception;

import com.hjq.http.exception.HttpException;

/**
 * desc   : Token 失效异常（401 登录失效 / 403 账号在其他地方登录）
 */
public final class TokenException extends HttpException {

    /** 触发异常的 HTTP 状态码 */
    private final int mCode;

    public TokenException(String message, int code) {
        super(message);
        mCode = code;
    }

    public int getCode() {
        return mCode;
    }
}
