/*
 * Update prompt dialog. Its setters fill the version name and log views, store the download URL
 * and switch force mode. The update button hands the URL to another app through an ACTION_VIEW
 * intent, and the close button just dismisses. Force mode hides the close button, turns off
 * cancelling, and keeps the dialog open after the intent starts.
 */
package com.beldetec.zhishitong.ui.dialog;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.beldetec.base.BaseDialog;
import com.beldetec.zhishitong.R;
import com.hjq.toast.ToastUtils;

/**
 * 版本更新弹窗：版本名、更新内容；立即更新用浏览器打开下载地址。
 * 强制更新时不能取消，也没有“稍后再说”。
 */
public final class UpdateDialog {

    public static final class Builder
            extends BaseDialog.Builder<Builder> {

        private final TextView mNameView;
        private final TextView mContentView;
        private final TextView mUpdateView;
        private final TextView mCloseView;

        /** 下载地址 */
        private String mDownloadUrl;
        /** 是否强制更新 */
        private boolean mForceUpdate;

        public Builder(Context context) {
            super(context);
            setContentView(R.layout.dialog_common_update);
            mNameView = findViewById(R.id.tv_update_name);
            mContentView = findViewById(R.id.tv_update_content);
            mUpdateView = findViewById(R.id.tv_update_update);
            mCloseView = findViewById(R.id.tv_update_close);
            setOnClickListener(mUpdateView, mCloseView);
        }

        /**
         * 设置版本名
         */
        public Builder setVersionName(CharSequence name) {
            mNameView.setText(name);
            return this;
        }

        /**
         * 设置更新日志
         */
        public Builder setUpdateLog(CharSequence text) {
            mContentView.setText(text);
            // An empty update log hides its view.
            mContentView.setVisibility(TextUtils.isEmpty(text) ? View.GONE : View.VISIBLE);
            return this;
        }

        /**
         * 设置强制更新
         */
        public Builder setForceUpdate(boolean force) {
            mForceUpdate = force;
            mCloseView.setVisibility(force ? View.GONE : View.VISIBLE);
            setCancelable(!force);
            return this;
        }

        /**
         * 设置下载地址
         */
        public Builder setDownloadUrl(String url) {
            mDownloadUrl = url;
            return this;
        }

        @Override
        public void onClick(View view) {
            if (view == mCloseView) {
                dismiss();
            } else if (view == mUpdateView) {
                // A null or empty URL shows a toast and leaves the dialog open. Any other string
                // goes to the intent as given.
                if (TextUtils.isEmpty(mDownloadUrl)) {
                    ToastUtils.show("下载地址为空");
                    return;
                }
                // 交给浏览器下载安装包
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(mDownloadUrl));
                // getContext() may not be an Activity, and starting an activity from a
                // non-Activity context requires a new task.
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                try {
                    getContext().startActivity(intent);
                } catch (ActivityNotFoundException e) {
                    // If no installed app handles the URI, a toast is shown and the dialog stays
                    // open in both modes.
                    ToastUtils.show("没有可以打开下载地址的应用");
                    return;
                }
                // 强制更新时弹窗保持显示，直到安装新版本
                if (!mForceUpdate) {
                    dismiss();
                }
            }
        }
    }
}
