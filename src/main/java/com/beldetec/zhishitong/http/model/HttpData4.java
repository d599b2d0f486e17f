/*
 * Holds the payment-password reply envelope. Code carries one of the string codes listed on the
 * field, so callers branch on it by string comparison, for example "30007" after too many wrong
 * entries, since no success method exists.
 */
package com.beldetec.zhishitong.http.model;

/**
 * describe：（支付密码）Json数据格式
 */
public class HttpData4<T> {
    /**
     * PayPassword  30001  初次设置支付密码
     * SussessfulPayPassword   2000 支付密码正确
     * ErrorPayPassword    30004   支付密码错误
     * RepetitionPayPassword   30005   重复设置支付密码
     * NoSetPayPassword    30006  未设置支付密码
     * LockPayPassword 30007 错误超过三次 锁定
     */
    private String Code;
    private String Msg = "";
    private T Data;
    @Override
    public String toString() {
        // Log form only; Data is printed through its own toString, so a null payload shows as
        // null.
        return "HttpData4{" +
                "Code='" + Code + '\'' +
                ", Msg='" + Msg + '\'' +
                ", Data=" + Data +
                '}';
    }
 //---------------get set ----------------------
    public String getCode() {
        return Code;
    }

    public void setCode(String code) {
        Code = code;
    }

    public String getMsg() {
        return Msg;
    }

    public void setMsg(String msg) {
        Msg = msg;
    }

    public T getData() {
        return Data;
    }

    public void setData(T data) {
        Data = data;
    }
}
