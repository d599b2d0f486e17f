/*
 * Models an institution profile reply. Gson maps Code and Msg as text, maps the Data object onto
 * DataBean with account, contact, organization and brand details, and maps each element of its
 * QualificationList array onto QualificationListBean. Every class has an objectFromData that
 * parses a JSON string with a fresh Gson into that class alone, returning null for null or empty
 * input and throwing JsonSyntaxException for text that does not match. Getters hand back stored
 * references and setters overwrite them; no field is derived from another.
 */
package com.beldetec.zhishitong.http.api;

import com.google.gson.Gson;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class InstitutionShopBeanValues {

    @SerializedName("Code")
    private String Code;
    @SerializedName("Msg")
    private String Msg;
    /**
     * Data is null when the reply omits it, so callers must check it before reading any profile
     * field.
     */
    @SerializedName("Data")
    private DataBean Data;

    public static InstitutionShopBeanValues objectFromData(String str) {

        return new Gson().fromJson(str, InstitutionShopBeanValues.class);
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
         * AccountId is a primitive int, so a missing or null value reads as 0 and cannot be told
         * apart from an id that really is 0.
         */
        @SerializedName("AccountId")
        private int AccountId;
        @SerializedName("Name")
        private String Name;
        @SerializedName("Email")
        private String Email;
        @SerializedName("Mobile")
        private String Mobile;
        @SerializedName("LinkMan")
        private String LinkMan;
        @SerializedName("OrganizationName")
        private String OrganizationName;
        /**
         * The annotation value must match the JSON key spelling OrganazitionType exactly; any
         * other spelling leaves this field at 0.
         */
        @SerializedName("OrganazitionType")
        private int OrganazitionType;
        @SerializedName("Logo")
        private String Logo;
        @SerializedName("VerifyRemark")
        private String VerifyRemark;
        @SerializedName("Brand")
        private String Brand;
        /**
         * Null when the key is absent, while an empty JSON array yields an empty list; the getter
         * returns this same list object.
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

        public String getOrganizationName() {
            return OrganizationName;
        }

        public void setOrganizationName(String OrganizationName) {
            this.OrganizationName = OrganizationName;
        }

        public int getOrganazitionType() {
            return OrganazitionType;
        }

        public void setOrganazitionType(int OrganazitionType) {
            this.OrganazitionType = OrganazitionType;
        }

        public String getLogo() {
            return Logo;
        }

        public void setLogo(String Logo) {
            this.Logo = Logo;
        }

        public String getVerifyRemark() {
            return VerifyRemark;
        }

        public void setVerifyRemark(String VerifyRemark) {
            this.VerifyRemark = VerifyRemark;
        }

        public String getBrand() {
            return Brand;
        }

        public void setBrand(String Brand) {
            this.Brand = Brand;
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
             * Limit is read as text, so a number sent here is kept in its string form.
             */
            @SerializedName("Limit")
            private String Limit;
            /**
             * IsLong is an Object while IsLongEffect is an int. IsLong may arrive as a Boolean,
             * Double, String or null depending on the JSON, whereas IsLongEffect must be a whole
             * number or the parse fails.
             */
            @SerializedName("IsLong")
            private Object IsLong;
            @SerializedName("IsLongEffect")
            private int IsLongEffect;
            /**
             * TeachingField and Type read as 0 when missing, and any non-integer value fails the
             * parse.
             */
            @SerializedName("TeachingField")
            private int TeachingField;
            @SerializedName("Type")
            private int Type;

            public static QualificationListBean objectFromData(String str) {

                return new Gson().fromJson(str, QualificationListBean.class);
            }


            public int getTeachingField() {
                return TeachingField;
            }

            /**
             * The parameter differs from the field only in case, so the plain assignment writes
             * the field without needing this.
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
