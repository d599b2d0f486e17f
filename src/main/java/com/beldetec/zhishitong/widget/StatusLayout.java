/*
 * A FrameLayout that can cover its other children with a full-size white status panel holding an
 * optional icon and hint text. The panel is built on the first call to show, setIcon or setHint
 * and added as the last child. show brings the panel to the front each time it goes from hidden to
 * visible. The panel is clickable, so it takes the touches meant for the content beneath and
 * reports them to the OnRetryListener as a retry.
 */
package com.beldetec.zhishitong.widget;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.drawable.Animatable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.DrawableRes;
import androidx.annotation.Nullable;
import androidx.annotation.StringRes;
import androidx.core.content.ContextCompat;

/**
 * 状态布局：在内容上方盖一层状态视图（图标 + 提示文字），点击状态视图可以重试
 */
public final class StatusLayout extends FrameLayout {

    /** 状态视图（第一次显示时才创建） */
    private LinearLayout mStatusView;
    /**
     * Created together with mStatusView in initStatusView, and null until then, as is mHintView.
     */
    private ImageView mIconView;
    private TextView mHintView;

    /** 重试监听 */
    @Nullable
    private OnRetryListener mListener;

    public StatusLayout(Context context) {
        this(context, null);
    }

    public StatusLayout(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public StatusLayout(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * 显示状态视图
     */
    public void show() {
        if (mStatusView == null) {
            // A newly created panel starts as GONE, so the visibility check below still runs after
            // creation.
            initStatusView();
        }
        if (isShow()) {
            // A panel that is already visible is not brought to the front again.
            return;
        }
        // 保证状态视图在最上层
        mStatusView.bringToFront();
        mStatusView.setVisibility(VISIBLE);
    }

    /**
     * 隐藏状态视图
     */
    public void hide() {
        // hide never creates the panel; before creation there is nothing to hide.
        if (mStatusView == null || !isShow()) {
            return;
        }
        // GONE rather than INVISIBLE, so the hidden panel takes no layout space and gets no
        // touches.
        mStatusView.setVisibility(GONE);
    }

    /**
     * 状态视图是否正在显示
     */
    public boolean isShow() {
        return mStatusView != null && mStatusView.getVisibility() == VISIBLE;
    }

    /**
     * 设置提示图标
     */
    public void setIcon(@DrawableRes int id) {
        // Resource id 0 means no icon, which hides the icon view.
        setIcon(id == 0 ? null : ContextCompat.getDrawable(getContext(), id));
    }

    public void setIcon(@Nullable Drawable drawable) {
        // Setting the icon or hint before show creates the panel hidden, so it can be filled in
        // without being displayed.
        if (mStatusView == null) {
            initStatusView();
        }
        mIconView.setImageDrawable(drawable);
        mIconView.setVisibility(drawable == null ? GONE : VISIBLE);
        // Animated drawables such as frame animations start as soon as they are set, even while
        // the panel is hidden.
        if (drawable instanceof Animatable) {
            ((Animatable) drawable).start();
        }
    }

    /**
     * 设置提示文字
     */
    public void setHint(@StringRes int id) {
        // Id 0 maps to null, which hides the hint view.
        setHint(id == 0 ? null : getResources().getString(id));
    }

    public void setHint(@Nullable CharSequence text) {
        if (mStatusView == null) {
            initStatusView();
        }
        mHintView.setText(text);
        // Null and empty text both hide the hint.
        mHintView.setVisibility(text == null || text.length() == 0 ? GONE : VISIBLE);
    }

    /**
     * 设置动画资源：能作为图片加载的（例如帧动画）当作图标显示并播放，其他资源隐藏图标
     */
    public void setAnimResource(int id) {
        Drawable drawable = null;
        if (id != 0) {
            try {
                // A resource that is not found leaves the drawable null, so the icon is hidden
                // instead of the call failing.
                drawable = ContextCompat.getDrawable(getContext(), id);
            } catch (Resources.NotFoundException e) {
                drawable = null;
            }
        }
        setIcon(drawable);
    }

    /**
     * 设置重试监听（点击状态视图时回调）
     */
    public void setOnRetryListener(@Nullable OnRetryListener listener) {
        mListener = listener;
    }

    /**
     * 创建状态视图：居中的图标和提示文字，盖住整个布局并拦截触摸
     */
    private void initStatusView() {
        Context context = getContext();
        mStatusView = new LinearLayout(context);
        mStatusView.setOrientation(LinearLayout.VERTICAL);
        mStatusView.setGravity(Gravity.CENTER);
        mStatusView.setBackgroundColor(Color.WHITE);
        // Being clickable makes the panel consume touches, so the content beneath does not react
        // while the panel is shown.
        mStatusView.setClickable(true);
        mStatusView.setVisibility(GONE);
        mStatusView.setOnClickListener(v -> {
            if (mListener != null) {
                // The listener is read at click time, so setOnRetryListener works whether it is
                // called before or after the panel exists.
                mListener.onRetry(StatusLayout.this);
            }
        });

        mIconView = new ImageView(context);
        mIconView.setVisibility(GONE);
        mStatusView.addView(mIconView, new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT));

        mHintView = new TextView(context);
        mHintView.setGravity(Gravity.CENTER);
        mHintView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        mHintView.setTextColor(Color.parseColor("#999999"));
        mHintView.setVisibility(GONE);
        LinearLayout.LayoutParams hintParams = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        // The 15 dp margin is converted with this view's display metrics, for example 45 px at
        // density 3.
        hintParams.topMargin = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 15,
                getResources().getDisplayMetrics());
        mStatusView.addView(mHintView, hintParams);

        // Added after the existing children, so the panel is drawn on top and fills the whole
        // layout.
        addView(mStatusView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    /**
     * 重试监听
     */
    public interface OnRetryListener {

        /**
         * 点击了状态视图
         */
        void onRetry(StatusLayout layout);
    }
}
