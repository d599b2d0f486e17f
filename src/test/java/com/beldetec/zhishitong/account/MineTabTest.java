/*
 * Robolectric tests of the Mine tab of HomeActivity, logged in and logged out. mineTab builds
 * Home, lays out its bottom navigation by hand and clicks the fifth cell. next takes the next
 * queued started activity from the application and returns its class name. Each test first calls
 * next once to discard one start left over from opening the tab. Each later click is then matched
 * to the intent it queued.
 */
package com.beldetec.zhishitong.account;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.beldetec.zhishitong.AppTestBase;
import com.beldetec.zhishitong.R;
import com.beldetec.zhishitong.ui.activity.CollectionActivity;
import com.beldetec.zhishitong.ui.activity.DiscountListActivity;
import com.beldetec.zhishitong.ui.activity.FollowActivity;
import com.beldetec.zhishitong.ui.activity.GetCouponsValuesActivity;
import com.beldetec.zhishitong.ui.activity.HelperActivity;
import com.beldetec.zhishitong.ui.activity.HistoryRecordActivity;
import com.beldetec.zhishitong.ui.activity.HomeActivity;
import com.beldetec.zhishitong.ui.activity.InterestTagActivity;
import com.beldetec.zhishitong.ui.activity.LoginActivity;
import com.beldetec.zhishitong.ui.activity.OrderActivity;
import com.beldetec.zhishitong.ui.activity.PersonalDataActivity;
import com.beldetec.zhishitong.ui.activity.RuZhuShopActivityNew;
import com.beldetec.zhishitong.ui.activity.ServiceOrderActivity;
import com.beldetec.zhishitong.ui.activity.SettingActivity;
import com.beldetec.zhishitong.ui.fragment.MineFragment;
import com.beldetec.zhishitong.utils.CommentValues;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class MineTabTest extends AppTestBase {

    /** Opens Home the way the app does and taps the "Mine" tab of its bottom bar. */
    static HomeActivity mineTab() {
        // setup drives the activity from creation through to resumed and visible, the way a normal
        // launch would.
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), HomeActivity.class)).setup().get();
        RecyclerView nav = home.findViewById(R.id.rv_home_navigation);
        // The RecyclerView is measured and laid out by hand at 1080x200; without a layout pass it
        // has no child views and getChildAt(4) would be null.
        nav.measure(0, 0);
        nav.layout(0, 0, 1080, 200);
        // Index 4 is the fifth cell, the Mine tab, and it exists only if at least five items fit
        // in the 1080-pixel width.
        nav.getChildAt(4).performClick();
        settle();
        return home;
    }

    static String next() {
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        // Returns null when nothing was started since the last read; otherwise it returns the
        // component's class name, which requires an explicit intent.
        return next == null ? null : next.getComponent().getClassName();
    }

    @Test
    public void loggedInCardShowsTheUserAndEntriesOpenTheirScreens() {
        login();
        HomeActivity home = mineTab();
        TextView name = home.findViewById(R.id.tv_mine_name);
        // The name is waited for rather than read at once, because it appears only after the
        // account has loaded.
        waitFor(() -> "学习达人".contentEquals(name.getText()));
        assertEquals("138****8000", ((TextView) home.findViewById(R.id.tv_mine_phone)).getText().toString());
        next();
        // Each row pairs a clickable view id with the activity it must start; the invoice and
        // refund entries both lead to OrderActivity.
        Object[][] entries = {
                {R.id.ll_mine_user, PersonalDataActivity.class},
                {R.id.tv_mine_setting, SettingActivity.class},
                {R.id.tv_mine_collection, CollectionActivity.class},
                {R.id.tv_mine_follow, FollowActivity.class},
                {R.id.tv_mine_history, HistoryRecordActivity.class},
                {R.id.tv_mine_order, OrderActivity.class},
                {R.id.tv_mine_service_order, ServiceOrderActivity.class},
                {R.id.tv_mine_discount, DiscountListActivity.class},
                {R.id.tv_mine_invite, GetCouponsValuesActivity.class},
                {R.id.tv_mine_invoice, OrderActivity.class},
                {R.id.tv_mine_refund, OrderActivity.class},
                {R.id.tv_mine_interest, InterestTagActivity.class},
                {R.id.tv_mine_helper, HelperActivity.class},
        };
        for (Object[] entry : entries) {
            // Each click is checked against exactly one queued start; a click that started two
            // activities would leave the extra for the next row, which would then fail.
            home.findViewById((Integer) entry[0]).performClick();
            assertEquals(((Class<?>) entry[1]).getName(), next());
        }
    }

    @Test
    public void loggedOutCardAsksToLogInAndEntriesAreGated() {
        HomeActivity home = mineTab();
        // Without login() the name field already shows the prompt text, so no wait is needed.
        assertEquals("点击登录", ((TextView) home.findViewById(R.id.tv_mine_name)).getText().toString());
        next();
        home.findViewById(R.id.tv_mine_collection).performClick();
        // A gated entry starts LoginActivity instead of its own screen.
        assertEquals(LoginActivity.class.getName(), next());
        // settings and help need no login
        home.findViewById(R.id.tv_mine_setting).performClick();
        assertEquals(SettingActivity.class.getName(), next());
    }

    @Test
    public void merchantTokenAndReviewStateAreFetchedForTheEnterEntry() {
        login();
        HomeActivity home = mineTab();
        TextView status = home.findViewById(R.id.tv_mine_merchant_status);
        // The merchant status label changes only after the token and review-state requests answer,
        // so the test waits on it before reading the stored values.
        waitFor(() -> "去申请".contentEquals(status.getText()));
        // These checks read static fields on CommentValues and MineFragment, not views, so they
        // show what the fragment stored from the server's answers.
        assertTrue(CommentValues.merchantTokenValues.startsWith("MT"));
        assertEquals(MineFragment.REVIEW_STATUS_NOT_APPLIED, CommentValues.merchantReviewStatus);
        assertNotNull(MineFragment.resultReviewData);
        next();
        home.findViewById(R.id.ll_mine_merchant).performClick();
        assertEquals(RuZhuShopActivityNew.class.getName(), next());
    }
}
