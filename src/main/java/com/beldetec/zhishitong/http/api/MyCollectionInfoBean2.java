/*
 * Maps a JSON reply onto plain fields through Gson: a code, a message, a loosely typed Detail, a
 * Data object and a RefreshToken. Each @SerializedName key must match the payload key exactly,
 * including case. Data holds a list of course entries under Item1 and an int under Item2. Each
 * entry carries a course code and name, a price, an expert name, two image paths and a sales
 * count. Each level has its own objectFromData, so a caller can parse the whole reply or just one
 * nested fragment, and no state is shared between them.
 */
package com.beldetec.zhishitong.http.api;

import com.google.gson.Gson;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class MyCollectionInfoBean2 {

    @SerializedName("Code")
    private String Code;
    @SerializedName("Msg")
    private String Msg;
    /**
     * Typed as Object, so Gson fills it with whatever JSON shape arrives: an object becomes a map,
     * an array a list, a number a Double and text a String. JSON null or an absent key leaves
     * null.
     */
    @SerializedName("Detail")
    private Object Detail;
    @SerializedName("Data")
    private DataBean Data;
    @SerializedName("RefreshToken")
    private Object RefreshToken;

    /**
     * Builds a fresh Gson on each call and parses str as the full reply. A null or empty string
     * gives null, and malformed JSON or a value of the wrong type throws JsonSyntaxException, so
     * callers need to handle both before calling getData.
     */
    public static MyCollectionInfoBean2 objectFromData(String str) {
        return new Gson().fromJson(str, MyCollectionInfoBean2.class);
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
         * Read as a plain int; an absent key leaves 0.
         */
        @SerializedName("Item2")
        private int Item2;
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

        public List<Item1Bean> getItem1() {
            return Item1;
        }

        public void setItem1(List<Item1Bean> Item1) {
            this.Item1 = Item1;
        }

        public static class Item1Bean {

            @SerializedName("CourseCode")
            private String CourseCode;
            @SerializedName("CourseName")
            private String CourseName;
            /**
             * Declared int, so a whole number such as 199 parses. A fractional price such as 19.9
             * makes the whole parse fail, unlike the double price in OrderInfoBean.
             */
            @SerializedName("Price")
            private int Price;
            @SerializedName("ExpertName")
            private String ExpertName;
            @SerializedName("MobileImage")
            private String MobileImage;
            @SerializedName("CourseImage")
            private String CourseImage;
            @SerializedName("SalesNum")
            private int SalesNum;

            /**
             * Parses a single entry object, not an array; a JSON array of entries has to be parsed
             * with a list type instead.
             */
            public static Item1Bean objectFromData(String str) {
                return new Gson().fromJson(str, Item1Bean.class);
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

            public String getMobileImage() {
                return MobileImage;
            }

            public void setMobileImage(String MobileImage) {
                this.MobileImage = MobileImage;
            }

            public String getCourseImage() {
                return CourseImage;
            }

            public void setCourseImage(String CourseImage) {
                this.CourseImage = CourseImage;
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
