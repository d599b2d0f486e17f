/*
 * When logging is enabled, walks the current stack trace for the first frame outside the toast
 * library and the toast action helper, and logs that frame's file, line and the toast text. Every
 * path returns false, whether or not a caller frame is found.
 */
package com.beldetec.zhishitong.other;

import com.hjq.toast.ToastUtils;
import com.hjq.toast.config.IToastInterceptor;
import com.beldetec.zhishitong.action.ToastAction;
import com.beldetec.zhishitong.utils.LogUtils;

/**
 *
 * Toast 拦截器
 */
public final class ToastLogInterceptor implements IToastInterceptor {

    @Override
    public boolean intercept(CharSequence text) {
        if (AppConfig.isLogEnable()) {
            StackTraceElement[] elements = new Throwable().getStackTrace();
            // Index 0 is this method and index 1 its direct caller, so the search starts past
            // both.
            int index = 2;
            while (elements.length > 2 && index < elements.length) {
                int lineNumber = elements[index].getLineNumber();
                String className = elements[index].getClassName();
                // Frames without a positive line number are skipped, and startsWith also skips
                // nested classes of both toast types.
                if (lineNumber > 0 &&
                        !className.startsWith(ToastUtils.class.getName()) &&
                        !className.startsWith(ToastAction.class.getName())) {
                    LogUtils.loge("Toast调用位置：(" + elements[index].getFileName() + ":" + lineNumber + ") " + text.toString());
                    // 打印日志
                    android.util.Log.e("ToastUtils", "(" + elements[index].getFileName() + ":" + lineNumber + ") " + text);
                    return false;
                }
                index++;
            }
            return false;
        }
        return false;
    }
}
