/*
 * A TextView that hides itself as INVISIBLE, keeping its layout space, while it has neither text
 * nor any compound drawable, and becomes VISIBLE again once either appears. The check runs at the
 * end of construction and after each overridden text or drawable setter, so content set any of
 * those ways updates the visibility at once.
 */
package com.beldetec.zhishitong.widget;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;

/**
 * 没有文字也没有图片时自动隐藏（INVISIBLE），有内容时显示
 */
public final class SmartInvisibleTextView extends AppCompatTextView {
  
    
    public SmartInvisibleTextView(Context context) {
        this(context, null);
    }
    
    public SmartInvisibleTextView(Context context, AttributeSet attrs) {
        // Passing android.R.attr.textViewStyle as the default style keeps the theme's normal
        // TextView styling.
        this(context, attrs, android.R.attr.textViewStyle);
    }
    
    public SmartInvisibleTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // 刷新 Visibility 状态
        refreshVisibilityStatus();
    }
    
    @Override
    public void setText(CharSequence text, BufferType type) {
        super.setText(text, type);
        // 刷新 Visibility 状态
        refreshVisibilityStatus();
    }
    
    @Override
    public void setCompoundDrawables(@Nullable Drawable left, @Nullable Drawable top, @Nullable Drawable right, @Nullable Drawable bottom) {
        super.setCompoundDrawables(left, top, right, bottom);
        // 刷新 Visibility 状态
        refreshVisibilityStatus();
    }
    
    @Override
    public void setCompoundDrawablesRelative(@Nullable Drawable start, @Nullable Drawable top, @Nullable Drawable end, @Nullable Drawable bottom) {
        super.setCompoundDrawablesRelative(start, top, end, bottom);
        // 刷新 Visibility 状态
        refreshVisibilityStatus();
    }
    
    /**
     * 刷新可见状态
     */
    private void refreshVisibilityStatus() {
        // Only a VISIBLE view is hidden, so an empty view set to GONE stays GONE, while any
        // non-visible view with content, GONE included, is made VISIBLE. Checking the current
        // value first avoids redundant setVisibility calls.
        if (isEmptyContent()) {
            if (getVisibility() == View.VISIBLE) {
                setVisibility(View.INVISIBLE);
            }
        } else if (getVisibility() != View.VISIBLE) {
            setVisibility(View.VISIBLE);
        }
    }
    
    /**
     * 空文本内容
     */
    private boolean isEmptyContent() {
        // 必须文字没有内容
        if (!TextUtils.isEmpty(getText())) {
            return false;
        }
        // 必须图片都没有设置
        final Drawable[] compoundDrawables = getCompoundDrawables();
        // Both the absolute (left/right) and relative (start/end) arrays are checked, so a
        // drawable set through either setter counts as content.
        final Drawable[] compoundDrawablesRelative = getCompoundDrawablesRelative();
        for (Drawable drawable1 : compoundDrawables) {
            if (drawable1 != null) {
                return false;
            }
        }
        for (Drawable drawable : compoundDrawablesRelative) {
            if (drawable != null) {
                return false;
            }
        }
        return true;
    }
}
