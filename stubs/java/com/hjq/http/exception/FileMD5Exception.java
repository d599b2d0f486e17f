/* Stand-in for EasyHttp (com.hjq.http), which no registry here serves: a downloaded file failed its MD5 check. */
package com.hjq.http.exception;

public class FileMD5Exception extends HttpException {

    public FileMD5Exception(String message) {
        super(message);
    }
}
