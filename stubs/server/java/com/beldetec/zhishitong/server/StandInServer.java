// Backend stand-in (a test/run-scope replacement for the app's servers): a small HTTP server on
// 127.0.0.1 that answers every host of the app on one origin, routed on the path only. Besides
// the app's API (Backend) it serves: object-storage uploads (PUT /<bucket>/<key>, as the Aliyun
// OSS SDK sends them to an IP endpoint) and their download, lesson media (/media/...), image
// placeholders for object keys, and the stand-in-only paths /standin/sms and /standin/oss.
package com.beldetec.zhishitong.server;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.zip.CRC32;
import java.util.zip.Deflater;

public final class StandInServer {
    private static final Gson GSON = new GsonBuilder().disableHtmlEscaping().create();
    private final HttpServer http;
    private final ExecutorService pool;
    private volatile Backend backend;
    private volatile String lateRoute;
    private volatile long lateMillis;

    private StandInServer(HttpServer http, ExecutorService pool, Backend backend) {
        this.http = http;
        this.pool = pool;
        this.backend = backend;
    }

    /** Starts the stand-in on 127.0.0.1:port (0 = a free port), seeded from zhishitong-seed.json. */
    public static StandInServer start(int port) throws IOException {
        Backend backend;
        try {
            backend = new Backend(Backend.loadSeed());
        } catch (IOException e) {
            throw e;
        } catch (Exception e) {
            throw new IOException("cannot load the stand-in seed data", e);
        }
        HttpServer http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        ExecutorService pool = Executors.newCachedThreadPool(r -> {
            Thread t = new Thread(r, "zhishitong-standin");
            t.setDaemon(true);
            return t;
        });
        StandInServer server = new StandInServer(http, pool, backend);
        http.createContext("/", server::handle);
        http.setExecutor(pool);
        http.start();
        backend.origin = server.origin();
        return server;
    }

    /** Test-only: forgets every change and starts again from the seed data. */
    public void reset() {
        try {
            Backend fresh = new Backend(Backend.loadSeed());
            fresh.origin = origin();
            fresh.log = backend.log;
            backend = fresh;
            lateRoute = null;
        } catch (Exception e) {
            throw new IllegalStateException("cannot load the stand-in seed data", e);
        }
    }

    public void stop() {
        http.stop(0);
        pool.shutdownNow();
    }

    public int port() {
        return http.getAddress().getPort();
    }

    /** "http://127.0.0.1:PORT" */
    public String origin() {
        return "http://127.0.0.1:" + port();
    }

    /** Test-only: answers this route after a pause, so the app's requests answer in another order (until reset). */
    public void answerLate(String route, long millis) {
        lateMillis = millis;
        lateRoute = route;
    }

    /** Test-only: marks an unpaid course order (or membership order) paid. */
    public void markOrderPaid(String orderCode) {
        backend.markOrderPaid(orderCode);
    }

    /** Test-only: settles a refund in progress; approved ends the ownership of the course. */
    public void settleRefund(String orderCode, boolean approved) {
        backend.settleRefund(orderCode, approved);
    }

    /** The last SMS code "sent" to the phone and still valid, or null. */
    public synchronized String lastSmsCode(String phone) {
        synchronized (backend) {
            return backend.lastSmsCode(phone);
        }
    }

    /** Test-only: the platform reviews the user's merchant application: passed, or refused with the reason. */
    public void reviewJoin(String phone, boolean approved, String reason) {
        backend.reviewJoin(phone, approved, reason);
    }

    /** Test-only: every login token stops working, as after a server-side expiry (401 on login endpoints). */
    public void expireSessions() {
        backend.expireSessions();
    }

    /** Test-only: the client theme answered by GetClientTheme (2 = grey home page). */
    public void setClientTheme(int theme) {
        backend.setClientTheme(theme);
    }

    /** Test-only: the latest app version answered by the version check (the app's own is 11). */
    public void setLatestVersion(int versionCode, String versionName, boolean force) {
        backend.setLatestVersion(versionCode, versionName, force);
    }

    /** Test-only: adds a copy of a course under a new code and name (more rows for paged lists). */
    public void copyCourse(String code, String newCode, String newName) {
        backend.copyCourse(code, newCode, newName);
    }

