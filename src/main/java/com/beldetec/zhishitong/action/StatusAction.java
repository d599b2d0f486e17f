/*
 * Default methods switch the implementer's StatusLayout between loading, hidden, empty, error and
 * custom states. Each method fetches the layout first and does nothing when it is null. showError
 * picks a network-error or request-error hint from the active network reported by
 * ConnectivityManager. Both showLayout overloads show the layout, then set its icon, hint and
 * retry listener.
 */
package com.beldetec.zhishitong.action;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import androidx.annotation.DrawableRes;
import androidx.annotation.StringRes;

import com.beldetec.zhishitong.R;
import com.beldetec.zhishitong.widget.StatusLayout;

/**
 * desc   : 状态布局意图（加载中、空数据、请求出错）
 */
public interface StatusAction {

    /**
     * 获取状态布局
     */
    StatusLayout getStatusLayout();

    /**
     * 显示加载中
     */
    default void showLoading() {
        StatusLayout layout = getStatusLayout();
        if (layout == null) {
            return;
        }
        // The layout is shown before its content is set.
        layout.show();
        // 系统自带的帧动画（转圈的同步图标）
        layout.setAnimResource(android.R.drawable.ic_popup_sync);
        // The hint and retry listener are cleared so no text or retry action left over from an
        // earlier error stays visible while loading.
        layout.setHint("");
        layout.setOnRetryListener(null);
    }

    /**
     * 显示加载完成
     */
    default void showComplete() {
        StatusLayout layout = getStatusLayout();
        if (layout == null) {
            return;
        }
        layout.hide();
    }

    /**
     * 显示空提示
     */
    default void showEmpty() {
        // The empty state offers no retry action.
        showLayout(R.drawable.status_empty_ic, R.string.status_layout_no_data, null);
    }

    /**
     * 显示错误提示：没有网络时提示检查网络，否则提示请求出错
     */
    default void showError(StatusLayout.OnRetryListener listener) {
        StatusLayout layout = getStatusLayout();
        if (layout == null) {
            return;
        }
        // If the system service is null, the network check is skipped and the request-error hint
        // is used.
        ConnectivityManager manager = (ConnectivityManager) layout.getContext().getSystemService(Context.CONNECTIVITY_SERVICE);
        if (manager != null) {
            NetworkInfo info = manager.getActiveNetworkInfo();
            // 判断网络是否连接
            if (info == null || !info.isConnected()) {
                // No active network, or one that is not connected, gets the network icon and hint.
                // The retry listener is still attached.
                showLayout(R.drawable.status_network_ic, R.string.status_layout_error_network, listener);
                return;
            }
        }
        showLayout(R.drawable.status_error_ic, R.string.status_layout_error_request, listener);
    }

    /**
     * 显示自定义提示
     */
    default void showLayout(@DrawableRes int drawableId, @StringRes int stringId, StatusLayout.OnRetryListener listener) {
        StatusLayout layout = getStatusLayout();
        if (layout == null) {
            return;
        }
        layout.show();
        layout.setIcon(drawableId);
        layout.setHint(stringId);
        // Passing null clears any retry listener set by an earlier call.
        layout.setOnRetryListener(listener);
    }

    default void showLayout(Drawable drawable, CharSequence hint, StatusLayout.OnRetryListener listener) {
        StatusLayout layout = getStatusLayout();
        if (layout == null) {
            return;
        }
        layout.show();
        layout.setIcon(drawable);
        layout.setHint(hint);
        layout.setOnRetryListener(listener);
    }
}
