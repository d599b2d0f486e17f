/*
 * Models a reply whose Data key is an array of records, each with an id, name, description,
 * deletion flag, and creator and updater details with their times. Gson fills the top-level class
 * and each DataBean element by the annotated key names, and objectFromData on either class parses
 * a JSON string with a new Gson instance.
 */
package com.beldetec.zhishitong.http.api;

import com.google.gson.Gson;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class InstitutionValuesTypeBean {

    @SerializedName("Code")
    private String Code;
    @SerializedName("Msg")
    private String Msg;
    /**
     * Detail is an Object, so its runtime type follows the JSON: a map, list, String, Double,
     * Boolean or null.
     */
    @SerializedName("Detail")
    private Object Detail;
    /**
     * Null when the key is missing, so code looping over the records must handle that case as well
     * as an empty array.
     */
    @SerializedName("Data")
    private List<DataBean> Data;

    public static InstitutionValuesTypeBean objectFromData(String str) {

        return new Gson().fromJson(str, InstitutionValuesTypeBean.class);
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

    public List<DataBean> getData() {
        return Data;
    }

    public void setData(List<DataBean> Data) {
        this.Data = Data;
    }

    public static class DataBean {

        @SerializedName("Id")
        private int Id;
        @SerializedName("Name")
        private String Name;
        @SerializedName("Description")
        private String Description;
        /**
         * IsDel is a primitive boolean, so a missing or null value reads as false. The JSON value
         * true or the text "true" is accepted, but a number such as 1 makes the parse fail.
         */
        @SerializedName("IsDel")
        private boolean IsDel;
        /**
         * CreateId and UpdateId read as 0 when absent; CreateTime and UpdateTime below are kept as
         * raw text without date parsing.
         */
        @SerializedName("CreateId")
        private int CreateId;
        @SerializedName("CreateBy")
        private String CreateBy;
        @SerializedName("UpdateId")
        private int UpdateId;
        @SerializedName("UpdateBy")
        private String UpdateBy;
        @SerializedName("CreateTime")
        private String CreateTime;
        @SerializedName("UpdateTime")
        private String UpdateTime;

        public static DataBean objectFromData(String str) {

            return new Gson().fromJson(str, DataBean.class);
        }

        public int getId() {
            return Id;
        }

        public void setId(int Id) {
            this.Id = Id;
        }

        public String getName() {
            return Name;
        }

        public void setName(String Name) {
            this.Name = Name;
        }

        public String getDescription() {
            return Description;
        }

        public void setDescription(String Description) {
            this.Description = Description;
        }

        /**
         * The accessor follows the field name, so callers use isIsDel; there is no getIsDel or
         * isDel.
         */
        public boolean isIsDel() {
            return IsDel;
        }

        public void setIsDel(boolean IsDel) {
            this.IsDel = IsDel;
        }

        public int getCreateId() {
            return CreateId;
        }

        public void setCreateId(int CreateId) {
            this.CreateId = CreateId;
        }

        public String getCreateBy() {
            return CreateBy;
        }

        public void setCreateBy(String CreateBy) {
            this.CreateBy = CreateBy;
        }

        public int getUpdateId() {
            return UpdateId;
        }

        public void setUpdateId(int UpdateId) {
            this.UpdateId = UpdateId;
        }

        public String getUpdateBy() {
            return UpdateBy;
        }

        public void setUpdateBy(String UpdateBy) {
            this.UpdateBy = UpdateBy;
        }

        public String getCreateTime() {
            return CreateTime;
        }

        public void setCreateTime(String CreateTime) {
            this.CreateTime = CreateTime;
        }

        public String getUpdateTime() {
            return UpdateTime;
        }

        public void setUpdateTime(String UpdateTime) {
            this.UpdateTime = UpdateTime;
        }
    }
}
