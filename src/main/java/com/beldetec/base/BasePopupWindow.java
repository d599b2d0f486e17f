/*
 * Builds popup windows in the same two stages as the dialog builder: a Builder records content,
 * size, gravity, offsets, touch behaviour, dimming and listeners, create() makes a new
 * BasePopupWindow and applies them, and the builder's show methods create on demand.
 * BasePopupWindow fans its one framework dismiss listener out to a list and fires its own show
 * listeners from the show overrides, which refuse to show twice or over a finishing activity.
 * Background dimming lowers the alpha of the host activity's whole window while the popup shows
 * and sets it back to 1 on dismiss.
 */
package com.beldetec.base;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.annotation.ColorInt;
import androidx.annotation.ColorRes;
import androidx.annotation.DrawableRes;
import androidx.annotation.FloatRange;
import androidx.annotation.IdRes;
import androidx.annotation.LayoutRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.StringRes;
import androidx.annotation.StyleRes;
import androidx.core.content.ContextCompat;

import com.beldetec.base.action.ClickAction;
import com.beldetec.base.action.HandlerAction;
import com.beldetec.base.action.KeyboardAction;

import java.util.ArrayList;
import java.util.List;

/**
 * PopupWindow 技术基类：由 {@link Builder} 构建，支持多个显示 / 销毁监听和背景遮盖层
 */
public class BasePopupWindow extends PopupWindow implements PopupWindow.OnDismissListener {

    /**
     * Used to find the host Activity for the finish check and for dimming.
     */
    private final Context mContext;
    private final List<OnShowListener> mShowListeners = new ArrayList<>();
    private final List<OnDismissListener> mDismissListeners = new ArrayList<>();

    /** 背景遮盖层透明度（1 表示不遮盖） */
    private float mBackgroundDimAmount = 1.0f;

    public BasePopupWindow(@NonNull Context context) {
        super(context);
        mContext = context;
        // Registered through super so this object stays the single framework dismiss listener; the
        // override below only appends to the list.
        super.setOnDismissListener(this);
    }

    public Context getContext() {
        return mContext;
    }

    public void addOnShowListener(@Nullable OnShowListener listener) {
        // null and repeats by equals are ignored.
        if (listener != null && !mShowListeners.contains(listener)) {
            mShowListeners.add(listener);
        }
    }

    public void addOnDismissListener(@Nullable OnDismissListener listener) {
        if (listener != null && !mDismissListeners.contains(listener)) {
            mDismissListeners.add(listener);
        }
    }

    /**
     * 系统的单个监听也加入到监听列表中，避免把内部的分发监听覆盖掉
     */
    @Override
    public void setOnDismissListener(@Nullable PopupWindow.OnDismissListener listener) {
        if (listener != null) {
            // Wraps the no-argument framework callback; each call adds a distinct wrapper, so null
            // is ignored and nothing is ever replaced.
            addOnDismissListener(popupWindow -> listener.onDismiss());
        }
    }

    /**
     * 设置背景遮盖层的透明度（作用在所在 Activity 的窗口上）
     */
    public void setBackgroundDimAmount(@FloatRange(from = 0.0, to = 1.0) float dimAmount) {
        // Stores the window alpha rather than the dim amount: dimAmount 0.3 gives 0.7, and 0 gives
        // 1, meaning no dimming. While showing the new alpha applies at once, so setting 0 then
        // also restores the activity.
        mBackgroundDimAmount = 1 - dimAmount;
        if (isShowing()) {
            setActivityAlpha(mBackgroundDimAmount);
        }
    }

    @Override
    public void showAsDropDown(View anchor, int xOff, int yOff, int gravity) {
        // A second show while visible is ignored, so show listeners fire once per showing, and a
        // finishing or destroyed host activity is never shown over.
        if (isShowing() || isActivityGone()) {
            return;
        }
        // The Builder calls this four-argument form; onShown runs only after super has shown the
        // popup.
        super.showAsDropDown(anchor, xOff, yOff, gravity);
        onShown();
    }

    @Override
    public void showAtLocation(View parent, int gravity, int x, int y) {
        if (isShowing() || isActivityGone()) {
            return;
        }
        super.showAtLocation(parent, gravity, x, y);
        onShown();
    }

