/*
 * Dialog whose view lookups, text and click setup go through a DialogViewHelper that holds the
 * content view. Builder only records settings, including text and click listeners keyed by view
 * id. create makes the helper from a layout id or a ready view, builds the dialog, applies the
 * recorded text and listeners, and then sets cancel behaviour and window attributes. The content
 * exists as soon as create returns, so getView, setText and setOnClickListener work on the dialog
 * before it is shown; show is create followed by Dialog.show.
 */
package com.beldetec.zhishitong.ui.dialognew;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.util.SparseArray;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import androidx.annotation.IdRes;
import androidx.annotation.LayoutRes;
import androidx.annotation.NonNull;

/**
 * 自定义布局的弹窗。布局里的控件通过 {@link #getView(int)} 取得（由 DialogViewHelper 缓存）。
 * <pre>
 * AlertDialog dialog = new AlertDialog.Builder(activity)
 *         .setContentView(R.layout.xxx)
 *         .setCancelableOntheOutside(true)
 *         .fromCenter(true)
 *         .setWidthAndHeight(width, height)
 *         .create();
 * dialog.show();
 * </pre>
 */
public class AlertDialog extends Dialog {

    /**
     * The same helper create used to set the content view; every view call on this dialog goes
     * through it.
     */
    private final DialogViewHelper mViewHelper;

    protected AlertDialog(@NonNull Context context, int themeResId, DialogViewHelper viewHelper) {
        // A theme id of 0 lets Dialog pick the context's default dialog theme.
        super(context, themeResId);
        mViewHelper = viewHelper;
    }

    /**
     * 取得布局里的控件
     */
    public <V extends View> V getView(@IdRes int viewId) {
        return mViewHelper.getView(viewId);
    }

    /**
     * 设置文本
     */
    public void setText(@IdRes int viewId, CharSequence text) {
        mViewHelper.setText(viewId, text);
    }

    /**
     * 设置点击事件
     */
    public void setOnClickListener(@IdRes int viewId, View.OnClickListener listener) {
        mViewHelper.setOnClickListener(viewId, listener);
    }

    /**
     * 弹窗的布局
     */
    public View getContentView() {
        return mViewHelper.getContentView();
    }

    public static class Builder {

        private final Context mContext;
        private final int mThemeResId;

        private View mView;
        /**
         * Only one of mView and mLayoutId is kept. Each setContentView clears the other, so the
         * last call wins.
         */
        private int mLayoutId;

        private boolean mCancelable = true;
        private boolean mCancelableOutside = true;
        private DialogInterface.OnCancelListener mOnCancelListener;
        private DialogInterface.OnDismissListener mOnDismissListener;

        private int mGravity = Gravity.CENTER;
        /**
         * 0 means no animation is set here, so the theme's window animation is left in place.
         */
        private int mAnimations = 0;
        private int mWidth = ViewGroup.LayoutParams.WRAP_CONTENT;
        private int mHeight = ViewGroup.LayoutParams.WRAP_CONTENT;
        /**
         * Passed to the window together with FLAG_DIM_BEHIND. The range is 0 (no dimming) to 1
         * (fully dark).
         */
        private float mDimAmount = 0.5f;

        /** 创建弹窗时要设置的文本 */
        private final SparseArray<CharSequence> mTextArray = new SparseArray<>();
        /** 创建弹窗时要设置的点击事件 */
        private final SparseArray<View.OnClickListener> mClickArray = new SparseArray<>();

        public Builder(Context context) {
            this(context, 0);
        }

        public Builder(Context context, int themeResId) {
            mContext = context;
            mThemeResId = themeResId;
        }

        /**
         * 设置布局
         */
        public Builder setContentView(@LayoutRes int layoutId) {
            mView = null;
            mLayoutId = layoutId;
            return this;
        }

        public Builder setContentView(View view) {
            mView = view;
            mLayoutId = 0;
            return this;
        }

        /**
         * 设置控件文本
         */
        public Builder setText(@IdRes int viewId, CharSequence text) {
            // A second call for the same id replaces the first. Nothing reaches a view until
            // create.
            mTextArray.put(viewId, text);
            return this;
        }

        /**
         * 设置控件点击事件
         */
        public Builder setOnClickListener(@IdRes int viewId, View.OnClickListener listener) {
            // As with setText, the last listener per id wins and is applied only in create.
            mClickArray.put(viewId, listener);
            return this;
        }

        /**
         * 宽度铺满屏幕
         */
        public Builder fullWidth() {
            // The height keeps its current value.
            mWidth = ViewGroup.LayoutParams.MATCH_PARENT;
            return this;
        }