    /** Test-only: adds a notice (ListArticle / GetExpressNewsDetail) and returns its id. */
    public int addNotice(int type, String title, String content, String createTime) {
        return backend.addNotice(type, title, content, createTime);
    }

    /** An uploaded object by key (e.g. "User/1700000000000.jpg"), or null. */
    public byte[] ossObject(String key) {
        synchronized (backend) {
            return backend.ossObjects.get(key);
        }
    }

    /** Prints one line per request to stdout (on by default in main). */
    public void setLogging(boolean on) {
        backend.log = on;
    }

    public static void main(String[] args) throws Exception {
        StandInServer server = start(args.length > 0 ? Integer.parseInt(args[0]) : 18080);
        server.setLogging(true);
        Runtime.getRuntime().addShutdownHook(new Thread(server::stop));
        System.out.println(server.origin());
        System.out.flush();
        new CountDownLatch(1).await();
    }

    // ================================================================== HTTP plumbing

    private static final class Out {
        int status = 200;
        String type = "application/json; charset=utf-8";
        byte[] body = new byte[0];
        final Map<String, String> headers = new LinkedHashMap<>();

        static Out json(int status, JsonElement e) {
            Out o = new Out();
            o.status = status;
            o.body = GSON.toJson(e).getBytes(StandardCharsets.UTF_8);
            return o;
        }

        static Out text(int status, String s) {
            Out o = new Out();
            o.status = status;
            o.type = "text/plain; charset=utf-8";
            o.body = s.getBytes(StandardCharsets.UTF_8);
            return o;
        }
    }

    private void handle(HttpExchange ex) throws IOException {
        Out out;
        String label = ex.getRequestMethod() + " " + ex.getRequestURI();
        try {
            byte[] body;
            try (InputStream in = ex.getRequestBody()) {
                body = in.readAllBytes();
            }
            String token = ex.getRequestHeaders().getFirst("token");
            String auth = ex.getRequestHeaders().getFirst("Authorization");
            if ((token == null || token.isEmpty()) && auth != null && !auth.startsWith("OSS ")) {
                token = auth.startsWith("Bearer ") ? auth.substring(7).trim() : auth.trim();
            }
            Req r = new Req(ex.getRequestMethod(), ex.getRequestURI().getPath(), ex.getRequestURI().getRawQuery(), token,
                    ex.getRequestHeaders().getFirst("Content-Type"), body);
            if (r.route.equalsIgnoreCase(lateRoute)) Thread.sleep(lateMillis);
            out = dispatch(r, ex);
        } catch (Exception e) {
            e.printStackTrace();
            JsonObject err = new JsonObject();
            err.addProperty("Code", "500");
            err.addProperty("Msg", "stand-in error: " + e);
            out = Out.json(500, err);
        }
        if (backend.log) System.out.println("[stand-in] " + label + " -> " + out.status);
        out.headers.forEach((k, v) -> ex.getResponseHeaders().set(k, v));
        ex.getResponseHeaders().set("Content-Type", out.type);
        boolean head = "HEAD".equalsIgnoreCase(ex.getRequestMethod());
        ex.sendResponseHeaders(out.status, head || out.body.length == 0 ? -1 : out.body.length);
        try (OutputStream os = ex.getResponseBody()) {
            if (!head) os.write(out.body);
        }
    }

    private Out dispatch(Req r, HttpExchange ex) throws Exception {
        if (r.route.startsWith("standin/")) return standIn(r);
        if (r.method.equals("PUT") || (r.method.equals("POST") && ossKey(r.path) != null && !r.route.startsWith("api/"))) {
            return ossPut(r, ex);
        }
        Backend.Handler h = backend.route(r.route);
        if (h != null) {
            try {
                return Out.json(200, backend.call(h, r));
            } catch (Backend.Unauthorized e) {
                return Out.json(401, error("401", e.getMessage(), null));
            } catch (Backend.ApiError e) {
                return Out.json(200, error(e.code, e.getMessage(), e.detail));
            }
        }
        if (r.method.equals("GET") || r.method.equals("HEAD")) {
            String key = ossKey(r.path);
            byte[] stored;
            String type;
            synchronized (backend) {
                stored = key == null ? null : backend.ossObjects.get(key);
                type = key == null ? null : backend.ossTypes.get(key);
            }
            if (stored != null) {
                Out o = new Out();
                o.body = stored;
                o.type = type == null ? "application/octet-stream" : type;
                return o;
            }
            if (r.route.startsWith("media/")) return media(r, ex, backend.mediaSeconds(r.path));
            // An image-like path with no stored object gets a generated placeholder PNG with
            // status 200. OSS answers such a key with 404 and a NoSuchKey error, so a missing
            // upload never shows up as a failed download here.
            if (r.route.matches(".*\\.(png|jpe?g|gif|webp)$")) {
                Out o = new Out();
                o.type = "image/png";
                o.body = placeholderPng(r.path);
                return o;
            }
        }
        JsonObject nf = Req.obj("Code", "404", "Msg", "stand-in has no " + r.method + " " + r.path);
        return Out.json(404, nf);
    }

