/* Stand-in for EasyHttp (com.hjq.http), which no registry here serves: the server answered with an unsuccessful status; keeps the response. */
package com.hjq.http.exception;

import okhttp3.Response;

public class ResponseException extends HttpException {

    private final Response mResponse;

    public ResponseException(String message, Response response) {
        super(message);
        mResponse = response;
    }

    public Response getResponse() {
        return mResponse;
    }
}
