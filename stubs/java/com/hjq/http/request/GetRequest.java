/* Stand-in for EasyHttp (com.hjq.http), which no registry here serves: a GET whose parameters (the api object's fields)
 * are added to the URL's query; a collection or array field gives one query parameter per element. */
package com.hjq.http.request;

import androidx.lifecycle.LifecycleOwner;

import java.util.Map;

import okhttp3.HttpUrl;
import okhttp3.Request;

public final class GetRequest extends HttpRequest<GetRequest> {

    public GetRequest(LifecycleOwner lifecycleOwner) {
        super(lifecycleOwner);
    }

    @Override
    Request createRequest(HttpUrl url) throws Exception {
        HttpUrl.Builder builder = url.newBuilder();
        for (Map.Entry<String, Object> param : getParams().entrySet()) {
            for (Object item : spread(param.getValue())) {
                if (item != null) {
                    builder.addQueryParameter(param.getKey(), toText(item));
                }
            }
        }
        return new Request.Builder().url(builder.build()).get().build();
    }
}