    private void onShown() {
        // Alpha 1 means no dimming, so the activity window is left untouched.
        if (mBackgroundDimAmount < 1) {
            setActivityAlpha(mBackgroundDimAmount);
        }
        // Dispatch uses a copy so listeners may change the list while it runs.
        for (OnShowListener listener : new ArrayList<>(mShowListeners)) {
            listener.onShow(this);
        }
    }

    /**
     * {@link PopupWindow.OnDismissListener}
     */
    @Override
    public void onDismiss() {
        // Resets the activity alpha to 1.0 only when this popup had a dim set, then notifies
        // listeners from a copy of the list.
        if (mBackgroundDimAmount < 1) {
            setActivityAlpha(1.0f);
        }
        for (OnDismissListener listener : new ArrayList<>(mDismissListeners)) {
            listener.onDismiss(this);
        }
    }

    private boolean isActivityGone() {
        Activity activity = findActivity(mContext);
        // With no Activity behind the context this returns false and showing goes ahead.
        return activity != null && (activity.isFinishing() || activity.isDestroyed());
    }

    private void setActivityAlpha(float alpha) {
        // Without an Activity there is no window to fade, so dimming is skipped.
        Activity activity = findActivity(mContext);
        if (activity == null) {
            return;
        }
        Window window = activity.getWindow();
        WindowManager.LayoutParams params = window.getAttributes();
        // Fades the whole activity window, content included, rather than drawing a dim layer; e.g.
        // alpha 0.5 renders it half transparent behind the popup.
        params.alpha = alpha;
        window.setAttributes(params);
    }

    @Nullable
    static Activity findActivity(Context context) {
        // Unwraps ContextWrapper layers until an Activity appears, else returns null, e.g. for an
        // application context; the Builder uses it too.
        while (context instanceof ContextWrapper) {
            if (context instanceof Activity) {
                return (Activity) context;
            }
            context = ((ContextWrapper) context).getBaseContext();
        }
        return null;
    }

    /**
     * 显示监听器
     */
    public interface OnShowListener {

        void onShow(BasePopupWindow popupWindow);
    }

    /**
     * 销毁监听器
     */
    public interface OnDismissListener {

        void onDismiss(BasePopupWindow popupWindow);
    }

