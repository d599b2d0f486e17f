/*
 * Gson maps a JSON object with "RefreshToken", "Code", "Msg", "Detail" and a "Data" array onto
 * this class. Each "Data" element becomes a DataBean with an int tier code and price, some text
 * fields, and a list of CustomerMembershipServiceItemsBean entries. The item class adds an
 * "isshow" flag that defaults to true, so an item counts as shown unless the JSON or a call to
 * setIsshow changes it. Each class has its own objectFromData, so a single tier or item can be
 * parsed from a JSON fragment.
 */
package com.beldetec.zhishitong.http.api;

import com.google.gson.Gson;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class EnterShopMembeanListValueBean {

    /**
     * Declared as Object, so its runtime type follows the JSON: String, Double, Map, List or null.
     */
    @SerializedName("RefreshToken")
    private Object RefreshToken;
    @SerializedName("Code")
    private String Code;
    @SerializedName("Msg")
    private String Msg;
    @SerializedName("Detail")
    private String Detail;
    @SerializedName("Data")
    private List<DataBean> Data;

    /**
     * Returns null for null or empty input. It throws JsonSyntaxException for malformed text or a
     * mismatched shape, such as an object where "Data" expects an array.
     */
    public static EnterShopMembeanListValueBean objectFromData(String str) {

        return new Gson().fromJson(str, EnterShopMembeanListValueBean.class);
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

    public String getDetail() {
        return Detail;
    }

    public void setDetail(String Detail) {
        this.Detail = Detail;
    }

    public Object getRefreshToken() {
        return RefreshToken;
    }

    public void setRefreshToken(Object RefreshToken) {
        this.RefreshToken = RefreshToken;
    }

    public List<DataBean> getData() {
        return Data;
    }

    public void setData(List<DataBean> Data) {
        this.Data = Data;
    }

    public static class DataBean {

        @SerializedName("TierCode")
        private int TierCode;
        @SerializedName("TierName")
        private String TierName;
        @SerializedName("MembershipDesc")
        private String MembershipDesc;
        /**
         * Held as an int, so a whole number such as 99 or 99.0 parses, but 99.5 makes the whole
         * fromJson call fail; a missing key gives 0.
         */
        @SerializedName("MembershipPrice")
        private int MembershipPrice;
        @SerializedName("BillingCycleUnit")
        private String BillingCycleUnit;
        /**
         * Null, not empty, when the key is absent.
         */
        @SerializedName("CustomerMembershipServiceItems")
        private List<CustomerMembershipServiceItemsBean> CustomerMembershipServiceItems;

        public static DataBean objectFromData(String str) {

            return new Gson().fromJson(str, DataBean.class);
        }

        public int getTierCode() {
            return TierCode;
        }

        public void setTierCode(int TierCode) {
            this.TierCode = TierCode;
        }

        public String getTierName() {
            return TierName;
        }

        public void setTierName(String TierName) {
            this.TierName = TierName;
        }

        public String getMembershipDesc() {
            return MembershipDesc;
        }

        public void setMembershipDesc(String MembershipDesc) {
            this.MembershipDesc = MembershipDesc;
        }

        public int getMembershipPrice() {
            return MembershipPrice;
        }

        public void setMembershipPrice(int MembershipPrice) {
            this.MembershipPrice = MembershipPrice;
        }

        public String getBillingCycleUnit() {
            return BillingCycleUnit;
        }

        public void setBillingCycleUnit(String BillingCycleUnit) {
            this.BillingCycleUnit = BillingCycleUnit;
        }

        public List<CustomerMembershipServiceItemsBean> getCustomerMembershipServiceItems() {
            return CustomerMembershipServiceItems;
        }

        public void setCustomerMembershipServiceItems(List<CustomerMembershipServiceItemsBean> CustomerMembershipServiceItems) {
            this.CustomerMembershipServiceItems = CustomerMembershipServiceItems;
        }

        public static class CustomerMembershipServiceItemsBean {

            @SerializedName("ServiceItemId")
            private int ServiceItemId;
            @SerializedName("ServiceItemName")
            private String ServiceItemName;
            /**
             * Kept as text, unlike MembershipPrice, so a price such as 19.9 or "19.9" is stored as
             * written and never fails parsing. Callers must convert it themselves before doing
             * arithmetic.
             */
            @SerializedName("ServicePrice")
            private String ServicePrice;
            @SerializedName("PriceUnit")
            private String PriceUnit;
            @SerializedName("PromotionDesc")
            private String PromotionDesc;
            /**
             * A missing key gives 0, so all items without the key share the value 0.
             */
            @SerializedName("ServiceItemSort")
            private int ServiceItemSort;
            /**
             * Boxed Boolean with a default of true: when "isshow" is absent the default stays, and
             * false in the JSON makes it false. An explicit null sets the field to null, so
             * getIsshow returns null and unboxing that result into a boolean throws
             * NullPointerException.
             */
            @SerializedName("isshow")
            private Boolean isshow = true;


            public static CustomerMembershipServiceItemsBean objectFromData(String str) {

                return new Gson().fromJson(str, CustomerMembershipServiceItemsBean.class);
            }

            public Boolean getIsshow() {
                return isshow;
            }

            public void setIsshow(Boolean isshow) {
                this.isshow = isshow;
            }

            public int getServiceItemId() {
                return ServiceItemId;
            }

            public void setServiceItemId(int ServiceItemId) {
                this.ServiceItemId = ServiceItemId;
            }

            public String getServiceItemName() {
                return ServiceItemName;
            }

            public void setServiceItemName(String ServiceItemName) {
                this.ServiceItemName = ServiceItemName;
            }

            public String getServicePrice() {
                return ServicePrice;
            }

            public void setServicePrice(String ServicePrice) {
                this.ServicePrice = ServicePrice;
            }

            public String getPriceUnit() {
                return PriceUnit;
            }

            public void setPriceUnit(String PriceUnit) {
                this.PriceUnit = PriceUnit;
            }

            public String getPromotionDesc() {
                return PromotionDesc;
            }

            public void setPromotionDesc(String PromotionDesc) {
                this.PromotionDesc = PromotionDesc;
            }

            public int getServiceItemSort() {
                return ServiceItemSort;
            }

            public void setServiceItemSort(int ServiceItemSort) {
                this.ServiceItemSort = ServiceItemSort;
            }
        }
    }
}
