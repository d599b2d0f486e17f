/*
 * Request result callback keyed by URL; only onFail has a default, which is empty.
 */
package com.beldetec.zhishitong.http;

public interface IResponseCallBack {

    void onSuccess(String url, Object data);

    default void onFail(String url, Object data) {
    }
}