    /** The app's error envelope: {"Code":code,"Msg":msg,"Detail":detail,"Data":[msg]}. */
    private static JsonObject error(String code, String msg, String detail) {
        JsonArray data = new JsonArray();
        data.add(msg);
        return Req.obj("Code", code, "Msg", msg, "Detail", detail, "Data", data);
    }

    /** /standin/sms?phone=... -> last code (text); /standin/oss -> uploaded keys; /standin/oss?key=... -> object. */
    private Out standIn(Req r) {
        switch (r.route) {
            case "standin/sms": {
                String code;
                synchronized (backend) {
                    code = backend.lastSmsCode(r.str("phone", "mobile"));
                }
                return code == null ? Out.text(404, "no code sent to this phone") : Out.text(200, code);
            }
            case "standin/oss": {
                synchronized (backend) {
                    String key = r.str("key");
                    if (key.isEmpty()) return Out.json(200, backend.ossKeys());
                    byte[] b = backend.ossObjects.get(key);
                    if (b == null) return Out.text(404, "no object " + key);
                    Out o = new Out();
                    o.body = b;
                    o.type = backend.ossTypes.getOrDefault(key, "application/octet-stream");
                    return o;
                }
            }
            default:
                return Out.text(404, "unknown stand-in path");
        }
    }

    /** The object key of /<bucket>/<key>, /oss/<bucket>/<key> or /<key> (bucket-less endpoint). */
    private String ossKey(String path) {
        String p = path.replaceAll("/+", "/").replaceAll("^/", "");
        if (p.startsWith("oss/")) p = p.substring(4);
        String bucket = backend.ossBucket() + "/";
        if (p.startsWith(bucket)) p = p.substring(bucket.length());
        return p.isEmpty() || p.endsWith("/") ? null : p;
    }

    private Out ossPut(Req r, HttpExchange ex) throws Exception {
        String key = ossKey(r.path);
        String auth = ex.getRequestHeaders().getFirst("Authorization");
        String requestId = UUID.randomUUID().toString().replace("-", "").toUpperCase();
        // Only the "OSS <key id>:" prefix of the Authorization header is checked, and the
        // signature after the colon is ignored. OSS itself recomputes the signature and answers
        // 403 SignatureDoesNotMatch when it differs, so uploads signed with a wrong secret still
        // succeed here.
        if (key == null || auth == null || !auth.startsWith("OSS " + backend.ossKeyId() + ":")) {
            String code = key == null ? "InvalidObjectName" : "AccessDenied";
            Out o = new Out();
            o.status = key == null ? 400 : 403;
            o.type = "application/xml";
            o.body = ("<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n<Error><Code>" + code + "</Code><Message>" + code
                    + "</Message><RequestId>" + requestId + "</RequestId><HostId>127.0.0.1</HostId></Error>")
                    .getBytes(StandardCharsets.UTF_8);
            o.headers.put("x-oss-request-id", requestId);
            return o;
        }
        String type = ex.getRequestHeaders().getFirst("Content-Type");
        synchronized (backend) {
            backend.ossObjects.put(key, r.rawBody);
            backend.ossTypes.put(key, type == null ? "application/octet-stream" : type);
        }
        StringBuilder md5 = new StringBuilder();
        for (byte b : MessageDigest.getInstance("MD5").digest(r.rawBody)) md5.append(String.format("%02X", b));
        Out o = new Out();
        o.headers.put("ETag", "\"" + md5 + "\"");
        o.headers.put("x-oss-request-id", requestId);
        if (backend.log) System.out.println("[stand-in] OSS stored " + key + " (" + r.rawBody.length + " bytes)");
        return o;
    }

