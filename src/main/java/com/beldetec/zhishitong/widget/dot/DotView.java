/*
 * A small white filled circle that carries a time in seconds and a message, and reports clicks to
 * an OnDotViewClickListener. The constructor converts one of two dp diameters to pixels. It also
 * gives the view FrameLayout parameters, so a parent FrameLayout centres it vertically while a
 * left margin places it horizontally.
 */
package com.beldetec.zhishitong.widget.dot;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.Nullable;

/**
 * 进度条上的打点视图：一个小圆点，记录打点的时间（秒）和内容，点击时回调
 */
public class DotView extends View {

    /** 小圆点直径（dp） */
    private static final int DOT_SIZE_DP = 6;
    /** 大圆点直径（dp） */
    private static final int DOT_SIZE_LARGE_DP = 10;

    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /** 圆点直径（px） */
    private final int mDotSize;

    /** 打点时间（秒） */
    private int mDotTime;
    /** 打点内容 */
    private String mDotMsg;

    @Nullable
    private OnDotViewClickListener mListener;

    /**
     * @param large 是否使用大圆点
     */
    public DotView(Context context, boolean large) {
        super(context);
        // The cast truncates: 6 dp at density 3 gives 18 px, and at density 2.75 it gives 16 px,
        // not 16.5.
        mDotSize = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
                large ? DOT_SIZE_LARGE_DP : DOT_SIZE_DP, getResources().getDisplayMetrics());
        mPaint.setColor(Color.WHITE);
        mPaint.setStyle(Paint.Style.FILL);
        // 放在 FrameLayout 中垂直居中，水平位置由 leftMargin 决定
        setLayoutParams(new FrameLayout.LayoutParams(mDotSize, mDotSize, Gravity.START | Gravity.CENTER_VERTICAL));
        // A click with no listener does nothing. The listener gets no reference to this view, so
        // it must keep track of which dot it was set on.
        setOnClickListener(v -> {
            if (mListener != null) {
                mListener.onDotViewClick();
            }
        });
    }

    public int getDotTime() {
        return mDotTime;
    }

    public void setDotTime(int dotTime) {
        mDotTime = dotTime;
    }

    public String getDotMsg() {
        return mDotMsg;
    }

    public void setDotMsg(String dotMsg) {
        mDotMsg = dotMsg;
    }

    /**
     * 圆点的宽度（还没有布局时取圆点直径）
     */
    public int getRootWidth() {
        // Before layout, getWidth is 0, so the diameter is returned and callers can place the dot
        // before it is laid out.
        return getWidth() > 0 ? getWidth() : mDotSize;
    }

    public void setOnDotViewClickListener(@Nullable OnDotViewClickListener listener) {
        mListener = listener;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // The radius uses the smaller side, so the circle still fits if the parent resizes the
        // view to a non-square shape.
        float radius = Math.min(getWidth(), getHeight()) / 2f;
        canvas.drawCircle(getWidth() / 2f, getHeight() / 2f, radius, mPaint);
    }

    /**
     * 打点点击监听
     */
    public interface OnDotViewClickListener {

        void onDotViewClick();
    }
}
