/*
 * Wraps NestedViewPager's touch interception so that an IllegalArgumentException or
 * ArrayIndexOutOfBoundsException thrown by the parent is swallowed and the event is reported as
 * not intercepted.
 */
package com.beldetec.zhishitong.ui.adapter;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import com.beldetec.widget.layout.NestedViewPager;

/**
 *    desc   : 拦截触摸事件时忽略父类抛出的异常
 */
public final class PhotoViewPager extends NestedViewPager {

    public PhotoViewPager(Context context) {
        super(context);
    }

    public PhotoViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        try {
            return super.onInterceptTouchEvent(event);
        } catch (IllegalArgumentException | ArrayIndexOutOfBoundsException e) {
            // Returning false leaves the touch to the child views instead of letting the exception
            // end the gesture.
            return false;
        }
    }
}
