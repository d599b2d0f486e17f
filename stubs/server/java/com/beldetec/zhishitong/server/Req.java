// Backend stand-in (a test/run-scope replacement for the app's servers): one request as the
// handlers see it - method, path, the parameters from the query string and the body (JSON or
// form, looked up case-insensitively, numbers parsed leniently), the session token - plus the
// small JSON helpers the handlers share.
package com.beldetec.zhishitong.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;

import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.Map;
import java.util.TreeMap;

final class Req {
    final String method;
    /** Path without leading slash, slashes collapsed, lower case (routing key). */
    final String route;
    /** Decoded path as sent, with its leading slash. */
    final String path;
    final String token;
    final String contentType;
    final byte[] rawBody;
    /** Query and body parameters, case-insensitive keys; the body wins over the query. */
    private final Map<String, JsonElement> params = new TreeMap<>(String.CASE_INSENSITIVE_ORDER);
    /** The parsed JSON body (object, array, primitive) or null. */
    final JsonElement body;

    Req(String method, String path, String rawQuery, String token, String contentType, byte[] rawBody) {
        this.method = method.toUpperCase();
        this.path = path;
        this.route = path.replaceAll("/+", "/").replaceAll("^/|/$", "").toLowerCase();
        this.token = token;
        this.contentType = contentType == null ? "" : contentType.toLowerCase();
        this.rawBody = rawBody;
        putForm(rawQuery);
        JsonElement parsed = null;
        String text = new String(rawBody, StandardCharsets.UTF_8).trim();
        if (!text.isEmpty()) {
            if (text.startsWith("{") || text.startsWith("[") || this.contentType.contains("json")) {
                try {
                    parsed = JsonParser.parseString(text);
                } catch (RuntimeException notJson) {
                    parsed = null;
                }
            }
            if (parsed == null && !this.contentType.contains("json")) putForm(text);
        }
        this.body = parsed;
        if (parsed != null && parsed.isJsonObject()) {
            for (Map.Entry<String, JsonElement> e : parsed.getAsJsonObject().entrySet()) params.put(e.getKey(), e.getValue());
        }
    }

    private void putForm(String s) {
        if (s == null || s.isEmpty()) return;
        for (String pair : s.split("&")) {
            if (pair.isEmpty()) continue;
            int eq = pair.indexOf('=');
            String k = eq < 0 ? pair : pair.substring(0, eq);
            String v = eq < 0 ? "" : pair.substring(eq + 1);
            params.put(decode(k), new JsonPrimitive(decode(v)));
        }
    }

    private static String decode(String s) {
        try {
            return URLDecoder.decode(s, StandardCharsets.UTF_8);
        } catch (IllegalArgumentException bad) {
            return s;
        }
    }

    JsonElement get(String key) {
        JsonElement e = params.get(key);
        return e == null || e.isJsonNull() ? null : e;
    }

    boolean has(String key) {
        return get(key) != null;
    }

    /** The first of the keys that is present, as trimmed text; "" when none is. */
    String str(String... keys) {
        for (String k : keys) {
            JsonElement e = get(k);
            if (e != null) return text(e).trim();
        }
        return "";
    }

    /** Lenient integer: a number or numeric text; null when absent, "" or not numeric. */
    Integer intOrNull(String... keys) {
        for (String k : keys) {
            Double d = num(get(k));
            if (d != null) return (int) Math.floor(d);
        }
        return null;
    }

    int intv(String key, int def) {
        Integer v = intOrNull(key);
        return v == null ? def : v;
    }

    Double dbl(String key) {
        return num(get(key));
    }

    int pageIndex() {
        return Math.max(1, intv("pageIndex", 1));
    }

    int pageSize() {
        int s = intv("pageSize", 10);
        return s < 1 ? 10 : Math.min(s, 200);
    }

    // ------------------------------------------------------------------ JSON helpers

    static String text(JsonElement e) {
        if (e == null || e.isJsonNull()) return "";
        if (e.isJsonPrimitive()) return e.getAsString();
        return e.toString();
    }

    static Double num(JsonElement e) {
        if (e == null || e.isJsonNull() || !e.isJsonPrimitive()) return null;
        JsonPrimitive p = e.getAsJsonPrimitive();
        if (p.isBoolean()) return p.getAsBoolean() ? 1.0 : 0.0;
        String s = p.getAsString().trim();
        if (s.isEmpty()) return null;
        try {
            return Double.parseDouble(s);
        } catch (NumberFormatException notNumber) {
            return null;
        }
    }

    static String s(JsonObject o, String key) {
        return o == null ? "" : text(o.get(key));
    }

    static int i(JsonObject o, String key) {
        Double d = o == null ? null : num(o.get(key));
        return d == null ? 0 : (int) Math.floor(d);
    }

    static double d(JsonObject o, String key) {
        Double v = o == null ? null : num(o.get(key));
        return v == null ? 0 : v;
    }

    static boolean b(JsonObject o, String key) {
        JsonElement e = o == null ? null : o.get(key);
        if (e == null || e.isJsonNull()) return false;
        if (e.isJsonPrimitive() && e.getAsJsonPrimitive().isBoolean()) return e.getAsBoolean();
        Double n = num(e);
        return n != null ? n != 0 : "true".equalsIgnoreCase(text(e));
    }

    static JsonArray arr(JsonObject o, String key) {
        JsonElement e = o == null ? null : o.get(key);
        if (e != null && e.isJsonArray()) return e.getAsJsonArray();
        JsonArray a = new JsonArray();
        if (o != null) o.add(key, a);
        return a;
    }

    /** A whole number as a long (so int-typed bean fields parse), otherwise the double. */
    static JsonPrimitive number(double v) {
        return v == Math.rint(v) && Math.abs(v) < 1e15 ? new JsonPrimitive((long) v) : new JsonPrimitive(v);
    }

    /** Builds an object from key/value pairs; values may be JsonElement, String, Number, Boolean or null. */
    static JsonObject obj(Object... kv) {
        JsonObject o = new JsonObject();
        for (int k = 0; k + 1 < kv.length; k += 2) o.add((String) kv[k], el(kv[k + 1]));
        return o;
    }

    static JsonElement el(Object v) {
        if (v == null) return JsonNull.INSTANCE;
        if (v instanceof JsonElement) return (JsonElement) v;
        if (v instanceof Boolean) return new JsonPrimitive((Boolean) v);
        if (v instanceof Double || v instanceof Float) return number(((Number) v).doubleValue());
        if (v instanceof Number) return new JsonPrimitive((Number) v);
        return new JsonPrimitive(String.valueOf(v));
    }
}
