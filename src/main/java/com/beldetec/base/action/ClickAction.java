/*
 * Lets an implementer register itself as the click listener for many views at once, found by id
 * through its own findViewById or passed in directly. Every registered click lands in onClick.
 */
package com.beldetec.base.action;

import android.view.View;

import androidx.annotation.IdRes;

/**
 * 点击事件意图处理：批量设置点击事件，回调到 {@link #onClick(View)}
 */
public interface ClickAction extends View.OnClickListener {

    <V extends View> V findViewById(@IdRes int id);

    default void setOnClickListener(@IdRes int... ids) {
        for (int id : ids) {
            // Ids that resolve to no view are skipped silently instead of throwing.
            View view = findViewById(id);
            if (view != null) {
                view.setOnClickListener(this);
            }
        }
    }

    default void setOnClickListener(View... views) {
        for (View view : views) {
            if (view != null) {
                view.setOnClickListener(this);
            }
        }
    }

    @Override
    default void onClick(View view) {
        // 默认不处理，由子类覆写
    }
}
