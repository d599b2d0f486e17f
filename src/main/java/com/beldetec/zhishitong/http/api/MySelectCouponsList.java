/*
 * Maps a reply whose Data is a single coupon choice rather than a list: an int id plus a name.
 * Gson fills the fields by their exact keys. objectFromData at either level parses the whole reply
 * or just the Data object.
 */
package com.beldetec.zhishitong.http.api;

import com.google.gson.Gson;
import com.google.gson.annotations.SerializedName;

public class MySelectCouponsList {

    @SerializedName("Code")
    private String Code;
    @SerializedName("Msg")
    private String Msg;
    @SerializedName("Data")
    private DataBean Data;

    public static MySelectCouponsList objectFromData(String str) {
        return new Gson().fromJson(str, MySelectCouponsList.class);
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
         * An absent UserCouponId leaves 0.
         */
        @SerializedName("UserCouponId")
        private int UserCouponId;
        /**
         * Starts as an empty string, so a payload that omits UserCouponName still yields ""
         * instead of null. Gson keeps this value because it builds the object through the
         * no-argument constructor.
         */
        @SerializedName("UserCouponName")
        private String UserCouponName="";

        public static DataBean objectFromData(String str) {
            return new Gson().fromJson(str, DataBean.class);
        }

        public int getUserCouponId() {
            return UserCouponId;
        }

        public void setUserCouponId(int UserCouponId) {
            this.UserCouponId = UserCouponId;
        }

        public String getUserCouponName() {
            return UserCouponName;
        }

        public void setUserCouponName(String UserCouponName) {
            this.UserCouponName = UserCouponName;
        }
    }
}
