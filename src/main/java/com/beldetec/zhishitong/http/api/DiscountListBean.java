/*
 * Gson turns a JSON object into a three-level tree: the outer "Code", "Msg" and "Data" keys; a
 * "Data" object holding the int "Item2" and the "Item1" array; and one Item1Bean per array element
 * with nine text values. Each level has its own objectFromData, so any sub-object can also be
 * parsed alone from a JSON fragment. The getters return the stored references, so the list from
 * getItem1 is the same object the bean holds.
 */
package com.beldetec.zhishitong.http.api;

import com.google.gson.Gson;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class DiscountListBean {

    @SerializedName("Code")
    private String Code;
    @SerializedName("Msg")
    private String Msg;
    @SerializedName("Data")
    private DataBean Data;

    /**
     * Returns null when str is null or empty, and throws JsonSyntaxException when the text is not
     * valid JSON or a value has the wrong shape, such as a string where "Data" expects an object.
     */
    public static DiscountListBean objectFromData(String str) {

        return new Gson().fromJson(str, DiscountListBean.class);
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
         * Gson leaves 0 when "Item2" is missing or null, so 0 does not show whether the key was
         * present; a fractional value such as 2.5 makes parsing fail.
         */
        @SerializedName("Item2")
        private int Item2;
        /**
         * Stays null, not an empty list, when the "Item1" key is absent, so a caller that iterates
         * it must check for null first.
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

            /**
             * All nine values are typed as String, so a JSON number or boolean in these keys, such
             * as "Status": 1, arrives as the text "1" and does not fail.
             */
            @SerializedName("Id")
            private String Id;
            @SerializedName("Name")
            private String Name;
            @SerializedName("Type")
            private String Type;
            @SerializedName("Status")
            private String Status;
            @SerializedName("SourceType")
            private String SourceType;
            @SerializedName("StartTime")
            private String StartTime;
            @SerializedName("EndTime")
            private String EndTime;
            @SerializedName("ValidityPeriod")
            private String ValidityPeriod;
            @SerializedName("ValidityUnit")
            private String ValidityUnit;

            public static Item1Bean objectFromData(String str) {

                return new Gson().fromJson(str, Item1Bean.class);
            }

            public String getId() {
                return Id;
            }

            public void setId(String Id) {
                this.Id = Id;
            }

            public String getName() {
                return Name;
            }

            public void setName(String Name) {
                this.Name = Name;
            }

            public String getType() {
                return Type;
            }

            public void setType(String Type) {
                this.Type = Type;
            }

            public String getStatus() {
                return Status;
            }

            public void setStatus(String Status) {
                this.Status = Status;
            }

            public String getSourceType() {
                return SourceType;
            }

            public void setSourceType(String SourceType) {
                this.SourceType = SourceType;
            }

            public String getStartTime() {
                return StartTime;
            }

            public void setStartTime(String StartTime) {
                this.StartTime = StartTime;
            }

            public String getEndTime() {
                return EndTime;
            }

            public void setEndTime(String EndTime) {
                this.EndTime = EndTime;
            }

            public String getValidityPeriod() {
                return ValidityPeriod;
            }

            public void setValidityPeriod(String ValidityPeriod) {
                this.ValidityPeriod = ValidityPeriod;
            }

            public String getValidityUnit() {
                return ValidityUnit;
            }

            public void setValidityUnit(String ValidityUnit) {
                this.ValidityUnit = ValidityUnit;
            }
        }
    }
}
