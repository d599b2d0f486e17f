/*
 * Models a response whose Data is a list of entries, each pairing a course code and name with a
 * SearchKeywords string. objectFromData passes the full JSON to a new Gson instance, which matches
 * fields by @SerializedName and leaves missing keys null.
 */
package com.beldetec.zhishitong.http.api;

import com.google.gson.Gson;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class SearchKeyContentBean {

    @SerializedName("Code")
    private String Code;
    @SerializedName("Msg")
    private String Msg;
    /**
     * Detail and RefreshToken accept any JSON shape, arriving as a map, list, Double or String as
     * Gson's Object handling decides.
     */
    @SerializedName("Detail")
    private Object Detail;
    @SerializedName("RefreshToken")
    private Object RefreshToken;
    @SerializedName("Data")
    private List<DataBean> Data;

    public static SearchKeyContentBean objectFromData(String str) {

        return new Gson().fromJson(str, SearchKeyContentBean.class);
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

        @SerializedName("CourseCode")
        private String CourseCode;
        @SerializedName("CourseName")
        private String CourseName;
        /**
         * SearchKeywords is held as one string; no splitting into separate keywords happens here.
         */
        @SerializedName("SearchKeywords")
        private String SearchKeywords;

        /**
         * Parses a single entry such as {"CourseCode":"C1","SearchKeywords":"java"}, leaving
         * CourseName null; invalid JSON throws JsonSyntaxException.
         */
        public static DataBean objectFromData(String str) {

            return new Gson().fromJson(str, DataBean.class);
        }

        public String getCourseCode() {
            return CourseCode;
        }

        public void setCourseCode(String CourseCode) {
            this.CourseCode = CourseCode;
        }

        public String getCourseName() {
            return CourseName;
        }

        public void setCourseName(String CourseName) {
            this.CourseName = CourseName;
        }

        public String getSearchKeywords() {
            return SearchKeywords;
        }

        public void setSearchKeywords(String SearchKeywords) {
            this.SearchKeywords = SearchKeywords;
        }
    }
}
