/*
 * Delays methods annotated with @Permissions until the listed permissions are granted. It picks an
 * Activity: first an Activity passed to the call, otherwise the top Activity from ActivityManager.
 * If neither is alive, it logs and drops the call. XXPermissions then requests the permission
 * names. Only when all are granted does the callback post a dismiss event on EventBus and run the
 * original method, so the method runs later from the callback, or not at all.
 */
package com.beldetec.zhishitong.aop;

import android.app.Activity;

import com.hjq.permissions.XXPermissions;
import com.beldetec.zhishitong.constants.MessageTag;
import com.beldetec.zhishitong.constants.PostEvent;
import com.beldetec.zhishitong.manager.ActivityManager;
import com.beldetec.zhishitong.other.PermissionCallback;
import com.beldetec.zhishitong.utils.LogUtils;

import java.util.List;

import org.aspectj.lang.ProceedingJoinPoint;
import org.aspectj.lang.annotation.Around;
import org.aspectj.lang.annotation.Aspect;
import org.aspectj.lang.annotation.Pointcut;
import org.greenrobot.eventbus.EventBus;

/**
 * desc   : 权限检测拦截器
 */

@Aspect
public class PermissionsAspect {

    /**
     * 切入点：所有带 @Permissions 注解的方法
     */
    @Pointcut("execution(@com.beldetec.zhishitong.aop.Permissions * *(..))")
    public void method() {}

    @Around("method() && @annotation(permissions)")
    public void aroundJoinPoint(ProceedingJoinPoint joinPoint, Permissions permissions) {
        Activity activity = null;
        // 如果当前方法参数中存在 Activity 对象，就用这个参数的 Activity
        for (Object arg : joinPoint.getArgs()) {
            // if not found, then null will be returned
            if (arg instanceof Activity) {
                activity = (Activity) arg;
                break;
            }
        }
        // An Activity that is finishing or destroyed cannot host a permission request, so the top
        // Activity is tried instead.
        if (activity == null || activity.isFinishing() || activity.isDestroyed()) {
            // 获取栈顶Activity 对象
            activity = ActivityManager.getInstance().getTopActivity();
        }
        if (activity == null || activity.isFinishing() || activity.isDestroyed()) {
            LogUtils.loge("The activity has been destroyed and permission requests cannot be made");
            return;
        }

        requestPermissions(joinPoint, activity, permissions.value());
    }


    /**
     * 申请危险权限
     */
    private void requestPermissions(ProceedingJoinPoint joinPoint, Activity activity, String[] permissionNames) {
        XXPermissions.with(activity)
                .permission(permissionNames)
                .request(new PermissionCallback() {
                    @Override
                    public void onGranted(List<String> permissions, boolean allGranted) {
                        // A partial grant stops here, so the annotated method runs only when every
                        // requested permission is granted.
                        if (!allGranted) {
                            return;
                        }
                        try {
                            LogUtils.showMessage("同意了权限， 继续执行原方法");
                            // 通知关闭权限说明弹窗，然后继续执行原方法
                            EventBus.getDefault().post(new PostEvent("", MessageTag.dismissDialogValuesReadStorePermisson));
                            // Anything thrown by the method is caught and logged, so it does not
                            // leave the permission callback.
                            joinPoint.proceed();
                        } catch (Throwable throwable) {
                            LogUtils.loge("The annotated method failed after permissions were granted: " + throwable);
                        }
                    }
                });
    }

}
