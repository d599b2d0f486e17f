/*
 * Holds the parsed reply of a browsing-history request. Gson maps the top-level Code, Msg, Detail,
 * Data and RefreshToken keys onto this class, maps Data onto DataBean, and maps each element of
 * Data.Item1 onto Item1Bean. Each of the three classes has an objectFromData that builds a fresh
 * Gson per call and parses a JSON string into that class alone, so a caller can start from the
 * whole reply or from any nested fragment. No state is shared between instances: getters return
 * the stored field itself and setters replace it.
 */
package com.beldetec.zhishitong.http.api;

import com.google.gson.Gson;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * 浏览记录
 */
public class HistoryRecordBean2 {

    /**
     * Code is kept as a string, so a numeric code in the reply such as 0 arrives as the text "0"
     * and must be compared as text.
     */
    @SerializedName("Code")
    private String Code;
    @SerializedName("Msg")
    private String Msg;
    /**
     * Detail and RefreshToken are typed as Object, so Gson fills them with whatever JSON shape
     * arrives: a map for an object, a list for an array, a Double for any number, a String for
     * text, or null.
     */
    @SerializedName("Detail")
    private Object Detail;
    @SerializedName("Data")
    private DataBean Data;
    @SerializedName("RefreshToken")
    private Object RefreshToken;

    /**
     * Returns null when str is null or empty, and throws JsonSyntaxException when the text does
     * not fit this shape. Keys absent from the JSON leave reference fields null and int fields 0.
     */
    public static HistoryRecordBean2 objectFromData(String str) {

        return new Gson().fromJson(str, HistoryRecordBean2.class);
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

    public DataBean getData() {
        return Data;
    }

    public void setData(DataBean Data) {
        this.Data = Data;
    }

    public Object getRefreshToken() {
        return RefreshToken;
    }

    public void setRefreshToken(Object RefreshToken) {
        this.RefreshToken = RefreshToken;
    }

    public static class DataBean {

        /**
         * Item2 is a primitive int, so a missing key or a JSON null leaves it at 0, and a
         * fractional number makes the whole parse fail.
         */
        @SerializedName("Item2")
        private int Item2;
        /**
         * Item1 stays null rather than empty when the key is missing or null, so callers iterating
         * it need a null check; an empty JSON array gives an empty list.
         */
        @SerializedName("Item1")
        private List<Item1Bean> Item1;

        public static DataBean objectFromData(String str) {

            return new Gson().fromJson(str, DataBean.class);
        }

        public int getItem2() {
            return Item2;
        }

        public void setItem2(int Item2) {
            this.Item2 = Item2;
        }

        /**
         * Returns the stored list itself, so changes a caller makes to it show up in this bean.
         */
        public List<Item1Bean> getItem1() {
            return Item1;
        }

        public void setItem1(List<Item1Bean> Item1) {
            this.Item1 = Item1;
        }

        /**
         * One entry of the Item1 list; every field is filled by name from the matching JSON key
         * and nothing is computed from other fields.
         */
        public static class Item1Bean {

            /**
             * BrowseDate is kept as the raw text from the JSON; no date parsing happens here.
             */
            @SerializedName("BrowseDate")
            private String BrowseDate;
            @SerializedName("CustomerNo")
            private String CustomerNo;
            @SerializedName("CustomerName")
            private String CustomerName;
            @SerializedName("CourseCode")
            private String CourseCode;
            @SerializedName("CourseName")
            private String CourseName;
            @SerializedName("CourseImage")
            private String CourseImage;
            @SerializedName("MobileImage")
            private String MobileImage;
            /**
             * Number, EstimateClassesNum, ClassesNum, Price and SalesNum are ints. A missing or
             * null value reads as 0, while a fractional value such as 9.5 or a value above
             * 2147483647 makes Gson fail instead of rounding or wrapping.
             */
            @SerializedName("Number")
            private int Number;
            @SerializedName("EstimateClassesNum")
            private int EstimateClassesNum;
            @SerializedName("ClassesNum")
            private int ClassesNum;
            @SerializedName("Price")
            private int Price;
            /**
             * PreferentialPrice is an Object, unlike Price, so a number here comes back as a
             * Double rather than an int and callers must cast or convert it; it is null when
             * absent.
             */
            @SerializedName("PreferentialPrice")
            private Object PreferentialPrice;
            @SerializedName("ExpertName")
            private String ExpertName;
            @SerializedName("SalesNum")
            private int SalesNum;

            public static Item1Bean objectFromData(String str) {

                return new Gson().fromJson(str, Item1Bean.class);
            }

            public String getBrowseDate() {
                return BrowseDate;
            }

            public void setBrowseDate(String BrowseDate) {
                this.BrowseDate = BrowseDate;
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

            public int getNumber() {
                return Number;
            }

            public void setNumber(int Number) {
                this.Number = Number;
            }

            public int getEstimateClassesNum() {
                return EstimateClassesNum;
            }

            public void setEstimateClassesNum(int EstimateClassesNum) {
                this.EstimateClassesNum = EstimateClassesNum;
            }

            public int getClassesNum() {
                return ClassesNum;
            }

            public void setClassesNum(int ClassesNum) {
                this.ClassesNum = ClassesNum;
            }

            public int getPrice() {
                return Price;
            }

            public void setPrice(int Price) {
                this.Price = Price;
            }

            public Object getPreferentialPrice() {
                return PreferentialPrice;
            }

            public void setPreferentialPrice(Object PreferentialPrice) {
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
}