    /**
     * 弹窗构建器：先保存配置，create() 时才真正创建弹窗
     */
    @SuppressWarnings("unchecked")
    public static class Builder<B extends Builder<?>> implements ClickAction,
            HandlerAction, KeyboardAction {

        private final Context mContext;
        /**
         * Null until create(); setters that touch the live popup check it first.
         */
        private BasePopupWindow mPopupWindow;
        private View mContentView;

        /** 动画样式 */
        private int mAnimStyle = BaseDialog.ANIM_DEFAULT;
        /** 重心位置（showAsDropDown 时相对锚点，showAtLocation 时相对窗口） */
        private int mGravity = Gravity.NO_GRAVITY;
        private int mWidth = ViewGroup.LayoutParams.WRAP_CONTENT;
        private int mHeight = ViewGroup.LayoutParams.WRAP_CONTENT;
        /**
         * Flags for explicit setWidth / setHeight, so setContentView does not overwrite them with
         * the layout root's size.
         */
        private boolean mWidthSet;
        private boolean mHeightSet;
        private int mXOffset;
        private int mYOffset;

        /**
         * Touch, focus and outside-touch flags are read only by create(), so a change later needs
         * another create.
         */
        private boolean mTouchable = true;
        private boolean mFocusable = true;
        private boolean mOutsideTouchable = true;
        /**
         * The dim amount as the caller gives it, 0 by default meaning no dimming; BasePopupWindow
         * turns it into an alpha.
         */
        private float mBackgroundDimAmount;

        private final List<OnShowListener> mOnShowListeners = new ArrayList<>();
        private final List<OnDismissListener> mOnDismissListeners = new ArrayList<>();

        public Builder(Activity activity) {
            this((Context) activity);
        }

        public Builder(Context context) {
            mContext = context;
        }

        /**
         * 设置布局
         */
        public B setContentView(@LayoutRes int id) {
            // Inflating into a throwaway FrameLayout gives the root layout params, so its
            // layout_width and layout_height become the popup size.
            return setContentView(LayoutInflater.from(mContext).inflate(id, new FrameLayout(mContext), false));
        }

        public B setContentView(View view) {
            mContentView = view;
            ViewGroup.LayoutParams layoutParams = view.getLayoutParams();
            if (layoutParams != null) {
                if (!mWidthSet) {
                    mWidth = layoutParams.width;
                }
                if (!mHeightSet) {
                    mHeight = layoutParams.height;
                }
            }
            if (mPopupWindow != null) {
                // The live popup gets the new content, but its size is not updated here.
                mPopupWindow.setContentView(view);
            }
            return (B) this;
        }

        public B setGravity(int gravity) {
            // Gravity and offsets are read only when a show method runs, so they affect the next
            // show, not a popup already showing.
            mGravity = gravity;
            return (B) this;
        }

        public B setWidth(int width) {
            mWidth = width;
            mWidthSet = true;
            if (mPopupWindow != null) {
                mPopupWindow.setWidth(width);
            }
            return (B) this;
        }

        public B setHeight(int height) {
            mHeight = height;
            mHeightSet = true;
            if (mPopupWindow != null) {
                mPopupWindow.setHeight(height);
            }
            return (B) this;
        }

        public B setXOffset(int offset) {
            mXOffset = offset;
            return (B) this;
        }

        public B setYOffset(int offset) {
            mYOffset = offset;
            return (B) this;
        }

        /**
         * 设置动画，样式常量见{@link BaseDialog}类
         */
        public B setAnimStyle(@StyleRes int id) {
            mAnimStyle = id;
            // ANIM_DEFAULT (-1) is never passed on, leaving the popup's default animation.
            if (mPopupWindow != null && id != BaseDialog.ANIM_DEFAULT) {
                mPopupWindow.setAnimationStyle(id);
            }
            return (B) this;
        }

        public B setTouchable(boolean touchable) {
            mTouchable = touchable;
            return (B) this;
        }

        public B setFocusable(boolean focusable) {
            mFocusable = focusable;
            return (B) this;
        }

        /**
         * 点击外部是否关闭
         */
        public B setOutsideTouchable(boolean touchable) {
            mOutsideTouchable = touchable;
            return (B) this;
        }

        /**
         * 设置背景遮盖层的透明度（0 表示不遮盖）
         */
        public B setBackgroundDimAmount(@FloatRange(from = 0.0, to = 1.0) float dimAmount) {
            // Passed on unchanged; BasePopupWindow converts it, e.g. 0.4 into alpha 0.6.
            mBackgroundDimAmount = dimAmount;
            if (mPopupWindow != null) {
                mPopupWindow.setBackgroundDimAmount(dimAmount);
            }
            return (B) this;
        }

        public B addOnShowListener(@NonNull OnShowListener listener) {
            // Duplicates here collapse in BasePopupWindow.addOnShowListener; the list lets each
            // create register them on the new popup.
            mOnShowListeners.add(listener);
            if (mPopupWindow != null) {
                mPopupWindow.addOnShowListener(listener);
            }
            return (B) this;
        }

        public B addOnDismissListener(@NonNull OnDismissListener listener) {
            mOnDismissListeners.add(listener);
            if (mPopupWindow != null) {
                mPopupWindow.addOnDismissListener(listener);
            }
            return (B) this;
        }

        public B setText(@IdRes int viewId, @StringRes int stringId) {
            return setText(viewId, getString(stringId));
        }

        /**
         * Needs a content view holding a TextView under viewId; otherwise findViewById throws or
         * the cast fails.
         */
        public B setText(@IdRes int viewId, CharSequence text) {
            ((TextView) findViewById(viewId)).setText(text);
            return (B) this;
        }

        public B setVisibility(@IdRes int viewId, int visibility) {
            findViewById(viewId).setVisibility(visibility);
            return (B) this;
        }

        /**
         * 创建弹窗
         */
        public BasePopupWindow create() {
            if (mContentView == null) {
                throw new IllegalArgumentException("The popup window has no content view, call setContentView first");
            }
            if (isShowing()) {
                // A popup from an earlier create that is still showing is dismissed before
                // mPopupWindow is replaced.
                dismiss();
            }
            // Each create builds a new popup through createPopupWindow and replays every saved
            // setting and listener.
            mPopupWindow = createPopupWindow(mContext);
            mPopupWindow.setContentView(mContentView);
            // mWidth and mHeight hold either explicit values or the layout root's size, such as
            // MATCH_PARENT or WRAP_CONTENT.
            mPopupWindow.setWidth(mWidth);
            mPopupWindow.setHeight(mHeight);
            if (mAnimStyle != BaseDialog.ANIM_DEFAULT) {
                mPopupWindow.setAnimationStyle(mAnimStyle);
            }
            mPopupWindow.setTouchable(mTouchable);
            mPopupWindow.setFocusable(mFocusable);
            mPopupWindow.setOutsideTouchable(mOutsideTouchable);
            // 透明背景：外观由布局决定，同时点击外部才能关闭
            mPopupWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            // Applied before any show, so onShown dims the activity on the first show.
            mPopupWindow.setBackgroundDimAmount(mBackgroundDimAmount);
            for (OnShowListener listener : mOnShowListeners) {
                mPopupWindow.addOnShowListener(listener);
            }
            for (OnDismissListener listener : mOnDismissListeners) {
                mPopupWindow.addOnDismissListener(listener);
            }
            return mPopupWindow;
        }

        /**
         * 创建弹窗对象（子类可以重写此方法来改变弹窗类型）
         */
        protected BasePopupWindow createPopupWindow(Context context) {
            return new BasePopupWindow(context);
        }

        /**
         * 在锚点下方显示
         */
        public void showAsDropDown(View anchor) {
            // The first show creates the popup; later shows reuse it, re-reading only gravity and
            // offsets.
            if (!isCreated()) {
                create();
            }
            // Without a gravity, TOP | START places the popup below the anchor, aligned to its
            // start edge and moved by mXOffset and mYOffset.
            mPopupWindow.showAsDropDown(anchor, mXOffset, mYOffset,
                    mGravity == Gravity.NO_GRAVITY ? Gravity.TOP | Gravity.START : mGravity);
        }

        /**
         * 在窗口的指定位置显示
         */
        public void showAtLocation(View parent) {
            if (!isCreated()) {
                create();
            }
            // Without a gravity the popup is centred in the parent's window; the offsets shift it
            // from there.
            mPopupWindow.showAtLocation(parent,
                    mGravity == Gravity.NO_GRAVITY ? Gravity.CENTER : mGravity, mXOffset, mYOffset);
        }

        public void dismiss() {
            // The framework dismiss then triggers BasePopupWindow.onDismiss, which restores the
            // activity alpha and notifies listeners.
            if (mPopupWindow != null && mPopupWindow.isShowing()) {
                mPopupWindow.dismiss();
            }
        }

        public boolean isCreated() {
            return mPopupWindow != null;
        }

        public boolean isShowing() {
            return mPopupWindow != null && mPopupWindow.isShowing();
        }

        /**
         * 获取弹窗对象（在 create 之前为空）
         */
        public BasePopupWindow getPopupWindow() {
            return mPopupWindow;
        }

        public View getContentView() {
            return mContentView;
        }

        public <V extends View> V findViewById(@IdRes int id) {
            if (mContentView == null) {
                throw new IllegalStateException("The popup window has no content view, call setContentView first");
            }
            return mContentView.findViewById(id);
        }

        public Context getContext() {
            return mContext;
        }

        @Nullable
        public Activity getActivity() {
            // Shares BasePopupWindow.findActivity, so it is null for a context with no Activity
            // behind it.
            return findActivity(mContext);
        }

        public Resources getResources() {
            return mContext.getResources();
        }

        public String getString(@StringRes int id) {
            return mContext.getString(id);
        }

        @ColorInt
        public int getColor(@ColorRes int id) {
            return ContextCompat.getColor(mContext, id);
        }

        public Drawable getDrawable(@DrawableRes int id) {
            return ContextCompat.getDrawable(mContext, id);
        }
    }
}
