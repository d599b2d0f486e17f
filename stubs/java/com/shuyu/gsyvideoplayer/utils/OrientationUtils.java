/* Stand-in for GSYVideoPlayer (com.shuyu.gsyvideoplayer), which no registry here serves:
 * turns the activity between portrait and landscape when the fullscreen button is pressed.
 * This stand-in follows no orientation sensor. */
package com.shuyu.gsyvideoplayer.utils;

import android.app.Activity;
import android.content.pm.ActivityInfo;

import com.shuyu.gsyvideoplayer.video.base.GSYBaseVideoPlayer;

import java.lang.ref.WeakReference;

public class OrientationUtils {

    private final WeakReference<Activity> mActivity;
    private final GSYBaseVideoPlayer mVideoPlayer;

    public OrientationUtils(Activity activity, GSYBaseVideoPlayer videoPlayer) {
        mActivity = new WeakReference<>(activity);
        mVideoPlayer = videoPlayer;
    }

    /** Landscape goes back to portrait; anything else goes to landscape. */
    public void resolveByClick() {
        Activity activity = mActivity.get();
        if (activity == null) {
            return;
        }
        int requested = activity.getRequestedOrientation();
        boolean land = requested == ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE
                || requested == ActivityInfo.SCREEN_ORIENTATION_REVERSE_LANDSCAPE;
        activity.setRequestedOrientation(land ? ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
                : ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        Debuger.printfLog("orientation " + (land ? "portrait" : "landscape") + " for "
                + (mVideoPlayer != null ? mVideoPlayer.getClass().getSimpleName() : "no player"));
    }

    /** Nothing to release: this stand-in registers no orientation sensor listener. */
    public void releaseListener() {
    }
}
