/*
 * Gson model for a version-check response: an envelope of StatusCode and Info around a Data object
 * with a download URL, version code and name, a force-update flag and update text. Both the
 * envelope and DataBean can be parsed directly from JSON text through their objectFromData
 * methods, each building a fresh Gson instance.
 */
package com.beldetec.zhishitong.http.api;

import com.google.gson.Gson;
import com.google.gson.annotations.SerializedName;

public class UpdataVersionBean {

    /**
     * Null when the response has no Data key or sends null, so check it before reading any version
     * field.
     */
    @SerializedName("Data")
    private DataBean Data;
    @SerializedName("Info")
    private String Info;
    /**
     * Stays 0 when the key is missing or null, since it is a primitive int.
     */
    @SerializedName("StatusCode")
    private int StatusCode;

    public static UpdataVersionBean objectFromData(String str) {

        return new Gson().fromJson(str, UpdataVersionBean.class);
    }

    public DataBean getData() {
        return Data;
    }

    public void setData(DataBean Data) {
        this.Data = Data;
    }

    public String getInfo() {
        return Info;
    }

    public void setInfo(String Info) {
        this.Info = Info;
    }

    public int getStatusCode() {
        return StatusCode;
    }

    public void setStatusCode(int StatusCode) {
        this.StatusCode = StatusCode;
    }



    public static class DataBean {
        /**
         * Typed Object, so Gson stores a String, Double, Boolean, map or list matching the JSON
         * value.
         */
        @SerializedName("AppName")
        private Object AppName;
        @SerializedName("CustomerNo")
        private String CustomerNo;
        @SerializedName("DownloadUrl")
        private String DownloadUrl;
        /**
         * Kept as text, so comparing it with an installed version number requires parsing it
         * first, and a non-numeric value would make that parse fail.
         */
        @SerializedName("VersionCode")
        private String VersionCode;
        @SerializedName("VersionName")
        private String VersionName;
        /**
         * Stored as an int flag; a missing or null key leaves 0.
         */
        @SerializedName("IsForceUpdates")
        private int IsForceUpdates;
        @SerializedName("UpdateContent")
        private String UpdateContent;


        public static DataBean objectFromData(String str) {

            return new Gson().fromJson(str, DataBean.class);
        }

        public Object getAppName() {
            return AppName;
        }

        public void setAppName(Object AppName) {
            this.AppName = AppName;
        }

        public String getCustomerNo() {
            return CustomerNo;
        }

        public void setCustomerNo(String CustomerNo) {
            this.CustomerNo = CustomerNo;
        }



        public String getDownloadUrl() {
            return DownloadUrl;
        }

        public void setDownloadUrl(String DownloadUrl) {
            this.DownloadUrl = DownloadUrl;
        }

        public String getVersionCode() {
            return VersionCode;
        }

        public void setVersionCode(String VersionCode) {
            this.VersionCode = VersionCode;
        }

        public String getVersionName() {
            return VersionName;
        }

        public void setVersionName(String VersionName) {
            this.VersionName = VersionName;
        }

        public int getIsForceUpdates() {
            return IsForceUpdates;
        }

        public void setIsForceUpdates(int isForceUpdates) {
            IsForceUpdates = isForceUpdates;
        }

        public String getUpdateContent() {
            return UpdateContent;
        }

        public void setUpdateContent(String updateContent) {
            UpdateContent = updateContent;
        }
    }
}
