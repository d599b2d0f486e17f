/*
 * Extends NestedScrollView to report a three-valued scroll state to one listener.
 * dispatchTouchEvent records whether a finger is down, and onScrollChanged uses that flag to label
 * each scroll step as dragging or settling. A 100 ms delayed check on a main-thread handler
 * reports idle once scroll steps stop and no finger is down. The listener hears only changes,
 * never a repeat of the current state.
 */
package com.beldetec.zhishitong.ui.view;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.core.widget.NestedScrollView;

public class ScrollListenNestedScrollView extends NestedScrollView {
    // 滚动状态常量
    public static final int SCROLL_STATE_IDLE = 0;
    public static final int SCROLL_STATE_DRAGGING = 1;
    public static final int SCROLL_STATE_SETTLING = 2;

    /**
     * Last state reported, written by both onScrollChanged and checkIfScrollStopped; comparing
     * against it is what suppresses repeated notifications.
     */
    private int currentState = SCROLL_STATE_IDLE;
    private OnScrollStateChangeListener listener;
    private boolean isTouching = false;
    /**
     * Bound to the main looper, so the delayed idle check runs on the UI thread alongside the
     * scroll callbacks.
     */
    private Handler handler = new Handler(Looper.getMainLooper());

    public interface OnScrollStateChangeListener {
        void onScrollStateChanged(ScrollListenNestedScrollView scrollView, int newState);
    }

    public ScrollListenNestedScrollView(Context context) {
        super(context);
    }

    public ScrollListenNestedScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ScrollListenNestedScrollView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        int action = ev.getAction();
        switch (action) {
            case MotionEvent.ACTION_DOWN:
                isTouching = true;
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                isTouching = false;
                // Lifting the finger reports idle at once if a state was active. A fling that
                // keeps scrolling then calls onScrollChanged again, so a listener can see
                // DRAGGING, IDLE, SETTLING, IDLE in turn.
                checkIfScrollStopped();
                break;
        }
        return super.dispatchTouchEvent(ev);
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);

        // 简化的状态判断
        int newState;
        if (isTouching) {
            newState = SCROLL_STATE_DRAGGING;
        } else {
            // 如果不是用户触摸，但滚动还在继续，则认为是惯性滚动
            newState = SCROLL_STATE_SETTLING;
        }

        if (currentState != newState) {
            currentState = newState;
            if (listener != null) {
                listener.onScrollStateChanged(this, newState);
            }
        }

        // 延迟检测滚动是否完全停止
        handler.removeCallbacksAndMessages(null);
        // The earlier pending check is cleared first, so idle is reported only 100 ms after the
        // last scroll step. While a finger stays down the check does nothing, and the up event
        // reports instead.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                checkIfScrollStopped();
            }
        }, 100);
    }

    private void checkIfScrollStopped() {
        // Needs no finger down and a non-idle state, so repeated calls report idle at most once.
        if (!isTouching && currentState != SCROLL_STATE_IDLE) {
            currentState = SCROLL_STATE_IDLE;
            if (listener != null) {
                listener.onScrollStateChanged(this, SCROLL_STATE_IDLE);
            }
        }
    }

    public void setOnScrollStateChangeListener(OnScrollStateChangeListener listener) {
        this.listener = listener;
    }
}
