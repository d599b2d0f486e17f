/* Stand-in for TitleBar (com.hjq.bar), which no registry here serves: a FrameLayout with a left
 * view (back arrow by default), a centred title and a right view. Layout XML may set
 * app:title, app:leftTitle, app:rightTitle, app:leftIcon, app:rightIcon; they are read by name
 * from the res-auto namespace (leftIcon="@null" removes the back arrow). */
package com.hjq.bar;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PixelFormat;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.TextView;

/**
 * Only the five attributes named above are read. The library's other TitleBar attributes, such as
 * its bar style, are ignored in this stub, and the text always stays black at the sizes set in
 * code.
 */
public class TitleBar extends FrameLayout {

    private static final String NS = "http://schemas.android.com/apk/res-auto";

    private final TextView mLeftView;
    private final TextView mTitleView;
    private final TextView mRightView;
    private OnTitleBarListener mListener;

    public TitleBar(Context context) {
        this(context, null);
    }

    public TitleBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        int padding = dp(12);
        setMinimumHeight(dp(48));

        mLeftView = newTextView(context, Gravity.START | Gravity.CENTER_VERTICAL, padding);
        mTitleView = newTextView(context, Gravity.CENTER, padding);
        mRightView = newTextView(context, Gravity.END | Gravity.CENTER_VERTICAL, padding);
        mTitleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 17);
        mTitleView.setSingleLine(true);
        mTitleView.setEllipsize(TextUtils.TruncateAt.END);
        mTitleView.setMaxWidth(getResources().getDisplayMetrics().widthPixels * 3 / 5);

        mLeftView.setOnClickListener(v -> {
            if (mListener != null) {
                mListener.onLeftClick(this);
            }
        });
        mTitleView.setOnClickListener(v -> {
            if (mListener != null) {
                mListener.onTitleClick(this);
            }
        });
        mRightView.setOnClickListener(v -> {
            if (mListener != null) {
                mListener.onRightClick(this);
            }
        });

        // The default back arrow is drawn in code here, where the library uses an icon drawable of
        // its own.
        Drawable leftIcon = new BackArrowDrawable(dp(20), dp(2));
        if (attrs != null) {
            setTitle(readText(attrs, "title"));
            setLeftTitle(readText(attrs, "leftTitle"));
            setRightTitle(readText(attrs, "rightTitle"));
            if (attrs.getAttributeValue(NS, "leftIcon") != null) {
                leftIcon = readDrawable(attrs, "leftIcon");
            }
            setRightIcon(readDrawable(attrs, "rightIcon"));
        }
        setLeftIcon(leftIcon);
    }

    private TextView newTextView(Context context, int gravity, int padding) {
        TextView view = new TextView(context);
        view.setGravity(Gravity.CENTER_VERTICAL);
        view.setTextColor(Color.BLACK);
        view.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
        view.setPadding(padding, 0, padding, 0);
        view.setCompoundDrawablePadding(dp(4));
        addView(view, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT, gravity));
        return view;
    }

    private CharSequence readText(AttributeSet attrs, String name) {
        int resId = attrs.getAttributeResourceValue(NS, name, 0);
        if (resId != 0) {
            return getResources().getText(resId);
        }
        return attrs.getAttributeValue(NS, name);
    }

    private Drawable readDrawable(AttributeSet attrs, String name) {
        int resId = attrs.getAttributeResourceValue(NS, name, 0);
        return resId != 0 ? getContext().getDrawable(resId) : null;
    }

    private int dp(float value) {
        return Math.round(value * getResources().getDisplayMetrics().density);
    }

    public void setOnTitleBarListener(OnTitleBarListener listener) {
        mListener = listener;
    }

    public TextView getLeftView() {
        return mLeftView;
    }

    public TextView getTitleView() {
        return mTitleView;
    }

    public TextView getRightView() {
        return mRightView;
    }

    public TitleBar setTitle(int resId) {
        return setTitle(getResources().getText(resId));
    }

    public TitleBar setTitle(CharSequence title) {
        mTitleView.setText(title);
        return this;
    }

    public CharSequence getTitle() {
        return mTitleView.getText();
    }

    public TitleBar setLeftTitle(int resId) {
        return setLeftTitle(getResources().getText(resId));
    }

    public TitleBar setLeftTitle(CharSequence text) {
        mLeftView.setText(text);
        return this;
    }

    public CharSequence getLeftTitle() {
        return mLeftView.getText();
    }

    public TitleBar setRightTitle(int resId) {
        return setRightTitle(getResources().getText(resId));
    }

    public TitleBar setRightTitle(CharSequence text) {
        mRightView.setText(text);
        return this;
    }

    public CharSequence getRightTitle() {
        return mRightView.getText();
    }

    public TitleBar setLeftIcon(int resId) {
        return setLeftIcon(resId != 0 ? getContext().getDrawable(resId) : null);
    }

    /** The icon left of the left title; null removes it. */
    public TitleBar setLeftIcon(Drawable drawable) {
        setBounds(drawable);
        mLeftView.setCompoundDrawables(drawable, null, null, null);
        return this;
    }

    public Drawable getLeftIcon() {
        return mLeftView.getCompoundDrawables()[0];
    }

    public TitleBar setRightIcon(int resId) {
        return setRightIcon(resId != 0 ? getContext().getDrawable(resId) : null);
    }

    /** The icon right of the right title; null removes it. */
    public TitleBar setRightIcon(Drawable drawable) {
        setBounds(drawable);
        mRightView.setCompoundDrawables(null, null, drawable, null);
        return this;
    }

    public Drawable getRightIcon() {
        return mRightView.getCompoundDrawables()[2];
    }

    private static void setBounds(Drawable drawable) {
        if (drawable != null && drawable.getBounds().isEmpty()) {
            drawable.setBounds(0, 0, Math.max(0, drawable.getIntrinsicWidth()),
                    Math.max(0, drawable.getIntrinsicHeight()));
        }
    }

    /** The default left icon: a "<" chevron. */
    private static final class BackArrowDrawable extends Drawable {

        private final int mSize;
        private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        private final Path mPath = new Path();

        BackArrowDrawable(int size, int strokeWidth) {
            mSize = size;
            mPaint.setColor(Color.BLACK);
            mPaint.setStyle(Paint.Style.STROKE);
            mPaint.setStrokeWidth(strokeWidth);
            mPaint.setStrokeCap(Paint.Cap.ROUND);
            mPaint.setStrokeJoin(Paint.Join.ROUND);
        }

        @Override
        public void draw(Canvas canvas) {
            float left = getBounds().left;
            float top = getBounds().top;
            mPath.reset();
            mPath.moveTo(left + mSize * 0.65f, top + mSize * 0.15f);
            mPath.lineTo(left + mSize * 0.3f, top + mSize * 0.5f);
            mPath.lineTo(left + mSize * 0.65f, top + mSize * 0.85f);
            canvas.drawPath(mPath, mPaint);
        }

        @Override
        public int getIntrinsicWidth() {
            return mSize;
        }

        @Override
        public int getIntrinsicHeight() {
            return mSize;
        }

        @Override
        public void setAlpha(int alpha) {
            mPaint.setAlpha(alpha);
        }

        @Override
        public void setColorFilter(ColorFilter colorFilter) {
            mPaint.setColorFilter(colorFilter);
        }

        @Override
        public int getOpacity() {
            return PixelFormat.TRANSLUCENT;
        }
    }
}
