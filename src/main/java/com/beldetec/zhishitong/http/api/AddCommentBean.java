/*
 * Holds the reply to an add-comment call as plain fields that Gson maps by their SerializedName
 * keys, and builds it from JSON text through objectFromData. Code and Msg are typed as strings,
 * while Detail, Data and RefreshToken stay untyped Objects.
 */
package com.beldetec.zhishitong.http.api;

import com.google.gson.Gson;
import com.google.gson.annotations.SerializedName;

public class AddCommentBean {

    @SerializedName("Code")
    private String Code;
    @SerializedName("Msg")
    private String Msg;
    @SerializedName("Detail")
    private Object Detail;
    @SerializedName("Data")
    private Object Data;
    @SerializedName("RefreshToken")
    private Object RefreshToken;

    /**
     * Creates a new Gson on each call. For null input Gson returns null, and any key missing from
     * the text leaves its field null.
     */
    public static AddCommentBean objectFromData(String str) {

        return new Gson().fromJson(str, AddCommentBean.class);
    }

    public String getCode() {
        return Code;
    }

    public void setCode(String Code) {
        this.Code = Code;
    }

    public String getMsg() {
        return Msg;
    }

    public void setMsg(String Msg) {
        this.Msg = Msg;
    }

    public Object getDetail() {
        return Detail;
    }

    public void setDetail(Object Detail) {
        this.Detail = Detail;
    }

    public Object getData() {
        return Data;
    }

    public void setData(Object Data) {
        this.Data = Data;
    }

    public Object getRefreshToken() {
        return RefreshToken;
    }

    public void setRefreshToken(Object RefreshToken) {
        this.RefreshToken = RefreshToken;
    }
}
