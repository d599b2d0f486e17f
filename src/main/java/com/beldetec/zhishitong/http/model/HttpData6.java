/*
 * Holds the reply to payment-code device generation with Code, Msg, Detail and a payload, each
 * tied to its JSON key by SerializedName so that renaming a field leaves the key unchanged.
 */
package com.beldetec.zhishitong.http.model;

import com.google.gson.annotations.SerializedName;

/**
 * describe：（新增）2、付款码设备生成
 * 此执行结果在两处用到： 绑定设备和注册设备中的付款码设备生成
 */
public class HttpData6<T> {

    @SerializedName(value = "Code")
    private String Code;

    /**
     * Data is typed Object rather than T, so Gson builds its default form for whatever JSON
     * arrives, such as a map for an object or a list for an array.
     */
    @SerializedName(value = "Data")
    private Object Data;

    @SerializedName(value = "Msg")
    private String Msg;

    @SerializedName(value = "Detail")
    private String Detail;

    @Override
    public String toString() {
        return "BindPhonebean{" +
                "Code='" + Code + '\'' +
                ", Msg='" + Msg + '\'' +
                ", Detail='" + Detail + '\'' +
                ", Data=" + Data +
                '}';
    }
//---------------get set ----------------------

    public Object getData() {
        return Data;
    }

    public void setData(Object data) {
        Data = data;
    }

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

    public String getDetail() {
        return Detail;
    }

    public void setDetail(String detail) {
        Detail = detail;
    }


}
