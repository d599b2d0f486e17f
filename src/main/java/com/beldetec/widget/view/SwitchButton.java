/*
 * Draws a pill-shaped track with a white circular thumb and flips its checked state on each click.
 * The listener is told only when the state actually changes. The initial state is read from the
 * android:checked attribute. onMeasure asks for 48×28 dp plus padding, and onDraw places the thumb
 * at the right end when checked and at the left end when not.
 */
package com.beldetec.widget.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.widget.Checkable;

import androidx.annotation.ColorInt;
import androidx.annotation.Nullable;

/**
 * 开关按钮：圆角轨道加圆形滑块，点击切换选中状态
 */
public class SwitchButton extends View implements Checkable {

    /** 默认宽高（dp） */
    private static final int DEFAULT_WIDTH_DP = 48;
    private static final int DEFAULT_HEIGHT_DP = 28;

    /**
     * The paint and rect are reused on every draw to avoid allocating inside onDraw.
     */
    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF mRect = new RectF();

    /** 选中时轨道的颜色 */
    @ColorInt
    private int mCheckedColor = Color.parseColor("#51D367");
    /** 未选中时轨道的颜色 */
    @ColorInt
    private int mUncheckedColor = Color.parseColor("#E3E3E3");

    private boolean mChecked;

    @Nullable
    private OnCheckedChangeListener mListener;

    public SwitchButton(Context context) {
        this(context, null);
    }

    public SwitchButton(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SwitchButton(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Being clickable is what makes touches reach performClick, and so toggle.
        setClickable(true);
        if (attrs != null) {
            // The state is set directly, not through setChecked, so no listener is called; none
            // can be attached yet anyway.
            mChecked = attrs.getAttributeBooleanValue("http://schemas.android.com/apk/res/android", "checked", false);
        }
    }

    /**
     * 设置选中时轨道的颜色
     */
    public void setColor(@ColorInt int color) {
        mCheckedColor = color;
        // Only the checked track color can be changed; the unchecked color stays fixed.
        invalidate();
    }

    /**
     * 设置选中状态（状态有变化时回调监听）
     */
    @Override
    public void setChecked(boolean checked) {
        // This early return keeps repeated calls with the same value from calling the listener
        // again. A listener that calls setChecked with the value it was just given also returns
        // here.
        if (mChecked == checked) {
            return;
        }
        mChecked = checked;
        invalidate();
        if (mListener != null) {
            mListener.onCheckedChanged(this, checked);
        }
    }

    @Override
    public boolean isChecked() {
        return mChecked;
    }

    @Override
    public void toggle() {
        setChecked(!mChecked);
    }

    @Override
    public boolean performClick() {
        // toggle runs before super, so any OnClickListener called by super already sees the new
        // state.
        toggle();
        return super.performClick();
    }

    public void setOnCheckedChangeListener(@Nullable OnCheckedChangeListener listener) {
        mListener = listener;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // resolveSize uses the spec size under EXACTLY, the smaller of the two under AT_MOST, and
        // the desired size under UNSPECIFIED. At density 2 with no padding, the desired width is
        // 96 px.
        int width = resolveSize(dp2px(DEFAULT_WIDTH_DP) + getPaddingLeft() + getPaddingRight(), widthMeasureSpec);
        int height = resolveSize(dp2px(DEFAULT_HEIGHT_DP) + getPaddingTop() + getPaddingBottom(), heightMeasureSpec);
        setMeasuredDimension(width, height);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float left = getPaddingLeft();
        float top = getPaddingTop();
        float right = getWidth() - getPaddingRight();
        float bottom = getHeight() - getPaddingBottom();
        float height = bottom - top;
        // Padding that reaches or passes the view's size leaves nothing to draw.
        if (right <= left || height <= 0) {
            return;
        }
        // A corner radius of half the height rounds the track ends into semicircles.
        float radius = height / 2;

        // 轨道
        mPaint.setStyle(Paint.Style.FILL);
        mPaint.setColor(mChecked ? mCheckedColor : mUncheckedColor);
        mRect.set(left, top, right, bottom);
        canvas.drawRoundRect(mRect, radius, radius, mPaint);

        // 滑块：选中在右，未选中在左
        float inset = Math.max(1, height / 14);
        float thumbRadius = radius - inset;
        // The thumb centre sits one radius in from the chosen end, so it lines up with that end's
        // rounded cap.
        float cx = mChecked ? right - radius : left + radius;
        mPaint.setColor(Color.WHITE);
        canvas.drawCircle(cx, top + radius, thumbRadius, mPaint);
    }

    private int dp2px(float dp) {
        // The cast truncates fractional pixels toward zero.
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, getResources().getDisplayMetrics());
    }

    /**
     * 选中状态改变监听
     */
    public interface OnCheckedChangeListener {

        void onCheckedChanged(SwitchButton button, boolean checked);
    }
}
