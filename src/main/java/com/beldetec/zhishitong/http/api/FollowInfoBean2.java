/*
 * Gson maps a JSON object with "Code", "Msg", "Detail", "Data" and "RefreshToken" onto this class,
 * where "Data" is an object holding an int "Item2" and an "Item1" array. Each array element
 * becomes an Item1Bean with four text fields and two int counts. "Detail" and "RefreshToken" are
 * untyped, so their runtime classes depend on the JSON. Each level can be parsed alone through its
 * own objectFromData.
 */
package com.beldetec.zhishitong.http.api;

import com.google.gson.Gson;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class FollowInfoBean2 {

    @SerializedName("Code")
    private String Code;
    @SerializedName("Msg")
    private String Msg;
    /**
     * Typed as Object, so a string "Detail" comes back as a String and a number comes back as a
     * Double; callers must check the type before casting.
     */
    @SerializedName("Detail")
    private Object Detail;
    @SerializedName("Data")
    private DataBean Data;
    @SerializedName("RefreshToken")
    private Object RefreshToken;

    /**
     * Returns null for null or empty input; a "Data" that is an array instead of an object makes
     * it throw JsonSyntaxException.
     */
    public static FollowInfoBean2 objectFromData(String str) {

        return new Gson().fromJson(str, FollowInfoBean2.class);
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
         * A missing or null value gives 0, and a fractional number makes parsing fail.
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

            @SerializedName("CustomerNo")
            private String CustomerNo;
            @SerializedName("CustomerName")
            private String CustomerName;
            /**
             * The keys "logoUrl" and "brief" are lower-case in the JSON, unlike the other keys.
             * Gson matches keys case-sensitively, so a key spelled "LogoUrl" would leave the field
             * null.
             */
            @SerializedName("logoUrl")
            private String logoUrl;
            @SerializedName("brief")
            private String brief;
            /**
             * Both counts fall back to 0 when their keys are missing, so 0 can mean absent as well
             * as zero.
             */
            @SerializedName("CourseCount")
            private int CourseCount;
            @SerializedName("SalesNum")
            private int SalesNum;

            public static Item1Bean objectFromData(String str) {

                return new Gson().fromJson(str, Item1Bean.class);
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

            public String getLogoUrl() {
                return logoUrl;
            }

            public void setLogoUrl(String logoUrl) {
                this.logoUrl = logoUrl;
            }

            public String getBrief() {
                return brief;
            }

            public void setBrief(String brief) {
                this.brief = brief;
            }

            public int getCourseCount() {
                return CourseCount;
            }

            public void setCourseCount(int CourseCount) {
                this.CourseCount = CourseCount;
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
