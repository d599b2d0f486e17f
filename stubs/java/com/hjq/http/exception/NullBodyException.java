/* Stand-in for EasyHttp (com.hjq.http), which no registry here serves: the response had no body. */
package com.hjq.http.exception;

public class NullBodyException extends HttpException {

    public NullBodyException(String message) {
        super(message);
    }
}
