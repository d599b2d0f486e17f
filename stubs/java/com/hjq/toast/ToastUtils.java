/* Stand-in for Toaster / ToastUtils (com.hjq.toast), which no registry here serves: toasts through
 * android.widget.Toast from any thread, one at a time (a new toast cancels the one before).
 * The Application calls ToastUtils.init(this) and may set an IToastInterceptor. Empty texts are not shown;
 * long texts (over 20 characters) stay longer. */
package com.hjq.toast;

import android.app.Application;
import android.content.res.Resources;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.widget.Toast;

import com.hjq.toast.config.IToastInterceptor;

public final class ToastUtils {

    private static Application sApplication;
    private static IToastInterceptor sInterceptor;
    private static Toast sToast;

    private ToastUtils() {
    }

    public static void init(Application application) {
        sApplication = application;
    }

    public static void setInterceptor(IToastInterceptor interceptor) {
        sInterceptor = interceptor;
    }

    /** A string resource; an id that is not a string shows the number itself. */
    public static void show(int id) {
        checkInit();
        CharSequence text;
        try {
            text = sApplication.getResources().getText(id);
        } catch (Resources.NotFoundException e) {
            text = String.valueOf(id);
        }
        show(text);
    }

    /** Any object as its String.valueOf text. */
    public static void show(Object object) {
        show(String.valueOf(object));
    }

    public static void show(CharSequence text) {
        checkInit();
        if (TextUtils.isEmpty(text)) {
            return;
        }
        if (sInterceptor != null && sInterceptor.intercept(text)) {
            return;
        }
        Runnable show = () -> {
            if (sToast != null) {
                sToast.cancel();
            }
            sToast = Toast.makeText(sApplication, text,
                    text.length() > 20 ? Toast.LENGTH_LONG : Toast.LENGTH_SHORT);
            sToast.show();
        };
        if (Looper.myLooper() == Looper.getMainLooper()) {
            show.run();
        } else {
            new Handler(Looper.getMainLooper()).post(show);
        }
    }

    private static void checkInit() {
        if (sApplication == null) {
            throw new IllegalStateException("ToastUtils is not initialised: call ToastUtils.init(application) first");
        }
    }
}
