/*
 * Makes a run of text clickable. A tap passes the span's tag string to the listener, so one
 * listener can tell several spans apart. The text colour is looked up from a colour resource each
 * time the span is drawn. No underline is shown unless it is turned on through the chainable
 * setters.
 */
package com.beldetec.zhishitong.other;

import android.content.Context;
import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;

import com.beldetec.zhishitong.R;

/**
 * 自定义 ClickableSpan
 *
 */
public final class MyClickableSpan extends ClickableSpan {
    /**
     * 上下文
     */
    private final Context mContext;

    /**
     * Tag
     */
    private final String mTag;

    /**
     * 文字颜色
     */
    private int textColor = R.color.FF0B73FF;

    /**
     * 是否需要显示下划线
     */
    private boolean mHasUnderLine = false;

    /**
     * ClickableSpan 点击监听器
     */
    private final ClickableSpanListener mClickListener;


    public MyClickableSpan(Context context, ClickableSpanListener listener, String tag) {
        mContext = context;
        mClickListener = listener;
        mTag = tag;
    }


    /**
     * Takes a colour resource id, not a colour value. It is resolved through the context in
     * updateDrawState.
     */
    public MyClickableSpan setTextColor(int colorId) {
        textColor = colorId;
        return this;
    }

    public MyClickableSpan setUnderLine(boolean hasUnderLine) {
        mHasUnderLine = hasUnderLine;
        return this;
    }

    @Override
    public void onClick(@NonNull View widget) {
        // The listener is called directly, so it must be non-null.
        mClickListener.onClickableSpan(mTag);
    }

    @Override
    public void updateDrawState(@NonNull TextPaint ds) {
        // 设置是否显示下划线
        if (mHasUnderLine) {
            // The base class applies the link colour and the underline. When no underline is
            // wanted, skipping this call leaves the paint without one. In both cases the colour
            // set below replaces the link colour.
            super.updateDrawState(ds);
        }
        // 设置字体的颜色
        ds.setColor(ContextCompat.getColor(mContext, textColor));
    }

    public interface ClickableSpanListener {
        void onClickableSpan(String tag);
    }
}
