/*
 * Maps a reply that carries one notice under Data. The notice has an int id, type, state and
 * creator id, plus title, picture and jump URLs, content and creation time as text. Gson binds
 * each field by its exact key. objectFromData on the outer class parses the whole reply, while the
 * one on DataBean parses a bare notice object. Values pass through unchanged: URLs are not checked
 * and the time is not parsed.
 */
package com.beldetec.zhishitong.http.api;

import com.google.gson.Gson;
import com.google.gson.annotations.SerializedName;

public class NoticeDetails {

    @SerializedName("Code")
    private String Code;
    @SerializedName("Msg")
    private String Msg;
    /**
     * Null when the reply omits Data or sends null for it, so getData needs a null check before a
     * notice is read.
     */
    @SerializedName("Data")
    private DataBean Data;

    public static NoticeDetails objectFromData(String str) {
        return new Gson().fromJson(str, NoticeDetails.class);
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

        @SerializedName("Id")
        private int Id;
        /**
         * Type and State are raw ints with no constants or checks here. An absent key reads as 0,
         * which cannot be told apart from a 0 that was actually sent.
         */
        @SerializedName("Type")
        private int Type;
        @SerializedName("State")
        private int State;
        @SerializedName("Title")
        private String Title;
        @SerializedName("PicUrl")
        private String PicUrl;
        @SerializedName("JumpUrl")
        private String JumpUrl;
        /**
         * Kept exactly as received; any markup inside is neither parsed nor stripped.
         */
        @SerializedName("Content")
        private String Content;
        @SerializedName("CreateId")
        private int CreateId;
        /**
         * Bound to the key CreateTime with a capital T, while the field and its accessors use
         * Createtime. Renaming the field is harmless, but the annotation string must keep matching
         * the payload.
         */
        @SerializedName("CreateTime")
        private String Createtime;

        public static DataBean objectFromData(String str) {
            return new Gson().fromJson(str, DataBean.class);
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

        public int getState() {
            return State;
        }

        public void setState(int State) {
            this.State = State;
        }

        public String getTitle() {
            return Title;
        }

        public void setTitle(String Title) {
            this.Title = Title;
        }

        public String getPicUrl() {
            return PicUrl;
        }

        public void setPicUrl(String PicUrl) {
            this.PicUrl = PicUrl;
        }

        public String getJumpUrl() {
            return JumpUrl;
        }

        public void setJumpUrl(String JumpUrl) {
            this.JumpUrl = JumpUrl;
        }

        public String getContent() {
            return Content;
        }

        public void setContent(String Content) {
            this.Content = Content;
        }

        public int getCreateId() {
            return CreateId;
        }

        public void setCreateId(int CreateId) {
            this.CreateId = CreateId;
        }

        public String getCreatetime() {
            return Createtime;
        }

        public void setCreatetime(String Createtime) {
            this.Createtime = Createtime;
        }
    }
}
