/*
 * Models the reply to an institution review-status query. Gson maps Code, Msg and Detail at the
 * top level and maps the Data object onto DataBean, which carries the user name, account id,
 * verify status, remark, join flag and registration type. Each class's objectFromData parses a
 * JSON string with a fresh Gson and returns null for null or empty text.
 */
package com.beldetec.zhishitong.http.api;

import com.google.gson.Gson;
import com.google.gson.annotations.SerializedName;

/**
 * 查询机构审核状态
 */
public class MerchantReviewStatus {


    /**
     * Code : 0
     * Msg : Success
     * Detail : null
     * Data : {"UserName":"","AccountId":12,"VerifyStatus":1,"Remark":"","IsJoin":1,"RegistrationType":3}
     */

    @SerializedName("Code")
    private String Code;
    @SerializedName("Msg")
    private String Msg;
    @SerializedName("Detail")
    private Object Detail;
    /**
     * Null when the reply has no Data, so status checks must guard against it.
     */
    @SerializedName("Data")
    private DataBean Data;

    public static MerchantReviewStatus objectFromData(String str) {

        return new Gson().fromJson(str, MerchantReviewStatus.class);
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

    public static class DataBean {
        /**
         * UserName :
         * AccountId : 12
         * VerifyStatus : 1
         * Remark :
         * IsJoin : 1
         * RegistrationType : 3
         */

        @SerializedName("UserName")
        private String UserName;
        @SerializedName("AccountId")
        private int AccountId;
        /**
         * VerifyStatus and IsJoin read as 0 when missing, so an absent value looks the same as a
         * sent 0.
         */
        @SerializedName("VerifyStatus")
        private int VerifyStatus;
        /**
         * Starts at 1000 and stays 1000 when the reply lacks this key, because Gson builds
         * DataBean through its no-argument constructor. A JSON null also leaves 1000, because Gson
         * skips null values for primitive fields.
         */
        @SerializedName("RegistrationType")
        private int RegistrationType = 1000;
        /**
         * Remark starts empty for the same reason, but an explicit JSON null does replace it with
         * null because it is a reference field.
         */
        @SerializedName("Remark")
        private String Remark = "";
        @SerializedName("IsJoin")
        private int IsJoin;

        public static DataBean objectFromData(String str) {

            return new Gson().fromJson(str, DataBean.class);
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

        public String getRemark() {
            return Remark;
        }

        public void setRemark(String Remark) {
            this.Remark = Remark;
        }

        public int getIsJoin() {
            return IsJoin;
        }

        public void setIsJoin(int IsJoin) {
            this.IsJoin = IsJoin;
        }

        public int getRegistrationType() {
            return RegistrationType;
        }

        /**
         * The parameter differs from the field only by case, so the bare assignment still writes
         * the field.
         */
        public void setRegistrationType(int registrationType) {
            RegistrationType = registrationType;
        }
    }
}
