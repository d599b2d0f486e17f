/*
 * Shows a dialog that slides up from the bottom, with a QR code image and an optional caption.
 * Each setQRCode overload passes its source (an address string, a Drawable or a resource id) to
 * Glide, which loads it into the image view. setMessage fills the caption, and the close icon
 * dismisses the dialog.
 */
package com.beldetec.zhishitong.ui.dialog;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.DrawableRes;
import androidx.annotation.Nullable;
import androidx.annotation.StringRes;

import com.beldetec.base.BaseDialog;
import com.beldetec.zhishitong.R;
import com.beldetec.zhishitong.http.glide.GlideApp;

public class QRCodeDialog {
    public static final class Builder
            extends BaseDialog.Builder<Builder> {

        private final ImageView mIvQRCode;
        private final TextView mQRCodeMsg;


        public Builder(Context context) {
            super(context);
            setContentView(R.layout.dialog_qr_code);
            // Enter and exit use the base dialog's bottom animation.
            setAnimStyle(BaseDialog.ANIM_BOTTOM);
            mIvQRCode = findViewById(R.id.iv_dialog_qrcode_qr);
            mQRCodeMsg = findViewById(R.id.tv_dialog_qrcode_text);
            // Registering the close icon is what routes its clicks to onClick below.
            setOnClickListener(R.id.iv_dialog_qrcode_close);
        }


        /**
         * 设置网络地址字符串
         *
         * @param qrCode        二维码图片地址
         */
        public Builder setQRCode(String qrCode) {
            // Glide loads asynchronously. A later call on the same view replaces any earlier
            // request, so the last setQRCode wins.
            GlideApp.with(mIvQRCode)
                    .load(qrCode)
                    .into(mIvQRCode);
            return this;
        }

        /**
         * 设置Drawable
         *
         * @param qrCode        二维码图片
         */
        public Builder setQRCode(Drawable qrCode) {
            GlideApp.with(mIvQRCode)
                    .load(qrCode)
                    .into(mIvQRCode);
            return this;
        }

        /**
         * 设置资源图片id
         *
         * @param qrCode        二维码图片资源id
         */
        public Builder setQRCode(@DrawableRes @Nullable Integer qrCode) {
            GlideApp.with(mIvQRCode)
                    .load(qrCode)
                    .into(mIvQRCode);
            return this;
        }

        /**
         * 设置消息内容
         *
         * @param text        消息内容
         */
        public Builder setMessage(@StringRes int text) {
            // Resolves the string resource and delegates to the CharSequence overload.
            return setMessage(getString(text));
        }

        public Builder setMessage(CharSequence text) {
            mQRCodeMsg.setText(text);
            // Null hides the caption with GONE, so it takes no space. Any other text, even empty,
            // makes it visible.
            mQRCodeMsg.setVisibility(text == null ? View.GONE : View.VISIBLE);
            return this;
        }


        @Override
        public void onClick(View v) {
            // The base handling runs before the close check, and only the close icon dismisses the
            // dialog here.
            super.onClick(v);
            if(v.getId() == R.id.iv_dialog_qrcode_close) {
                dismiss();
            }
        }
    }
}
