/* Stand-in for EasyHttp (com.hjq.http), which no registry here serves: the request was interrupted or cancelled. */
package com.hjq.http.exception;

public class CancelException extends HttpException {

    public CancelException(String message, Throwable cause) {
        super(message, cause);
    }
}
