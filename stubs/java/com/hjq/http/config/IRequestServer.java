/* Stand-in for EasyHttp (com.hjq.http), which no registry here serves: the default host and body type, set once through EasyConfig. */
package com.hjq.http.config;

public interface IRequestServer extends IRequestHost, IRequestType {
}
