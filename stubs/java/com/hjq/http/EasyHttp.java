/* Stand-in for EasyHttp (com.hjq.http), which no registry here serves: the entry point: EasyHttp.get(owner) / EasyHttp.post(owner)
 * start a request bound to the owner's lifecycle (see request.HttpRequest). Configure first with EasyConfig. */
package com.hjq.http;

import androidx.lifecycle.LifecycleOwner;

import com.hjq.http.request.GetRequest;
import com.hjq.http.request.PostRequest;

public final class EasyHttp {

    private EasyHttp() {
    }

    public static GetRequest get(LifecycleOwner lifecycleOwner) {
        return new GetRequest(lifecycleOwner);
    }

    public static PostRequest post(LifecycleOwner lifecycleOwner) {
        return new PostRequest(lifecycleOwner);
    }
}
