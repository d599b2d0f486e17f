/*
 * Models a reply whose Data key holds a list of strings, alongside text Code and Msg and untyped
 * Detail and RefreshToken; objectFromData parses a JSON string into it with a fresh Gson.
 */
package com.beldetec.zhishitong.http.api;

import com.google.gson.Gson;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class MessageErrorBean {

    /**
     * Code : 0
     * Msg : 成功
     * Detail : null
     * Data : null
     * RefreshToken : null
     */

    @SerializedName("Code")
    private String Code;
    @SerializedName("Msg")
    private String Msg;
    @SerializedName("Detail")
    private Object Detail;
    /**
     * Data is null when the reply sends null, as in the sample above, or omits the key. Only a
     * JSON array fits here, so an object or a bare string makes the parse fail, while numbers
     * inside the array are kept as their text.
     */
    @SerializedName("Data")
    private List<String> Data;
    @SerializedName("RefreshToken")
    private Object RefreshToken;

    public static MessageErrorBean objectFromData(String str) {

        return new Gson().fromJson(str, MessageErrorBean.class);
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

    public Object getRefreshToken() {
        return RefreshToken;
    }

    public void setRefreshToken(Object RefreshToken) {
        this.RefreshToken = RefreshToken;
    }

    public List<String> getData() {
        return Data;
    }

    public void setData(List<String> data) {
        Data = data;
    }
}
