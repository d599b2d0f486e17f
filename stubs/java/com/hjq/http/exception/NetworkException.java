/* Stand-in for EasyHttp (com.hjq.http), which no registry here serves: the device has no network. */
package com.hjq.http.exception;

public class NetworkException extends HttpException {

    public NetworkException(String message, Throwable cause) {
        super(message, cause);
    }
}
