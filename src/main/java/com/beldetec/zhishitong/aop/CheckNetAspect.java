/*
 * Runs methods annotated with @CheckNet only when there is a network connection. It gets the
 * Application from ActivityManager and asks ConnectivityManager for the active network. If there
 * is none, or it is not connected, it shows the network hint toast and skips the method. If the
 * Application or the service cannot be obtained, no check is made and the method runs.
 */
package com.beldetec.zhishitong.aop;

import android.app.Application;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import androidx.core.content.ContextCompat;

import com.hjq.toast.ToastUtils;
import com.beldetec.zhishitong.R;
import com.beldetec.zhishitong.manager.ActivityManager;

import org.aspectj.lang.ProceedingJoinPoint;
import org.aspectj.lang.annotation.Around;
import org.aspectj.lang.annotation.Aspect;
import org.aspectj.lang.annotation.Pointcut;

/**
 * desc   : 网络检测拦截器
 */

@Aspect
public class CheckNetAspect {

    /**
     * 切入点：所有带 @CheckNet 注解的方法
     */
    @Pointcut("execution(@com.beldetec.zhishitong.aop.CheckNet * *(..))")
    public void method() {}

    @Around("method() && @annotation(checkNet)")
    public void aroundJoinPoint(ProceedingJoinPoint joinPoint, CheckNet checkNet) throws Throwable {
        Application application = ActivityManager.getInstance().getApplication();
        if (application != null) {
            // 使用 Application 上下文获取网络服务
            ConnectivityManager manager = ContextCompat.getSystemService(application, ConnectivityManager.class);
            if (manager != null) {
                NetworkInfo info = manager.getActiveNetworkInfo();
                // A null NetworkInfo means there is no active network, so it is treated the same
                // as a disconnected one.
                if (info == null || !info.isConnected()) {
                    ToastUtils.show(R.string.common_network_hint);
                    return;
                }
            }
        }
        joinPoint.proceed();
    }
}
