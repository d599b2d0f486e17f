/* Stand-in for EasyHttp (com.hjq.http), which no registry here serves: the callbacks of a request, all run on the main thread.
 * The response type handed to IRequestHandler.requestSuccess is this interface's type argument T as the
 * listener's class declares it. */
package com.hjq.http.listener;

import okhttp3.Call;

public interface OnHttpListener<T> {

    /** Before the request is sent. */
    default void onStart(Call call) {
    }

    /** The handler's result for the response. */
    void onSucceed(T result);

    /** The handler's exception for a failure (also when requestSuccess threw). */
    void onFail(Exception e);

    /** After onSucceed or onFail. */
    default void onEnd(Call call) {
    }
}
