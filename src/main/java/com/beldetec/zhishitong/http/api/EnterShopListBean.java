/*
 * Gson maps a JSON object with "RefreshToken", "Detail" and a "Data" array onto this class. Each
 * array element becomes a DataBean with an "isOpen" flag, a "TierName" and its own "item" array of
 * ItemBean name and content pairs. Keys are matched exactly as they are written in the
 * annotations, including the lower-case "isOpen" and "item".
 */
package com.beldetec.zhishitong.http.api;

import com.google.gson.Gson;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class EnterShopListBean {

    /**
     * Declared as Object, so Gson keeps whatever JSON appears here: a string stays a String, a
     * number becomes a Double, an object becomes a Map, and null stays null.
     */
    @SerializedName("RefreshToken")
    private Object RefreshToken;
    @SerializedName("Detail")
    private String Detail;
    @SerializedName("Data")
    private List<DataBean> Data;

    public static EnterShopListBean objectFromData(String str) {

        return new Gson().fromJson(str, EnterShopListBean.class);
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

        /**
         * A missing or null "isOpen" leaves false, so callers cannot tell an absent flag from an
         * explicit false.
         */
        @SerializedName("isOpen")
        private boolean isOpen;
        @SerializedName("TierName")
        private String TierName;
        @SerializedName("item")
        private List<ItemBean> item;

        public static DataBean objectFromData(String str) {

            return new Gson().fromJson(str, DataBean.class);
        }

        /**
         * Gson fills the field directly, not through this getter, so the getter's name has no
         * effect on parsing.
         */
        public boolean isIsOpen() {
            return isOpen;
        }

        public void setIsOpen(boolean isOpen) {
            this.isOpen = isOpen;
        }

        public String getTierName() {
            return TierName;
        }

        public void setTierName(String TierName) {
            this.TierName = TierName;
        }

        public List<ItemBean> getItem() {
            return item;
        }

        public void setItem(List<ItemBean> item) {
            this.item = item;
        }

        public static class ItemBean {

            @SerializedName("TierName")
            private String TierName;
            @SerializedName("TierContent")
            private String TierContent;

            public static ItemBean objectFromData(String str) {

                return new Gson().fromJson(str, ItemBean.class);
            }

            public String getTierName() {
                return TierName;
            }

            public void setTierName(String TierName) {
                this.TierName = TierName;
            }

            public String getTierContent() {
                return TierContent;
            }

            public void setTierContent(String TierContent) {
                this.TierContent = TierContent;
            }
        }
    }
}
