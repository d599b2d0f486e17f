/*
 * Gson maps a JSON object with "Code", "Msg", "Detail", "RefreshToken" and a "Data" array of
 * strings onto this class. The fields are declared after the methods, and this declaration order
 * has no effect on Gson.
 */
package com.beldetec.zhishitong.http.api;

import com.google.gson.Gson;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class ErrorValuesBean {


    public static ErrorValuesBean objectFromData(String str) {

        return new Gson().fromJson(str, ErrorValuesBean.class);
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

    public String getDetail() {
        return Detail;
    }

    public void setDetail(String Detail) {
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

    public void setData(List<String> Data) {
        this.Data = Data;
    }



    @SerializedName("Code")
    private String Code;
    @SerializedName("Msg")
    private String Msg;
    @SerializedName("Detail")
    private String Detail;
    @SerializedName("RefreshToken")
    private Object RefreshToken;

    /**
     * Each element must be a JSON string, number or boolean, which Gson stores as text; a nested
     * object in the array makes fromJson throw.
     */
    @SerializedName("Data")
    private List<String> Data;


}
