/*
 * Maps a reply whose Data and RefreshToken are both plain strings; objectFromData parses the whole
 * reply through a new Gson on each call. Because these fields are String rather than Object, a
 * JSON number or boolean is read as its text. An object or array under either key makes the parse
 * throw JsonSyntaxException.
 */
package com.beldetec.zhishitong.http.api;

import com.google.gson.Gson;
import com.google.gson.annotations.SerializedName;

public class OssInfoBean {

    @SerializedName("Code")
    private String Code;
    @SerializedName("Msg")
    private String Msg;
    @SerializedName("Data")
    private String Data;
    @SerializedName("RefreshToken")
    private String RefreshToken;

    public static OssInfoBean objectFromData(String str) {
        return new Gson().fromJson(str, OssInfoBean.class);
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

    public String getData() {
        return Data;
    }

    public void setData(String Data) {
        this.Data = Data;
    }

    public String getRefreshToken() {
        return RefreshToken;
    }

    public void setRefreshToken(String RefreshToken) {
        this.RefreshToken = RefreshToken;
    }

}
