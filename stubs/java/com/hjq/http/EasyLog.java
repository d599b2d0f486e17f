/* Stand-in for EasyHttp (com.hjq.http), which no registry here serves: request logging through android.util.Log, only when
 * EasyConfig's logging is enabled. */
package com.hjq.http;

import android.util.Log;

import com.google.gson.GsonBuilder;
import com.google.gson.JsonParser;
import com.hjq.http.request.HttpRequest;

public final class EasyLog {

    private static final int CHUNK = 3000;

    private EasyLog() {
    }

    private static EasyConfig config() {
        try {
            return EasyConfig.getInstance();
        } catch (IllegalStateException e) {
            return null;
        }
    }

    /** Logs a JSON text pretty-printed, or as it is when it is not JSON. */
    public static void printJson(HttpRequest<?> request, String json) {
        EasyConfig config = config();
        if (config == null || !config.isLogEnabled() || json == null) {
            return;
        }
        String text = json;
        try {
            String trimmed = json.trim();
            if (trimmed.startsWith("{") || trimmed.startsWith("[")) {
                text = new GsonBuilder().setPrettyPrinting().disableHtmlEscaping().create()
                        .toJson(JsonParser.parseString(trimmed));
            }
        } catch (RuntimeException ignored) {
            // not JSON after all: logged unchanged
        }
        print(config, request, text);
    }

    public static void printLog(HttpRequest<?> request, String log) {
        EasyConfig config = config();
        if (config == null || !config.isLogEnabled() || log == null) {
            return;
        }
        print(config, request, log);
    }

    private static void print(EasyConfig config, HttpRequest<?> request, String text) {
        String tag = config.getLogTag();
        // Log drops the end of very long lines, so long texts go out in pieces.
        for (int start = 0; start < text.length(); start += CHUNK) {
            Log.i(tag, text.substring(start, Math.min(text.length(), start + CHUNK)));
        }
        if (text.isEmpty()) {
            Log.i(tag, text);
        }
    }
}
