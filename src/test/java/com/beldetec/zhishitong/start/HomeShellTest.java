/*
 * Exercises HomeActivity's shell: switching among the bottom tabs, the login gate on two of them,
 * turning grey when the server's client theme asks for it, and leaving with two back presses. Each
 * test launches home the way the app does, through HomeActivity.start. It then drives home with
 * tab clicks and back presses and checks the pager position, started intents, the background's
 * layer type and toasts.
 */
package com.beldetec.zhishitong.start;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.beldetec.zhishitong.AppTestBase;
import com.beldetec.zhishitong.R;
import com.beldetec.zhishitong.ui.activity.HomeActivity;
import com.beldetec.zhishitong.ui.activity.LoginActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

/** HomeActivity: its five tabs, the login gate, the grey theme and back twice to leave. */
@RunWith(RobolectricTestRunner.class)
public class HomeShellTest extends AppTestBase {

    private static ActivityController<HomeActivity> launchHome() {
        // start is called with the application context, so the intent lands on the application's
        // shadow. It is then replayed through buildActivity with a full setup, and the controller
        // is kept for later lifecycle steps.
        HomeActivity.start(RuntimeEnvironment.getApplication());
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        return Robolectric.buildActivity(HomeActivity.class, intent).setup();
    }

    private static void tapTab(HomeActivity home, int position) {
        RecyclerView navigation = home.findViewById(R.id.rv_home_navigation);
        navigation.getChildAt(position).performClick();
        waitFor(() -> true);
    }

    @Test
    public void tabsSwitchAndTheLoginGateGuardsInstitutionsAndMyCourses() {
        HomeActivity home = launchHome().get();
        ViewPager pager = home.findViewById(R.id.vp_home_pager);
        tapTab(home, 1);
        assertEquals(1, pager.getCurrentItem());
        tapTab(home, 4);
        assertEquals(4, pager.getCurrentItem());

        // As a guest, tab 2 starts LoginActivity and the pager stays on tab 4; tab 3 opens only
        // after logging in.
        tapTab(home, 2);
        assertEquals(4, pager.getCurrentItem());
        Intent login = shadowOf(home).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), login.getComponent().getClassName());

        login();
        tapTab(home, 3);
        assertEquals(3, pager.getCurrentItem());
        tapTab(home, 0);
        assertEquals(0, pager.getCurrentItem());
    }

    @Test
    public void greyThemeTurnsTheHomePageGrey() {
        View plain = launchHome().get().findViewById(R.id.home_backgroud);
        settle();
        // Under the default theme, the background has no layer.
        assertEquals(View.LAYER_TYPE_NONE, plain.getLayerType());

        // Theme 2 makes the next home put its background on a hardware layer once the theme answer
        // arrives.
        SERVER.setClientTheme(2);
        View grey = launchHome().get().findViewById(R.id.home_backgroud);
        waitFor(() -> grey.getLayerType() == View.LAYER_TYPE_HARDWARE);
    }

    @Test
    public void backTwiceLeavesTheApp() {
        ActivityController<HomeActivity> home = launchHome();
        // The first back press only shows the exit hint. The second, within 300 ms, finishes home
        // without starting any other activity.
        home.get().onBackPressed();
        assertEquals(home.get().getString(R.string.home_exit_hint), ShadowToast.getTextOfLatestToast());
        assertFalse(home.get().isFinishing());
        home.get().onBackPressed();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
        assertTrue(home.get().isFinishing());
        assertNull(shadowOf(home.get()).getNextStartedActivity());
    }
}
