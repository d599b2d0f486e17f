/* Stand-in for EasyHttp (com.hjq.http), which no registry here serves: turns responses into results and failures into the
 * exceptions the listeners get; set once through EasyConfig. Cache methods are never called by this stand-in
 * (it has no cache modes); their defaults do nothing. */
package com.hjq.http.config;

import com.hjq.http.request.HttpRequest;

import java.lang.reflect.Type;

import okhttp3.Response;

public interface IRequestHandler {

    /** Runs on a background thread; the result goes to onSucceed, a thrown exception to requestFail. */
    Object requestSuccess(HttpRequest<?> request, Response response, Type type) throws Exception;

    /** Runs on the main thread; the result goes to onFail. */
    Exception requestFail(HttpRequest<?> request, Exception e);

    default Exception downloadFail(HttpRequest<?> request, Exception e) {
        return requestFail(request, e);
    }

    default Object readCache(HttpRequest<?> request, Type type, long cacheTime) {
        return null;
    }

    default boolean writeCache(HttpRequest<?> request, Response response, Object result) {
        return false;
    }

    default void clearCache() {
    }
}
