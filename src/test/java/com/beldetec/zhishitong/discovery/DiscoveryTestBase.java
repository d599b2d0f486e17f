package com.beldetec.zhishitong.discovery;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.KeyEvent;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import com.beldetec.zhishitong.AppTestBase;
import com.beldetec.zhishitong.ui.activity.HomeActivity;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowApplication;

/** Helpers of the discovery tests: launching screens as their callers do, clicking list rows. */
abstract class DiscoveryTestBase extends AppTestBase {

    /** The second seeded user: owns course C1003 (a paid order). */
    static final String OWNER_PHONE = "13900139000";

    /**
     * Like the base's waitFor, but the main looper's clock moves on as on a device (100 ms a
     * round), so what the screens post with a delay (SmartRefreshLayout's autoRefresh, animations)
     * runs too.
     */
    public static void waitFor(java.util.function.BooleanSupplier condition) {
        waitFor(condition, () -> "");
    }

    /** waitFor that tells, on a timeout, the state {@code state} describes. */
    static void waitFor(java.util.function.BooleanSupplier condition, java.util.function.Supplier<Object> state) {
        long end = System.currentTimeMillis() + 10_000;
        while (true) {
            shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(100));
            if (condition.getAsBoolean()) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out waiting " + state.get());
            }
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    protected static void settle() {
        long end = System.currentTimeMillis() + 400;
        waitFor(() -> System.currentTimeMillis() > end);
    }

    static ShadowApplication app() {
        return shadowOf(RuntimeEnvironment.getApplication());
    }

    static HomeActivity launchHome() {
        app().clearNextStartedActivities();
        return Robolectric.buildActivity(HomeActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), HomeActivity.class)).setup().get();
    }

    /** Launches an activity with the intent its caller built. */
    static <T extends Activity> T launch(Class<T> type, Intent intent) {
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /** Waits for the next activity started, checks its class and returns its intent. */
    static Intent awaitStarted(Class<? extends Activity> type) {
        waitFor(() -> app().peekNextStartedActivity() != null);
        Intent next = app().getNextStartedActivity();
        assertNotNull(next);
        assertEquals(type.getName(), next.getComponent().getClassName());
        return next;
    }

    /** Taps row {@code position} of a list the way a finger does (the row's own click listener). */
    static void clickRow(RecyclerView rv, int position) {
        waitForRows(rv, position + 1);
        RecyclerView.ViewHolder holder = rv.findViewHolderForAdapterPosition(position);
        assertNotNull("row " + position + " is not shown", holder);
        holder.itemView.performClick();
    }

    static void waitForRows(RecyclerView rv, int count) {
        waitFor(() -> {
            if (rv.getAdapter() == null || rv.getAdapter().getItemCount() < count) {
                return false;
            }
            if (rv.findViewHolderForAdapterPosition(count - 1) == null) {
                rv.scrollToPosition(count - 1); // as a finger scrolls the row into view
                return false;
            }
            return true;
        });
    }

    /** Pulls down to reload, once the list has settled from its last load. */
    static void pullToRefresh(com.scwang.smart.refresh.layout.SmartRefreshLayout refresh) {
        waitFor(() -> refresh.getState() == com.scwang.smart.refresh.layout.constant.RefreshState.None);
        org.junit.Assert.assertTrue(refresh.autoRefresh());
    }

    /** Presses and releases Enter in a text field. */
    static void pressEnter(EditText et) {
        et.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));
        et.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_ENTER));
    }

    /** Sends the app's requests to a closed port (a dead network) until {@link #online()}. */
    static void offline() {
        System.setProperty("zhishitong.api", "http://127.0.0.1:9");
    }

    static void online() {
        System.setProperty("zhishitong.api", SERVER.origin());
    }

    /** The hint of a status layout (empty / error view), or null while it is hidden. */
    static String statusHint(android.view.View statusLayout) {
        com.beldetec.zhishitong.widget.StatusLayout layout = (com.beldetec.zhishitong.widget.StatusLayout) statusLayout;
        if (!layout.isShow()) {
            return null;
        }
        android.view.ViewGroup status = (android.view.ViewGroup) layout.getChildAt(layout.getChildCount() - 1);
        return ((android.widget.TextView) status.getChildAt(1)).getText().toString();
    }
}
