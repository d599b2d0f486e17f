/*
 * Drives the 我的课程 tab of HomeActivity under Robolectric and reads what each of its pages holds.
 * Each test first sets up the user and the server state, then opens home through openHome, then
 * taps the tab. The helpers chain from the outer view inward: pageView finds a page's view in the
 * ViewPager2, list finds that page's RecyclerView, and courses reads the names from the adapter's
 * data. courses advances the main looper 50 ms on each call, so a waitFor that polls it also lets
 * answers arrive and pages get built.
 */
package com.beldetec.zhishitong.learning;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.ViewPager2;

import com.beldetec.zhishitong.R;
import com.beldetec.zhishitong.ui.activity.CourseLearningActivity;
import com.beldetec.zhishitong.ui.activity.HomeActivity;
import com.beldetec.zhishitong.ui.activity.LoginActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/** MyCourseFragment (HomeActivity's 我的课程 tab) and its four MyCourseCenterFragment pages. */
@RunWith(RobolectricTestRunner.class)
public class MyCourseTest extends LearningTestBase {

    /**
     * Used both as an adapter position in rv_home_navigation and as an index of vp_home_pager; the
     * login test asserts currentItem equals it, so the two positions must stay the same.
     */
    private static final int MY_COURSES_TAB = 3;

    /**
     * HomeActivity.start only queues an intent; follow takes that intent and builds the activity
     * from it (with tracking, so it is closed after the test). settle() runs before home is
     * returned so its first loads are done.
     */
    private static ActivityController<HomeActivity> openHome() {
        HomeActivity.start(RuntimeEnvironment.getApplication());
        ActivityController<HomeActivity> home = follow(HomeActivity.class);
        settle();
        return home;
    }

    @Test
    public void myCoursesListsTheBoughtCourseAndOpensItToLearn() {
        loginAs(BUYER);
        ActivityController<HomeActivity> home = openHome();
        tab(home.get(), MY_COURSES_TAB);
        // Waiting until the name shows up makes sure the list has loaded before its size is
        // checked; asserting the size right away could see an empty list.
        waitFor(() -> courses(home.get(), 0).contains("JavaScript 基础精讲"));
        assertEquals(1, courses(home.get(), 0).size());

        // Works only once row 0 is laid out; the wait above ensures the list has data.
        row(home.get(), 0, 0).performClick();
        ActivityController<CourseLearningActivity> learning = follow(CourseLearningActivity.class);
        until(() -> CourseLearningTest.title(learning.get()).contains("JavaScript 基础精讲"));
    }

    /**
     * Server progress is written before home is opened so the lists fetched afterwards reflect it.
     * Page 0 shows every owned course; pages 1 to 3, reached through text_title2 to text_title4,
     * each hold exactly one course, as the List.of equality checks.
     */
    @Test
    public void pagesSortTheCoursesByLearningProgress() throws Exception {
        loginAs(BUYER);
        own("C1002");
        own("C1005");
        learned("C1002", 100201, 480);       // both lessons to the end: finished
        learned("C1002", 100202, 540);
        learned("C1005", 100501, 150);       // part of a lesson: learning
        ActivityController<HomeActivity> home = openHome();   // C1003 untouched: not started
        tab(home.get(), MY_COURSES_TAB);
        // Page 0 keeps all three courses whatever their progress: C1003 from the seed data plus
        // the two claimed above.
        waitFor(() -> courses(home.get(), 0).size() == 3);

        page(home.get(), R.id.text_title2);
        waitFor(() -> courses(home.get(), 1).equals(List.of("英语四级听力突破")));
        page(home.get(), R.id.text_title3);
        waitFor(() -> courses(home.get(), 2).equals(List.of("Python 数据分析基础")));
        page(home.get(), R.id.text_title4);
        waitFor(() -> courses(home.get(), 3).equals(List.of("JavaScript 基础精讲")));
    }

    @Test
    public void pagesWithoutCoursesShowTheEmptyView() {
        loginAs(PHONE);                                 // owns no course
        ActivityController<HomeActivity> home = openHome();
        tab(home.get(), MY_COURSES_TAB);
        // Checks pageView for null first because page 0 has no view until the ViewPager2 binds it;
        // the && stops before findViewById can run on null.
        waitFor(() -> pageView(home.get(), 0) != null
                && pageView(home.get(), 0).findViewById(R.id.view_nodata).getVisibility() == View.VISIBLE);
        assertTrue(courses(home.get(), 0).isEmpty());
    }

