/* Stand-in for Toaster / ToastUtils (com.hjq.toast), which no registry here serves: sees every text before it is
 * shown; returning true drops the toast. It is called on the thread (and inside the stack) of ToastUtils.show. */
package com.hjq.toast.config;

public interface IToastInterceptor {

    boolean intercept(CharSequence text);
}
