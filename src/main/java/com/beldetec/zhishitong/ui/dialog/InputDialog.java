/*
 * Input dialog on the common frame. The constructor puts an input layout into the content slot,
 * looks up its EditText, and listens both for the dialog being shown and for keyboard actions. On
 * confirm, by button or by the keyboard's Done action, the current text goes to
 * OnListener.onConfirm; on cancel, onCancel is called. In both cases auto dismiss is applied
 * before the callback.
 */
package com.beldetec.zhishitong.ui.dialog;

import android.content.Context;
import android.text.Editable;
import android.text.InputFilter;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.StringRes;

import com.beldetec.base.BaseDialog;
import com.beldetec.zhishitong.R;

/**
 * 输入弹窗：标题 + 单行输入框 + 取消/确定。
 * 弹出后自动获取焦点并弹出软键盘；setAutoDismiss(false) 时由监听自己关闭弹窗。
 */
public final class InputDialog {

    public interface OnListener {

        /**
         * 点击确定时回调
         *
         * @param dialog        弹窗对象
         * @param content       输入的内容
         */
        void onConfirm(BaseDialog dialog, String content);

        /**
         * 点击取消时回调
         *
         * @param dialog        弹窗对象
         */
        default void onCancel(BaseDialog dialog) {}
    }

    public static final class Builder
            extends CommonDialog.Builder<Builder>
            implements BaseDialog.OnShowListener, TextView.OnEditorActionListener {

        private final EditText mInputView;
        private OnListener mListener;

        public Builder(Context context) {
            super(context);
            // Called before findViewById so the EditText from this layout exists to be found. If
            // the layout has its own tv_ui_confirm/tv_ui_cancel, those become the buttons.
            setCustomView(R.layout.dialog_common_input);
            mInputView = findViewById(R.id.et_common_input);
            mInputView.setOnEditorActionListener(this);
            // onShow below needs this registration to open the keyboard.
            addOnShowListener(this);
        }

        public Builder setHint(@StringRes int id) {
            return setHint(getString(id));
        }

        public Builder setHint(CharSequence text) {
            mInputView.setHint(text);
            return this;
        }

        public Builder setContent(@StringRes int id) {
            return setContent(getString(id));
        }

        public Builder setContent(CharSequence text) {
            mInputView.setText(text);
            Editable editable = mInputView.getText();
            if (editable == null) {
                return this;
            }
            // 光标移动到文本末尾
            int length = editable.length();
            // Focus and cursor move only for non-empty text. For example, "abc" puts the cursor at
            // 3.
            if (length > 0) {
                mInputView.requestFocus();
                mInputView.setSelection(length);
            }
            return this;
        }

        /**
         * 最多可输入的字数
         */
        public Builder setMaxLength(int maxLength) {
            // Replaces any filters the EditText already had with this single length filter.
            mInputView.setFilters(new InputFilter[]{new InputFilter.LengthFilter(maxLength)});
            // 已有内容超出限制时截断，光标放回末尾
            Editable editable = mInputView.getText();
            // Text already present is cut down. For example, maxLength 5 with "abcdefgh" leaves
            // "abcde" with the cursor at 5.
            if (editable != null && editable.length() > maxLength) {
                mInputView.setText(editable.subSequence(0, maxLength));
                mInputView.setSelection(maxLength);
            }
            return this;
        }

        public Builder setListener(OnListener listener) {
            mListener = listener;
            return this;
        }

        /**
         * {@link BaseDialog.OnShowListener}
         */
        @Override
        public void onShow(BaseDialog dialog) {
            // Each show callback schedules its own keyboard request, 500 ms later.
            postDelayed(() -> showKeyboard(mInputView), 500);
        }

        @Override
        public void onClick(View view) {
            int viewId = view.getId();
            if (viewId == R.id.tv_ui_confirm) {
                // Auto dismiss runs before the listener, so with it on the dialog is already
                // closing when onConfirm receives the text. With no listener, the click only
                // dismisses.
                autoDismiss();
                if (mListener == null) {
                    return;
                }
                Editable editable = mInputView.getText();
                // A null Editable is passed as an empty string, so onConfirm never receives null.
                mListener.onConfirm(getDialog(), editable != null ? editable.toString() : "");
            } else if (viewId == R.id.tv_ui_cancel) {
                autoDismiss();
                if (mListener == null) {
                    return;
                }
                mListener.onCancel(getDialog());
            }
        }

        /**
         * {@link TextView.OnEditorActionListener}：软键盘的完成键等同点击确定
         */
        @Override
        public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
            if (actionId == EditorInfo.IME_ACTION_DONE) {
                // Routed through the current confirm view so its id matches tv_ui_confirm, whether
                // the frame's button or the content's button is in use.
                onClick(getConfirmView());
                // Returning true consumes Done; other actions return false and keep their default
                // handling.
                return true;
            }
            return false;
        }
    }
}