    /**
     * A guest tapping the tab is sent to login first. The test then runs the login by hand and
     * passes its result back, and home should land on the tab.
     */
    @Test
    public void myCoursesTabAsksForLoginFirstAndShowsTheCoursesAfterIt() {
        ActivityController<HomeActivity> home = openHome();
        HomeActivity h = home.get();
        tab(h, MY_COURSES_TAB);
        // Without a login the pager must not move to the my-courses page.
        assertTrue(currentItem(h) != MY_COURSES_TAB);
        Intent login = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), login.getComponent().getClassName());

        ActivityController<LoginActivity> lc = track(org.robolectric.Robolectric.buildActivity(LoginActivity.class, login)).setup();
        LoginActivity l = lc.get();
        ((android.widget.EditText) l.findViewById(R.id.et_login_phone)).setText(BUYER);
        ((android.widget.EditText) l.findViewById(R.id.et_login_password)).setText(PASSWORD);
        ((android.widget.CheckBox) l.findViewById(R.id.cb_login_agreement)).setChecked(true);
        l.findViewById(R.id.btn_login_commit).performClick();
        waitFor(l::isFinishing);
        // Robolectric does not pass results between activities on its own, so the login's result
        // code and data are handed to home against the same intent it started; home reacts during
        // the following 500 ms.
        shadowOf(h).receiveResult(login, shadowOf(l).getResultCode(), shadowOf(l).getResultIntent());
        play(Duration.ofMillis(500));
        assertEquals(MY_COURSES_TAB, currentItem(h));
        waitFor(() -> courses(h, 0).contains("JavaScript 基础精讲"));
    }

    // ---- helpers ----

    /** Taps a bottom navigation tab of Home. */
    static void tab(HomeActivity home, int index) {
        // findViewHolderForAdapterPosition returns null for an item that is not laid out; the tab
        // at the given index must be visible in the bar.
        RecyclerView nav = home.findViewById(R.id.rv_home_navigation);
        nav.findViewHolderForAdapterPosition(index).itemView.performClick();
        // 500 ms of looper time lets the click's page switch and any fragment work run before the
        // test goes on.
        play(Duration.ofMillis(500));
    }

    static int currentItem(HomeActivity home) {
        // The home pager is the older ViewPager; the pages inside 我的课程 use ViewPager2 (see
        // pageView).
        return ((androidx.viewpager.widget.ViewPager) home.findViewById(R.id.vp_home_pager)).getCurrentItem();
    }

    /** Taps one of the four page titles of 我的课程. */
    static void page(HomeActivity home, int titleId) {
        home.findViewById(titleId).performClick();
        play(Duration.ofMillis(1000));
    }

    /** The view of a page of 我的课程 (a MyCourseCenterFragment), null until it is built. */
    private static View pageView(HomeActivity home, int page) {
        ViewPager2 pager = home.findViewById(R.id.vp2_study_list);
        // ViewPager2 keeps its pages in an internal RecyclerView at child 0, so a page's view is
        // its ViewHolder at that adapter position.
        RecyclerView pages = (RecyclerView) pager.getChildAt(0);
        RecyclerView.ViewHolder holder = pages.findViewHolderForAdapterPosition(page);
        return holder == null ? null : holder.itemView;
    }

    private static RecyclerView list(HomeActivity home, int page) {
        View view = pageView(home, page);
        // Null when the page is not built yet; courses turns that into an empty list.
        return view == null ? null : view.findViewById(R.id.rv_home_ranking_content);
    }

    /** The course names a page of 我的课程 shows. */
    static List<String> courses(HomeActivity home, int page) {
        // Advancing time here, not in the callers, is what makes every poll inside a waitFor move
        // the clock.
        play(Duration.ofMillis(50));
        List<String> names = new ArrayList<>();
        RecyclerView rv = list(home, page);
        if (rv == null) return names;
        // every row the page holds (not only those the small test screen lays out)
        for (Object course : ((com.chad.library.adapter.base.BaseQuickAdapter<?, ?>) rv.getAdapter()).getData()) {
            // Each item is cast to MyCourseInfoBean; an adapter of another type would throw
            // ClassCastException.
            names.add(((com.beldetec.zhishitong.http.api.MyCourseInfoBean) course).getCourseName());
        }
        return names;
    }

    static View row(HomeActivity home, int page, int index) {
        // No null checks: the page and the row must already be built and laid out, which callers
        // make sure of by waiting on courses first.
        return list(home, page).findViewHolderForAdapterPosition(index).itemView;
    }
}
