/* Stand-in for EasyHttp (com.hjq.http), which no registry here serves: the path of a request, appended to its host. */
package com.hjq.http.config;

public interface IRequestApi {

    String getApi();
}
