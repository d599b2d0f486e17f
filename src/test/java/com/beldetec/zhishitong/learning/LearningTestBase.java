package com.beldetec.zhishitong.learning;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import com.beldetec.zhishitong.AppTestBase;
import com.beldetec.zhishitong.ui.activity.CourseLearningActivity;
import com.beldetec.zhishitong.utils.AppSpConfig;
import com.shuyu.gsyvideoplayer.GSYVideoManager;

import org.junit.After;
import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/** What the learning tests share: the buyer's login, playable lessons, the learning screen. */
abstract class LearningTestBase extends AppTestBase {

    /** The seeded user who owns the paid course C1003 (and reviewed it). */
    static final String BUYER = "13900139000";

    @Before
    public void playableLessons() {
        // The player stand-in runs on android.media.MediaPlayer: tell Robolectric's media player
        // how long each lesson of the seed data lasts (the lessons' Timelength, in ms).
        ShadowMediaPlayer.setMediaInfoProvider(ds -> new ShadowMediaPlayer.MediaInfo(
                ds.equals(media("/media/C1003/2.wav")) ? 480_000 : 420_000, 0));
    }

    private static final List<ActivityController<?>> OPENED = new ArrayList<>();

    /** Closes what a test left open (also when it failed), so no screen of it plays on or answers events later. */
    @After
    public void closeScreens() {
        for (int i = OPENED.size() - 1; i >= 0; i--) {
            ActivityController<?> screen = OPENED.get(i);
            for (Runnable step : new Runnable[]{screen::pause, screen::stop, screen::destroy}) {
                try {
                    step.run();
                } catch (RuntimeException alreadyDone) {
                    // that step was taken by the test or the app
                }
            }
        }
        OPENED.clear();
    }

    /** A screen the test builds itself; it is closed after the test. */
    static <T extends Activity> ActivityController<T> track(ActivityController<T> screen) {
        OPENED.add(screen);
        return screen;
    }

    private static DataSource media(String path) {
        return DataSource.toDataSource(SERVER.origin() + path);
    }

    /** Follows the activity the app started last (its intent as the caller built it). */
    @SuppressWarnings("unchecked")
    static <T extends Activity> ActivityController<T> follow(Class<T> type) {
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        if (next == null || !next.getComponent().getClassName().equals(type.getName())) {
            throw new AssertionError("expected " + type.getSimpleName() + " to be started, got " + next);
        }
        ActivityController<T> c = track(Robolectric.buildActivity(type, next));
        asDeclared(c.get());
        return c.setup();
    }

    /**
     * On a device an activity's requested orientation starts as its manifest's screenOrientation
     * (the video screens rely on portrait); Robolectric's activity starts unspecified.
     */
    static void asDeclared(Activity activity) {
        try {
            activity.setRequestedOrientation(RuntimeEnvironment.getApplication().getPackageManager()
                    .getActivityInfo(new android.content.ComponentName(RuntimeEnvironment.getApplication(),
                            activity.getClass()), 0).screenOrientation);
        } catch (android.content.pm.PackageManager.NameNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    /** Opens the learning screen of a course the way the course lists do, and waits until a lesson plays. */
    static ActivityController<CourseLearningActivity> openLearning(String courseCode) {
        CourseLearningActivity.start(RuntimeEnvironment.getApplication(), courseCode);
        ActivityController<CourseLearningActivity> c = follow(CourseLearningActivity.class);
        until(() -> GSYVideoManager.instance().isPlaying());
        return c;
    }

    /** Lets time pass on the main looper (the media clock moves with it). */
    static void play(Duration d) {
        shadowOf(Looper.getMainLooper()).idleFor(d);
    }

    /** Waits for an HTTP answer's effect while the player's clock moves on (prepare, start). */
    static void until(java.util.function.BooleanSupplier condition) {
        waitFor(() -> {
            play(Duration.ofMillis(20));
            return condition.getAsBoolean();
        });
    }

    static long position() {
        return GSYVideoManager.instance().getCurrentPosition();
    }

    /** Claims (free) or orders and pays (test-only) a course for the logged-in user, as setup. */
    static void own(String courseCode) {
        String order = order(courseCode);
        if (!courseCode.equals("C1002") && !courseCode.equals("C1005")) {
            SERVER.markOrderPaid(order);
        }
    }

    /** The learn position (s) the stand-in holds for the logged-in user's lesson, read through its GetClasses answer. */
    static int savedPosition(String courseCode, int lessonId) throws Exception {
        Request request = new Request.Builder().url(SERVER.origin() + "/api/Course/GetClasses?courseCode=" + courseCode)
                .header("token", AppSpConfig.getString(AppSpConfig.TOKEN)).build();
        try (Response response = new OkHttpClient().newCall(request).execute()) {
            for (com.google.gson.JsonElement e : com.google.gson.JsonParser.parseString(response.body().string())
                    .getAsJsonObject().getAsJsonArray("Data")) {
                if (e.getAsJsonObject().get("Id").getAsInt() == lessonId) {
                    return e.getAsJsonObject().get("LastTime").getAsInt();
                }
            }
        }
        throw new AssertionError("no lesson " + lessonId);
    }
}
