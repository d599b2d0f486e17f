/*
 * Robolectric tests for FollowActivity, the list of institutions the user follows, reached from
 * the Mine tab of the home screen or launched directly. Follows are made on the agency page
 * through AgencyTest.openLoaded, so the list shows what the backend returns. The tests then check
 * order, opening a row, unfollowing through a confirm dialog, and that an expired session logs out
 * and returns to HomeActivity.
 */
package com.beldetec.zhishitong.institutions;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.beldetec.zhishitong.R;
import com.beldetec.zhishitong.ui.activity.AgencyActivity;
import com.beldetec.zhishitong.ui.activity.FollowActivity;
import com.beldetec.zhishitong.ui.activity.HomeActivity;
import com.beldetec.zhishitong.ui.fragment.MineFragment;
import com.beldetec.zhishitong.utils.AppSpConfig;
import com.beldetec.zhishitong.widget.StatusLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

/** FollowActivity: the institutions I follow. */
@RunWith(RobolectricTestRunner.class)
public class FollowTest extends InstitutionsTestBase {

    /** Follows an institution through its page, as a user does. */
    private static void follow(String customerNo) {
        AgencyActivity a = AgencyTest.openLoaded(customerNo);
        View button = a.findViewById(R.id.dtv_agency_follow);
        button.performClick();
        // Waiting for the selected state gives each follow its answer before the next one starts,
        // which fixes the order the list shows.
        waitFor(button::isSelected);
    }

    /** Opens 我的关注 from the Mine tab of the home screen. */
    private static FollowActivity openFromMine() {
        HomeActivity home = launch(HomeActivity.class, new Intent(RuntimeEnvironment.getApplication(), HomeActivity.class));
        RecyclerView nav = home.findViewById(R.id.rv_home_navigation);
        // Row 4 of the bottom navigation is tapped to reach the Mine tab. settle lets its fragment
        // be added before the lookup.
        tapRow(nav, 4);
        settle();
        for (Fragment f : home.getSupportFragmentManager().getFragments()) {
            // The click happens only if a MineFragment is found; otherwise no FollowActivity is
            // started.
            if (f instanceof MineFragment) f.getView().findViewById(R.id.tv_mine_follow).performClick();
        }
        return launch(FollowActivity.class, awaitStarted(FollowActivity.class));
    }

    /**
     * Reads the name from the child view at that index, so the rows must be laid out. The index
     * counts laid-out children, not adapter positions.
     */
    private static String name(RecyclerView list, int row) {
        return ((TextView) list.getChildAt(row).findViewById(R.id.tv_item_follow_agency_name)).getText().toString();
    }

    @Test
    public void listsFollowedAndOpensOne() {
        login();
        follow("M001");
        follow("M003");
        FollowActivity f = openFromMine();
        RecyclerView list = rows((RecyclerView) f.findViewById(R.id.rv_follow), 2);
        // M003 was followed after M001, so it comes first.
        assertEquals("悦音艺术", name(list, 0)); // newest first
        assertEquals("码上学堂", name(list, 1));
        tapRow(list, 1);
        assertEquals("M001", awaitStarted(AgencyActivity.class).getStringExtra("agency_info"));
    }

    @Test
    public void expiredSessionLeavesForHomeLoggedOut() {
        login();
        follow("M001");
        // The session expires after the follow, so FollowActivity's own load meets the expired
        // session. The list stays empty, the stored login flag clears, and HomeActivity starts.
        SERVER.expireSessions();
        FollowActivity f = launch(FollowActivity.class, new Intent(RuntimeEnvironment.getApplication(), FollowActivity.class));
        waitFor(() -> !AppSpConfig.getHasLogin());
        assertEquals(0, ((RecyclerView) f.findViewById(R.id.rv_follow)).getAdapter().getItemCount());
        awaitStarted(HomeActivity.class);
    }

    @Test
    public void unfollowAsksFirstThenRemovesRow() {
        login();
        follow("M002");
        FollowActivity f = openFromMine();
        RecyclerView list = rows((RecyclerView) f.findViewById(R.id.rv_follow), 1);
        // Tapping the row root asks whether to unfollow, quoting the institution's name.
        list.getChildAt(0).findViewById(R.id.fl_item_follow_root).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals("是否取消对\"启航职业教育\"的关注",
                ((TextView) dialog.findViewById(R.id.tv_common_message)).getText().toString());
        assertNull(next()); // the row tap did not open the agency
        dialog.findViewById(R.id.tv_ui_cancel).performClick();
        settle();
        // Cancel leaves the row in place.
        assertEquals(1, list.getAdapter().getItemCount());

        // The list is laid out again so getChildAt(0) returns a current row view before the second
        // tap.
        layout(list);
        list.getChildAt(0).findViewById(R.id.fl_item_follow_root).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_ui_confirm).performClick();
        waitFor(() -> "取消成功".equals(ShadowToast.getTextOfLatestToast()));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100)); // the row goes 100 ms later
        assertEquals(0, list.getAdapter().getItemCount());
        // Once the last row is removed, the status layout shows for the empty list.
        assertTrue(((StatusLayout) f.findViewById(R.id.sl_follow_status)).isShow());
        // the backend no longer lists it
        FollowActivity again = launch(FollowActivity.class, new Intent(RuntimeEnvironment.getApplication(), FollowActivity.class));
        settle();
        // A fresh launch loads from the backend, so it starts empty with the status layout shown.
        assertTrue(((StatusLayout) again.findViewById(R.id.sl_follow_status)).isShow());
        assertEquals(0, ((RecyclerView) again.findViewById(R.id.rv_follow)).getAdapter().getItemCount());
    }
}
