/* Stand-in for GSYVideoPlayer (com.shuyu.gsyvideoplayer), which no registry here serves:
 * the standard player UI: which controls show in each playback state, the tap toggle, the
 * bottom progress bar and the fullscreen lock button. Default layout: "video_layout_standard"
 * looked up by name in the app (a bare built-in one when the app has none). */
package com.shuyu.gsyvideoplayer.video;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ProgressBar;

import com.shuyu.gsyvideoplayer.video.base.GSYBaseVideoPlayer;

import moe.codeest.enviews.ENPlayView;

/**
 * Unlike the library's StandardGSYVideoPlayer, which shows volume, brightness and seek dialogs
 * during swipe gestures, this stub has no such dialogs.
 */
public class StandardGSYVideoPlayer extends GSYBaseVideoPlayer {

    protected ProgressBar mBottomProgressBar;
    protected ProgressBar mLoadingProgressBar;
    protected View mLockScreen;

    public StandardGSYVideoPlayer(Context context) {
        super(context);
    }

    public StandardGSYVideoPlayer(Context context, Boolean fullFlag) {
        super(context, fullFlag);
    }

    public StandardGSYVideoPlayer(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public int getLayoutId() {
        return getResources().getIdentifier("video_layout_standard", "layout", getContext().getPackageName());
    }

    @Override
    protected void init(Context context) {
        super.init(context);
        mBottomProgressBar = findByName("bottom_progressbar", ProgressBar.class);
        mLoadingProgressBar = findByName("loading", ProgressBar.class);
        mLockScreen = findByName("lock_screen", View.class);
        if (mBottomProgressBar != null) {
            mBottomProgressBar.setMax(100);
        }
        if (mLockScreen != null) {
            mLockScreen.setVisibility(GONE);
            mLockScreen.setOnClickListener(v -> {
                mLockCurScreen = !mLockCurScreen;
                mLockScreen.setSelected(mLockCurScreen);
                if (mLockCurScreen) {
                    hideAllWidget();
                    setViewShowState(mLockScreen, VISIBLE);
                } else {
                    onClickUiToggle(null);
                }
            });
        }
    }

    private void showLockIfFull() {
        setViewShowState(mLockScreen, mIfCurrentIsFullscreen && mNeedLockFull ? VISIBLE : GONE);
    }

    private void showControls(boolean startVisible, boolean loadingVisible, boolean thumbVisible) {
        setViewShowState(mTopContainer, VISIBLE);
        setViewShowState(mBottomContainer, VISIBLE);
        setViewShowState(mStartButton, startVisible ? VISIBLE : INVISIBLE);
        setViewShowState(mLoadingProgressBar, loadingVisible ? VISIBLE : INVISIBLE);
        setViewShowState(mThumbImageViewLayout, thumbVisible ? VISIBLE : INVISIBLE);
        setViewShowState(mBottomProgressBar, INVISIBLE);
        showLockIfFull();
        updateStartImage();
    }

    @Override
    protected void changeUiToNormal() {
        showControls(true, false, true);
    }

    @Override
    protected void changeUiToPreparingShow() {
        showControls(false, true, false);
    }

    @Override
    protected void changeUiToPlayingShow() {
        showControls(true, false, false);
    }

    @Override
    protected void changeUiToPauseShow() {
        showControls(true, false, false);
    }

    @Override
    protected void changeUiToPlayingBufferingShow() {
        showControls(false, true, false);
    }

    @Override
    protected void changeUiToCompleteShow() {
        showControls(true, false, true);
    }

    @Override
    protected void changeUiToError() {
        showControls(true, false, true);
        setViewShowState(mBottomContainer, INVISIBLE);
    }

    @Override
    protected void hideAllWidget() {
        setViewShowState(mTopContainer, INVISIBLE);
        setViewShowState(mBottomContainer, INVISIBLE);
        setViewShowState(mStartButton, INVISIBLE);
        setViewShowState(mLoadingProgressBar, INVISIBLE);
        setViewShowState(mThumbImageViewLayout, INVISIBLE);
        setViewShowState(mLockScreen, GONE);
        setViewShowState(mBottomProgressBar, isInPlayingState() ? VISIBLE : INVISIBLE);
    }

    /** Shows the controls for the current state when hidden, hides them when shown. */
    @Override
    protected void onClickUiToggle(MotionEvent e) {
        if (mIfCurrentIsFullscreen && mLockCurScreen && mNeedLockFull) {
            setViewShowState(mLockScreen, VISIBLE);
            return;
        }
        boolean shown = mBottomContainer != null && mBottomContainer.getVisibility() == VISIBLE;
        if (shown && isInPlayingState()) {
            cancelDismissControlViewTimer();
            hideAllWidget();
            return;
        }
        switch (mCurrentState) {
            case CURRENT_STATE_PREPAREING:
                changeUiToPreparingShow();
                break;
            case CURRENT_STATE_PLAYING:
                changeUiToPlayingShow();
                break;
            case CURRENT_STATE_PAUSE:
                changeUiToPauseShow();
                break;
            case CURRENT_STATE_PLAYING_BUFFERING_START:
                changeUiToPlayingBufferingShow();
                break;
            default:
                return;
        }
        startDismissControlViewTimer();
    }

    @Override
    protected void setProgressAndTime(int progress, int secProgress, long currentTime, long totalTime) {
        super.setProgressAndTime(progress, secProgress, currentTime, totalTime);
        if (mBottomProgressBar != null) {
            mBottomProgressBar.setProgress(progress);
            mBottomProgressBar.setSecondaryProgress(secProgress);
        }
    }

    @Override
    protected void resetProgressAndTime() {
        super.resetProgressAndTime();
        if (mBottomProgressBar != null) {
            mBottomProgressBar.setProgress(0);
            mBottomProgressBar.setSecondaryProgress(0);
        }
    }

    /** The start button shows "pause" while playing and "play" otherwise. */
    protected void updateStartImage() {
        if (mStartButton instanceof ENPlayView) {
            ENPlayView playView = (ENPlayView) mStartButton;
            if (mCurrentState == CURRENT_STATE_PLAYING) {
                playView.play();
            } else {
                playView.pause();
            }
        }
    }
}
