/*
 * Holds the payment reply envelope, whose success flag arrives as a string rather than a numeric
 * code, alongside an error message, a typed payload and a separate WxData string.
 */
package com.beldetec.zhishitong.http.model;

/**
 * describe：（支付接口）Json数据格式
 */
public class HttpData2<T> {
    /**
     * 操作是否执行成功，正常应该返回 True。
     */
    private String IsSuccess;
    /**
     * Defaults to empty, so an object built through the no-argument constructor from a reply
     * without ErrorMessage yields "" rather than null.
     */
    private String ErrorMessage = "";
    private T Data;
    /**
     * 微信请求字段
     */
    private String WxData = "";

    /** 接口是否执行成功 */
    public String getIsSuccess() {
        return IsSuccess;
    }

    public void setIsSuccess(String isSuccess) {
        IsSuccess = isSuccess;
    }

    public String getErrorMessage() {
        return ErrorMessage;
    }

    public void setErrorMessage(String errorMessage) {
        ErrorMessage = errorMessage;
    }

    public T getData() {
        return Data;
    }

    public void setData(T data) {
        Data = data;
    }

    public String getWxData() {
        return WxData;
    }

    public void setWxData(String wxData) {
        WxData = wxData;
    }
}
