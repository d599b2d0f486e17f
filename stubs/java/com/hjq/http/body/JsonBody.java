/* Stand-in for EasyHttp (com.hjq.http), which no registry here serves: a request body of JSON text (application/json; charset=utf-8). */
package com.hjq.http.body;

import com.google.gson.GsonBuilder;

import java.nio.charset.StandardCharsets;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.RequestBody;
import okio.BufferedSink;

public class JsonBody extends RequestBody {

    private static final MediaType JSON = MediaType.get("application/json; charset=utf-8");

    private final String mJson;
    private final byte[] mBytes;

    public JsonBody(String json) {
        mJson = json == null ? "" : json;
        mBytes = mJson.getBytes(StandardCharsets.UTF_8);
    }

    public JsonBody(Map<?, ?> map) {
        this(new GsonBuilder().disableHtmlEscaping().create().toJson(map));
    }

    @Override
    public MediaType contentType() {
        return JSON;
    }

    @Override
    public long contentLength() {
        return mBytes.length;
    }

    @Override
    public void writeTo(BufferedSink sink) throws java.io.IOException {
        sink.write(mBytes);
    }

    @Override
    public String toString() {
        return mJson;
    }
}
