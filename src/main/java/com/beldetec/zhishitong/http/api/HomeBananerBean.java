/*
 * Models a reply whose Data key is a JSON array. Gson fills Code and Msg as text and turns each
 * array element into a DataBean carrying its title, links, description and picture address; both
 * classes can also be parsed on their own through objectFromData, which creates a new Gson per
 * call.
 */
package com.beldetec.zhishitong.http.api;

import com.google.gson.Gson;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class HomeBananerBean {
    @SerializedName("Code")
    private String Code;
    @SerializedName("Msg")
    private String Msg;
    /**
     * Data is null when the key is missing, so callers must tell an absent list apart from an
     * empty one.
     */
    @SerializedName("Data")
    private List<DataBean> Data;

    public static HomeBananerBean objectFromData(String str) {

        return new Gson().fromJson(str, HomeBananerBean.class);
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

    public List<DataBean> getData() {
        return Data;
    }

    public void setData(List<DataBean> Data) {
        this.Data = Data;
    }

    public static class DataBean {

        @SerializedName("Title")
        private String Title;
        @SerializedName("JumpUrl")
        private String JumpUrl;
        @SerializedName("Path")
        private String Path;
        /**
         * AppEvent starts as an empty string because Gson builds DataBean through its no-argument
         * constructor, so a reply without this key leaves it empty. A reply that sends an explicit
         * null still overwrites it with null.
         */
        @SerializedName("AppEvent")
        private String AppEvent = "";
        @SerializedName("Description")
        private String Description;
        @SerializedName("PicUrl")
        private String PicUrl;

        public static DataBean objectFromData(String str) {

            return new Gson().fromJson(str, DataBean.class);
        }

        public String getTitle() {
            return Title;
        }

        public void setTitle(String Title) {
            this.Title = Title;
        }

        public String getJumpUrl() {
            return JumpUrl;
        }

        public void setJumpUrl(String JumpUrl) {
            this.JumpUrl = JumpUrl;
        }

        public String getPath() {
            return Path;
        }

        public void setPath(String Path) {
            this.Path = Path;
        }

        public String getAppEvent() {
            return AppEvent;
        }

        public void setAppEvent(String AppEvent) {
            this.AppEvent = AppEvent;
        }

        public String getDescription() {
            return Description;
        }

        public void setDescription(String Description) {
            this.Description = Description;
        }

        public String getPicUrl() {
            return PicUrl;
        }

        public void setPicUrl(String PicUrl) {
            this.PicUrl = PicUrl;
        }
    }
}
