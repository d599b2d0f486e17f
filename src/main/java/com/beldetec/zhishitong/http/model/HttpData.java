/*
 * Holds the older reply envelope that Gson fills from a server reply: Code, Msg, Detail, a payload
 * typed by T, and two fields kept for older replies. RequestHandler parses replies into this type
 * and calls isRequestSucceed. On failure it adds the first element of a Data array to errorMsg and
 * throws ResultException carrying the object.
 */
package com.beldetec.zhishitong.http.model;

/**
 * describe：（旧版）接口Json规范
 * 先判断Code是否为0，如果是0则接口请求成功，否则以外的都是不成功。
 * 如果成功，取Data字段数据。
 * 如果不成功，Msg字段内容。需要全面对话框给用户。
 */
public class HttpData<T> {
    /**
     * 操作结果
     */
    private String Code;
    /**
     * 提示消息
     */
    private String Msg;
    /**
     * 很少使用
     */
    private String Detail;
    /**
     * 返回数据
     */
    private T Data;

    /**
     * RequestHandler fills this on failure from the reply's Data array and uses it as the
     * ResultException message.
     */
    private String errorMsg = "";
    /**
     * （弃用）返回信息
     */
    @Deprecated
    private String Info = "";
    /**
     * （弃用）状态码
     */
    @Deprecated
    private int StatusCode = -100;

    /** 操作结果 : "0" 表示成功 */
    public String getCode() {
        return Code;
    }

    public void setCode(String code) {
        Code = code;
    }

    public String getMessage() {
        // Gson fills fields by name, so this getter returns the value of the JSON key Msg despite
        // its own name.
        return Msg;
    }

    public void setMessage(String message) {
        Msg = message;
    }
    public String getDetail() {
        return Detail;
    }

    public void setDetail(String detail) {
        Detail = detail;
    }

    public String getErrorMsg() {
        return errorMsg;
    }

    public void setErrorMsg(String errorMsg) {
        this.errorMsg = errorMsg;
    }

    public T getData() {
        return Data;
    }

    public void setData(T data) {
        Data = data;
    }

    @Deprecated
    public String getInfo() {
        return Info;
    }

    @Deprecated
    public void setInfo(String info) {
        Info = info;
    }

    @Deprecated
    public int getStatusCode() {
        return StatusCode;
    }

    @Deprecated
    public void setStatusCode(int statusCode) {
        StatusCode = statusCode;
    }

    /**
     * 服务器请求是否成功
     */
    public boolean isRequestSucceed() {
        // Any one of three tests is enough, so a reply with Code "1" but StatusCode 200 still
        // counts as success. StatusCode starts at -100, so when a reply omits it, only Code "0"
        // decides.
        return "0".equals(Code) || 200 == StatusCode || 0 == StatusCode;
    }

    /**
     * 服务器 Token 是否失效
     */
    public boolean isTokenFailure() {
        return false;
    }

    @Override
    public String toString() {
        return "{" +
                "\"Code\":" + Code +
                ", \"Msg\": \"" + Msg + "\"" +
                ", \"Detail\": \"" + Detail + "\"" +
                ", \"Info\": \"" + Info + "\"" +
                ", \"StatusCode\":" + StatusCode +
                ", \"Data\":" + Data +
                "}".replace(" ", "");
    }
}
