/*
 * Robolectric tests follow the first-start path. SplashActivity shows a consent dialog, and
 * confirming it opens GuideActivity. The guide's complete button then opens InterestTagActivity or
 * HomeActivity, and committing a chosen tag opens HomeActivity. Each check reads the next Intent
 * queued on the shadow Application and the AppFirstConfig flags that decide what a later start
 * shows. nextStarted consumes queued intents one at a time, so null proves nothing further
 * started.
 */
package com.beldetec.zhishitong.start;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.beldetec.zhishitong.AppTestBase;
import com.beldetec.zhishitong.R;
import com.beldetec.zhishitong.ui.activity.GuideActivity;
import com.beldetec.zhishitong.ui.activity.HomeActivity;
import com.beldetec.zhishitong.ui.activity.InterestTagActivity;
import com.beldetec.zhishitong.ui.activity.SplashActivity;
import com.beldetec.zhishitong.utils.AppFirstConfig;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

/** The start: consent on the splash, the guide, interest tags; the flags kept for the next start. */
@RunWith(RobolectricTestRunner.class)
public class StartFlowTest extends AppTestBase {

    /**
     * Robolectric removes the intent it returns from its queue, so each call sees the next start,
     * or null when none is left.
     */
    private static Intent nextStarted() {
        Application app = RuntimeEnvironment.getApplication();
        return shadowOf(app).getNextStartedActivity();
    }

    /**
     * setup drives create, start and resume. The result is the latest dialog shown since the last
     * ShadowDialog reset, or null when none was shown.
     */
    private static Dialog launchSplash() {
        Robolectric.buildActivity(SplashActivity.class).setup();
        return ShadowDialog.getLatestDialog();
    }

    @Test
    public void consentConfirmedOpensTheGuideAndIsNotAskedAgain() {
        Dialog consent = launchSplash();
        assertNotNull(consent);
        assertTrue(consent.isShowing());
        consent.findViewById(R.id.tv_ui_confirm).performClick();
        assertEquals(GuideActivity.class.getName(), nextStarted().getComponent().getClassName());
        // Confirming clears the protocol flag, and that is what lets the second launch below skip
        // the dialog.
        assertFalse(AppFirstConfig.isShowProtocol());

        // the next start: no consent, still the guide (the guide was not finished)
        ShadowDialog.reset();
        assertNull(launchSplash());
        assertEquals(GuideActivity.class.getName(), nextStarted().getComponent().getClassName());
    }

    @Test
    public void consentRefusedLeavesTheApp() {
        ActivityController<SplashActivity> splash = Robolectric.buildActivity(SplashActivity.class).setup();
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_ui_cancel).performClick();
        assertTrue(splash.get().isFinishing());
        // Refusing starts no activity and leaves the flag set, so the next start asks for consent
        // again.
        assertNull(nextStarted());
        assertTrue(AppFirstConfig.isShowProtocol());
    }

    @Test
    public void guideCompleteActsOnceOnADoubleTapAndLeadsToTagsThenHome() {
        GuideActivity guide = Robolectric.buildActivity(GuideActivity.class).setup().get();
        View complete = guide.findViewById(R.id.btn_guide_complete1);
        complete.performClick();
        // The second click must not queue a second intent; the null check after the tag screen
        // proves that.
        complete.performClick();
        assertEquals(InterestTagActivity.class.getName(), nextStarted().getComponent().getClassName());
        assertNull(nextStarted());
        assertFalse(AppFirstConfig.isFirstStart(guide));

        // with interests chosen the guide goes straight home, and a later start skips it
        AppFirstConfig.setInterestTag("[Java]");
        Robolectric.buildActivity(GuideActivity.class).setup().get().findViewById(R.id.btn_guide_complete1).performClick();
        assertEquals(HomeActivity.class.getName(), nextStarted().getComponent().getClassName());
        // Marks consent as given, so this splash goes on without stopping at the dialog.
        AppFirstConfig.setIsShowProtocol();
        launchSplash();
        // The result is home, not the guide, because the guide above cleared the first-start flag
        // and interests are now stored.
        assertEquals(HomeActivity.class.getName(), nextStarted().getComponent().getClassName());
    }

    @Test
    public void chosenInterestTagsAreStoredAndHomeOpens() {
        InterestTagActivity.start(RuntimeEnvironment.getApplication(), "page_tag_set");
        // Building from the queued intent hands the new activity the extras that start put into
        // it.
        InterestTagActivity activity = Robolectric.buildActivity(InterestTagActivity.class, nextStarted()).setup().get();
        RecyclerView groups = activity.findViewById(R.id.rv_interest_tag);
        // The groups fill after setup, so the test waits until the adapter has items and a row is
        // laid out before reaching into it.
        waitFor(() -> groups.getAdapter().getItemCount() > 0 && groups.getChildCount() > 0);
        RecyclerView tags = groups.getChildAt(0).findViewById(R.id.rv_item_interest_tag_flow);
        waitFor(() -> tags.getChildCount() > 0);
        tags.getChildAt(0).performClick();
        TextView commit = activity.findViewById(R.id.btn_interest_tag_commit);
        assertTrue(commit.isEnabled());
        // The commit label carries the number of picked tags, which is one after this single
        // click.
        assertTrue(commit.getText().toString().contains("已选1个"));
        commit.performClick();
        assertFalse(AppFirstConfig.getInterestTag().isEmpty());
        assertEquals(HomeActivity.class.getName(), nextStarted().getComponent().getClassName());
    }
}
