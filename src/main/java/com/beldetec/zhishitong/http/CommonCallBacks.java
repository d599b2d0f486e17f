/*
 * Base xUtils request callback with empty success, cancel and finish handlers, for subclasses to
 * override as needed. onError only separates HTTP failures from other throwables.
 */
package com.beldetec.zhishitong.http;

import org.xutils.common.Callback;
import org.xutils.ex.HttpException;

public class CommonCallBacks<T> implements Callback.CommonCallback<T> {
    private static final String TAG = "CommonCallBacks";


    @Override
    public void onSuccess(T result) {
    }

    @Override
    public void onError(Throwable ex, boolean isOnCallback) {
        // Only HttpException has getErrorCode and getResult, so the cast must come before they are
        // read; other throwables offer just their message and their toString text.
        if (ex instanceof HttpException) { // 网络错误
            HttpException httpEx = (HttpException) ex;
            String responseMsg = httpEx.getMessage();
            String errorCode = httpEx.getErrorCode();
            String errorResult = httpEx.getResult();
        } else { // 其他错误
            String errorMsg = ex.getMessage();
            String errorString = ex.toString();
        }
    }

    @Override
    public void onCancelled(Callback.CancelledException cex) {
    }

    @Override
    public void onFinished() {
    }
}
