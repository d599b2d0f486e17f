/*
 * Robolectric tests for AgencyActivity: its header, its four tabs (home, courses, teachers, about
 * us), following, sharing, and closing on a bad customer number. The static helpers open the page
 * with the agency_info extra and wait for the header name. They switch tabs by tapping the tab row
 * and polling the fragment manager for that tab's fragment view. FollowTest reuses openLoaded.
 * Lists are awaited with rows(list, n) and tapped with tapRow, and follow state is checked again
 * on fresh launches of the same agency.
 */
package com.beldetec.zhishitong.institutions;

import static org.junit.Assert.*;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.beldetec.zhishitong.R;
import com.beldetec.zhishitong.ui.activity.AgencyActivity;
import com.beldetec.zhishitong.ui.activity.CoursePurchaseActivity;
import com.beldetec.zhishitong.ui.activity.TeacherDetailsActivity;
import com.beldetec.zhishitong.ui.fragment.AgencyAboutUsFragment;
import com.beldetec.zhishitong.ui.fragment.AgencyCoursesFragment;
import com.beldetec.zhishitong.ui.fragment.AgencyHomeFragment;
import com.beldetec.zhishitong.ui.fragment.AgencyTeachersFragment;
import com.google.android.material.tabs.TabLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** AgencyActivity and its four tabs. */
@RunWith(RobolectricTestRunner.class)
public class AgencyTest extends InstitutionsTestBase {

