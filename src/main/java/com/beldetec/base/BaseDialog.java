/*
 * Builds dialogs in two stages: a Builder collects content view, size, position, animation,
 * dimming, cancel behaviour and listeners, and create() makes a fresh BaseDialog, replays all of
 * it and writes the window attributes. Most setters called after create also push the change into
 * the live dialog, largely through applyWindowAttributes, so one builder can tune a showing
 * dialog. BaseDialog registers itself as its own single show, cancel and dismiss listener and fans
 * each event out to lists; the standard setOn*Listener methods only append to those lists. show()
 * and dismiss() check the host activity's state first.
 */
package com.beldetec.base;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.DialogInterface;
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
import android.widget.ImageView;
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
import androidx.appcompat.app.AppCompatDialog;
import androidx.core.content.ContextCompat;

import com.beldetec.base.action.ClickAction;
import com.beldetec.base.action.HandlerAction;
import com.beldetec.base.action.KeyboardAction;

import java.util.ArrayList;
import java.util.List;

/**
 * Dialog 技术基类：由 {@link Builder} 构建，支持多个显示 / 取消 / 销毁监听
 */
public class BaseDialog extends AppCompatDialog implements DialogInterface.OnShowListener,
        DialogInterface.OnCancelListener, DialogInterface.OnDismissListener {

    /** 默认动画（跟随系统） */
    public static final int ANIM_DEFAULT = -1;
    /** 没有动画 */
    public static final int ANIM_EMPTY = 0;
    /** 缩放动画 */
    public static final int ANIM_SCALE = android.R.style.Animation_Dialog;
    /** IOS 风格动画 */
    public static final int ANIM_IOS = android.R.style.Animation_Dialog;
    /** 吐司动画 */
    public static final int ANIM_TOAST = android.R.style.Animation_Toast;
    /** 底部弹出动画（同时默认在底部显示） */
    public static final int ANIM_BOTTOM = android.R.style.Animation_InputMethod;

    /**
     * Filled through the add and setOn methods; each event is dispatched to a copy of its list.
     */
    private final List<OnShowListener> mShowListeners = new ArrayList<>();
    private final List<OnCancelListener> mCancelListeners = new ArrayList<>();
    private final List<OnDismissListener> mDismissListeners = new ArrayList<>();

    public BaseDialog(Context context) {
        // Theme 0 lets AppCompatDialog pick the default dialog theme from the context.
        this(context, 0);
    }

    public BaseDialog(Context context, @StyleRes int themeResId) {
        super(context, themeResId);
        // Requesting no title must happen before any content is set; Builder.create only sets
        // content after construction.
        supportRequestWindowFeature(Window.FEATURE_NO_TITLE);
        // These calls go to super because the overrides below would only append to the lists;
        // making this dialog the system listener is what makes onShow, onCancel and onDismiss
        // fire.
        super.setOnShowListener(this);
        super.setOnCancelListener(this);
        super.setOnDismissListener(this);
    }

    public void addOnShowListener(@Nullable OnShowListener listener) {
        // null is ignored and a listener already in the list, by equals, is not added again, so
        // registering the same object twice still fires it once.
        if (listener != null && !mShowListeners.contains(listener)) {
            mShowListeners.add(listener);
        }
    }

    public void addOnCancelListener(@Nullable OnCancelListener listener) {
        if (listener != null && !mCancelListeners.contains(listener)) {
            mCancelListeners.add(listener);
        }
    }

    public void addOnDismissListener(@Nullable OnDismissListener listener) {
        if (listener != null && !mDismissListeners.contains(listener)) {
            mDismissListeners.add(listener);
        }
    }

    public void removeOnShowListener(@Nullable OnShowListener listener) {
        mShowListeners.remove(listener);
    }

    public void removeOnCancelListener(@Nullable OnCancelListener listener) {
        mCancelListeners.remove(listener);
    }

    public void removeOnDismissListener(@Nullable OnDismissListener listener) {
        mDismissListeners.remove(listener);
    }

    /**
     * 系统的单个监听也加入到监听列表中，避免把内部的分发监听覆盖掉
     */
    @Override
    public void setOnShowListener(@Nullable DialogInterface.OnShowListener listener) {
        if (listener != null) {
            // Each call wraps the listener in a new lambda, so unlike Dialog's setter it never
            // replaces or clears an earlier one: null is ignored, and passing the same listener
            // twice registers it twice because the wrappers are distinct.
            addOnShowListener(dialog -> listener.onShow(dialog));
        }
    }

    @Override
    public void setOnCancelListener(@Nullable DialogInterface.OnCancelListener listener) {
        if (listener != null) {
            addOnCancelListener(dialog -> listener.onCancel(dialog));
        }
    }

    @Override
    public void setOnDismissListener(@Nullable DialogInterface.OnDismissListener listener) {
        if (listener != null) {
            addOnDismissListener(dialog -> listener.onDismiss(dialog));
        }
    }

    /**
     * {@link DialogInterface.OnShowListener}
     */
    @Override
    public void onShow(DialogInterface dialog) {
        // Iterates over a copy so a listener may add or remove listeners, itself included, during
        // dispatch without a ConcurrentModificationException; each listener receives this dialog
        // whatever the argument.
        for (OnShowListener listener : new ArrayList<>(mShowListeners)) {
            listener.onShow(this);
        }
    }

    /**
     * {@link DialogInterface.OnCancelListener}
     */
    @Override
    public void onCancel(DialogInterface dialog) {
        // Same copy-then-dispatch as onShow; when the dialog is cancelled, these listeners run
        // before the dismiss listeners.
        for (OnCancelListener listener : new ArrayList<>(mCancelListeners)) {
            listener.onCancel(this);
        }
    }

    /**
     * {@link DialogInterface.OnDismissListener}
     */
    @Override
    public void onDismiss(DialogInterface dialog) {
        // Runs on every dismissal, whether it comes from dismiss, a cancel or the builder.
        for (OnDismissListener listener : new ArrayList<>(mDismissListeners)) {
            listener.onDismiss(this);
        }
    }

    /**
     * 显示监听器
     */
    public interface OnShowListener {

        void onShow(BaseDialog dialog);
    }

    /**
     * 取消监听器
     */
    public interface OnCancelListener {

        void onCancel(BaseDialog dialog);
    }

    /**
     * 销毁监听器
     */
    public interface OnDismissListener {

        void onDismiss(BaseDialog dialog);
    }

    /**
     * 对话框构建器：先保存配置，create() 时才真正创建对话框
     */
    @SuppressWarnings("unchecked")
    public static class Builder<B extends Builder<?>> implements ClickAction,
            HandlerAction, KeyboardAction {

        /**
         * The self type B makes each setter return the subclass's builder type, so chained calls
         * keep subclass methods; the casts to B are what the unchecked suppression covers.
         */
        private final Context mContext;
        /**
         * Null until create(); setters check it to decide whether to also update a live dialog.
         */
        private BaseDialog mDialog;
        private View mContentView;

        /** 主题样式 */
        private int mThemeId;
        /** 动画样式 */
        private int mAnimStyle = ANIM_DEFAULT;
        /** 重心位置 */
        private int mGravity = Gravity.NO_GRAVITY;
        /** 宽高（未设置时取布局根节点的宽高） */
        private int mWidth = ViewGroup.LayoutParams.WRAP_CONTENT;
        private int mHeight = ViewGroup.LayoutParams.WRAP_CONTENT;
        /**
         * These flags record explicit setWidth / setHeight calls, so a later setContentView does
         * not overwrite them with the layout root's size, and applyWindowAttributes does not widen
         * a bottom dialog whose width was chosen.
         */
        private boolean mWidthSet;
        private boolean mHeightSet;
        /** 水平 / 垂直偏移 */
        private int mXOffset;
        private int mYOffset;

        private boolean mCancelable = true;
        private boolean mCanceledOnTouchOutside = true;
        private boolean mBackgroundDimEnabled = true;
        /**
         * Written to the window's dimAmount only while mBackgroundDimEnabled is true.
         */
        private float mBackgroundDimAmount = 0.5f;

        /**
         * Kept so each create() can register them again on the new dialog.
         */
        private final List<OnShowListener> mOnShowListeners = new ArrayList<>();
        private final List<OnCancelListener> mOnCancelListeners = new ArrayList<>();
        private final List<OnDismissListener> mOnDismissListeners = new ArrayList<>();

        public Builder(Activity activity) {
            this((Context) activity);
        }

        public Builder(Context context) {
            mContext = context;
        }

        /**
         * 设置主题
         */
        public B setThemeStyle(@StyleRes int id) {
            // Read only by create(), so a change after create takes effect on the next create.
            mThemeId = id;
            return (B) this;
        }

        /**
         * 设置布局
         */
        public B setContentView(@LayoutRes int id) {
            // 借一个父布局来解析根节点的 layout_width / layout_height
            return setContentView(LayoutInflater.from(mContext).inflate(id, new FrameLayout(mContext), false));
        }

        /**
         * Because the int overload inflates into a FrameLayout, the root carries
         * FrameLayout.LayoutParams, which lets its layout_gravity act as the dialog gravity too.
         */
        public B setContentView(View view) {
            mContentView = view;
            // A view built in code may have no layout params; width, height and gravity then keep
            // their current values.
            ViewGroup.LayoutParams layoutParams = view.getLayoutParams();
            if (layoutParams != null) {
                if (!mWidthSet) {
                    mWidth = layoutParams.width;
                }
                if (!mHeightSet) {
                    mHeight = layoutParams.height;
                }
                // layout_gravity is used only when no gravity was set yet and the root declares
                // one (anything but UNSPECIFIED_GRAVITY, -1); e.g. layout_gravity="bottom" on the
                // root with no setGravity call makes mGravity BOTTOM.
                if (mGravity == Gravity.NO_GRAVITY && layoutParams instanceof FrameLayout.LayoutParams) {
                    int gravity = ((FrameLayout.LayoutParams) layoutParams).gravity;
                    if (gravity != FrameLayout.LayoutParams.UNSPECIFIED_GRAVITY) {
                        mGravity = gravity;
                    }
                }
            }
            // After create the dialog's content is swapped in place; the window attributes are not
            // recomputed here.
            if (mDialog != null) {
                mDialog.setContentView(view);
            }
            return (B) this;
        }

        /**
         * 设置重心位置
         */
        public B setGravity(int gravity) {
            mGravity = gravity;
            // applyWindowAttributes does nothing before create, so this setter and those like it
            // only record values until then and update the live window afterwards.
            applyWindowAttributes();
            return (B) this;
        }

        /**
         * 设置宽度
         */
        public B setWidth(int width) {
            mWidth = width;
            mWidthSet = true;
            applyWindowAttributes();
            return (B) this;
        }

        /**
         * 设置高度
         */
        public B setHeight(int height) {
            mHeight = height;
            mHeightSet = true;
            applyWindowAttributes();
            return (B) this;
        }

        /**
         * 设置水平偏移
         */
        public B setXOffset(int offset) {
            mXOffset = offset;
            applyWindowAttributes();
            return (B) this;
        }

        /**
         * 设置垂直偏移
         */
        public B setYOffset(int offset) {
            mYOffset = offset;
            applyWindowAttributes();
            return (B) this;
        }

        /**
         * 设置动画，已经封装好几种样式，具体可见{@link BaseDialog}类
         */
        public B setAnimStyle(@StyleRes int id) {
            // ANIM_DEFAULT (-1) keeps the theme's window animation; ANIM_BOTTOM also turns the
            // default gravity into bottom in applyWindowAttributes.
            mAnimStyle = id;
            applyWindowAttributes();
            return (B) this;
        }

        /**
         * 是否可以取消（返回键）
         */
        public B setCancelable(boolean cancelable) {
            mCancelable = cancelable;
            // Only an existing dialog is touched here; create() applies mCancelable to a new one.
            if (mDialog != null) {
                mDialog.setCancelable(cancelable);
            }
            return (B) this;
        }

        /**
         * 点击外部是否可以取消
         */
        public B setCanceledOnTouchOutside(boolean cancel) {
            mCanceledOnTouchOutside = cancel;
            // Dialog.setCanceledOnTouchOutside(true) also makes the dialog cancelable, so the call
            // is skipped while mCancelable is false to keep the back-key setting.
            if (mDialog != null && mCancelable) {
                mDialog.setCanceledOnTouchOutside(cancel);
            }
            return (B) this;
        }

        /**
         * 是否显示背景遮盖层
         */
        public B setBackgroundDimEnabled(boolean enabled) {
            mBackgroundDimEnabled = enabled;
            applyWindowAttributes();
            return (B) this;
        }

        /**
         * 设置背景遮盖层的透明度（前提条件是背景遮盖层开启）
         */
        public B setBackgroundDimAmount(@FloatRange(from = 0.0, to = 1.0) float dimAmount) {
            mBackgroundDimAmount = dimAmount;
            applyWindowAttributes();
            return (B) this;
        }

        public B addOnShowListener(@NonNull OnShowListener listener) {
            // The builder list keeps duplicates, but BaseDialog.addOnShowListener drops repeats,
            // so a listener still fires once per event.
            mOnShowListeners.add(listener);
            if (mDialog != null) {
                mDialog.addOnShowListener(listener);
            }
            return (B) this;
        }

        public B addOnCancelListener(@NonNull OnCancelListener listener) {
            mOnCancelListeners.add(listener);
            if (mDialog != null) {
                mDialog.addOnCancelListener(listener);
            }
            return (B) this;
        }

        public B addOnDismissListener(@NonNull OnDismissListener listener) {
            mOnDismissListeners.add(listener);
            if (mDialog != null) {
                mDialog.addOnDismissListener(listener);
            }
            return (B) this;
        }

        /**
         * 设置文本
         */
        public B setText(@IdRes int viewId, @StringRes int stringId) {
            // Needs a content view holding a TextView under viewId; otherwise findViewById throws
            // or the cast fails.
            return setText(viewId, getString(stringId));
        }

        public B setText(@IdRes int viewId, CharSequence text) {
            ((TextView) findViewById(viewId)).setText(text);
            return (B) this;
        }

        /**
         * 设置可见状态
         */
        public B setVisibility(@IdRes int viewId, int visibility) {
            // The view must exist in the content view, as the result is used without a null check.
            findViewById(viewId).setVisibility(visibility);
            return (B) this;
        }

        /**
         * 设置图片
         */
        public B setImageDrawable(@IdRes int viewId, @DrawableRes int drawableId) {
            // ContextCompat resolves the drawable for the builder's context and its theme.
            return setImageDrawable(viewId, getDrawable(drawableId));
        }

        public B setImageDrawable(@IdRes int viewId, Drawable drawable) {
            ((ImageView) findViewById(viewId)).setImageDrawable(drawable);
            return (B) this;
        }

        /**
         * 创建对话框
         */
        public BaseDialog create() {
            if (mContentView == null) {
                throw new IllegalArgumentException("The dialog has no content view, call setContentView first");
            }
            // A dialog still showing from an earlier create is dismissed first, since the new
            // dialog replaces it in mDialog.
            if (isShowing()) {
                dismiss();
            }
            // The old dialog's window may still hold the content view, and a view that has a
            // parent cannot be added again, so it is detached first.
            if (mContentView.getParent() instanceof ViewGroup) {
                ((ViewGroup) mContentView.getParent()).removeView(mContentView);
            }

            // Every create builds a new dialog through createDialog and replays all saved settings
            // and listeners, so changes made directly on the old dialog do not carry over.
            mDialog = createDialog(mContext, mThemeId);
            mDialog.setContentView(mContentView);
            mDialog.setCancelable(mCancelable);
            // Same reason as in setCanceledOnTouchOutside: a true value would otherwise override a
            // false mCancelable.
            if (mCancelable) {
                mDialog.setCanceledOnTouchOutside(mCanceledOnTouchOutside);
            }
            for (OnShowListener listener : mOnShowListeners) {
                mDialog.addOnShowListener(listener);
            }
            for (OnCancelListener listener : mOnCancelListeners) {
                mDialog.addOnCancelListener(listener);
            }
            for (OnDismissListener listener : mOnDismissListeners) {
                mDialog.addOnDismissListener(listener);
            }
            Window window = mDialog.getWindow();
            if (window != null) {
                // 去掉主题自带的背景及其内边距，外观完全由布局决定
                window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            }
            // Runs last, after the background is replaced, so size, gravity, animation and dim
            // land on the finished window.
            applyWindowAttributes();
            return mDialog;
        }

        /**
         * 创建对话框对象（子类可以重写此方法来改变对话框类型）
         */
        protected BaseDialog createDialog(Context context, @StyleRes int themeId) {
            return new BaseDialog(context, themeId);
        }

        /**
         * 把位置、大小、动画、遮盖层等配置应用到窗口
         */
        private void applyWindowAttributes() {
            if (mDialog == null) {
                return;
            }
            Window window = mDialog.getWindow();
            if (window == null) {
                return;
            }
            int gravity = mGravity;
            // Gravity from setGravity or the root's layout_gravity wins; otherwise ANIM_BOTTOM
            // means bottom and anything else centres.
            if (gravity == Gravity.NO_GRAVITY) {
                // 底部弹出的动画默认在底部显示
                gravity = mAnimStyle == ANIM_BOTTOM ? Gravity.BOTTOM : Gravity.CENTER;
            }
            int width = mWidth;
            // Example: ANIM_BOTTOM with no gravity gives BOTTOM (0x50), whose horizontal bits
            // (mask 0x07) are 0, so a width left at WRAP_CONTENT becomes MATCH_PARENT; BOTTOM |
            // CENTER_HORIZONTAL keeps bit 0x01 and stays wrapped.
            if (!mWidthSet && width == ViewGroup.LayoutParams.WRAP_CONTENT
                    && (gravity & Gravity.VERTICAL_GRAVITY_MASK) == Gravity.BOTTOM
                    && (gravity & Gravity.HORIZONTAL_GRAVITY_MASK) == 0) {
                // 贴底的对话框默认铺满宽度
                width = ViewGroup.LayoutParams.MATCH_PARENT;
            }
            // The current attributes are edited and written back with setAttributes, so fields not
            // set here keep their values.
            WindowManager.LayoutParams params = window.getAttributes();
            params.width = width;
            params.height = mHeight;
            params.gravity = gravity;
            params.x = mXOffset;
            params.y = mYOffset;
            // With ANIM_DEFAULT the theme's windowAnimations stays in place.
            if (mAnimStyle != ANIM_DEFAULT) {
                params.windowAnimations = mAnimStyle;
            }
            // Dimming depends on FLAG_DIM_BEHIND; dimAmount has no effect while the flag is
            // cleared.
            if (mBackgroundDimEnabled) {
                window.addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
                params.dimAmount = mBackgroundDimAmount;
            } else {
                window.clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
            }
            window.setAttributes(params);
        }

        /**
         * 显示对话框（页面已经关闭时不显示）
         */
        public BaseDialog show() {
            Activity activity = getActivity();
            // Showing a dialog over a finishing or destroyed activity fails in the window manager,
            // so this returns without showing, null if nothing was created yet; a context with no
            // activity behind it skips the check.
            if (activity != null && (activity.isFinishing() || activity.isDestroyed())) {
                return mDialog;
            }
            // The first show creates the dialog and later calls reuse it, so settings that only
            // create reads need another create().
            if (!isCreated()) {
                create();
            }
            if (!isShowing()) {
                mDialog.show();
            }
            return mDialog;
        }

        /**
         * 销毁对话框（对象保留，getDialog() 仍然可以拿到）
         */
        public void dismiss() {
            if (mDialog == null || !mDialog.isShowing()) {
                return;
            }
            Activity activity = getActivity();
            // After the activity is destroyed the dialog is left alone; a finishing but not yet
            // destroyed activity still dismisses normally.
            if (activity != null && activity.isDestroyed()) {
                return;
            }
            mDialog.dismiss();
        }

        public boolean isCreated() {
            return mDialog != null;
        }

        public boolean isShowing() {
            return mDialog != null && mDialog.isShowing();
        }

        /**
         * 获取对话框对象（在 create 之前为空）
         */
        public BaseDialog getDialog() {
            return mDialog;
        }

        public View getContentView() {
            return mContentView;
        }

        /**
         * 根据 id 查找布局中的 View
         */
        public <V extends View> V findViewById(@IdRes int id) {
            if (mContentView == null) {
                throw new IllegalStateException("The dialog has no content view, call setContentView first");
            }
            return mContentView.findViewById(id);
        }

        public Context getContext() {
            return mContext;
        }

        /**
         * 获取上下文所在的 Activity（找不到时为空）
         */
        @Nullable
        public Activity getActivity() {
            Context context = mContext;
            // Walks down getBaseContext through wrappers such as ContextThemeWrapper until an
            // Activity appears; an application context ends the walk without one and yields null.
            while (context instanceof ContextWrapper) {
                if (context instanceof Activity) {
                    return (Activity) context;
                }
                context = ((ContextWrapper) context).getBaseContext();
            }
            return null;
        }

        public Resources getResources() {
            return mContext.getResources();
        }

        public String getString(@StringRes int id) {
            return mContext.getString(id);
        }

        public String getString(@StringRes int id, Object... formatArgs) {
            return mContext.getString(id, formatArgs);
        }

        @ColorInt
        public int getColor(@ColorRes int id) {
            return ContextCompat.getColor(mContext, id);
        }

        public Drawable getDrawable(@DrawableRes int id) {
            return ContextCompat.getDrawable(mContext, id);
        }

        public <S> S getSystemService(@NonNull Class<S> serviceClass) {
            return ContextCompat.getSystemService(mContext, serviceClass);
        }
    }
}