    // ================================================================== generated media

    /** A silent 8 kHz 8-bit mono WAV as long as the lesson; honours a single byte Range. */
    private static Out media(Req r, HttpExchange ex, int seconds) {
        int samples = seconds * 8000;
        ByteBuffer wav = ByteBuffer.allocate(44 + samples).order(ByteOrder.LITTLE_ENDIAN);
        wav.put("RIFF".getBytes(StandardCharsets.US_ASCII)).putInt(36 + samples).put("WAVE".getBytes(StandardCharsets.US_ASCII));
        wav.put("fmt ".getBytes(StandardCharsets.US_ASCII)).putInt(16).putShort((short) 1).putShort((short) 1)
                .putInt(8000).putInt(8000).putShort((short) 1).putShort((short) 8);
        wav.put("data".getBytes(StandardCharsets.US_ASCII)).putInt(samples);
        byte[] all = wav.array();
        java.util.Arrays.fill(all, 44, all.length, (byte) 0x80);
        Out o = new Out();
        o.type = "audio/wav";
        o.headers.put("Accept-Ranges", "bytes");
        String range = ex.getRequestHeaders().getFirst("Range");
        if (range != null && range.matches("bytes=\\d*-\\d*")) {
            String[] p = range.substring(6).split("-", -1);
            long start = p[0].isEmpty() ? Math.max(0, all.length - Long.parseLong(p[1])) : Long.parseLong(p[0]);
            long end = p[0].isEmpty() || p[1].isEmpty() ? all.length - 1 : Math.min(all.length - 1, Long.parseLong(p[1]));
            if (start >= all.length || start > end) {
                o.status = 416;
                o.headers.put("Content-Range", "bytes */" + all.length);
                return o;
            }
            o.status = 206;
            o.headers.put("Content-Range", "bytes " + start + "-" + end + "/" + all.length);
            o.body = java.util.Arrays.copyOfRange(all, (int) start, (int) end + 1);
            return o;
        }
        o.body = all;
        return o;
    }

    /** A 64x64 single-colour PNG, the colour taken from the path (stands in for CDN images). */
    private static byte[] placeholderPng(String path) throws IOException {
        int w = 64, h = 64, rgb = path.hashCode() | 0x404040;
        byte[] raw = new byte[h * (1 + w * 3)];
        for (int y = 0; y < h; y++) {
            for (int x = 0; x < w; x++) {
                int at = y * (1 + w * 3) + 1 + x * 3;
                raw[at] = (byte) (rgb >> 16);
                raw[at + 1] = (byte) (rgb >> 8);
                raw[at + 2] = (byte) rgb;
            }
        }
        Deflater deflater = new Deflater();
        deflater.setInput(raw);
        deflater.finish();
        ByteArrayOutputStream idat = new ByteArrayOutputStream();
        byte[] buf = new byte[4096];
        while (!deflater.finished()) idat.write(buf, 0, deflater.deflate(buf));
        deflater.end();
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        png.write(new byte[]{(byte) 0x89, 'P', 'N', 'G', '\r', '\n', 0x1A, '\n'});
        chunk(png, "IHDR", ByteBuffer.allocate(13).putInt(w).putInt(h).put((byte) 8).put((byte) 2).put((byte) 0).put((byte) 0).put((byte) 0).array());
        chunk(png, "IDAT", idat.toByteArray());
        chunk(png, "IEND", new byte[0]);
        return png.toByteArray();
    }

    private static void chunk(ByteArrayOutputStream out, String type, byte[] data) throws IOException {
        byte[] t = type.getBytes(StandardCharsets.US_ASCII);
        out.write(ByteBuffer.allocate(4).putInt(data.length).array());
        out.write(t);
        out.write(data);
        CRC32 crc = new CRC32();
        crc.update(t);
        crc.update(data);
        out.write(ByteBuffer.allocate(4).putInt((int) crc.getValue()).array());
    }
}
