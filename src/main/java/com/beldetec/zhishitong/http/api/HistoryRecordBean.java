/*
 * Gson maps a JSON object with "Code", "Msg" and a "Data" array onto this class. Each array
 * element becomes a DataBean for one entry, with customer, course and expert names, images,
 * counts, prices and a "BrowseDate" text. The numeric keys are split between int and double
 * fields, so the JSON must send whole numbers for the int ones. A single element can also be
 * parsed alone through DataBean's own objectFromData.
 */
package com.beldetec.zhishitong.http.api;

import com.google.gson.Gson;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class HistoryRecordBean {

    @SerializedName("Code")
    private String Code;
    @SerializedName("Msg")
    private String Msg;
    /**
     * Null, not empty, when "Data" is absent, so check it before iterating.
     */
    @SerializedName("Data")
    private List<DataBean> Data;

    /**
     * Returns null for null or empty input, and throws JsonSyntaxException on malformed text or
     * when "Data" is an object instead of an array.
     */
    public static HistoryRecordBean objectFromData(String str) {

        return new Gson().fromJson(str, HistoryRecordBean.class);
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
        @SerializedName("CourseCode")
        private String CourseCode;
        @SerializedName("CourseName")
        private String CourseName;
        @SerializedName("CourseImage")
        private String CourseImage;
        @SerializedName("MobileImage")
        private String MobileImage;
        /**
         * A missing key gives 0 for this and for every other int field here, so 0 cannot be told
         * apart from an absent value.
         */
        @SerializedName("Number")
        private int Number;
        @SerializedName("EstimateClassesNum")
        private int EstimateClassesNum;
        @SerializedName("ClassesNum")
        private int ClassesNum;
        /**
         * Held as an int, so 30 or 30.0 parse but 29.9 makes the whole fromJson call fail.
         * PreferentialPrice, by contrast, is a double and accepts fractions.
         */
        @SerializedName("Price")
        private int Price;
        @SerializedName("ExpertName")
        private String ExpertName;
        @SerializedName("SalesNum")
        private int SalesNum;
        /**
         * A double, so a value such as 19.9 is kept, but binary floating point cannot hold every
         * decimal exactly: 0.1 + 0.2 gives 0.30000000000000004, which matters when amounts are
         * summed or compared.
         */
        @SerializedName("PreferentialPrice")
        private double PreferentialPrice;

        /**
         * Stored as the raw JSON text with no date parsing, so its format is whatever the JSON
         * sends.
         */
        @SerializedName("BrowseDate")
        private String BrowseDate;

        public String getBrowseDate() {
            return BrowseDate;
        }

        /**
         * Assigns the field without this, which works because the parameter name differs in case
         * from the field.
         */
        public void setBrowseDate(String browseDate) {
            BrowseDate = browseDate;
        }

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

        public double getPreferentialPrice() {
            return PreferentialPrice;
        }

        public void setPreferentialPrice(double PreferentialPrice) {
            this.PreferentialPrice = PreferentialPrice;
        }
    }
}