        /**
         * 从底部弹出
         *
         * @param isAnimation 是否有弹出动画
         */
        public Builder fromBottom(boolean isAnimation) {
            // fromBottom(false) changes only the gravity and keeps any animation chosen earlier;
            // the same holds for fromTop and fromCenter.
            if (isAnimation) {
                mAnimations = android.R.style.Animation_InputMethod;
            }
            mGravity = Gravity.BOTTOM;
            return this;
        }

        /**
         * 从顶部弹出
         */
        public Builder fromTop(boolean isAnimation) {
            if (isAnimation) {
                mAnimations = android.R.style.Animation_Toast;
            }
            mGravity = Gravity.TOP;
            return this;
        }

        /**
         * 在中间弹出
         */
        public Builder fromCenter(boolean isAnimation) {
            if (isAnimation) {
                mAnimations = android.R.style.Animation_Dialog;
            }
            mGravity = Gravity.CENTER;
            return this;
        }

        /**
         * 设置宽高（像素，或 MATCH_PARENT / WRAP_CONTENT）
         */
        public Builder setWidthAndHeight(int width, int height) {
            mWidth = width;
            mHeight = height;
            return this;
        }

        /**
         * 设置弹出动画
         */
        public Builder setAnimations(int styleAnimation) {
            mAnimations = styleAnimation;
            return this;
        }

        /**
         * 背景变暗的程度
         */
        public Builder setDimAmount(float dimAmount) {
            mDimAmount = dimAmount;
            return this;
        }

        /**
         * 返回键能否关闭
         */
        public Builder setCancelable(boolean cancelable) {
            mCancelable = cancelable;
            return this;
        }

        /**
         * 点击弹窗外部能否关闭
         */
        public Builder setCancelableOntheOutside(boolean cancelable) {
            // Has an effect only while setCancelable stays true; see create.
            mCancelableOutside = cancelable;
            return this;
        }

        public Builder setOnCancelListener(DialogInterface.OnCancelListener onCancelListener) {
            mOnCancelListener = onCancelListener;
            return this;
        }

        public Builder setOnDismissListener(DialogInterface.OnDismissListener onDismissListener) {
            mOnDismissListener = onDismissListener;
            return this;
        }

        /**
         * 创建弹窗（布局在这里就已创建，show 之前即可 getView）
         */
        public AlertDialog create() {
            DialogViewHelper viewHelper;
            if (mLayoutId != 0) {
                viewHelper = new DialogViewHelper(mContext, mLayoutId);
            } else if (mView != null) {
                viewHelper = new DialogViewHelper();
                viewHelper.setContentView(mView);
            } else {
                // Neither a layout id nor a view was set, so there is nothing to show.
                throw new IllegalArgumentException("请先调用 setContentView 设置布局");
            }

            AlertDialog dialog = new AlertDialog(mContext, mThemeResId, viewHelper);
            // Must come before setContentView, because a window rejects feature requests once
            // content has been added.
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.setContentView(viewHelper.getContentView());

            // Applied after the content is set, in ascending id order as SparseArray stores them,
            // each through the helper.
            for (int i = 0; i < mTextArray.size(); i++) {
                viewHelper.setText(mTextArray.keyAt(i), mTextArray.valueAt(i));
            }
            for (int i = 0; i < mClickArray.size(); i++) {
                viewHelper.setOnClickListener(mClickArray.keyAt(i), mClickArray.valueAt(i));
            }

            dialog.setCancelable(mCancelable);
            // 返回键不能关闭时，点击外部也不能关闭
            dialog.setCanceledOnTouchOutside(mCancelable && mCancelableOutside);
            dialog.setOnCancelListener(mOnCancelListener);
            dialog.setOnDismissListener(mOnDismissListener);

            Window window = dialog.getWindow();
            // getWindow can return null. In that case background, gravity, animation, size and dim
            // are all skipped.
            if (window != null) {
                // A transparent window background means only the layout's own background shows.
                window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                window.setGravity(mGravity);
                if (mAnimations != 0) {
                    window.setWindowAnimations(mAnimations);
                }
                // Example: fullWidth with the defaults gives a window of MATCH_PARENT by
                // WRAP_CONTENT, centered and dimmed to 0.5.
                WindowManager.LayoutParams params = window.getAttributes();
                params.width = mWidth;
                params.height = mHeight;
                params.dimAmount = mDimAmount;
                window.setAttributes(params);
                // Without this flag, dimAmount has no visible effect.
                window.addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
            }
            return dialog;
        }

        /**
         * 创建并显示
         */
        public AlertDialog show() {
            // Each call builds a new dialog and a new helper from the recorded settings.
            AlertDialog dialog = create();
            dialog.show();
            return dialog;
        }
    }
}
