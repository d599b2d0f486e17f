/*
 * Models a review-list response: a Code and Msg pair, two loosely typed fields, and a list of
 * reviews, each with a user, text and time. objectFromData hands the whole JSON text to a fresh
 * Gson instance, which fills fields by their @SerializedName keys and leaves absent keys at null
 * or 0.
 */
package com.beldetec.zhishitong.http.api;

import com.google.gson.Gson;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class ReviewListBean {

    @SerializedName("Code")
    private String Code;
    @SerializedName("Msg")
    private String Msg;
    /**
     * Detail and RefreshToken are typed Object, so Gson fills them with whatever shape arrives: a
     * map for a JSON object, a list for an array, a Double for a number, or a String.
     */
    @SerializedName("Detail")
    private Object Detail;
    @SerializedName("RefreshToken")
    private Object RefreshToken;
    @SerializedName("Data")
    private List<DataBean> Data;

    /**
     * Throws JsonSyntaxException when the text is not valid JSON or a value does not fit its field
     * type; Code is not checked, so callers must inspect it themselves.
     */
    public static ReviewListBean objectFromData(String str) {

        return new Gson().fromJson(str, ReviewListBean.class);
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

    public List<DataBean> getData() {
        return Data;
    }

    public void setData(List<DataBean> Data) {
        this.Data = Data;
    }

    public static class DataBean {

        @SerializedName("UserId")
        private int UserId;
        @SerializedName("UserName")
        private String UserName;
        @SerializedName("EvaluateContent")
        private String EvaluateContent;
        /**
         * EvaluateTime is kept as the raw string from the server, and no date parsing happens
         * here.
         */
        @SerializedName("EvaluateTime")
        private String EvaluateTime;

        public static DataBean objectFromData(String str) {

            return new Gson().fromJson(str, DataBean.class);
        }

        public int getUserId() {
            return UserId;
        }

        public void setUserId(int UserId) {
            this.UserId = UserId;
        }

        public String getUserName() {
            return UserName;
        }

        public void setUserName(String UserName) {
            this.UserName = UserName;
        }

        public String getEvaluateContent() {
            return EvaluateContent;
        }

        public void setEvaluateContent(String EvaluateContent) {
            this.EvaluateContent = EvaluateContent;
        }

        public String getEvaluateTime() {
            return EvaluateTime;
        }

        public void setEvaluateTime(String EvaluateTime) {
            this.EvaluateTime = EvaluateTime;
        }
    }
}
