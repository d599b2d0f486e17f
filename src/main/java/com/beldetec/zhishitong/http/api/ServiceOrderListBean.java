/*
 * Models an order-list response: Code and Msg with a DataBean holding an int Item2 and an Item1
 * list of orders, each carrying its own list of MembershipOrderDetailsBean line items. Every level
 * has an objectFromData that decodes JSON for just that level with a fresh Gson instance, filling
 * fields by @SerializedName and leaving absent keys null or 0. Almost all order fields are
 * Strings, so the beans store whatever text the server sends and leave parsing of prices, flags,
 * states and times to callers. No method validates or combines the values.
 */
package com.beldetec.zhishitong.http.api;

import com.google.gson.Gson;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class ServiceOrderListBean {

    @SerializedName("Code")
    private String Code;
    @SerializedName("Msg")
    private String Msg;
    /**
     * Data is a single object, so a JSON array in this position makes Gson throw
     * JsonSyntaxException.
     */
    @SerializedName("Data")
    private DataBean Data;

    /**
     * Returns null for null input and throws JsonSyntaxException for malformed text; Code is
     * returned as sent and not checked here.
     */
    public static ServiceOrderListBean objectFromData(String str) {

        return new Gson().fromJson(str, ServiceOrderListBean.class);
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
         * Item2 is read independently of Item1; nothing here compares it with the list size, and a
         * missing key gives 0.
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

            @SerializedName("OrderId")
            private String OrderId;
            @SerializedName("OrderCode")
            private String OrderCode;
            /**
             * UserId is a String in this bean, unlike the int UserId of ReviewListBean.DataBean,
             * so the two cannot be compared without converting one.
             */
            @SerializedName("UserId")
            private String UserId;
            @SerializedName("MembershipTierCode")
            private String MembershipTierCode;
            @SerializedName("MembershipTierName")
            private String MembershipTierName;
            @SerializedName("MembershipDesc")
            private String MembershipDesc;
            /**
             * OrderPrice is text: a JSON number such as 99.5 is stored by Gson as the string
             * "99.5", and any arithmetic needs an explicit parse.
             */
            @SerializedName("OrderPrice")
            private String OrderPrice;
            /**
             * IsInvoicing, OrderState, RefundState and PayScene are kept as raw strings; this
             * class assigns no meaning to their values.
             */
            @SerializedName("IsInvoicing")
            private String IsInvoicing;
            @SerializedName("OrderState")
            private String OrderState;
            @SerializedName("RefundState")
            private String RefundState;
            @SerializedName("PayScene")
            private String PayScene;
            /**
             * CreateTime is left unparsed, so any date handling belongs to the caller.
             */
            @SerializedName("CreateTime")
            private String CreateTime;
            /**
             * Stays null, not empty, when the order JSON has no MembershipOrderDetails key.
             */
            @SerializedName("MembershipOrderDetails")
            private List<MembershipOrderDetailsBean> MembershipOrderDetails;

            /**
             * Decodes one order object on its own, with the same null and exception behaviour as
             * the outer parser.
             */
            public static Item1Bean objectFromData(String str) {

                return new Gson().fromJson(str, Item1Bean.class);
            }

            public String getOrderId() {
                return OrderId;
            }

            public void setOrderId(String OrderId) {
                this.OrderId = OrderId;
            }

            public String getOrderCode() {
                return OrderCode;
            }

            public void setOrderCode(String OrderCode) {
                this.OrderCode = OrderCode;
            }

            public String getUserId() {
                return UserId;
            }

            public void setUserId(String UserId) {
                this.UserId = UserId;
            }

            public String getMembershipTierCode() {
                return MembershipTierCode;
            }

            public void setMembershipTierCode(String MembershipTierCode) {
                this.MembershipTierCode = MembershipTierCode;
            }

            public String getMembershipTierName() {
                return MembershipTierName;
            }

            public void setMembershipTierName(String MembershipTierName) {
                this.MembershipTierName = MembershipTierName;
            }

            public String getMembershipDesc() {
                return MembershipDesc;
            }

            public void setMembershipDesc(String MembershipDesc) {
                this.MembershipDesc = MembershipDesc;
            }

            public String getOrderPrice() {
                return OrderPrice;
            }

            public void setOrderPrice(String OrderPrice) {
                this.OrderPrice = OrderPrice;
            }

            public String getIsInvoicing() {
                return IsInvoicing;
            }

            public void setIsInvoicing(String IsInvoicing) {
                this.IsInvoicing = IsInvoicing;
            }

            public String getOrderState() {
                return OrderState;
            }

            public void setOrderState(String OrderState) {
                this.OrderState = OrderState;
            }

            public String getRefundState() {
                return RefundState;
            }

            public void setRefundState(String RefundState) {
                this.RefundState = RefundState;
            }

            public String getPayScene() {
                return PayScene;
            }

            public void setPayScene(String PayScene) {
                this.PayScene = PayScene;
            }

            public String getCreateTime() {
                return CreateTime;
            }

            public void setCreateTime(String CreateTime) {
                this.CreateTime = CreateTime;
            }

            /**
             * Returns the stored list, so edits through it change this order.
             */
            public List<MembershipOrderDetailsBean> getMembershipOrderDetails() {
                return MembershipOrderDetails;
            }

            public void setMembershipOrderDetails(List<MembershipOrderDetailsBean> MembershipOrderDetails) {
                this.MembershipOrderDetails = MembershipOrderDetails;
            }

            public static class MembershipOrderDetailsBean {

                @SerializedName("OrderItemName")
                private String OrderItemName;
                /**
                 * OrderItemPrice is an int while OrderPrice is a String; a fractional value such
                 * as 9.9 here makes Gson throw JsonSyntaxException instead of truncating.
                 */
                @SerializedName("OrderItemPrice")
                private int OrderItemPrice;
                /**
                 * The unit text is held separately and never applied to OrderItemPrice here.
                 */
                @SerializedName("OrderItemPriceUnit")
                private String OrderItemPriceUnit;
                @SerializedName("OrderItemPromotionDesc")
                private String OrderItemPromotionDesc;
                /**
                 * OrderItemSort is only stored; nothing in this class orders the details list by
                 * it, so the list keeps the order of the JSON array.
                 */
                @SerializedName("OrderItemSort")
                private int OrderItemSort;

                /**
                 * Decodes a single line item, for example
                 * {"OrderItemName":"A","OrderItemPrice":30}, giving price 30, sort 0 and a null
                 * unit and description.
                 */
                public static MembershipOrderDetailsBean objectFromData(String str) {

                    return new Gson().fromJson(str, MembershipOrderDetailsBean.class);
                }

                public String getOrderItemName() {
                    return OrderItemName;
                }

                public void setOrderItemName(String OrderItemName) {
                    this.OrderItemName = OrderItemName;
                }

                public int getOrderItemPrice() {
                    return OrderItemPrice;
                }

                public void setOrderItemPrice(int OrderItemPrice) {
                    this.OrderItemPrice = OrderItemPrice;
                }

                public String getOrderItemPriceUnit() {
                    return OrderItemPriceUnit;
                }

                public void setOrderItemPriceUnit(String OrderItemPriceUnit) {
                    this.OrderItemPriceUnit = OrderItemPriceUnit;
                }

                public String getOrderItemPromotionDesc() {
                    return OrderItemPromotionDesc;
                }

                public void setOrderItemPromotionDesc(String OrderItemPromotionDesc) {
                    this.OrderItemPromotionDesc = OrderItemPromotionDesc;
                }

                public int getOrderItemSort() {
                    return OrderItemSort;
                }

                public void setOrderItemSort(int OrderItemSort) {
                    this.OrderItemSort = OrderItemSort;
                }
            }
        }
    }
}
