/*
 * Shows, hides or toggles the soft keyboard for a given view, using the input method service
 * obtained from that view's context. Each method returns quietly when the view or the service is
 * null.
 */
package com.beldetec.base.action;

import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

/**
 * 软键盘意图处理
 */
public interface KeyboardAction {

    /**
     * 显示软键盘（view 需要能获取焦点）
     */
    default void showKeyboard(View view) {
        if (view == null) {
            return;
        }
        InputMethodManager manager = getInputMethodManager(view);
        if (manager == null) {
            return;
        }
        // showSoftInput acts on the view that is receiving input, so focus is requested first.
        view.requestFocus();
        manager.showSoftInput(view, InputMethodManager.SHOW_IMPLICIT);
    }

    /**
     * 隐藏软键盘
     */
    default void hideKeyboard(View view) {
        if (view == null) {
            return;
        }
        InputMethodManager manager = getInputMethodManager(view);
        if (manager == null) {
            return;
        }
        // Hiding is keyed by window token, so any view in the same window works; a view not
        // attached to a window has a null token.
        manager.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }

    /**
     * 切换软键盘的显示状态
     */
    default void toggleSoftInput(View view) {
        if (view == null) {
            return;
        }
        InputMethodManager manager = getInputMethodManager(view);
        if (manager == null) {
            return;
        }
        // Toggling uses the view only for the null check and to reach the service, then flips the
        // current keyboard state.
        manager.toggleSoftInput(0, 0);
    }

    /**
     * 获取输入法管理器
     */
    static InputMethodManager getInputMethodManager(View view) {
        return (InputMethodManager) view.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
    }
}
