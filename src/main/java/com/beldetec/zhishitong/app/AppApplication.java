/*
 * Runs initSdk once at application start. It sets up MMKV storage, activity tracking, toasts with
 * a logging interceptor, default refresh header and footer, and an OkHttp client for EasyHttp. The
 * client's first interceptor points each request at the configured API origin and adds the stored
 * token header; RequestInterceptor then runs on the already rewritten request.
 */
package com.beldetec.zhishitong.app;

import android.app.Application;
import android.text.TextUtils;

import com.beldetec.zhishitong.http.model.RequestHandler;
import com.beldetec.zhishitong.http.model.RequestInterceptor;
import com.beldetec.zhishitong.http.model.RequestServer;
import com.beldetec.zhishitong.manager.ActivityManager;
import com.beldetec.zhishitong.other.AppConfig;
import com.beldetec.zhishitong.other.ToastLogInterceptor;
import com.beldetec.zhishitong.utils.AppSpConfig;
import com.hjq.http.EasyConfig;
import com.hjq.toast.ToastUtils;
import com.scwang.smart.refresh.footer.ClassicsFooter;
import com.scwang.smart.refresh.header.ClassicsHeader;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.tencent.mmkv.MMKV;

import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;
import okhttp3.Request;

/**
 * 应用入口：初始化各个框架
 */
public final class AppApplication extends Application {

    @Override
    public void onCreate() {
        super.onCreate();
        // initSdk is static, so other code can run the same setup with any Application.
        initSdk(this);
    }

    public static void initSdk(Application application) {
        // 本地存储，AppSpConfig 和 AppFirstConfig 都用它
        MMKV.initialize(application);
        // Activity 栈管理
        ActivityManager.getInstance().init(application);
        // 吐司工具类
        ToastUtils.init(application);
        // The interceptor is installed right after the toast tool is initialised.
        ToastUtils.setInterceptor(new ToastLogInterceptor());
        // 刷新控件默认的头部和尾部
        SmartRefreshLayout.setDefaultRefreshHeaderCreator((context, layout) -> new ClassicsHeader(context));
        SmartRefreshLayout.setDefaultRefreshFooterCreator((context, layout) -> new ClassicsFooter(context));

        // Interceptors run in the order they are added, so RequestInterceptor sees the rewritten
        // URL and the token header.
        OkHttpClient okHttpClient = new OkHttpClient.Builder()
                .addInterceptor(chain -> {
                    Request request = chain.request();
                    Request.Builder builder = request.newBuilder();
                    // 设置了后端地址时，所有请求都发往它，保留路径和参数
                    HttpUrl origin = TextUtils.isEmpty(AppConfig.getApiOrigin()) ? null : HttpUrl.parse(AppConfig.getApiOrigin());
                    // A missing or unparseable origin leaves the request URL unchanged, since
                    // HttpUrl.parse returns null for invalid input.
                    if (origin != null) {
                        // Only scheme, host and port are replaced; path and query stay as they
                        // were, and any path in the origin is ignored. A request to
                        // /user/info?id=1 keeps that path and query on the origin's host.
                        builder.url(request.url().newBuilder().scheme(origin.scheme()).host(origin.host()).port(origin.port()).build());
                    }
                    // 登录后带上令牌
                    String token = AppSpConfig.getString(AppSpConfig.TOKEN);
                    // The header is named after the storage key itself. The value is read on every
                    // request, so a new login takes effect at once.
                    if (!TextUtils.isEmpty(token)) {
                        // header replaces any earlier header with the same name instead of adding
                        // a duplicate.
                        builder.header(AppSpConfig.TOKEN, token);
                    }
                    return chain.proceed(builder.build());
                })
                .addInterceptor(new RequestInterceptor())
                .build();

        // 网络请求框架初始化
        EasyConfig.with(okHttpClient)
                .setServer(new RequestServer())
                .setHandler(new RequestHandler(application))
                .setLogEnabled(AppConfig.isLogEnable())
                .into();
    }
}
