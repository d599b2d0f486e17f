package com.beldetec.zhishitong.action;

import androidx.annotation.StringRes;

import com.hjq.toast.ToastUtils;

/**
 * Toast 意图接口
 */
public interface ToastAction {

    /**
     * 吐司提示
     *
     * @param id 字符串资源 id
     */
    default void toast(@StringRes int id) {
        ToastUtils.show(id);
    }

    /**
     * 吐司提示
     *
     * @param text 字符串
     */
    default void toast(CharSequence text) {
        ToastUtils.show(text);
    }

    /**
     * 吐司提示
     *
     * @param object 任意对象
     */
    default void toast(Object object) {
        // Only reached for arguments that are neither int nor CharSequence, since overload
        // resolution prefers the narrower overloads.
        ToastUtils.show(object);
    }
}
