/*
 * Maps a reply whose Data describes one applicant account: an int account id, a name, email, ID
 * number, mobile, contact name, a verification remark and a list of qualification entries. Each
 * entry holds a code, an image path, limit text, a loosely typed IsLong, an IsLongEffect int, a
 * type and a teaching field. Gson fills all levels from exact keys, and each class's
 * objectFromData parses JSON at its own level only. Values pass through unchanged; no field is
 * validated or formatted here.
 */
package com.beldetec.zhishitong.http.api;

import com.google.gson.Gson;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class PersonEnterShopBeanValues {

    @SerializedName("Code")
    private String Code;
    @SerializedName("Msg")
    private String Msg;
    /**
     * Object-typed, like RefreshToken below. Its runtime class follows the JSON shape, so it can
     * be a map, list, Double, String or Boolean, and it is null when the key is absent.
     */
    @SerializedName("Detail")
    private Object Detail;
    @SerializedName("Data")
    private DataBean Data;
    @SerializedName("RefreshToken")
    private Object RefreshToken;

    public static PersonEnterShopBeanValues objectFromData(String str) {
        return new Gson().fromJson(str, PersonEnterShopBeanValues.class);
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

        @SerializedName("AccountId")
        private int AccountId;
        @SerializedName("Name")
        private String Name;
        @SerializedName("Email")
        private String Email;
        /**
         * Stored as the exact text received, leading zeros and letters included. A String keeps
         * values that an int could not hold.
         */
        @SerializedName("IdNumber")
        private String IdNumber;
        @SerializedName("Mobile")
        private String Mobile;
        @SerializedName("LinkMan")
        private String LinkMan;
        /**
         * Text as sent; null when the key is missing.
         */
        @SerializedName("VerifyRemark")
        private String VerifyRemark;
        /**
         * Null when QualificationList is absent. Each element is built with the entry class's own
         * field defaults.
         */
        @SerializedName("QualificationList")
        private List<QualificationListBean> QualificationList;

        public static DataBean objectFromData(String str) {
            return new Gson().fromJson(str, DataBean.class);
        }

        public int getAccountId() {
            return AccountId;
        }

        public void setAccountId(int AccountId) {
            this.AccountId = AccountId;
        }

        public String getName() {
            return Name;
        }

        public void setName(String Name) {
            this.Name = Name;
        }

        public String getEmail() {
            return Email;
        }

        public void setEmail(String Email) {
            this.Email = Email;
        }

        public String getIdNumber() {
            return IdNumber;
        }

        public void setIdNumber(String IdNumber) {
            this.IdNumber = IdNumber;
        }

        public String getMobile() {
            return Mobile;
        }

        public void setMobile(String Mobile) {
            this.Mobile = Mobile;
        }

        public String getLinkMan() {
            return LinkMan;
        }

        public void setLinkMan(String LinkMan) {
            this.LinkMan = LinkMan;
        }

        public String getVerifyRemark() {
            return VerifyRemark;
        }

        public void setVerifyRemark(String VerifyRemark) {
            this.VerifyRemark = VerifyRemark;
        }

        public List<QualificationListBean> getQualificationList() {
            return QualificationList;
        }

        public void setQualificationList(List<QualificationListBean> QualificationList) {
            this.QualificationList = QualificationList;
        }

        public static class QualificationListBean {

            @SerializedName("Code")
            private String Code;
            @SerializedName("ImagePath")
            private String ImagePath;
            /**
             * Kept as text, so whatever the server sends here, date or number, is not interpreted.
             */
            @SerializedName("Limit")
            private String Limit;
            /**
             * Object-typed, unlike IsLongEffect. A JSON true becomes a Boolean, a 1 becomes the
             * Double 1.0 and a string stays a String, so any comparison must handle each possible
             * class.
             */
            @SerializedName("IsLong")
            private Object IsLong;
            /**
             * Plain int. An absent key reads as 0, and a JSON boolean here makes the whole parse
             * fail.
             */
            @SerializedName("IsLongEffect")
            private int IsLongEffect;
            @SerializedName("Type")
            private int Type;
            @SerializedName("TeachingField")
            private int TeachingField;

            /**
             * Parses one qualification object; a JSON array of them has to be parsed with a list
             * type instead.
             */
            public static QualificationListBean objectFromData(String str) {
                return new Gson().fromJson(str, QualificationListBean.class);
            }

            public int getTeachingField() {
                return TeachingField;
            }

            /**
             * Assigns without this. because the lower-case parameter does not shadow the
             * capitalised field. Renaming the parameter to TeachingField would turn the assignment
             * into a self-assignment that leaves the field unchanged.
             */
            public void setTeachingField(int teachingField) {
                TeachingField = teachingField;
            }

            public String getCode() {
                return Code;
            }

            public void setCode(String Code) {
                this.Code = Code;
            }

            public String getImagePath() {
                return ImagePath;
            }

            public void setImagePath(String ImagePath) {
                this.ImagePath = ImagePath;
            }

            public String getLimit() {
                return Limit;
            }

            public void setLimit(String Limit) {
                this.Limit = Limit;
            }

            public Object getIsLong() {
                return IsLong;
            }

            public void setIsLong(Object IsLong) {
                this.IsLong = IsLong;
            }

            public int getIsLongEffect() {
                return IsLongEffect;
            }

            public void setIsLongEffect(int IsLongEffect) {
                this.IsLongEffect = IsLongEffect;
            }

            public int getType() {
                return Type;
            }

            public void setType(int Type) {
                this.Type = Type;
            }
        }
    }
}
