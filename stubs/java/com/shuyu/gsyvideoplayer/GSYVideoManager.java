/* Stand-in for GSYVideoPlayer (com.shuyu.gsyvideoplayer), which no registry here serves:
 * the one shared media player, on android.media.MediaPlayer. Only one player view owns it at a
 * time (its listener); preparing for another view tells the previous owner onCompletion(). */
package com.shuyu.gsyvideoplayer;

import android.content.Context;
import android.media.MediaPlayer;
import android.media.PlaybackParams;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.view.Surface;

import com.shuyu.gsyvideoplayer.listener.GSYMediaPlayerListener;
import com.shuyu.gsyvideoplayer.utils.Debuger;

import java.util.Map;

public class GSYVideoManager implements MediaPlayer.OnPreparedListener,
        MediaPlayer.OnCompletionListener, MediaPlayer.OnErrorListener,
        MediaPlayer.OnBufferingUpdateListener, MediaPlayer.OnSeekCompleteListener,
        MediaPlayer.OnInfoListener {

    private static GSYVideoManager sInstance;

    private final Handler mMainHandler = new Handler(Looper.getMainLooper());
    private MediaPlayer mPlayer;
    private GSYMediaPlayerListener mListener;
    private Surface mSurface;
    private boolean mPrepared;
    private int mBufferPercent;
    private float mSpeed = 1f;

    public static synchronized GSYVideoManager instance() {
        if (sInstance == null) {
            sInstance = new GSYVideoManager();
        }
        return sInstance;
    }

    /**
     * Tells the owning view it lost the player, then releases the player.
     */
    public static void releaseAllVideos() {
        GSYVideoManager manager = instance();
        GSYMediaPlayerListener listener = manager.mListener;
        manager.mListener = null;
        if (listener != null) {
            listener.onCompletion();
        }
        manager.releaseMediaPlayer();
    }

    public GSYMediaPlayerListener listener() {
        return mListener;
    }

    /**
     * Starts loading url for listener; the result comes back through the listener on the main
     * thread (onPrepared or onError).
     */
    public void prepare(Context context, String url, Map<String, String> headers, float speed,
                        GSYMediaPlayerListener listener) {
        GSYMediaPlayerListener previous = mListener;
        mListener = listener;
        if (previous != null && previous != listener) {
            previous.onCompletion();
        }
        releaseMediaPlayer();
        mSpeed = speed;
        // This stub builds a fresh android.media.MediaPlayer for each prepare and has no loop
        // option, so the end of the media always reaches the listener's onAutoCompletion.
        // GSYVideoPlayer uses an IJK-based player by default, and its prepare takes a loop flag.
        MediaPlayer player = new MediaPlayer();
        mPlayer = player;
        player.setOnPreparedListener(this);
        player.setOnCompletionListener(this);
        player.setOnErrorListener(this);
        player.setOnBufferingUpdateListener(this);
        player.setOnSeekCompleteListener(this);
        player.setOnInfoListener(this);
        try {
            // This stub sets the data source on the calling thread. GSYVideoManager itself hands
            // prepare to its own worker thread.
            player.setDataSource(context.getApplicationContext(), Uri.parse(url), headers);
            if (mSurface != null) {
                player.setSurface(mSurface);
            }
            player.prepareAsync();
        } catch (Exception e) {
            Debuger.printfLog("prepare failed for " + url + ": " + e);
            mMainHandler.post(() -> onError(player, MediaPlayer.MEDIA_ERROR_UNKNOWN, 0));
        }
    }

    public void releaseMediaPlayer() {
        MediaPlayer player = mPlayer;
        mPlayer = null;
        mPrepared = false;
        mBufferPercent = 0;
        if (player != null) {
            try {
                player.release();
            } catch (RuntimeException e) {
                Debuger.printfLog("release failed: " + e);
            }
        }
    }

    /** The surface the video is drawn on; null detaches it. */
    public void setDisplay(Surface surface) {
        mSurface = surface;
        if (mPlayer != null) {
            try {
                mPlayer.setSurface(surface);
            } catch (RuntimeException e) {
                Debuger.printfLog("setSurface failed: " + e);
            }
        }
    }

    public boolean isPrepared() {
        return mPlayer != null && mPrepared;
    }

    public boolean isPlaying() {
        if (!isPrepared()) {
            return false;
        }
        try {
            return mPlayer.isPlaying();
        } catch (IllegalStateException e) {
            return false;
        }
    }

    public void start() {
        if (isPrepared()) {
            mPlayer.start();
            applySpeed();
        }
    }

    public void pause() {
        if (isPrepared()) {
            mPlayer.pause();
        }
    }

    public void seekTo(long position) {
        if (isPrepared()) {
            mPlayer.seekTo((int) Math.max(0, position));
        }
    }

    public long getCurrentPosition() {
        if (!isPrepared()) {
            return 0;
        }
        try {
            return mPlayer.getCurrentPosition();
        } catch (IllegalStateException e) {
            return 0;
        }
    }

    public long getDuration() {
        if (!isPrepared()) {
            return 0;
        }
        try {
            return Math.max(0, mPlayer.getDuration());
        } catch (IllegalStateException e) {
            return 0;
        }
    }

    public int getBufferedPercentage() {
        return mBufferPercent;
    }

    public void setSpeed(float speed) {
        mSpeed = speed;
        if (isPlaying()) {
            applySpeed();
        }
    }

    private void applySpeed() {
        // Below Android 6.0 the speed is kept but never applied, because MediaPlayer has no
        // PlaybackParams there. The library's default IJK player can change speed on those
        // versions.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M || mPlayer == null) {
            return;
        }
        try {
            mPlayer.setPlaybackParams(new PlaybackParams().setSpeed(mSpeed));
        } catch (RuntimeException e) {
            Debuger.printfLog("speed " + mSpeed + " not applied: " + e);
        }
    }

    @Override
    public void onPrepared(MediaPlayer mp) {
        if (mp != mPlayer) {
            return;
        }
        mPrepared = true;
        if (mListener != null) {
            mListener.onPrepared();
        }
    }

    @Override
    public void onCompletion(MediaPlayer mp) {
        if (mp == mPlayer && mListener != null) {
            mListener.onAutoCompletion();
        }
    }

    @Override
    public boolean onError(MediaPlayer mp, int what, int extra) {
        if (mp != mPlayer) {
            return true;
        }
        GSYMediaPlayerListener listener = mListener;
        releaseMediaPlayer();
        if (listener != null) {
            listener.onError(what, extra);
        }
        return true;
    }

    @Override
    public void onBufferingUpdate(MediaPlayer mp, int percent) {
        if (mp == mPlayer) {
            mBufferPercent = percent;
            if (mListener != null) {
                mListener.onBufferingUpdate(percent);
            }
        }
    }

    @Override
    public void onSeekComplete(MediaPlayer mp) {
        if (mp == mPlayer && mListener != null) {
            mListener.onSeekComplete();
        }
    }

    @Override
    public boolean onInfo(MediaPlayer mp, int what, int extra) {
        if (mp == mPlayer && mListener != null) {
            mListener.onInfo(what, extra);
        }
        return false;
    }
}
