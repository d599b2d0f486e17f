/*
 * Holds a payment reply as four fields with getters and setters: a success flag, an error message,
 * a string payload and an untyped WxData object. None of the fields has a SerializedName, so any
 * JSON mapping goes by the field names as written.
 */
package com.beldetec.zhishitong.http.api;

public class AliPayNewInfo {

    private boolean IsSuccess;
    private String ErrorMessage;
    private String Data;
    private Object WxData;

    public boolean isIsSuccess() {
        return IsSuccess;
    }

    public void setIsSuccess(boolean IsSuccess) {
        this.IsSuccess = IsSuccess;
    }

    public String getErrorMessage() {
        return ErrorMessage;
    }

    public void setErrorMessage(String ErrorMessage) {
        this.ErrorMessage = ErrorMessage;
    }

    public String getData() {
        return Data;
    }

    public void setData(String Data) {
        this.Data = Data;
    }

    public Object getWxData() {
        return WxData;
    }

    public void setWxData(Object WxData) {
        this.WxData = WxData;
    }

    /**
     * Only Data is wrapped in single quotes; the other values print bare, with null printing as
     * null.
     */
    @Override
    public String toString() {
        return "AliPayNewInfo{" +
                "IsSuccess=" + IsSuccess +
                ", ErrorMessage=" + ErrorMessage +
                ", Data='" + Data + '\'' +
                ", WxData=" + WxData +
                '}';
    }
}
