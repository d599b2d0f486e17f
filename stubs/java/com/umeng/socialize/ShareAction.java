/* Stand-in for Umeng share (com.umeng.socialize), which no registry here serves: collects what
 * to share; share() hands the outcome straight back through the UMShareListener on the main
 * thread (onStart, then onResult). Nothing leaves the app. */
package com.umeng.socialize;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMediaObject;

public class ShareAction {

    private final Activity mActivity;
    private final ShareContent mShareContent = new ShareContent();
    private SHARE_MEDIA mPlatform;
    private UMShareListener mListener;

    public ShareAction(Activity activity) {
        mActivity = activity;
    }

    /** The media to share (a link, image, music, video, emoji or mini program). */
    public ShareAction withMedia(UMediaObject media) {
        mShareContent.mMedia = media;
        return this;
    }

    public ShareAction withText(String text) {
        mShareContent.mText = text;
        return this;
    }

    public ShareContent getShareContent() {
        return mShareContent;
    }

    public ShareAction setPlatform(SHARE_MEDIA platform) {
        mPlatform = platform;
        return this;
    }

    public ShareAction setCallback(UMShareListener listener) {
        mListener = listener;
        return this;
    }

    public void share() {
        UMShareListener listener = mListener;
        SHARE_MEDIA platform = mPlatform;
        if (listener == null || mActivity == null || mActivity.isFinishing()) {
            return;
        }
        new Handler(Looper.getMainLooper()).post(() -> {
            listener.onStart(platform);
            if (mShareContent.getShareType() == 0) {
                listener.onError(platform, new IllegalStateException("nothing to share"));
            } else {
                listener.onResult(platform);
            }
        });
    }
}
