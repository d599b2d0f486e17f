/* Stand-in for EasyHttp (com.hjq.http), which no registry here serves: the request timed out. */
package com.hjq.http.exception;

public class TimeoutException extends HttpException {

    public TimeoutException(String message, Throwable cause) {
        super(message, cause);
    }
}
