/*
 * Covers the discovery list screens opened from home: seckill, rankings, excellent courses,
 * guess-like and free courses. Each screen is launched with the intent the home tap queued, taken
 * through awaitStarted. The tests then wait, using DiscoveryTestBase's waitFor that advances the
 * main looper, for the rows loaded from the test server's catalogue. Rows are identified by the
 * course code in the adapter data, not by view text. Tapping a row must start
 * CoursePurchaseActivity with that code in "course_info". One test points the API at a dead port
 * to check the empty and error views.
 */
package com.beldetec.zhishitong.discovery;

import static org.junit.Assert.*;

import android.content.Intent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.ViewPager2;

import com.beldetec.zhishitong.R;
import com.beldetec.zhishitong.http.api.PromotionInfoBean;
import com.beldetec.zhishitong.ui.activity.CourseLearningActivity;
import com.beldetec.zhishitong.ui.activity.CoursePurchaseActivity;
import com.beldetec.zhishitong.ui.activity.ExcellentCoursesActivity;
import com.beldetec.zhishitong.ui.activity.FreeCourseListActivity;
import com.beldetec.zhishitong.ui.activity.GuessLikeActivity;
import com.beldetec.zhishitong.ui.activity.HomeActivity;
import com.beldetec.zhishitong.ui.activity.RankListActivity;
import com.beldetec.zhishitong.ui.activity.SecKillListActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class CourseListsTest extends DiscoveryTestBase {

    /**
     * The rows are read from the BaseQuickAdapter data, not from the bound views. Promotion lists
     * hold PromotionInfoBean and the others CourseListInfoBean, so the getter is picked by type;
     * any other item type throws ClassCastException.
     */
    private static String codeAt(RecyclerView rv, int position) {
        Object item = ((com.chad.library.adapter.base.BaseQuickAdapter<?, ?>) rv.getAdapter()).getData().get(position);
        return item instanceof PromotionInfoBean ? ((PromotionInfoBean) item).getCourseCode()
                : ((com.beldetec.zhishitong.http.api.CourseListInfoBean) item).getCourseCode();
    }

    @Test
    public void seckillMoreListsTheTypesAndTheCoursesOfTheTappedType() {
        HomeActivity home = launchHome();
        home.findViewById(R.id.tv_home_boutique_seckill_more).performClick();
        SecKillListActivity page = launch(SecKillListActivity.class, awaitStarted(SecKillListActivity.class));
        RecyclerView tabs = page.findViewById(R.id.rv_sec_kill_tab);
        RecyclerView list = page.findViewById(R.id.rv_sec_skill_list);
        // The seckill page loads two time tabs, and the first tab's two courses, before anything
        // is tapped.
        waitFor(() -> tabs.getAdapter().getItemCount() == 2 && list.getAdapter().getItemCount() == 2);
        assertEquals("C1003", codeAt(list, 0));
        clickRow(tabs, 1); // 20:00
        // Selecting the second tab reloads the list with only that time slot's course, C1004.
        waitFor(() -> list.getAdapter().getItemCount() == 1);
        assertEquals("C1004", codeAt(list, 0));
        clickRow(list, 0);
        assertEquals("C1004", awaitStarted(CoursePurchaseActivity.class).getStringExtra("course_info"));
    }

    @Test
    public void listsShowTheirEmptyOrErrorViewWhenTheyCannotLoad() {
        // offline() changes a JVM-wide system property. The finally block restores the server
        // address even when the wait fails, so later tests still reach the server.
        offline();
        try {
            android.content.Context ctx = RuntimeEnvironment.getApplication();
            SecKillListActivity seckill = launch(SecKillListActivity.class, new Intent(ctx, SecKillListActivity.class));
            ExcellentCoursesActivity excellent = launch(ExcellentCoursesActivity.class, new Intent(ctx, ExcellentCoursesActivity.class));
            FreeCourseListActivity free = launch(FreeCourseListActivity.class, new Intent(ctx, FreeCourseListActivity.class));
            GuessLikeActivity like = launch(GuessLikeActivity.class, new Intent(ctx, GuessLikeActivity.class));
            View seckillStatus = seckill.findViewById(R.id.sl_sec_kill);
            View excellentStatus = excellent.findViewById(R.id.sl_excellent_courses_status);
            View freeStatus = free.findViewById(R.id.sl_notice_status);
            View likeStatus = like.findViewById(R.id.sl_guess_like_status);
            String error = "加载失败，请点击重试";
            // With no connection, the seckill list shows the empty hint "暂无数据" while the other
            // three show the retry error. On timeout, the second supplier reports all four hints
            // joined by "|".
            waitFor(() -> "暂无数据".equals(statusHint(seckillStatus)) && error.equals(statusHint(excellentStatus))
                            && error.equals(statusHint(freeStatus)) && error.equals(statusHint(likeStatus)),
                    () -> statusHint(seckillStatus) + "|" + statusHint(excellentStatus) + "|" + statusHint(freeStatus) + "|" + statusHint(likeStatus));
        } finally {
            online();
        }
    }

    @Test
    public void rankingsShowThreeBoardsOfTheTopFiveEachInItsOwnOrder() {
        HomeActivity home = launchHome();
        home.findViewById(R.id.line_ph).performClick();
        RankListActivity page = launch(RankListActivity.class, awaitStarted(RankListActivity.class));
        ViewPager2 pager = page.findViewById(R.id.vp2_home_ranking);
        // The pager has three boards, but only the current board's fragment is polled until its
        // five rows have loaded.
        assertEquals(3, pager.getAdapter().getItemCount());
        waitFor(() -> currentBoard(pager) != null && currentBoard(pager).getAdapter().getItemCount() == 5,
                () -> currentBoard(pager) == null ? "no board" : currentBoard(pager).getAdapter().getItemCount());
        RecyclerView boutique = currentBoard(pager);
        assertEquals("C1004", codeAt(boutique, 0)); // 精品榜: highest price first

        RecyclerView tabs = page.findViewById(R.id.rv_ranklist_tab);
        clickRow(tabs, 2); // 热卖榜: best sellers first
        // The pager switches pages after the tab tap. The old board's list can still be current
        // for a moment, so the wait also requires a different RecyclerView from the boutique
        // board, holding five rows.
        waitFor(() -> pager.getCurrentItem() == 2);
        waitFor(() -> {
            RecyclerView rv = currentBoard(pager);
            return rv != null && rv != boutique && rv.getAdapter().getItemCount() == 5;
        });
        RecyclerView hot = currentBoard(pager);
        assertEquals("C1005", codeAt(hot, 0));
        clickRow(hot, 0);
        assertEquals("C1005", awaitStarted(CoursePurchaseActivity.class).getStringExtra("course_info"));
    }

    /**
     * The current fragment and its view can be null while the pager creates or swaps pages.
     * Returning null then lets the waits keep polling instead of throwing.
     */
    private static RecyclerView currentBoard(ViewPager2 pager) {
        androidx.fragment.app.Fragment page = ((com.beldetec.zhishitong.ui.adapter.HomeRankingPagerStateAdapter<?>) pager.getAdapter()).getCurrentFragment();
        return page == null || page.getView() == null ? null : page.getView().findViewById(R.id.rv_home_ranking_content);
    }

    @Test
    public void excellentMoreListsThePromotionAndOpensACourse() {
        HomeActivity home = launchHome();
        home.findViewById(R.id.tv_home_excellent_courses_more).performClick();
        ExcellentCoursesActivity page = launch(ExcellentCoursesActivity.class, awaitStarted(ExcellentCoursesActivity.class));
        RecyclerView list = page.findViewById(R.id.rv_excellent_courses);
        // the status view follows the rows 150 ms later
        waitFor(() -> list.getAdapter().getItemCount() == 4
                && statusHint(page.findViewById(R.id.sl_excellent_courses_status)) == null);
        assertEquals("C1001", codeAt(list, 0));
        clickRow(list, 0);
        assertEquals("C1001", awaitStarted(CoursePurchaseActivity.class).getStringExtra("course_info"));
    }

    @Test
    public void guessLikeListsCoursesOfTheUsersInterestsFirst() {
        loginAs(PHONE); // interested in Java
        GuessLikeActivity page = launch(GuessLikeActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), GuessLikeActivity.class).putExtra("course_info", ""));
        RecyclerView list = page.findViewById(R.id.rv_guess_like);
        waitFor(() -> list.getAdapter().getItemCount() == 6);
        assertEquals("C1001", codeAt(list, 0));
        clickRow(list, 0);
        assertEquals("C1001", awaitStarted(CoursePurchaseActivity.class).getStringExtra("course_info"));
    }

    @Test
    public void freeCoursesListOnlyFreeCoursesAndPageOnLoadMore() {
        for (int i = 1; i <= 9; i++) {
            // Nine copies of free course C1002, F101 to F109, join the catalogue. The first page
            // shows 10 rows and load-more adds one more, so the free list holds 11 courses split
            // into pages of 10.
            SERVER.copyCourse("C1002", "F10" + i, "免费课 " + i);
        }
        HomeActivity home = launchHome();
        home.findViewById(R.id.line_free).performClick();
        FreeCourseListActivity page = launch(FreeCourseListActivity.class, awaitStarted(FreeCourseListActivity.class));
        RecyclerView list = page.findViewById(R.id.rv_notice);
        waitFor(() -> list.getAdapter().getItemCount() == 10);
        View bottom = page.findViewById(R.id.text_bottom);
        // The bottom end marker stays hidden while more pages remain and appears once the 11th row
        // arrives on the last page.
        assertNotEquals(View.VISIBLE, bottom.getVisibility());

        com.scwang.smart.refresh.layout.SmartRefreshLayout refresh = page.findViewById(R.id.srl_notice_refresh);
        loadMore(refresh);
        waitFor(() -> list.getAdapter().getItemCount() == 11);
        assertEquals(View.VISIBLE, bottom.getVisibility());
    }
}
