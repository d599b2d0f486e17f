/*
 * Holder for a customer number, download address, version code and version name, with plain
 * getters and setters and no serialization annotations, so a reflective JSON mapper would use the
 * capitalized field names as keys.
 */
package com.beldetec.zhishitong.http.api;

public final class VersionInfoBean {

    private String CustomerNo;
    private String DownloadUrl;
    private String VersionCode;
    private String VersionName;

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

    /**
     * Quotes all four values as JSON-style text; a null field shows as null within the quotes.
     */
    @Override
    public String toString() {
        return  "{\"CustomerNo\": \"" + CustomerNo + "\", \"DownloadUrl\": \"" + DownloadUrl + "\", \"VersionCode\": \"" + VersionCode  + "\", \"VersionName\": \"" + VersionName + "\"}";
    }
}
