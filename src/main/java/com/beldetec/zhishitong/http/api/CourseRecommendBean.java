/*
 * Models a recommendation reply: an envelope of Code, Msg and the untyped Detail and RefreshToken,
 * wrapping a list of DataBean course entries. objectFromData at either level parses JSON text with
 * a new Gson, and parsing the outer class fills the whole list in one pass. Unlike
 * CourseDetailsInfoBean, these entries keep counts and prices as strings.
 */
package com.beldetec.zhishitong.http.api;

import com.google.gson.Gson;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class CourseRecommendBean {

    @SerializedName("Code")
    private String Code;
    @SerializedName("Msg")
    private String Msg;
    /**
     * Detail and RefreshToken are declared as Object, so Gson fills them with its generic types: a
     * JSON object becomes a map, an array a list, a number a Double, and a string stays a String.
     */
    @SerializedName("Detail")
    private Object Detail;
    @SerializedName("RefreshToken")
    private Object RefreshToken;
    /**
     * Data is null when the key is absent, and an empty list when the JSON sends an empty array.
     */
    @SerializedName("Data")
    private List<DataBean> Data;

    /**
     * Returns null for null input. Malformed JSON makes Gson throw rather than return a partial
     * object.
     */
    public static CourseRecommendBean objectFromData(String str) {

        return new Gson().fromJson(str, CourseRecommendBean.class);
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

        @SerializedName("CustomerNo")
        private String CustomerNo;
        @SerializedName("CustomerName")
        private String CustomerName;
        /**
         * Rank is a string, so sorting by rank needs a parse, since comparing the text puts "10"
         * before "2".
         */
        @SerializedName("Rank")
        private String Rank;
        @SerializedName("CourseCode")
        private String CourseCode;
        @SerializedName("CourseName")
        private String CourseName;
        @SerializedName("CourseImage")
        private String CourseImage;
        @SerializedName("MobileImage")
        private String MobileImage;
        /**
         * Number through PreferentialPrice are strings. Gson copies a JSON number into them as its
         * text, so 19.9 arrives as "19.9". A reader doing arithmetic must parse the value and
         * handle null when the key is missing.
         */
        @SerializedName("Number")
        private String Number;
        @SerializedName("EstimateClassesNum")
        private String EstimateClassesNum;
        @SerializedName("ClassesNum")
        private String ClassesNum;
        @SerializedName("Price")
        private String Price;
        @SerializedName("PreferentialPrice")
        private String PreferentialPrice;
        @SerializedName("ExpertName")
        private String ExpertName;
        /**
         * SalesNum is the only int here. It stays 0 when absent, and a non-numeric string for it
         * makes parsing fail.
         */
        @SerializedName("SalesNum")
        private int SalesNum;

        /**
         * Parses one entry by itself, with a new Gson on each call.
         */
        public static DataBean objectFromData(String str) {

            return new Gson().fromJson(str, DataBean.class);
        }

        public String getCustomerNo() {
            return CustomerNo;
        }

        public void setCustomerNo(String CustomerNo) {
            this.CustomerNo = CustomerNo;
        }

        public String getCustomerName() {
            return CustomerName;
        }

        public void setCustomerName(String CustomerName) {
            this.CustomerName = CustomerName;
        }

        public String getRank() {
            return Rank;
        }

        public void setRank(String Rank) {
            this.Rank = Rank;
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

        public String getCourseImage() {
            return CourseImage;
        }

        public void setCourseImage(String CourseImage) {
            this.CourseImage = CourseImage;
        }

        public String getMobileImage() {
            return MobileImage;
        }

        public void setMobileImage(String MobileImage) {
            this.MobileImage = MobileImage;
        }

        public String getNumber() {
            return Number;
        }

        public void setNumber(String Number) {
            this.Number = Number;
        }

        public String getEstimateClassesNum() {
            return EstimateClassesNum;
        }

        public void setEstimateClassesNum(String EstimateClassesNum) {
            this.EstimateClassesNum = EstimateClassesNum;
        }

        public String getClassesNum() {
            return ClassesNum;
        }

        public void setClassesNum(String ClassesNum) {
            this.ClassesNum = ClassesNum;
        }

        public String getPrice() {
            return Price;
        }

        public void setPrice(String Price) {
            this.Price = Price;
        }

        /**
         * Returned exactly as sent. It never falls back to Price, so an absent value comes back as
         * null.
         */
        public String getPreferentialPrice() {
            return PreferentialPrice;
        }

        public void setPreferentialPrice(String PreferentialPrice) {
            this.PreferentialPrice = PreferentialPrice;
        }

        public String getExpertName() {
            return ExpertName;
        }

        public void setExpertName(String ExpertName) {
            this.ExpertName = ExpertName;
        }

        public int getSalesNum() {
            return SalesNum;
        }

        public void setSalesNum(int SalesNum) {
            this.SalesNum = SalesNum;
        }
    }
}
