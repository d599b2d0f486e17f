/*
 * Holds the income reply envelope with a string Code, a message and a typed payload. No success
 * check is built in, so callers compare Code themselves.
 */
package com.beldetec.zhishitong.http.model;

/**
 * describe：（收入）Json数据格式
 */
public class HttpData3<T> {
    /**
     * 2000  获取成功
     */
    private String Code;
    private String Msg = "";
    private T Data;
    @Override
    public String toString() {
        // Renders all three fields for logs, quoting Code and Msg but printing Data through its
        // own toString.
        return "HttpData3{" +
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
