/*
 * Describes the request used to look up app versions. It names a fixed host and path, asks for a
 * JSON body, and holds a CustomerNo value set through a chained setter. VersionInfoBean is the
 * result type for one version entry, and it is tagged to be read by JsonResponseParser.
 */
package com.beldetec.zhishitong.http.api;

import com.hjq.http.config.IRequestApi;
import com.hjq.http.config.IRequestHost;
import com.hjq.http.config.IRequestType;
import com.hjq.http.model.BodyType;
import com.beldetec.zhishitong.http.parser.HttpResponse;
import com.beldetec.zhishitong.http.parser.JsonResponseParser;

/**
 * 更新APP使用的api
 */
public class AppVersionApi implements IRequestApi, IRequestHost, IRequestType {

    /**
     * Starts as an empty string rather than null, so a request built without calling setCustomerNo
     * still holds a value.
     */
    private String CustomerNo = "";

    public AppVersionApi setCustomerNo(String customerNo) {
        CustomerNo = customerNo;
        return this;
    }

    /**
     * Returning BodyType.JSON selects a JSON body for this request instead of form fields.
     */
    @Override
    public BodyType getBodyType() {
        return BodyType.JSON;
    }

    @Override
    public String getHost() {
        return "https://www.app-service.example/";
    }

    @Override
    public String getApi() {
        return "api/APPVersions/GetListByWhere";
    }

    /**
     * The HttpResponse annotation names JsonResponseParser as the parser for this type.
     * VersionCode is held as a string, so comparing versions numerically needs a parse first.
     */
    @HttpResponse(parser = JsonResponseParser.class)
    public static final class VersionInfoBean {

        /**
         * CustomerNo : string
         * VersionName : string
         * VersionCode : string
         * DownloadUrl : string
         */

        private String CustomerNo;
        private String VersionName;
        private String VersionCode;
        private String DownloadUrl;

        public String getCustomerNo() {
            return CustomerNo;
        }

        public void setCustomerNo(String customerNo) {
            CustomerNo = customerNo;
        }

        public String getVersionName() {
            return VersionName;
        }

        public void setVersionName(String versionName) {
            VersionName = versionName;
        }

        public String getVersionCode() {
            return VersionCode;
        }

        public void setVersionCode(String versionCode) {
            VersionCode = versionCode;
        }

        public String getDownloadUrl() {
            return DownloadUrl;
        }

        public void setDownloadUrl(String downloadUrl) {
            DownloadUrl = downloadUrl;
        }

        /**
         * Prints the four fields in alphabetical key order, each wrapped in quotes, so a null
         * field shows as "null" inside quotes.
         */
        @Override
        public String toString() {
            return "{" +
                    "\"CustomerNo\": \"" + CustomerNo + "\"" +
                    ", \"DownloadUrl\": \"" + DownloadUrl + "\"" +
                    ", \"VersionCode\": \"" + VersionCode + "\"" +
                    ", \"VersionName\": \"" + VersionName + "\"" +
                    '}';
        }
    }
}
