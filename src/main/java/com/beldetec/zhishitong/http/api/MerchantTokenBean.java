/*
 * Models a reply whose Data object pairs a string, Item1, with a nested Item2 object of account
 * details: user name, account id, verify status, join flag and registration type. Gson fills the
 * three levels by the annotated keys, and each level's objectFromData parses a JSON string on its
 * own with a new Gson instance. Nothing is derived: getters return the stored values and setters
 * replace them.
 */
package com.beldetec.zhishitong.http.api;

import com.google.gson.Gson;
import com.google.gson.annotations.SerializedName;

public class MerchantTokenBean {

    @SerializedName("Code")
    private String Code;
    @SerializedName("Msg")
    private String Msg;
    /**
     * Detail and RefreshToken are Objects, so their runtime types follow the JSON, and numbers
     * arrive as Double.
     */
    @SerializedName("Detail")
    private Object Detail;
    @SerializedName("Data")
    private DataBean Data;
    @SerializedName("RefreshToken")
    private Object RefreshToken;

    public static MerchantTokenBean objectFromData(String str) {

        return new Gson().fromJson(str, MerchantTokenBean.class);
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
         * Item1 starts as an empty string through DataBean's no-argument constructor, so a missing
         * key reads as empty; an explicit JSON null still sets it to null.
         */
        @SerializedName("Item1")
        private String Item1 = "";
        /**
         * Item2 is null when absent, so callers reading account details must check it first.
         */
        @SerializedName("Item2")
        private Item2Bean Item2;

        public static DataBean objectFromData(String str) {

            return new Gson().fromJson(str, DataBean.class);
        }

        public String getItem1() {
            return Item1;
        }

        public void setItem1(String Item1) {
            this.Item1 = Item1;
        }

        public Item2Bean getItem2() {
            return Item2;
        }

        public void setItem2(Item2Bean Item2) {
            this.Item2 = Item2;
        }

        public static class Item2Bean {

            @SerializedName("UserName")
            private String UserName;
            /**
             * AccountId, VerifyStatus and IsJoin are primitive ints: missing or null values read
             * as 0, and fractional numbers fail the parse.
             */
            @SerializedName("AccountId")
            private int AccountId;
            @SerializedName("VerifyStatus")
            private int VerifyStatus;
            @SerializedName("IsJoin")
            private int IsJoin;
            /**
             * RegistrationType here is an Object, unlike the int field of the same name in
             * MerchantReviewStatus. A numeric value such as 3 therefore comes back as the Double
             * 3.0 and must be converted before any integer comparison.
             */
            @SerializedName("RegistrationType")
            private Object RegistrationType;

            public static Item2Bean objectFromData(String str) {

                return new Gson().fromJson(str, Item2Bean.class);
            }

            public String getUserName() {
                return UserName;
            }

            public void setUserName(String UserName) {
                this.UserName = UserName;
            }

            public int getAccountId() {
                return AccountId;
            }

            public void setAccountId(int AccountId) {
                this.AccountId = AccountId;
            }

            public int getVerifyStatus() {
                return VerifyStatus;
            }

            public void setVerifyStatus(int VerifyStatus) {
                this.VerifyStatus = VerifyStatus;
            }

            public int getIsJoin() {
                return IsJoin;
            }

            public void setIsJoin(int IsJoin) {
                this.IsJoin = IsJoin;
            }

            public Object getRegistrationType() {
                return RegistrationType;
            }

            public void setRegistrationType(Object RegistrationType) {
                this.RegistrationType = RegistrationType;
            }
        }
    }
}
