/* Stand-in for EasyHttp (com.hjq.http), which no registry here serves: a request given as a host plus a path, or as one full URL
 * (which may carry a query string). Its own fields are not sent as parameters. */
package com.hjq.http.config;

import com.hjq.http.annotation.HttpIgnore;

public class RequestUrl implements IRequestHost, IRequestApi {

    @HttpIgnore
    private final String host;
    @HttpIgnore
    private final String api;

    /** A full URL: the host is the whole URL and the path is empty. */
    public RequestUrl(String url) {
        this(url, "");
    }

    public RequestUrl(String host, String api) {
        this.host = host;
        this.api = api;
    }

    @Override
    public String getHost() {
        return host;
    }

    @Override
    public String getApi() {
        return api;
    }

    @Override
    public String toString() {
        return host + api;
    }
}
