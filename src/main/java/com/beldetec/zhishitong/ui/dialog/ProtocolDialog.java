/*
 * Builds the consent dialog whose message carries two tappable agreement links. setLocationLogin
 * picks one of two texts; create calls setMessage, which wraps each bracketed marker in a
 * MyClickableSpan that reports back to onClickableSpan, then posts run to cap the message height
 * once it is laid out. The confirm and cancel buttons close the dialog through autoDismiss before
 * the optional OnListener is called.
 */
package com.beldetec.zhishitong.ui.dialog;

import android.content.Context;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.beldetec.base.BaseDialog;
import com.beldetec.zhishitong.R;
import com.beldetec.zhishitong.other.MyClickableSpan;
import com.beldetec.zhishitong.ui.activity.BrowserActivity;
import com.beldetec.zhishitong.utils.UseUtils;

public final class ProtocolDialog {
    //用户协议标识
    private static final String USER_AGREEMENT = "《用户协议》";
    //隐私政策标识
    private static final String PRIVACY_POLICY = "《隐私政策》";

    // 协议内容
    private static final String AGREEMENT_CONTENT = "请你务必审慎阅读、充分理解\"用户协议\"和\"隐私政策\"各条款，包括但不限于:为了向你提供即时通讯、" +
            "内容分享等服务，我们需要收集你的设备信息、操作日志等个人信息。你可以在\"系统设置\"中查看、变更、删除个人信息并管理你的授权。你可阅读《用户协议》" +
            "和《隐私政策》了解详细信息。如你同意，请点击“同意”开始接受我们的服务。";

    /**
     * Used when setLocationLogin(true). Like the default text, it must contain both bracketed
     * markers: setMessage spans each marker from its indexOf position, and a missing marker gives
     * -1, which setSpan rejects.
     */
    private static final String AGREEMENT_CONTENT_LOGIN = "未注册的账号登录后将自动生成账号，请认真阅读《用户协议》和《隐私政策》的全部条款。如你同意，请点击“同意”开始接受我们的服务。";

    /**
     * onCancel has an empty default, so callers only need to implement onConfirm.
     */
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

    /**
     * The builder is also the span click listener and the Runnable that setMessage posts to limit
     * the message height.
     */
    public static final class Builder extends CommonDialog.Builder<Builder>
            implements MyClickableSpan.ClickableSpanListener, Runnable {
        private final TextView mMessageView;
        private OnListener mListener;
        /**
         * Defaults to false, which selects the general text.
         */
        private boolean mHasLoginPage;

        public Builder(Context context) {
            super(context);
            setCustomView(R.layout.dialog_message);
            // The lookup must come after setCustomView, because the message view lives in that
            // custom layout.
            mMessageView = findViewById(R.id.tv_message_message);
        }

        /**
         * 位置与是否有登录页面
         *
         * @param hasLoginPage 是否有登陆页面
         */
        public Builder setLocationLogin(boolean hasLoginPage){
            mHasLoginPage = hasLoginPage;
            return this;
        }

        /**
         * 设置协议内容
         *
         */
        public void setMessage() {
            // The markers include the book-title brackets. In the default text the earlier quoted
            // mentions lack the brackets, so indexOf lands on the later bracketed occurrence and
            // only that part becomes a link.
            String message = mHasLoginPage ? AGREEMENT_CONTENT_LOGIN : AGREEMENT_CONTENT;
            SpannableStringBuilder spannable = new SpannableStringBuilder(message);
            // SPAN_EXCLUSIVE_EXCLUSIVE keeps the span from growing over text inserted at either
            // edge.
            spannable.setSpan(new MyClickableSpan(getContext(), this, USER_AGREEMENT),
                    message.indexOf(USER_AGREEMENT), message.indexOf(USER_AGREEMENT) + USER_AGREEMENT.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            spannable.setSpan(new MyClickableSpan(getContext(), this, PRIVACY_POLICY),
                    message.indexOf(PRIVACY_POLICY), message.indexOf(PRIVACY_POLICY) + PRIVACY_POLICY.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            mMessageView.setText(spannable);
            // 必须设置这个才生效
            mMessageView.setMovementMethod(LinkMovementMethod.getInstance());
            // Queued rather than run now, because the view's height only reflects the new text
            // after layout.
            post(this);
        }

        /**
         * 设置点击监听
         *
         * @param listener     对应监听
         */
        public Builder setListener(OnListener listener) {
            mListener = listener;
            return this;
        }


        @Override
        public BaseDialog create() {
            // create rebuilds the message each time, so a setLocationLogin call made after
            // construction still takes effect. The empty-text check then sees the filled view.
            setMessage();
            if ("".equals(mMessageView.getText().toString())) {
                throw new IllegalArgumentException("Dialog message not null");
            }
            return super.create();
        }

        @Override
        public void onClick(View view) {
            int viewId = view.getId();
            if (viewId == R.id.tv_ui_confirm) {
                // Both buttons close the dialog first. With no listener set, the click only closes
                // it.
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

        @Override
        public void onClickableSpan(String string) {
            if (string == null) {
                return;
            }
            // The received string is compared against the two markers. Each match opens
            // BrowserActivity with a page address and a title, and any other value is ignored.
            switch (string) {
                case USER_AGREEMENT:
                    // 打开用户协议
                    BrowserActivity.start(getContext(), "https://www.agreement.example/Home/Agreement?type=1&companyname=示例公司","用户协议");
                    break;
                case PRIVACY_POLICY:
                    // 打开隐私政策
                    BrowserActivity.start(getContext(), "https://www.agreement.example/Home/Agreement?type=2&companyname=示例公司","隐私政策");
                    break;
                default:
                    break;
            }
        }

        private int getScreenHeight() {
            return getContext().getResources().getDisplayMetrics().heightPixels;
        }

        @Override
        public void run() {
            ViewGroup.LayoutParams layoutParams = mMessageView.getLayoutParams();
            // Integer division runs before the multiply. For a 2400 px screen, 2400 / 5 * 3 =
            // 1440. For 2399 px, it gives 479 * 3 = 1437.
            int maxHeight = UseUtils.getScreenHeight(getContext()) / 5 * 3;
            if (mMessageView.getHeight() > maxHeight) {
                // The height is only set when the text is taller than the cap and the cap is not
                // already applied. Shorter text keeps its natural height.
                if (layoutParams.height != maxHeight) {
                    setHeight(maxHeight);
                }
            }
        }
    }
}
