/*
 * Holds the QR device reply envelope. Unlike HttpData, its StatusCode is a string, so callers
 * compare it with text such as "1", and Info carries the message text.
 */
package com.beldetec.zhishitong.http.model;

/**
 * describe：（二维码设备）Json数据格式
 */
public class HttpData5<T> {
    /**
     * 1  成功
     * 0  设备号不存在
     */
    private String StatusCode;
    /**
     * 提示消息
     */
    private String Info = "";
    private T Data;

    /** 状态码 */
    public String getStatusCode() {
        return StatusCode;
    }

    public void setStatusCode(String statusCode) {
        StatusCode = statusCode;
    }

    public String getInfo() {
        return Info;
    }

    public void setInfo(String info) {
        Info = info;
    }

    public T getData() {
        return Data;
    }

    public void setData(T data) {
        Data = data;
    }
}
