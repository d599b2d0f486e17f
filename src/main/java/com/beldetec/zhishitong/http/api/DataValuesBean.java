/*
 * Gson maps a JSON object with "Data", "Msg" and "Code" keys onto this class, and the nested
 * DataBean holds the "OrderCode" and "State" values of the "Data" object.
 */
package com.beldetec.zhishitong.http.api;

import com.google.gson.Gson;
import com.google.gson.annotations.SerializedName;

public class DataValuesBean {

    @SerializedName("Data")

    private DataBean Data;
    @SerializedName("Msg")
    private String Msg;
    @SerializedName("Code")
    private String Code;

    /**
     * Returns null for a null or empty string and throws JsonSyntaxException on malformed JSON; a
     * numeric "Code" such as 200 is read as the text "200".
     */
    public static DataValuesBean objectFromData(String str) {

        return new Gson().fromJson(str, DataValuesBean.class);
    }

    public String getCode() {
        return Code;
    }

    public void setCode(String code) {
        Code = code;
    }

    public String getMsg() {
        return Msg;
    }

    public void setMsg(String msg) {
        Msg = msg;
    }

    public DataBean getData() {
        return Data;
    }

    public void setData(DataBean Data) {
        this.Data = Data;
    }

    public static class DataBean {

        /**
         * The empty-string default stays when the key is absent, because Gson builds the object
         * through its no-argument constructor, but an explicit null in the JSON replaces it.
         */
        @SerializedName("OrderCode")
        private String OrderCode="";
        @SerializedName("State")
        private int State;

        public static DataBean objectFromData(String str) {

            return new Gson().fromJson(str, DataBean.class);
        }

        public int getState() {
            return State;
        }

        public void setState(int State) {
            this.State = State;
        }

        public String getOrderCode() {
            return OrderCode;
        }

        public void setOrderCode(String OrderCode) {
            this.OrderCode = OrderCode;
        }
    }
}
