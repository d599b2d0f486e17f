/*
 * Opens TeacherDetailsActivity directly, with a teacher id in the teacher_info extra, and checks
 * what it shows and starts. open() builds the intent and rows() waits for the course list to reach
 * the expected count. indexOf() finds a course by code in the adapter data, so taps do not depend
 * on list order. A tap on a course goes through a bought-check: an unowned course starts
 * CoursePurchaseActivity, and one the logged-in user owns starts CourseLearningActivity. Other
 * tests cover a teacher with no courses and the share dialog opened from the title bar.
 */
package com.beldetec.zhishitong.institutions;

import static org.junit.Assert.*;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.beldetec.zhishitong.R;
import com.beldetec.zhishitong.http.api.CourseListInfoBean;
import com.beldetec.zhishitong.ui.activity.CourseLearningActivity;
import com.beldetec.zhishitong.ui.activity.CoursePurchaseActivity;
import com.beldetec.zhishitong.ui.activity.LoginActivity;
import com.beldetec.zhishitong.ui.activity.TeacherDetailsActivity;
import com.beldetec.zhishitong.ui.adapter.TeacherDetailsCoursesAdapter;
import com.beldetec.zhishitong.widget.StatusLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

/** TeacherDetailsActivity: card, paged courses (through the bought-check), share. */
@RunWith(RobolectricTestRunner.class)
public class TeacherDetailsTest extends InstitutionsTestBase {

    /** Opens a teacher the way the agency pages do (TeacherDetailsActivity.start). */
    private static TeacherDetailsActivity open(String expertId) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), TeacherDetailsActivity.class);
        intent.putExtra("teacher_info", expertId);
        return launch(TeacherDetailsActivity.class, intent);
    }

    private static int indexOf(RecyclerView list, String code) {
        // Searches the adapter data, not the views, so the result is an adapter position. tapRow
        // uses it as a child index, which is the same number only while the list is unscrolled and
        // every row is laid out.
        List<CourseListInfoBean> data = ((TeacherDetailsCoursesAdapter) list.getAdapter()).getData();
        for (int i = 0; i < data.size(); i++) if (code.equals(data.get(i).getCourseCode())) return i;
        // A code absent from the data fails the test, with the code in the message.
        throw new AssertionError(code + " not listed");
    }

    @Test
    public void showsTeacherAndOpensCourse() {
        TeacherDetailsActivity t = open("1");
        TextView name = t.findViewById(R.id.iv_teacher_details_name);
        // The name only appears once the detail request has answered, so the test polls for it
        // before reading the other views.
        waitFor(() -> "王磊".contentEquals(name.getText()));
        // Only the prefix is checked, so the student count that follows is not pinned.
        assertTrue(((TextView) t.findViewById(R.id.tv_course_details_title)).getText().toString().startsWith("2课程·学生数"));
        RecyclerView courses = rows((RecyclerView) t.findViewById(R.id.rv_teacher_details_course), 2);
        // a short page is the last one
        assertEquals(View.VISIBLE, t.findViewById(R.id.text_bottom).getVisibility());
        tapRow(courses, indexOf(courses, "C1001"));
        assertEquals("C1001", awaitStarted(CoursePurchaseActivity.class).getStringExtra("course_info"));
    }

    @Test
    public void boughtCourseOpensLearning() {
        // the second seeded user owns C1003
        loginAs(new Intent(RuntimeEnvironment.getApplication(), LoginActivity.class), "13900139000");
        // Drops any activity start left over from the login, so awaitStarted below reads only the
        // one the tap causes.
        next();
        TeacherDetailsActivity t = open("1");
        RecyclerView courses = rows((RecyclerView) t.findViewById(R.id.rv_teacher_details_course), 2);
        tapRow(courses, indexOf(courses, "C1003"));
        assertEquals("C1003", awaitStarted(CourseLearningActivity.class).getStringExtra("course_info"));
    }

    @Test
    public void teacherWithoutCoursesShowsEmpty() {
        // Teacher id 99 has no courses. The test waits until the StatusLayout shows, then checks
        // that the course adapter is empty.
        TeacherDetailsActivity t = open("99");
        StatusLayout status = t.findViewById(R.id.status_layout_teacher_details);
        waitFor(status::isShow);
        assertEquals(0, ((RecyclerView) t.findViewById(R.id.rv_teacher_details_course)).getAdapter().getItemCount());
    }

    @Test
    public void sharesTeacher() {
        TeacherDetailsActivity t = open("1");
        TextView name = t.findViewById(R.id.iv_teacher_details_name);
        // Waiting for the name ensures the teacher data has loaded before the share button on the
        // right of the title bar is pressed.
        waitFor(() -> name.getText().length() > 0);
        t.getTitleBar().getRightView().performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        // Taps entry 1 of the share dialog's list. settle() follows so the toast can be checked.
        tapRow(dialog.findViewById(R.id.rv_share_list), 1);
        settle();
        assertEquals("分享成功", ShadowToast.getTextOfLatestToast());
    }
}
