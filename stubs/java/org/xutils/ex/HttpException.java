/* Stand-in for xUtils3 (org.xutils), which no registry here serves: an HTTP failure with its
 * status code, the server's error code and the response body. */
package org.xutils.ex;

import java.io.IOException;

public class HttpException extends IOException {

    private final int mCode;
    private String mErrorCode;
    private String mResult;

    public HttpException(int code, String detailMessage) {
        super(detailMessage);
        mCode = code;
    }

    public int getCode() {
        return mCode;
    }

    /** The server's error code, or the HTTP status when none was set. */
    public String getErrorCode() {
        return mErrorCode != null ? mErrorCode : String.valueOf(mCode);
    }

    public void setErrorCode(String errorCode) {
        mErrorCode = errorCode;
    }

    public String getResult() {
        return mResult;
    }

    public void setResult(String result) {
        mResult = result;
    }

    @Override
    public String getMessage() {
        String message = super.getMessage();
        return message != null && !message.isEmpty() ? message : "code: " + mCode;
    }
}
