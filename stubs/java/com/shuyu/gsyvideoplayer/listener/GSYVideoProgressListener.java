/* Stand-in for GSYVideoPlayer (com.shuyu.gsyvideoplayer), which no registry here serves:
 * the progress listener the player calls on every progress tick while playing. */
package com.shuyu.gsyvideoplayer.listener;

public interface GSYVideoProgressListener {

    /**
     * @param progress        played share, 0-100
     * @param secProgress     buffered share, 0-100
     * @param currentPosition position in ms
     * @param duration        length in ms
     */
    void onProgress(long progress, long secProgress, long currentPosition, long duration);
}
