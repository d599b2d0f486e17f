/* Stand-in for EasyHttp (com.hjq.http), which no registry here serves: the one configuration of all requests.
 * The Application sets it up once:
 *
 *     EasyConfig.with(okHttpClient)              // null -> new OkHttpClient()
 *             .setServer(new RequestServer())    // default host and body type (an api's own IRequestHost wins)
 *             .setHandler(new RequestHandler(application))   // required
 *             .setLogEnabled(AppConfig.isLogEnable())
 *             .into();
 */
package com.hjq.http;

import com.hjq.http.config.IRequestHandler;
import com.hjq.http.config.IRequestServer;

import okhttp3.OkHttpClient;

public final class EasyConfig {

    private static volatile EasyConfig sConfig;

    private final OkHttpClient mClient;
    private IRequestServer mServer;
    private IRequestHandler mHandler;
    private boolean mLogEnabled;
    private String mLogTag = "EasyHttp";

    private EasyConfig(OkHttpClient client) {
        mClient = client != null ? client : new OkHttpClient();
    }

    public static EasyConfig with(OkHttpClient client) {
        return new EasyConfig(client);
    }

    /** The configuration installed by into(); fails if there is none. */
    public static EasyConfig getInstance() {
        EasyConfig config = sConfig;
        if (config == null) {
            throw new IllegalStateException("EasyHttp is not configured: call EasyConfig.with(..)...into() first");
        }
        return config;
    }

    public EasyConfig setServer(IRequestServer server) {
        mServer = server;
        return this;
    }

    public EasyConfig setHandler(IRequestHandler handler) {
        mHandler = handler;
        return this;
    }

    public EasyConfig setLogEnabled(boolean enabled) {
        mLogEnabled = enabled;
        return this;
    }

    public EasyConfig setLogTag(String tag) {
        mLogTag = tag;
        return this;
    }

    /** Installs this configuration for all later requests. */
    public void into() {
        if (mHandler == null) {
            throw new IllegalArgumentException("EasyConfig needs an IRequestHandler");
        }
        sConfig = this;
    }

    public OkHttpClient getClient() {
        return mClient;
    }

    public IRequestServer getServer() {
        return mServer;
    }

    public IRequestHandler getHandler() {
        return mHandler;
    }

    public boolean isLogEnabled() {
        return mLogEnabled;
    }

    public String getLogTag() {
        return mLogTag;
    }
}
