/*
 * A text view that, after start, replaces its text with a seconds countdown once per second and
 * stays disabled meanwhile. It restores the saved text and re-enables itself when the count runs
 * out, when stop is called or when it leaves the window. The view itself is the Runnable posted on
 * its own queue. mRecordText doubles as the running flag: non-null means counting.
 */
package com.beldetec.widget.view;

import android.content.Context;
import android.util.AttributeSet;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;

/**
 * 验证码倒计时按钮：start() 之后每秒显示剩余秒数，倒计时期间不可点击，结束后恢复原来的文字
 *
 * 布局属性 totalTime（整数秒，按名字读取，需在 attrs 中声明才能在布局里使用），默认 60 秒
 */
public class CountdownView extends AppCompatTextView implements Runnable {

    /** 默认倒计时秒数 */
    private static final int DEFAULT_TOTAL_SECOND = 60;

    /** 倒计时秒数 */
    private int mTotalSecond = DEFAULT_TOTAL_SECOND;
    /** 当前剩余秒数 */
    private int mCurrentSecond;
    /** 倒计时之前的文字 */
    private CharSequence mRecordText;

    public CountdownView(Context context) {
        this(context, null);
    }

    public CountdownView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, android.R.attr.textViewStyle);
    }

    public CountdownView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        if (attrs != null) {
            for (int i = 0; i < attrs.getAttributeCount(); i++) {
                if ("totalTime".equals(attrs.getAttributeName(i))) {
                    // Only positive values replace the default; 0 or a negative value keeps 60.
                    int second = attrs.getAttributeIntValue(i, DEFAULT_TOTAL_SECOND);
                    if (second > 0) {
                        mTotalSecond = second;
                    }
                }
            }
        }
    }

    /**
     * 设置倒计时总秒数
     */
    public void setTotalTime(int totalSecond) {
        // There is no range check here; a value of 0 makes the next start stop on its very first
        // run.
        mTotalSecond = totalSecond;
    }

    /**
     * 开始倒计时
     */
    public void start() {
        // Repeated start calls during a count are ignored, so the saved text is never overwritten
        // by a countdown string.
        if (isCounting()) {
            return;
        }
        mRecordText = getText();
        setEnabled(false);
        mCurrentSecond = mTotalSecond;
        // The first tick runs right away: with 3 the text shows 3, 2 and 1 a second apart, and one
        // second after 1 the run at 0 calls stop.
        post(this);
    }

    /**
     * 结束倒计时，恢复原来的文字
     */
    public void stop() {
        // Removing the pending tick ensures a stopped countdown cannot resume.
        removeCallbacks(this);
        mCurrentSecond = 0;
        if (mRecordText != null) {
            setText(mRecordText);
            mRecordText = null;
        }
        setEnabled(true);
    }

    /**
     * 是否正在倒计时
     */
    public boolean isCounting() {
        return mRecordText != null;
    }

    /**
     * {@link Runnable}
     */
    @Override
    public void run() {
        if (mCurrentSecond <= 0) {
            stop();
            return;
        }
        setText(mCurrentSecond + " 秒");
        // The decrement comes after the display, so the text shows the count before it drops.
        mCurrentSecond--;
        postDelayed(this, 1000);
    }

    @Override
    protected void onDetachedFromWindow() {
        // 页面关闭时停止倒计时
        stop();
        super.onDetachedFromWindow();
    }
}
