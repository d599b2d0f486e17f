/* Stand-in for EasyHttp (com.hjq.http), which no registry here serves: the host (scheme, authority and base path) of a request. */
package com.hjq.http.config;

public interface IRequestHost {

    String getHost();
}
