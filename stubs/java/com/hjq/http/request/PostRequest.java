/* Stand-in for EasyHttp (com.hjq.http), which no registry here serves: a POST. An explicit body(..) is sent as it is;
 * without one (or with body(null)) the api object's fields make the body: a JSON object when the api's
 * or server's IRequestType says BodyType.JSON, else a form (one form field per collection element). */
package com.hjq.http.request;

import androidx.lifecycle.LifecycleOwner;

import com.google.gson.JsonObject;
import com.hjq.http.body.JsonBody;
import com.hjq.http.model.BodyType;

import java.util.Map;

import okhttp3.FormBody;
import okhttp3.HttpUrl;
import okhttp3.Request;
import okhttp3.RequestBody;

public final class PostRequest extends HttpRequest<PostRequest> {

    private RequestBody mBody;

    public PostRequest(LifecycleOwner lifecycleOwner) {
        super(lifecycleOwner);
    }

    /** The body to send instead of the api's fields; null goes back to the fields. */
    public PostRequest body(RequestBody body) {
        mBody = body;
        return this;
    }

    @Override
    Request createRequest(HttpUrl url) throws Exception {
        RequestBody body = mBody;
        if (body == null) {
            Map<String, Object> params = getParams();
            if (getBodyType() == BodyType.JSON) {
                JsonObject json = new JsonObject();
                for (Map.Entry<String, Object> param : params.entrySet()) {
                    json.add(param.getKey(), GSON.toJsonTree(param.getValue()));
                }
                body = new JsonBody(GSON.toJson(json));
            } else {
                FormBody.Builder form = new FormBody.Builder();
                for (Map.Entry<String, Object> param : params.entrySet()) {
                    for (Object item : spread(param.getValue())) {
                        if (item != null) {
                            form.add(param.getKey(), toText(item));
                        }
                    }
                }
                body = form.build();
            }
        }
        return new Request.Builder().url(url).post(body).build();
    }
}
