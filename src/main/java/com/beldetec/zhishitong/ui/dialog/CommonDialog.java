/*
 * Builds the shared dialog frame on top of BaseDialog.Builder: a title, a content slot and a
 * cancel/confirm button row. The self-typed generic B lets chained setters return the subclass
 * builder. Subclasses call setCustomView in their constructor, fill text through setTitle,
 * setCancel and setConfirm, and override onClick to route the two button ids. The button fields
 * can be swapped for views inside the custom content, so the text setters and
 * getConfirmView/getCancelView follow whichever buttons are in use.
 */
package com.beldetec.zhishitong.ui.dialog;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.LayoutRes;
import androidx.annotation.StringRes;

import com.beldetec.base.BaseDialog;
import com.beldetec.zhishitong.R;

/**
 * 通用弹窗框架：标题 + 自定义内容 + 取消/确定按钮。
 * MessageDialog、InputDialog、ProtocolDialog 都在这个框架里放自己的内容布局。
 * 如果内容布局自带 tv_ui_confirm / tv_ui_cancel，就用内容布局里的按钮，框架自己的按钮行隐藏。
 */
public final class CommonDialog {

    @SuppressWarnings("unchecked")
    public static class Builder<B extends Builder<?>>
            extends BaseDialog.Builder<B> {

        /** 点击按钮后是否自动关闭 */
        private boolean mAutoDismiss = true;

        private final FrameLayout mContainerLayout;
        private final TextView mTitleView;
        private final View mButtonLayout;
        private final View mLineView;

        private TextView mCancelView;
        private TextView mConfirmView;

        public Builder(Context context) {
            super(context);
            setContentView(R.layout.dialog_common);

            mContainerLayout = findViewById(R.id.fl_ui_container);
            mTitleView = findViewById(R.id.tv_ui_title);
            mButtonLayout = findViewById(R.id.ll_ui_buttons);
            mLineView = findViewById(R.id.v_ui_line);
            mCancelView = findViewById(R.id.tv_ui_cancel);
            mConfirmView = findViewById(R.id.tv_ui_confirm);
            // These are registered with the base builder so that their clicks reach onClick.
            setOnClickListener(mCancelView, mConfirmView);
        }

        /**
         * 设置自定义内容布局
         */
        public B setCustomView(@LayoutRes int id) {
            // Inflating with the container as parent, without attaching, gives the root
            // FrameLayout layout params, which setHeight later edits.
            return setCustomView(LayoutInflater.from(getContext()).inflate(id, mContainerLayout, false));
        }

        public B setCustomView(View view) {
            // Any earlier content is dropped, so only one content view is shown at a time.
            mContainerLayout.removeAllViews();
            mContainerLayout.addView(view);

            // 内容布局自带按钮时，改用内容布局里的按钮
            View customConfirm = view.findViewById(R.id.tv_ui_confirm);
            View customCancel = view.findViewById(R.id.tv_ui_cancel);
            // Either id alone hides the whole frame button row. A content layout with only a
            // confirm button therefore shows no cancel button at all.
            if (customConfirm != null || customCancel != null) {
                mButtonLayout.setVisibility(View.GONE);
                // Only TextView matches replace the fields used by setConfirm, setCancel and the
                // getters. A non-TextView with one of these ids still gets the click listener, and
                // onClick tells the buttons apart by id alone.
                if (customConfirm instanceof TextView) {
                    mConfirmView = (TextView) customConfirm;
                }
                if (customCancel instanceof TextView) {
                    mCancelView = (TextView) customCancel;
                }
                if (customConfirm != null) {
                    setOnClickListener(customConfirm);
                }
                if (customCancel != null) {
                    setOnClickListener(customCancel);
                }
            }
            return (B) this;
        }

        /**
         * 限制内容区域的高度（像素），超出的内容在内容区域里滚动
         */
        public B setHeight(int height) {
            // Targets the current content view, or the container itself when it is empty, so call
            // it after setCustomView to size the content. A view without layout params is left
            // unchanged. For example, setHeight(600) sets the content height to 600 px.
            View content = mContainerLayout.getChildCount() > 0 ? mContainerLayout.getChildAt(0) : mContainerLayout;
            ViewGroup.LayoutParams params = content.getLayoutParams();
            if (params != null) {
                params.height = height;
                content.setLayoutParams(params);
            }
            return (B) this;
        }

        public B setTitle(@StringRes int id) {
            return setTitle(getString(id));
        }

        /**
         * 设置标题，为空时隐藏标题
         */
        public B setTitle(CharSequence text) {
            mTitleView.setText(text);
            // Null and empty text both count as empty here, so either one hides the title.
            mTitleView.setVisibility(TextUtils.isEmpty(text) ? View.GONE : View.VISIBLE);
            return (B) this;
        }

        public B setCancel(@StringRes int id) {
            return setCancel(getString(id));
        }

        /**
         * 设置取消按钮文字，为空时隐藏取消按钮
         */
        public B setCancel(CharSequence text) {
            mCancelView.setText(text);
            boolean empty = TextUtils.isEmpty(text);
            mCancelView.setVisibility(empty ? View.GONE : View.VISIBLE);
            // Here the divider follows only the cancel text, while setConfirm also checks the
            // cancel button, so whichever of the two runs last decides the divider.
            mLineView.setVisibility(empty ? View.GONE : View.VISIBLE);
            return (B) this;
        }

        public B setConfirm(@StringRes int id) {
            return setConfirm(getString(id));
        }

        /**
         * 设置确定按钮文字，为空时隐藏确定按钮
         */
        public B setConfirm(CharSequence text) {
            mConfirmView.setText(text);
            boolean empty = TextUtils.isEmpty(text);
            mConfirmView.setVisibility(empty ? View.GONE : View.VISIBLE);
            // The divider shows only when both buttons are visible. For example, setCancel("")
            // followed by setConfirm("OK") leaves it hidden.
            mLineView.setVisibility(empty || mCancelView.getVisibility() != View.VISIBLE ? View.GONE : View.VISIBLE);
            return (B) this;
        }

        /**
         * 点击按钮后是否自动关闭弹窗
         */
        public B setAutoDismiss(boolean dismiss) {
            mAutoDismiss = dismiss;
            return (B) this;
        }

        /**
         * 按设置决定是否关闭弹窗
         */
        public void autoDismiss() {
            if (mAutoDismiss) {
                // With auto dismiss off, the dialog stays open and the caller must close it.
                dismiss();
            }
        }

        protected TextView getConfirmView() {
            return mConfirmView;
        }

        protected TextView getCancelView() {
            return mCancelView;
        }

        @Override
        public void onClick(View view) {
            // 没有子类处理时，两个按钮都只关闭弹窗
            int viewId = view.getId();
            // Subclasses override this. Without an override, both buttons only apply the
            // auto-dismiss setting.
            if (viewId == R.id.tv_ui_confirm || viewId == R.id.tv_ui_cancel) {
                autoDismiss();
            }
        }
    }
}
