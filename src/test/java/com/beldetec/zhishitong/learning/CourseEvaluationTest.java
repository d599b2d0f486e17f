/*
 * Exercises the 评价 tab of CourseLearningActivity and the ReportDialog on
 * CourseEvaluationActivity's review list. The tests log in, make the course owned, open the
 * learning screen and select tab 3 with tab(). They then read the list through reviews(), which
 * turns the adapter's ReviewListBean.DataBean items into name：text strings. write() opens the
 * review dialog from line_write, types the text and submits it, returning the dialog so the caller
 * can check whether it closed. Cases cover a new review listed first, the empty view, blank text,
 * a second review the server refuses, and the report dialog's need for a reason type.
 */
package com.beldetec.zhishitong.learning;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.beldetec.zhishitong.R;
import com.beldetec.zhishitong.http.api.ReviewListBean;
import com.beldetec.zhishitong.ui.activity.CourseEvaluationActivity;
import com.beldetec.zhishitong.ui.activity.CourseLearningActivity;
import com.chad.library.adapter.base.BaseQuickAdapter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/** CourseEvaluationFragment (课程评价, the learning screen's 4th tab) and ReportDialog. */
@RunWith(RobolectricTestRunner.class)
public class CourseEvaluationTest extends LearningTestBase {

    /**
     * Zero-based position of 评价 in the learning screen's navigation list: 简介 0, 目录 1, 大家都在学 2, 评价
     * 3.
     */
    private static final int REVIEWS_TAB = 3;

    @Test
    public void reviewsAreListedAndTheLearnersOwnIsAdded() throws Exception {
        loginAs(PHONE);
        own("C1003");                                   // ordered and (test-only) paid
        ActivityController<CourseLearningActivity> c = openLearning("C1003");
        CourseLearningActivity a = c.get();
        tab(a, REVIEWS_TAB);
        // Exactly one review is expected at first. waitFor keeps calling reviews(), which re-reads
        // the adapter each time.
        waitFor(() -> reviews(a).equals(List.of("小明：讲得很清楚，例子实用。")));

        // The text is typed with surrounding spaces, but the listed entry must show it trimmed,
        // and the dialog must close once the review is accepted.
        Dialog dialog = write(a, "  例子很实用，推荐给大家  ");
        waitFor(() -> reviews(a).size() == 2);
        assertFalse(dialog.isShowing());
        assertEquals("学习达人：例子很实用，推荐给大家", reviews(a).get(0));   // newest first
    }

    @Test
    public void aCourseWithoutReviewsShowsTheEmptyView() throws Exception {
        loginAs(BUYER);
        own("C1005");                                   // a free course, claimed
        ActivityController<CourseLearningActivity> c = openLearning("C1005");
        CourseLearningActivity a = c.get();
        tab(a, REVIEWS_TAB);
        // With no reviews, the tab shows view_nodata and the adapter holds no items.
        waitFor(() -> a.findViewById(R.id.view_nodata).getVisibility() == View.VISIBLE);
        assertEquals(0, reviews(a).size());
    }

    @Test
    public void emptyReviewsAreRefusedAndTheServersRefusalIsShown() {
        loginAs(BUYER);                                 // has reviewed C1003 already
        ActivityController<CourseLearningActivity> c = openLearning("C1003");
        CourseLearningActivity a = c.get();
        tab(a, REVIEWS_TAB);
        waitFor(() -> reviews(a).size() == 1);

        // Blank input is refused locally with a toast and the dialog stays open, so the same
        // dialog is used for the next attempt.
        Dialog dialog = write(a, "   ");
        assertEquals("请输入评价内容", ShadowToast.getTextOfLatestToast());
        assertTrue(dialog.isShowing());

        ((EditText) dialog.findViewById(R.id.et_comment)).setText("再评价一次");
        dialog.findViewById(R.id.text_comment_commit).performClick();
        // The server's refusal arrives as a toast. String.valueOf turns a missing toast into the
        // text null, so contains can be called safely while polling. The list must still hold only
        // the earlier review.
        waitFor(() -> String.valueOf(ShadowToast.getTextOfLatestToast()).contains("您已评价过该课程"));
        settle();
        assertEquals(1, reviews(a).size());
    }

    @Test
    public void reportNeedsAReasonTypeBeforeItIsSent() {
        // ReportDialog's only caller is the review list of CourseEvaluationActivity (nothing in
        // the app starts that screen).
        ActivityController<CourseEvaluationActivity> c = track(Robolectric.buildActivity(CourseEvaluationActivity.class)).setup();
        RecyclerView rv = c.get().findViewById(R.id.rv_course_evaluation);
        // Row 0's report link opens the ReportDialog, whose commit button stays disabled until
        // text is typed.
        rv.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.tv_course_evaluation_report).performClick();
        Dialog report = ShadowDialog.getLatestDialog();
        View commit = report.findViewById(R.id.btn_dialog_report_commit);
        assertFalse(commit.isEnabled());                // nothing typed yet
        ((EditText) report.findViewById(R.id.et_dialog_report_input)).setText("广告刷屏");
        // The counter shows the typed length over the 50-character limit: the four characters
        // typed give 4/50.
        assertEquals("4/50", ((TextView) report.findViewById(R.id.tv_dialog_report_residual)).getText().toString());
        assertTrue(commit.isEnabled());

        // Sending before a type is picked is refused with a toast. After the advert type is
        // picked, the send toasts the data it submitted, and 2 s of clock later the dialog is
        // gone.
        commit.performClick();
        assertEquals("请选择要举报的类型", ShadowToast.getTextOfLatestToast());
        report.findViewById(R.id.tv_dialog_report_type_1advert).performClick();
        commit.performClick();
        assertEquals("提交数据：评价信息-id", ShadowToast.getTextOfLatestToast());
        play(Duration.ofSeconds(2));
        assertFalse(report.isShowing());
    }

    // ---- helpers ----

    /** Taps a tab of the learning screen (简介, 目录, 大家都在学, 评价). */
    static void tab(CourseLearningActivity a, int index) {
        // Clicks the holder found by adapter position rather than by child index, then plays 500
        // ms so the selected page can fill.
        RecyclerView nav = a.findViewById(R.id.rv_course_learning_navigation);
        nav.findViewHolderForAdapterPosition(index).itemView.performClick();
        play(Duration.ofMillis(500));
    }

    /** The reviews the 评价 tab holds, as "name：text". */
    static List<String> reviews(CourseLearningActivity a) {
        // Plays 50 ms before reading so pending work lands first. A missing list or adapter yields
        // an empty list instead of failing, which lets waitFor keep polling.
        play(Duration.ofMillis(50));
        List<String> out = new ArrayList<>();
        RecyclerView rv = a.findViewById(R.id.my_recycleview);
        if (rv == null || rv.getAdapter() == null) return out;
        // Each item is cast to ReviewListBean.DataBean and joined with the full-width colon the
        // expected strings use.
        for (Object o : ((BaseQuickAdapter<?, ?>) rv.getAdapter()).getData()) {
            ReviewListBean.DataBean r = (ReviewListBean.DataBean) o;
            out.add(r.getUserName() + "：" + r.getEvaluateContent());
        }
        return out;
    }

    /** Opens the write-a-review dialog, types the text and sends it. */
    static Dialog write(CourseLearningActivity a, String text) {
        // The dialog is taken as the latest one shown. The commit is clicked straight after
        // typing, so checking its outcome is left to the caller.
        a.findViewById(R.id.line_write).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.et_comment)).setText(text);
        dialog.findViewById(R.id.text_comment_commit).performClick();
        return dialog;
    }
}
