/*
 * Models a reply whose Data holds a list of user entries in Item1 and an int in Item2. Each of the
 * three classes has its own objectFromData, which builds that level from JSON text with a new
 * Gson. Parsing the outer class fills the nested DataBean and Item1Bean objects in one pass, so
 * the inner factories matter only when a JSON fragment is parsed on its own.
 */
package com.beldetec.zhishitong.http.api;

import com.google.gson.Gson;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class CouponsListValuesBean {

    @SerializedName("Code")
    private String Code;
    @SerializedName("Msg")
    private String Msg;
    @SerializedName("Data")
    private DataBean Data;

    public static CouponsListValuesBean objectFromData(String str) {

        return new Gson().fromJson(str, CouponsListValuesBean.class);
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

    public DataBean getData() {
        return Data;
    }

    public void setData(DataBean Data) {
        this.Data = Data;
    }

    public static class DataBean {

        /**
         * When their keys are absent, Item2 stays 0 and Item1 stays null, so anyone reading
         * getItem1 must handle null as well as an empty list.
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

        /**
         * One user entry. The mobile number and the registration time stay as strings, exactly as
         * sent.
         */
        public static class Item1Bean {

            @SerializedName("UserId")
            private int UserId;
            @SerializedName("NickName")
            private String NickName;
            @SerializedName("RegisterMobile")
            private String RegisterMobile;
            @SerializedName("RegisterTime")
            private String RegisterTime;
            /**
             * CoursePurchased maps a JSON boolean. A missing key reads as false, the same as an
             * explicit false.
             */
            @SerializedName("CoursePurchased")
            private boolean CoursePurchased;

            /**
             * Parses the JSON of a single entry by itself, apart from the outer reply.
             */
            public static Item1Bean objectFromData(String str) {

                return new Gson().fromJson(str, Item1Bean.class);
            }

            public int getUserId() {
                return UserId;
            }

            public void setUserId(int UserId) {
                this.UserId = UserId;
            }

            public String getNickName() {
                return NickName;
            }

            public void setNickName(String NickName) {
                this.NickName = NickName;
            }

            public String getRegisterMobile() {
                return RegisterMobile;
            }

            public void setRegisterMobile(String RegisterMobile) {
                this.RegisterMobile = RegisterMobile;
            }

            public String getRegisterTime() {
                return RegisterTime;
            }

            public void setRegisterTime(String RegisterTime) {
                this.RegisterTime = RegisterTime;
            }

            public boolean isCoursePurchased() {
                return CoursePurchased;
            }

            public void setCoursePurchased(boolean CoursePurchased) {
                this.CoursePurchased = CoursePurchased;
            }
        }
    }
}
