/*
 * Robolectric tests that drive HomeActivity's home screen against the backend kept in SERVER,
 * checking which sections fill, which screen each tap or search opens and with which extras, and
 * when the update dialog shows. Each test launches a fresh home screen with launchHome and waits
 * on adapter counts or view states instead of fixed delays. It then reads the Intent that
 * awaitStarted returns for the next activity. Login state from loginAs and server data from SERVER
 * are set before the launch that should see them.
 */
package com.beldetec.zhishitong.discovery;

import static org.junit.Assert.*;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.ViewPager2;

import com.beldetec.zhishitong.R;
import com.beldetec.zhishitong.ui.activity.CourseLearningActivity;
import com.beldetec.zhishitong.ui.activity.CoursePurchaseActivity;
import com.beldetec.zhishitong.ui.activity.HomeActivity;
import com.beldetec.zhishitong.ui.activity.NoticeActivity;
import com.beldetec.zhishitong.ui.activity.RuZhuShopActivityNew;
import com.beldetec.zhishitong.ui.activity.SearchCourseActivity;
import com.beldetec.zhishitong.ui.activity.SearchEduAgencyActivity;
import com.beldetec.spinner.NiceSpinner;
import com.youth.banner.Banner;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class HomeFragmentTest extends DiscoveryTestBase {

    /**
     * The expected counts are 2 seckill rows, 6 guess-like rows, 4 excellent courses, 6 hot
     * courses and 2 seckill time tabs. All must hold together, so the test does not pass on a
     * half-loaded screen.
     */
    @Test
    public void homeShowsSeckillGuessLikeExcellentHotAndRankings() {
        HomeActivity home = launchHome();
        RecyclerView seckill = home.findViewById(R.id.rv_home_sec_kill);
        RecyclerView seckillTabs = home.findViewById(R.id.rv_home_ranking_tab0);
        RecyclerView like = home.findViewById(R.id.rv_home_like);
        RecyclerView excellent = home.findViewById(R.id.rv_home_excellent_courses);
        RecyclerView hot = home.findViewById(R.id.rv_home_hot_recommend);
        // All conditions sit in one wait, so the visibility checks run only after every list has
        // data. seckillTabs' adapter is null-checked first, unlike the others, so the condition
        // returns false instead of throwing while it is unset.
        waitFor(() -> seckill.getAdapter().getItemCount() == 2 && like.getAdapter().getItemCount() == 6
                && excellent.getAdapter().getItemCount() == 4 && hot.getAdapter().getItemCount() == 6
                && seckillTabs.getAdapter() != null && seckillTabs.getAdapter().getItemCount() == 2);
        // Each section's container must be visible once its list has data.
        for (int section : new int[]{R.id.view_miaosha, R.id.view_like, R.id.jingpin_view, R.id.ph_view}) {
            assertEquals(View.VISIBLE, home.findViewById(section).getVisibility());
        }
        ViewPager2 ranking = home.findViewById(R.id.vp2_home_ranking);
        assertEquals(3, ranking.getAdapter().getItemCount());
        assertEquals(View.VISIBLE, ranking.getVisibility());
        // The board is looked up again on each poll because it may not exist yet when the pager
        // first lays out. Only the first board found is checked, and it must show five rows.
        waitFor(() -> {
            RecyclerView board = ranking.findViewById(R.id.rv_home_ranking_content);
            return board != null && board.getAdapter() != null && board.getAdapter().getItemCount() == 5;
        });
    }

    @Test
    public void bannerTapOpensTheCourseItNames() {
        HomeActivity home = launchHome();
        Banner<?, ?> banner = home.findViewById(R.id.banner_home);
        waitFor(() -> banner.getAdapter() != null && banner.getRealCount() == 2);
        ViewPager2 pager = banner.getViewPager2();
        // Banner slides live in the RecyclerView that ViewPager2 keeps as its first child. The
        // click goes to the holder at the pager's current item, so the test taps the slide on
        // screen rather than a fixed position.
        RecyclerView rv = (RecyclerView) pager.getChildAt(0);
        waitFor(() -> rv.findViewHolderForAdapterPosition(pager.getCurrentItem()) != null);
        rv.findViewHolderForAdapterPosition(pager.getCurrentItem()).itemView.performClick();
        Intent next = awaitStarted(CoursePurchaseActivity.class);
        assertEquals("C1001", next.getStringExtra("course_info"));
    }

    /**
     * The same seckill row leads to a different screen by login state. A visitor is sent to
     * purchase, while OWNER_PHONE is sent to learning.
     */
    @Test
    public void boughtCheckOpensLearningForOwnerAndPurchaseOtherwise() {
        HomeActivity home = launchHome();
        RecyclerView seckill = home.findViewById(R.id.rv_home_sec_kill);
        clickRow(seckill, 0); // C1003, not bought by a visitor
        awaitStarted(CoursePurchaseActivity.class);
        // The first home screen is finished, so the launch after loginAs builds a new screen under
        // the new login.
        home.finish();

        loginAs(OWNER_PHONE);
        home = launchHome();
        RecyclerView seckill2 = home.findViewById(R.id.rv_home_sec_kill);
        clickRow(seckill2, 0);
        awaitStarted(CourseLearningActivity.class);
    }

    /**
     * The keyword is trimmed before it is passed on, so "  Java " arrives as "Java". Spinner index
     * 0 leads to course search and index 1 to institution search.
     */
    @Test
    public void searchBoxOpensCourseOrInstitutionSearchWithTheKeyword() {
        HomeActivity home = launchHome();
        EditText search = home.findViewById(R.id.et_home_search);
        search.setText("  Java ");
        pressEnter(search);
        Intent next = awaitStarted(SearchCourseActivity.class);
        assertEquals("Java", next.getStringExtra("keyword"));

        NiceSpinner spinner = home.findViewById(R.id.nsp_home_search);
        spinner.setSelectedIndex(1); // 机构
        search.setText("码上");
        pressEnter(search);
        next = awaitStarted(SearchEduAgencyActivity.class);
        assertEquals("码上", next.getStringExtra("keyword"));
    }

    /**
     * With no text, Enter does not open a search. It relaunches HomeActivity with fragmentClass
     * set to the course supermarket fragment class, read back here as a serializable Class.
     */
    @Test
    public void emptyCourseSearchGoesToTheCourseSupermarketTab() {
        HomeActivity home = launchHome();
        EditText search = home.findViewById(R.id.et_home_search);
        pressEnter(search);
        Intent next = awaitStarted(HomeActivity.class);
        assertEquals("com.beldetec.zhishitong.ui.fragment.CourseSupermarketFragment",
                ((Class<?>) next.getSerializableExtra("fragmentClass")).getName());
    }

    /**
     * Typing alone, without Enter, fills the suggestion list, and "吉他" matches exactly one course,
     * C1006. Picking a suggestion opens purchase and hides the list, and text that matches nothing
     * keeps the list hidden.
     */
    @Test
    public void typedWordsSuggestCoursesAndASuggestionOpensTheCourse() {
        HomeActivity home = launchHome();
        EditText search = home.findViewById(R.id.et_home_search);
        RecyclerView hints = home.findViewById(R.id.recycler_view);
        search.setText("吉他");
        waitFor(() -> hints.getVisibility() == View.VISIBLE && hints.getAdapter().getItemCount() == 1);
        clickRow(hints, 0);
        Intent next = awaitStarted(CoursePurchaseActivity.class);
        assertEquals("C1006", next.getStringExtra("course_info"));
        assertEquals(View.GONE, hints.getVisibility());

        search.setText("没有这门课");
        // settle is used instead of waitFor because the expected state, a hidden list, may already
        // hold before the lookup has run.
        settle();
        assertEquals(View.GONE, hints.getVisibility());
    }

    /**
     * Three launches in a row: version 11 shows no dialog, non-forced 12 shows a closable dialog,
     * and forced 13 hides the close control.
     */
    @Test
    public void newerServerVersionShowsTheUpdateDialogClosableUnlessForced() {
        launchHome(); // the server has the app's own version 11
        settle();
        Dialog none = ShadowDialog.getLatestDialog();
        // ShadowDialog may hold no dialog at all, so null counts as no dialog shown.
        assertTrue(none == null || !none.isShowing());

        SERVER.setLatestVersion(12, "1.2.0", false);
        launchHome();
        waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        Dialog update = ShadowDialog.getLatestDialog();
        assertEquals("1.2.0", ((TextView) update.findViewById(R.id.tv_update_name)).getText().toString());
        assertEquals(View.VISIBLE, update.findViewById(R.id.tv_update_close).getVisibility());
        update.dismiss();

        SERVER.setLatestVersion(13, "1.3.0", true);
        launchHome();
        // The comparison against the earlier dialog keeps the wait from stopping on the dismissed
        // one.
        waitFor(() -> ShadowDialog.getLatestDialog() != update && ShadowDialog.getLatestDialog().isShowing());
        Dialog forced = ShadowDialog.getLatestDialog();
        assertEquals("1.3.0", ((TextView) forced.findViewById(R.id.tv_update_name)).getText().toString());
        assertEquals(View.GONE, forced.findViewById(R.id.tv_update_close).getVisibility());
    }

    /**
     * The first wait makes sure the initial load is done, so the drop from two rows to one comes
     * from tab row 1. The one remaining course is C1004.
     */
    @Test
    public void seckillStripTabShowsThatTypesCourses() {
        HomeActivity home = launchHome();
        RecyclerView tabs = home.findViewById(R.id.rv_home_ranking_tab0);
        RecyclerView seckill = home.findViewById(R.id.rv_home_sec_kill);
        waitFor(() -> seckill.getAdapter().getItemCount() == 2);
        clickRow(tabs, 1); // 20:00
        waitFor(() -> seckill.getAdapter().getItemCount() == 1);
        clickRow(seckill, 0);
        assertEquals("C1004", awaitStarted(CoursePurchaseActivity.class).getStringExtra("course_info"));
    }

    @Test
    public void noticesStripOpensTheNoticeList() {
        HomeActivity home = launchHome();
        home.findViewById(R.id.line_news).performClick();
        awaitStarted(NoticeActivity.class);
    }

    @Test
    public void merchantEnterButtonOpensTheApplicationWhenNotApplied() {
        loginAs(PHONE);
        HomeActivity home = launchHome();
        // settle lets the merchant state for PHONE load before the tap, so the button acts on the
        // loaded state.
        settle();
        home.findViewById(R.id.line_ruzhu).performClick();
        awaitStarted(RuZhuShopActivityNew.class);
    }
}
