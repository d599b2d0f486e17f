/*
 * A clickable row built in code: a horizontal LinearLayout holds a single-line title on the left
 * and a weighted, end-aligned value text on the right, which can carry an end icon. The initial
 * text and icon come from layout attributes matched by name alone, in any namespace, with
 * android:text as the fallback for the title. The setters return this so calls can be chained. If
 * no background was set, the theme's selectable item background supplies the pressed state.
 */
package com.beldetec.widget.layout;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.annotation.StringRes;
import androidx.core.content.ContextCompat;

/**
 * 设置条：左边一个标题，右边一个说明文字（可带右侧图标）
 *
 * 布局属性（按名字读取，需在 attrs 中声明才能在布局里使用）：
 * bar_leftText、bar_rightText（字符串或 @string 引用），bar_rightDrawable（@drawable 引用）；
 * 未声明时也可以用 android:text 作为左边标题
 */
public class SettingBar extends FrameLayout {

    private final LinearLayout mMainLayout;
    private final TextView mLeftView;
    private final TextView mRightView;

    public SettingBar(Context context) {
        this(context, null);
    }

    public SettingBar(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SettingBar(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        // The 15dp padding also serves as the gap between the two texts; on a screen with density
        // 1.5 it becomes 22.5, truncated to 22px.
        int padding = dp2px(15);
        mMainLayout = new LinearLayout(context);
        mMainLayout.setOrientation(LinearLayout.HORIZONTAL);
        mMainLayout.setGravity(Gravity.CENTER_VERTICAL);
        mMainLayout.setPadding(padding, dp2px(12), padding, dp2px(12));

        mLeftView = new TextView(context);
        mLeftView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
        mLeftView.setTextColor(Color.parseColor("#333333"));
        mLeftView.setSingleLine(true);

        mRightView = new TextView(context);
        mRightView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        mRightView.setTextColor(Color.parseColor("#999999"));
        mRightView.setGravity(Gravity.END | Gravity.CENTER_VERTICAL);
        mRightView.setSingleLine(true);
        mRightView.setCompoundDrawablePadding(dp2px(5));

        LinearLayout.LayoutParams leftParams = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        // A width of 0 with weight 1 gives the right text all the space left after the title, so a
        // long value is limited to that remaining width.
        LinearLayout.LayoutParams rightParams = new LinearLayout.LayoutParams(
                0, LinearLayout.LayoutParams.WRAP_CONTENT, 1);
        rightParams.leftMargin = padding;
        mMainLayout.addView(mLeftView, leftParams);
        mMainLayout.addView(mRightView, rightParams);
        // Adding at index 0 keeps the row as the first child, beneath any views later added to
        // this FrameLayout.
        addView(mMainLayout, 0, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT,
                Gravity.CENTER_VERTICAL));

        if (attrs != null) {
            CharSequence leftText = readText(attrs, "bar_leftText");
            if (leftText == null) {
                // readText matches the bare name "text", so android:text or a same-named attribute
                // in another namespace both count.
                leftText = readText(attrs, "text");
            }
            // This runs even when both lookups return null, which leaves the title empty.
            setLeftText(leftText);
            setRightText(readText(attrs, "bar_rightText"));
            int rightDrawable = readResource(attrs, "bar_rightDrawable");
            // A value of 0 means the attribute is absent or is not a resource reference.
            if (rightDrawable != 0) {
                setRightDrawable(ContextCompat.getDrawable(context, rightDrawable));
            }
        }

        // 整条可以点击，并有按压效果
        setClickable(true);
        // A background is filled in only when none came from the layout or style, so an explicit
        // background wins.
        if (getBackground() == null) {
            TypedValue value = new TypedValue();
            // A resourceId of 0 means the theme attribute did not resolve to a drawable resource,
            // so nothing is set.
            if (context.getTheme().resolveAttribute(android.R.attr.selectableItemBackground, value, true)
                    && value.resourceId != 0) {
                setBackground(ContextCompat.getDrawable(context, value.resourceId));
            }
        }
    }

    /**
     * 设置左边的标题
     */
    public SettingBar setLeftText(@StringRes int id) {
        return setLeftText(getResources().getString(id));
    }

    public SettingBar setLeftText(CharSequence text) {
        mLeftView.setText(text);
        return this;
    }

    public CharSequence getLeftText() {
        return mLeftView.getText();
    }

    /**
     * 设置右边的说明文字
     */
    public SettingBar setRightText(@StringRes int id) {
        return setRightText(getResources().getString(id));
    }

    public SettingBar setRightText(CharSequence text) {
        mRightView.setText(text);
        return this;
    }

    public CharSequence getRightText() {
        return mRightView.getText();
    }

    /**
     * 设置右边的图标（例如箭头）
     */
    public SettingBar setRightDrawable(Drawable drawable) {
        mRightView.setCompoundDrawablesRelativeWithIntrinsicBounds(null, null, drawable, null);
        return this;
    }

    private int dp2px(float dp) {
        // The cast truncates toward zero.
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, getResources().getDisplayMetrics());
    }

    /**
     * 按属性名读取文字（不区分命名空间），支持字面值和 @string 引用
     */
    @Nullable
    private CharSequence readText(AttributeSet attrs, String name) {
        for (int i = 0; i < attrs.getAttributeCount(); i++) {
            if (!name.equals(attrs.getAttributeName(i))) {
                continue;
            }
            // A reference such as @string/x yields a nonzero id and is resolved through resources,
            // which keeps styled text; a literal gives 0 and falls through to the raw value.
            int resId = attrs.getAttributeResourceValue(i, 0);
            if (resId != 0) {
                return getResources().getText(resId);
            }
            // The first attribute with this name wins, even if a later one shares it.
            return attrs.getAttributeValue(i);
        }
        return null;
    }

    /**
     * 按属性名读取资源引用（不区分命名空间），没有时返回 0
     */
    private int readResource(AttributeSet attrs, String name) {
        for (int i = 0; i < attrs.getAttributeCount(); i++) {
            if (name.equals(attrs.getAttributeName(i))) {
                // A literal value here yields 0, the same result as a missing attribute.
                return attrs.getAttributeResourceValue(i, 0);
            }
        }
        return 0;
    }
}
