/*
 * A ViewPager whose swipe gestures can be switched off, leaving page changes to code. When swiping
 * is disabled it neither intercepts touches from children nor consumes touches itself, so events
 * go to the child views.
 */
package com.beldetec.widget.layout;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.annotation.Nullable;
import androidx.viewpager.widget.ViewPager;

/**
 * 可以禁止手势滑动的 ViewPager（禁止后只能通过代码切换页面，触摸事件交给子 View）
 */
public class NestedViewPager extends ViewPager {

    /** 是否允许手势滑动 */
    private boolean mSwipeEnabled = true;

    public NestedViewPager(Context context) {
        super(context);
    }

    public NestedViewPager(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * 设置是否允许手势滑动
     */
    public void setSwipeEnabled(boolean enabled) {
        mSwipeEnabled = enabled;
    }

    public boolean isSwipeEnabled() {
        return mSwipeEnabled;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        // Short-circuit evaluation means that with swiping off super is never called, so the
        // pager's drag tracking sees none of these events.
        return mSwipeEnabled && super.onInterceptTouchEvent(event);
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Returning false here leaves the touch unconsumed, so it travels back up to the parent.
        return mSwipeEnabled && super.onTouchEvent(event);
    }
}
