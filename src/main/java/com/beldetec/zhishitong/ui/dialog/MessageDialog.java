/*
 * Message dialog on the common frame. A message layout fills the content slot, setMessage fills
 * its text view, and create refuses to build while that text is empty. Button clicks are told
 * apart by id and passed to OnListener after auto dismiss.
 */
package com.beldetec.zhishitong.ui.dialog;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.StringRes;

import com.beldetec.base.BaseDialog;
import com.beldetec.zhishitong.R;

/**
 * 消息提示弹窗：标题 + 提示内容 + 取消/确定。
 * 取消按钮文字为空时只显示确定按钮。
 */
public final class MessageDialog {

    public interface OnListener {

        /**
         * 点击确定时回调
         *
         * @param dialog        弹窗对象
         */
        void onConfirm(BaseDialog dialog);

        /**
         * 点击取消时回调
         *
         * @param dialog        弹窗对象
         */
        default void onCancel(BaseDialog dialog) {}
    }

    public static final class Builder
            extends CommonDialog.Builder<Builder> {

        private final TextView mMessageView;
        private OnListener mListener;

        public Builder(Context context) {
            super(context);
            // If this layout has its own tv_ui_confirm/tv_ui_cancel, those replace the frame's
            // buttons.
            setCustomView(R.layout.dialog_common_message);
            mMessageView = findViewById(R.id.tv_common_message);
        }

        public Builder setMessage(@StringRes int id) {
            return setMessage(getString(id));
        }

        public Builder setMessage(CharSequence text) {
            mMessageView.setText(text);
            return this;
        }

        public Builder setListener(OnListener listener) {
            mListener = listener;
            return this;
        }

        @Override
        public BaseDialog create() {
            // 没有提示内容的消息弹窗没有意义
            if (TextUtils.isEmpty(mMessageView.getText())) {
                // The check reads the view's text when create runs, so setMessage must come before
                // create. A null or empty message throws here.
                throw new IllegalArgumentException("Dialog message not null");
            }
            return super.create();
        }

        @Override
        public void onClick(View view) {
            int viewId = view.getId();
            if (viewId == R.id.tv_ui_confirm) {
                // Dismiss comes before the callback, and with no listener a click only dismisses.
                // onCancel does nothing unless the listener overrides it.
                autoDismiss();
                if (mListener == null) {
                    return;
                }
                mListener.onConfirm(getDialog());
            } else if (viewId == R.id.tv_ui_cancel) {
                autoDismiss();
                if (mListener == null) {
                    return;
                }
                mListener.onCancel(getDialog());
            }
        }
    }
}
