/*
 * Covers switching a lesson from video to audio in CourseLearningActivity, after which an audio
 * bar in HomeActivity plays it. Each test logs in as BUYER, opens Home and keeps its controller in
 * home, then opens course C1003 and plays it for a while. It records the whole second in
 * switchedAt and then switches. The learning page's player and Home's mMusicPlayer share the one
 * GSYVideoManager, so barPlaying() tells who owns playback by comparing the manager's listener.
 * The tests then check per-lesson positions read with savedPosition, the bar's visibility, its
 * pause, next, previous and close buttons, and reopening the lesson from the bar.
 */
package com.beldetec.zhishitong.learning;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.TextView;

import com.beldetec.zhishitong.R;
import com.beldetec.zhishitong.ui.activity.CourseLearningActivity;
import com.beldetec.zhishitong.ui.activity.HomeActivity;
import com.shuyu.gsyvideoplayer.GSYVideoManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

/** The learning screen's video/audio switch and HomeActivity's bottom audio bar. */
@RunWith(RobolectricTestRunner.class)
public class AudioBarTest extends LearningTestBase {

    /**
     * Holds the Home controller opened in learnThenSwitchToAudio. bar(), barTitle() and
     * barPlaying() read from it, so it must be set before they run.
     */
    private ActivityController<HomeActivity> home;
    /** The second of the lesson at which it was switched to audio. */
    private int switchedAt;

    /** Home is open, the buyer learns C1003 (lesson 2 plays) and switches it to audio. */
    private ActivityController<CourseLearningActivity> learnThenSwitchToAudio(int seconds) {
        loginAs(BUYER);
        // Home is started first and kept running, so the bar exists to take over the lesson when
        // the learning page switches to audio.
        HomeActivity.start(RuntimeEnvironment.getApplication());
        home = follow(HomeActivity.class);
        settle();
        ActivityController<CourseLearningActivity> learning = openLearning("C1003");
        play(Duration.ofSeconds(seconds));
        // Read just before the tap, so it matches the position the switch stores.
        switchedAt = CourseLearningTest.seconds();
        // line_modle is the player's mode toggle. The call then waits until Home's music player
        // owns the manager, is playing, and the bar is visible.
        learning.get().mVideoPlayer.findViewById(R.id.line_modle).performClick();
        until(() -> barPlaying() && bar().getVisibility() == View.VISIBLE);
        return learning;
    }

    @Test
    public void switchingToAudioHandsTheLessonToTheHomeBarAndItOpensTheLessonAgain() throws Exception {
        ActivityController<CourseLearningActivity> learning = learnThenSwitchToAudio(60);
        assertEquals("第2课 DOM 操作", barTitle());
        assertEquals(switchedAt, savedPosition("C1003", 100302));   // saved on the switch
        learning.get().onBackPressed();                      // leaves the page, the bar plays on
        learning.pause().stop().destroy();
        assertEquals(View.VISIBLE, bar().getVisibility());
        assertTrue(barPlaying());

        bar().performClick();                                // opens the lesson, in audio mode
        ActivityController<CourseLearningActivity> again = follow(CourseLearningActivity.class);
        // The reopened page starts in audio mode, so its toggle reads 切换为视频 while the bar keeps
        // playing.
        waitFor(() -> "切换为视频".equals(modeText(again.get())));
        assertTrue(barPlaying());

        again.get().mVideoPlayer.findViewById(R.id.line_modle).performClick();   // back to video
        // Switching back hands the manager to the page's own video player, which carries on with
        // lesson 2.
        until(() -> GSYVideoManager.instance().listener() == again.get().mVideoPlayer
                && GSYVideoManager.instance().isPlaying());
        assertTrue(CourseLearningTest.title(again.get()).contains("第2课 DOM 操作"));
        again.get().onBackPressed();
        again.pause().stop().destroy();
        // Leaving the page while it is in video mode leaves the bar hidden.
        assertEquals(View.GONE, bar().getVisibility());
    }

    @Test
    public void homeBarPausesStepsBetweenLessonsUpToBothEndsAndCloses() throws Exception {
        // The switch happens at 10 s, so the 30 s the bar plays afterwards must push the saved
        // position of lesson 100302 above switchedAt.
        ActivityController<CourseLearningActivity> learning = learnThenSwitchToAudio(10);
        learning.get().onBackPressed();
        learning.pause().stop().destroy();
        HomeActivity h = home.get();

        play(Duration.ofSeconds(30));
        h.findViewById(R.id.image3).performClick();          // pause: the position is saved
        assertFalse(GSYVideoManager.instance().isPlaying());
        waitFor(() -> savedPositionOrZero(100302) > switchedAt);   // the bar went on from there
        h.findViewById(R.id.image3).performClick();
        assertTrue(GSYVideoManager.instance().isPlaying());

        // Lesson 2 is the last of C1003, so next only toasts. Previous moves to lesson 1, and a
        // second previous toasts that it is the first.
        h.findViewById(R.id.image_next).performClick();
        assertEquals("已经是最后一个课时", ShadowToast.getTextOfLatestToast());
        h.findViewById(R.id.image_before).performClick();
        until(() -> "第1课 语法入门".equals(barTitle()) && barPlaying());
        h.findViewById(R.id.image_before).performClick();
        assertEquals("已经是第一个课时", ShadowToast.getTextOfLatestToast());

        // After 20 s of lesson 1 the bar is paused and closed, so the saved position of lesson
        // 100301 must reach at least 20 s.
        play(Duration.ofSeconds(20));
        h.findViewById(R.id.image3).performClick();
        h.findViewById(R.id.line_close).performClick();      // close: saved, bar gone, player let go
        assertEquals(View.GONE, bar().getVisibility());
        assertFalse(GSYVideoManager.instance().isPlaying());
        waitFor(() -> savedPositionOrZero(100301) >= 20);
        // The value read here is compared again after Home pauses, to show that pausing Home does
        // not overwrite it.
        int kept = savedPosition("C1003", 100301);
        home.pause();                                        // leaving Home keeps what was saved
        settle();
        assertEquals(kept, savedPosition("C1003", 100301));
    }

    private View bar() {
        return home.get().findViewById(R.id.line_music);
    }

    private String barTitle() {
        return ((TextView) home.get().findViewById(R.id.text_tile)).getText().toString();
    }

    /**
     * The bar owns playback only when the shared manager's listener is Home's mMusicPlayer.
     * isPlaying alone could be true for the learning page's video.
     */
    private boolean barPlaying() {
        return GSYVideoManager.instance().listener() == home.get().mMusicPlayer
                && GSYVideoManager.instance().isPlaying();
    }

    /**
     * text_modle is the toggle's label. It reads 切换为视频 while the page is in audio mode.
     */
    private static String modeText(CourseLearningActivity a) {
        return ((TextView) a.mVideoPlayer.findViewById(R.id.text_modle)).getText().toString();
    }

    /**
     * Turns a failing lookup into 0, so waitFor can keep polling before any record for the lesson
     * exists.
     */
    private static int savedPositionOrZero(int lessonId) {
        try {
            return savedPosition("C1003", lessonId);
        } catch (Exception e) {
            return 0;
        }
    }
}