    /** Opens the agency page the way its callers do (AgencyActivity.start). */
    static AgencyActivity open(String customerNo) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), AgencyActivity.class);
        // The number is passed unchanged, so blank or unknown values reach the activity itself.
        intent.putExtra("agency_info", customerNo);
        return launch(AgencyActivity.class, intent);
    }

    /**
     * Returns only once the header name has text. It then calls settle, so pending work started by
     * the load can run before the caller reads tabs or the follow state.
     */
    static AgencyActivity openLoaded(String customerNo) {
        AgencyActivity a = open(customerNo);
        TextView name = a.findViewById(R.id.tv_agency_name);
        waitFor(() -> name.getText().length() > 0);
        settle();
        return a;
    }

    /** Taps tab {@code index} of the agency's tab row and returns that page's view. */
    static View tab(AgencyActivity a, int index, Class<? extends Fragment> page) {
        RecyclerView tabs = a.findViewById(R.id.rv_agency_tab);
        tapRow(tabs, index);
        // A one-element array holds the result because the lambda cannot assign a local variable.
        View[] view = new View[1];
        waitFor(() -> {
            for (Fragment f : a.getSupportFragmentManager().getFragments()) {
                // Fragments of the right class that have no view yet are skipped until a later
                // poll. If several match, the last one wins.
                if (page.isInstance(f) && f.getView() != null) view[0] = f.getView();
            }
            return view[0] != null;
        });
        return view[0];
    }

    @Test
    public void showsAgencyHomeAndOpensTeacher() {
        AgencyActivity a = openLoaded("M001");
        assertEquals("码上学堂", ((TextView) a.findViewById(R.id.tv_agency_name)).getText().toString());
        // Only the prefix is checked, so the student count after 学员数 may be any value.
        assertTrue(((TextView) a.findViewById(R.id.tv_agency_course_and_students)).getText().toString().startsWith("课程3·学员数"));
        View home = tab(a, 0, AgencyHomeFragment.class);
        assertEquals(2, rows((RecyclerView) home.findViewById(R.id.rv_fragment_agency_home_recommend), 2).getAdapter().getItemCount());
        assertEquals("后端精品", ((TextView) home.findViewById(R.id.rv_fragment_agency_home_zdy_typetitle)).getText().toString());
        RecyclerView teachers = rows((RecyclerView) home.findViewById(R.id.rv_fragment_agency_home_teacher), 2);
        tapRow(teachers, 1);
        assertEquals("2", awaitStarted(TeacherDetailsActivity.class).getStringExtra("teacher_info"));
        // The recommend list is looked up again after the teacher screen opened; its first row is
        // course C1001.
        tapRow(home.findViewById(R.id.rv_fragment_agency_home_recommend), 0);
        assertEquals("C1001", awaitStarted(CoursePurchaseActivity.class).getStringExtra("course_info"));
    }

    /**
     * M999 closes after the backend answers with 机构不存在. A blank "  " is already finishing when
     * open returns, so it is rejected before any answer is awaited.
     */
    @Test
    public void unknownOrBlankAgencyCloses() {
        AgencyActivity unknown = open("M999");
        waitFor(unknown::isFinishing);
        assertEquals("机构不存在", ShadowToast.getTextOfLatestToast());
        assertTrue(open("  ").isFinishing());
    }

    @Test
    public void followNeedsLoginThenFollowsAndUnfollows() {
        AgencyActivity a = openLoaded("M002");
        View follow = a.findViewById(R.id.dtv_agency_follow);
        assertFalse(follow.isSelected());
        follow.performClick();
        // A tap while logged out leads to login and does not follow. The view is still unselected
        // afterwards, so a new tap is needed.
        loginThrough(a);
        assertFalse(follow.isSelected());
        // The toast count is captured so the wait can require exactly two answers, one per tap.
        int toasts = ShadowToast.shownToastCount();
        follow.performClick();
        follow.performClick();   // a second tap before the first answer: both follow
        waitFor(() -> ShadowToast.shownToastCount() == toasts + 2);
        // Both taps asked to follow, so the view ends up selected rather than toggled back.
        assertTrue(follow.isSelected());
        assertEquals("关注成功", ShadowToast.getTextOfLatestToast());
        // the follow is kept by the backend: a new visit shows it
        assertTrue(openLoaded("M002").findViewById(R.id.dtv_agency_follow).isSelected());
        follow.performClick();
        waitFor(() -> !follow.isSelected());
        assertEquals("取消关注成功", ShadowToast.getTextOfLatestToast());
        assertFalse(openLoaded("M002").findViewById(R.id.dtv_agency_follow).isSelected());
    }

    @Test
    public void coursesTabFiltersByColumn() {
        AgencyActivity a = openLoaded("M001");
        tab(a, 0, AgencyHomeFragment.class);
        // The course request is delayed by 300 ms, so the 全部课程 answer arrives after column 2 is
        // chosen. The list must still show the one course of 前端入门, not the late full list.
        SERVER.answerLate("api/Course/GetCourse", 300); // 全部课程 answers after the next column
        View page = tab(a, 1, AgencyCoursesFragment.class);
        TabLayout columns = page.findViewById(R.id.tab_fragment_agency_course);
        assertEquals(3, columns.getTabCount());
        assertEquals("全部课程", columns.getTabAt(0).getText().toString());
        RecyclerView list = page.findViewById(R.id.rv_fragment_agency_courses);
        columns.getTabAt(2).select(); // 前端入门, left before 全部课程 answers
        rows(list, 1);
        settle();
        settle();
        // After two settle calls the delayed answer has had time to arrive. A count of 1 shows it
        // did not replace the chosen column's rows.
        assertEquals(1, list.getAdapter().getItemCount());
        columns.getTabAt(0).select();
        // 全部课程 lists three courses, matching the 课程3 shown in the header.
        rows(list, 3);
        columns.getTabAt(2).select();
        rows(list, 1);
        tapRow(list, 0);
        assertEquals("C1003", awaitStarted(CoursePurchaseActivity.class).getStringExtra("course_info"));
        // leaving the tab and coming back keeps the same column tabs
        tab(a, 3, AgencyAboutUsFragment.class);
        TabLayout again = tab(a, 1, AgencyCoursesFragment.class).findViewById(R.id.tab_fragment_agency_course);
        assertEquals(3, again.getTabCount());
    }

    @Test
    public void teachersTabOpensTeacher() {
        AgencyActivity a = openLoaded("M002");
        // The first teacher of M002 is teacher 3; ids pass as strings in teacher_info.
        View page = tab(a, 2, AgencyTeachersFragment.class);
        RecyclerView list = rows((RecyclerView) page.findViewById(R.id.rv_agency_teachers), 2);
        tapRow(list, 0);
        assertEquals("3", awaitStarted(TeacherDetailsActivity.class).getStringExtra("teacher_info"));
    }

    @Test
    public void aboutUsListsTheTeachersWhoOpenAndItsImageEnlargesAndCloses() {
        AgencyActivity a = openLoaded("M001");
        View page = tab(a, 3, AgencyAboutUsFragment.class);
        tapRow(rows((RecyclerView) page.findViewById(R.id.rv_agency_about_us_teachers), 2), 1);
        assertEquals("2", awaitStarted(TeacherDetailsActivity.class).getStringExtra("teacher_info"));
        // Tapping the description image opens an image dialog, and its close view must dismiss it.
        page.findViewById(R.id.iv_agency_about_us_des).performClick();
        settle();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertNotNull(dialog.findViewById(R.id.dialog_image));
        dialog.findViewById(R.id.image_close_view).performClick();
        assertFalse(dialog.isShowing());
    }

    @Test
    public void sharesAgency() {
        AgencyActivity a = openLoaded("M001");
        a.findViewById(R.id.icon_share).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        RecyclerView platforms = dialog.findViewById(R.id.rv_share_list);
        // Tapping the first platform in the share dialog reports 分享成功 and closes the dialog.
        tapRow(platforms, 0);
        settle();
        assertEquals("分享成功", ShadowToast.getTextOfLatestToast());
        assertFalse(dialog.isShowing());
    }
}
