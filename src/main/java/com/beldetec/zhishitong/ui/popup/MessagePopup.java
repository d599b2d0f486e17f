/*
 * Builds a small confirmation popup from a fixed layout, with an optional title, a message and
 * cancel/confirm buttons, shown below an anchor view. The Builder finds the four text views once
 * in its constructor and registers itself as the click handler of the two buttons. Setters then
 * fill in the text and the alignment before the base builder shows the popup. A click on either
 * button dismisses the popup first and then reports the choice to the OnListener, whose cancel
 * callback is optional.
 */
package com.beldetec.zhishitong.ui.popup;

import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import com.beldetec.base.BasePopupWindow;
import com.beldetec.zhishitong.R;

/**
 * 锚点下方弹出的确认气泡：标题（可空）+ 提示内容 + 取消/确定。
 */
public final class MessagePopup {

    public interface OnListener {

        /**
         * 点击确定时回调
         *
         * @param popupWindow   弹窗对象
         */
        void onConfirm(BasePopupWindow popupWindow);

        /**
         * 点击取消时回调
         *
         * @param popupWindow   弹窗对象
         */
        default void onCancel(BasePopupWindow popupWindow) {}
    }

    public static final class Builder
            extends BasePopupWindow.Builder<Builder> {

        private final TextView mTitleView;
        private final TextView mMessageView;
        private final TextView mCancelView;
        private final TextView mConfirmView;

        private OnListener mListener;

        public Builder(Context context) {
            super(context);
            setContentView(R.layout.popup_common_message);
            mTitleView = findViewById(R.id.tv_popup_title);
            mMessageView = findViewById(R.id.tv_popup_message);
            mCancelView = findViewById(R.id.tv_popup_cancel);
            mConfirmView = findViewById(R.id.tv_popup_confirm);
            // Only the two buttons are registered, and both clicks go to this Builder's onClick
            // below.
            setOnClickListener(mCancelView, mConfirmView);
        }

        /**
         * 设置标题，为空时不显示
         */
        public Builder setTitle(CharSequence title) {
            mTitleView.setText(title);
            // A null or empty title uses GONE rather than INVISIBLE, so the title view takes no
            // space.
            mTitleView.setVisibility(TextUtils.isEmpty(title) ? View.GONE : View.VISIBLE);
            return this;
        }

        public Builder setMessage(CharSequence message) {
            mMessageView.setText(message);
            return this;
        }

        /**
         * 设置相对锚点的水平对齐方式
         *
         * @param anchor    锚点（弹窗显示在它的下方）
         * @param gravity   Gravity.START 左边对齐，Gravity.END 右边对齐，Gravity.CENTER_HORIZONTAL 居中
         */
        public Builder setHorizontalAlignment(View anchor, int gravity) {
            int horizontal = gravity & Gravity.HORIZONTAL_GRAVITY_MASK;
            // Centring needs the anchor's width. With a null anchor, the CENTER_HORIZONTAL bit
            // goes to the else branch and is passed on as the gravity.
            if (horizontal == Gravity.CENTER_HORIZONTAL && anchor != null) {
                // showAsDropDown 没有居中对齐，按宽度差算出偏移
                getContentView().measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
                // The offset is half the width difference, truncated: an anchor of 300 px and
                // content of 200 px give 50. Content of 201 px gives 49. Content wider than the
                // anchor, for example 400 px, gives -50 and shifts the popup left.
                setXOffset((anchor.getWidth() - getContentView().getMeasuredWidth()) / 2);
                // The x offset already centres the popup from the anchor's left edge, so the
                // gravity is reset to START instead of keeping the centre bit.
                setGravity(Gravity.TOP | Gravity.START);
            } else {
                setGravity(Gravity.TOP | horizontal);
            }
            return this;
        }

        public Builder setListener(OnListener listener) {
            mListener = listener;
            return this;
        }

        @Override
        public void onClick(View view) {
            BasePopupWindow popupWindow = getPopupWindow();
            // The window reference is read before dismiss() runs. The popup is dismissed on every
            // click, even when no listener is set.
            dismiss();
            if (mListener == null) {
                return;
            }
            if (view == mConfirmView) {
                mListener.onConfirm(popupWindow);
            } else if (view == mCancelView) {
                mListener.onCancel(popupWindow);
            }
        }
    }
}
