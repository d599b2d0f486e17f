/*
 * Maps a reply whose Data holds a list of notice summaries under Item1 and an int under Item2,
 * next to a code, a message, a loosely typed Detail and a RefreshToken. Each summary has an int id
 * and type, plus a title, creation time, brief content and cover image URL as text. Gson fills
 * every level from exact keys. Each class's objectFromData parses JSON at its own level only, so
 * DataBean.objectFromData expects the Data object, not the full reply.
 */
package com.beldetec.zhishitong.http.api;

import com.google.gson.Gson;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class NoticeInfoBean2 {

    @SerializedName("Code")
    private String Code;
    @SerializedName("Msg")
    private String Msg;
    /**
     * Object-typed, so its runtime class depends on the JSON: a map for an object, a list for an
     * array, a Double for any number and a String for text.
     */
    @SerializedName("Detail")
    private Object Detail;
    @SerializedName("Data")
    private DataBean Data;
    /**
     * Also Object-typed. A token sent as a string arrives as a String, but nothing here enforces
     * that.
     */
    @SerializedName("RefreshToken")
    private Object RefreshToken;

    public static NoticeInfoBean2 objectFromData(String str) {
        return new Gson().fromJson(str, NoticeInfoBean2.class);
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
         * Holds only what the server sends; it is neither derived from nor checked against the
         * size of Item1.
         */
        @SerializedName("Item2")
        private int Item2;
        /**
         * Null rather than empty when Item1 is absent; an empty JSON array gives an empty list.
         */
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

            @SerializedName("Id")
            private int Id;
            @SerializedName("Type")
            private int Type;
            @SerializedName("Title")
            private String Title;
            /**
             * Text as sent, matched to the key CreateTime with a capital T; no date parsing
             * happens here.
             */
            @SerializedName("CreateTime")
            private String CreateTime;
            /**
             * Stored as received, with no length limit or trimming.
             */
            @SerializedName("BriefContent")
            private String BriefContent;
            @SerializedName("CoverImageUrl")
            private String CoverImageUrl;

            /**
             * Expects one summary object; passing the whole Item1 array throws
             * JsonSyntaxException.
             */
            public static Item1Bean objectFromData(String str) {
                return new Gson().fromJson(str, Item1Bean.class);
            }

            public String getBriefContent() {
                return BriefContent;
            }

            public void setBriefContent(String BriefContent) {
                this.BriefContent = BriefContent;
            }

            public String getCoverImageUrl() {
                return CoverImageUrl;
            }

            public void setCoverImageUrl(String CoverImageUrl) {
                this.CoverImageUrl = CoverImageUrl;
            }

            public int getId() {
                return Id;
            }

            public void setId(int Id) {
                this.Id = Id;
            }

            public int getType() {
                return Type;
            }

            public void setType(int Type) {
                this.Type = Type;
            }

            public String getTitle() {
                return Title;
            }

            public void setTitle(String Title) {
                this.Title = Title;
            }

            public String getCreateTime() {
                return CreateTime;
            }

            public void setCreateTime(String CreateTime) {
                this.CreateTime = CreateTime;
            }
        }
    }
}
