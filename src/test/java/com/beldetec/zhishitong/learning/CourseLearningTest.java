/*
 * Drives CourseLearningActivity for owned courses: which lesson plays, where it resumes, notes
 * with their dots on the progress bar, and what the 大家都在学 tab opens. Tests log in as BUYER, open a
 * course with openLearning, advance the clock with play, and read the shared GSYVideoManager
 * position through position(), seconds() and assertResumedAt. Lessons are picked through lesson(),
 * which selects the 课程目录 tab before returning a row. Notes are typed with addNote and counted
 * through dots() and the notes list. Several tests pause, stop and destroy controllers in the
 * system's order to check what is saved and that a replacing page keeps playing.
 */
package com.beldetec.zhishitong.learning;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.beldetec.zhishitong.R;
import com.beldetec.zhishitong.http.api.CourseRecommendBean;
import com.beldetec.zhishitong.ui.activity.CoursePurchaseActivity;
import com.beldetec.zhishitong.widget.MyVideoPlayer;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.beldetec.zhishitong.ui.activity.CourseLearningActivity;
import com.beldetec.zhishitong.widget.dot.DotView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

/** CourseLearningActivity: a bought course's lessons, learn records, notes and the courses it leads to. */
@RunWith(RobolectricTestRunner.class)
public class CourseLearningTest extends LearningTestBase {

    @Test
    public void boughtCourseResumesTheLessonWhereItWasLeft() {
        loginAs(BUYER);
        ActivityController<CourseLearningActivity> first = openLearning("C1003");
        // the newest lesson plays first
        assertTrue(title(first.get()).contains("第2课 DOM 操作"));
        play(Duration.ofSeconds(90));
        // The whole second at which the page is left. The reopened page must seek to this value.
        int left = seconds();
        first.pause();                       // the learn record is saved on pause
        settle();
        first.stop().destroy();

        openLearning("C1003");
        play(Duration.ofSeconds(4));         // resumes 3 s after the length is known
        assertResumedAt(left);
    }

    @Test
    public void pickingAnotherLessonSavesTheLeftOneAndItsEndPlaysTheNext() throws Exception {
        loginAs(BUYER);
        ActivityController<CourseLearningActivity> c = openLearning("C1003");
        CourseLearningActivity a = c.get();
        // Lesson 2 plays 200 s before the switch, so the position saved for it is well away from
        // 0.
        play(Duration.ofSeconds(200));
        int left = seconds();
        lesson(a, 0).performClick();         // 课程目录: lesson 1
        until(() -> title(a).contains("第1课 语法入门") && playing());
        // Picking lesson 1 stored lesson 2's position as its learn record under id 100302.
        assertEquals(left, savedPosition("C1003", 100302));
        play(Duration.ofSeconds(421));       // lesson 1 ends: the next one starts
        until(() -> title(a).contains("第2课 DOM 操作") && playing());
        // lesson 2 resumes where it was left when lesson 1 was picked (switch record)
        play(Duration.ofSeconds(4));
        assertResumedAt(left);
    }

    @Test
    public void resumingNearTheEndStepsBack20Seconds() throws Exception {
        loginAs(BUYER);
        learned("C1003", 100302, 400);       // left earlier with 80 s of 480 to go
        openLearning("C1003");
        play(Duration.ofSeconds(4));
        // 400 s of 480 leaves 80 s, close enough to the end that playback resumes 20 s earlier:
        // 400 − 20 = 380.
        assertResumedAt(380);
    }

    @Test
    public void unknownCourseShowsTheServersMessageAndCloses() {
        loginAs(BUYER);
        // C9999 is not a known course: the page toasts the server's message and finishes itself.
        CourseLearningActivity.start(RuntimeEnvironment.getApplication(), "C9999");
        ActivityController<CourseLearningActivity> c = follow(CourseLearningActivity.class);
        waitFor(() -> c.get().isFinishing());
        assertTrue(String.valueOf(ShadowToast.getTextOfLatestToast()).contains("课程不存在或已下架"));
        c.pause().stop().destroy();          // closes without a crash
    }

    @Test
    public void noteIsAddedListedWithADotEditedAndDeleted() {
        loginAs(BUYER);
        ActivityController<CourseLearningActivity> c = openLearning("C1003");
        CourseLearningActivity a = c.get();
        // The notes input row is shown as soon as the page opens.
        assertTrue(a.findViewById(R.id.ll_video_player_notes_root).isShown());
        play(Duration.ofSeconds(25));
        // Taken just before addNote focuses the box, so the stored time must lie within 1 s of it.
        int at = seconds();
        addNote(a, "闭包要多练习几遍");          // stored at the second the box got focus
        // Each stored note adds one DotView to the progress bar.
        waitFor(() -> dots(a) == 1);

        assertTrue(a.mVideoPlayer.getNotesRecordButton().isShown());
        a.mVideoPlayer.getNotesRecordButton().performClick();
        View list = a.findViewById(R.id.ll_course_learn_notes_root);
        assertEquals(View.VISIBLE, list.getVisibility());
        play(Duration.ofMillis(100));
        View row = noteRow(a, 0);
        assertEquals("闭包要多练习几遍", text(row, R.id.tv_item_notes_record_notes));
        String label = text(row, R.id.tv_item_notes_record_time);   // 标记于  mm:ss: where it was typed
        // The label ends in mm:ss, so characters −5 and −4 are minutes and the last two are
        // seconds. For example, 00:25 gives 0 × 60 + 25 = 25.
        int noted = Integer.parseInt(label.substring(label.length() - 5, label.length() - 3)) * 60
                + Integer.parseInt(label.substring(label.length() - 2));
        assertTrue(label, Math.abs(noted - at) <= 1);

        row.findViewById(R.id.tv_item_notes_record_edit).performClick();
        android.app.Dialog edit = ShadowDialog.getLatestDialog();
        EditText input = edit.findViewById(R.id.tv_input_message);
        input.setText("闭包和作用域要多练习");
        input.onEditorAction(EditorInfo.IME_ACTION_DONE);   // the keyboard's Done saves as the button does
        waitFor(() -> "修改成功".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(edit.isShowing());
        play(Duration.ofMillis(100));
        assertEquals("闭包和作用域要多练习", text(noteRow(a, 0), R.id.tv_item_notes_record_notes));

        // Deleting asks for confirmation through a popup window whose confirm button must be
        // clicked. Afterwards both the dot and the list row are gone.
        noteRow(a, 0).findViewById(R.id.iv_item_notes_record_deleted).performClick();
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView()
                .findViewById(R.id.tv_popup_confirm).performClick();
        waitFor(() -> "删除成功".equals(ShadowToast.getTextOfLatestToast()));
        waitFor(() -> dots(a) == 0 && notes(a).getAdapter().getItemCount() == 0);
    }

    @Test
    public void notesOfALessonAreListedWhenItIsOpenedAgain() {
        loginAs(BUYER);
        ActivityController<CourseLearningActivity> first = openLearning("C1003");
        play(Duration.ofSeconds(30));
        addNote(first.get(), "第一次学习的笔记");
        waitFor(() -> dots(first.get()) == 1);
        // The first page is destroyed before reopening, so the note shown on the second open must
        // come from stored notes.
        first.pause().stop().destroy();

        ActivityController<CourseLearningActivity> again = openLearning("C1003");
        CourseLearningActivity a = again.get();
        waitFor(() -> dots(a) == 1);
        a.mVideoPlayer.getNotesRecordButton().performClick();
        play(Duration.ofMillis(100));
        assertEquals("第一次学习的笔记", text(noteRow(a, 0), R.id.tv_item_notes_record_notes));
    }

    @Test
    public void aCourseOpenedFromHereKeepsItsTrialAndBackHereTheOwnedLessonsStayOpen() {
        loginAs(BUYER);
        ActivityController<CourseLearningActivity> c = openLearning("C1003");
        CourseLearningActivity a = c.get();
        lesson(a, 0).performClick();                 // lesson 1, so that lesson 2 is picked later
        until(() -> title(a).contains("第1课 语法入门") && playing());
        openRecommended(a, "C1001");                 // 大家都在学: the paid C1001, not bought
        SERVER.answerLate("api/Order/IsLearningCourseBuy", 500);   // the lessons answer first
        c.pause();
        ActivityController<CoursePurchaseActivity> p = follow(CoursePurchaseActivity.class);
        c.stop();
        CoursePurchaseActivity page = p.get();
        TextView buy = page.findViewById(R.id.btn_course_purchase_commit);
        // The buy button's label shows the purchase page treats C1001 as not bought.
        until(() -> "立即抢购".contentEquals(buy.getText()));
        MyVideoPlayer player = page.findViewById(R.id.video_course_purchase);
        player.getStartButton().performClick();
        // Plays 125 s one second at a time. The trial stops at 120 s (120_000 ms) and toasts that
        // it has ended.
        for (int i = 0; i < 125; i++) {
            play(Duration.ofSeconds(1));
        }
        assertEquals(120_000, position());
        assertEquals("试看结束", ShadowToast.getTextOfLatestToast());

        p.pause();                                   // back, in the system's order
        c.restart().resume();
        p.stop().destroy();
        // Back on the learning page, picking lesson 2 must still play it: the owned lessons stay
        // open after the purchase page's trial.
        lesson(a, 1).performClick();
        until(() -> title(a).contains("第2课 DOM 操作") && playing());
    }

    @Test
    public void anOwnedCourseOpenedFromHereReplacesThisPageAndItsLessonsPlay() {
        loginAs(BUYER);
        // C1001 is made owned here, so the recommended tap starts a learning page instead of the
        // purchase page.
        own("C1001");
        ActivityController<CourseLearningActivity> c = openLearning("C1003");
        openRecommended(c.get(), "C1001");
        c.pause();                                   // in the system's order
        ActivityController<CourseLearningActivity> next = follow(CourseLearningActivity.class);
        // The old page finishes itself once the new page has been started.
        assertTrue(c.get().isFinishing());
        CourseLearningActivity b = next.get();
        until(() -> title(b).contains("第3课 面向对象") && playing());
        c.stop().destroy();                          // after the new page has started its lesson
        play(Duration.ofMillis(100));
        // Destroying the old page must not stop the new page's playback, since both drive the one
        // GSYVideoManager.
        assertTrue(playing());
        lesson(b, 1).performClick();
        until(() -> title(b).contains("第2课 变量与类型") && playing());
    }

    @Test
    public void shortNotesBlankEditsAndAnEmptyNoteListAreRefused() {
        loginAs(BUYER);
        ActivityController<CourseLearningActivity> c = openLearning("C1003");
        CourseLearningActivity a = c.get();
        // With no notes yet, the record button only toasts and the list stays hidden.
        a.mVideoPlayer.getNotesRecordButton().performClick();
        assertEquals("暂无笔记内容", ShadowToast.getTextOfLatestToast());
        assertEquals(View.GONE, a.findViewById(R.id.ll_course_learn_notes_root).getVisibility());

        addNote(a, " 四个字呀");                    // 4 characters once trimmed
        assertEquals("笔记内容不得少于5个字", ShadowToast.getTextOfLatestToast());
        settle();
        // settle() lets any save work run, so a dot would have appeared had the short note been
        // stored.
        assertEquals(0, dots(a));

        addNote(a, "五个字的笔记");
        waitFor(() -> dots(a) == 1);
        a.mVideoPlayer.getNotesRecordButton().performClick();
        play(Duration.ofMillis(100));
        noteRow(a, 0).findViewById(R.id.tv_item_notes_record_edit).performClick();
        android.app.Dialog edit = ShadowDialog.getLatestDialog();
        ((EditText) edit.findViewById(R.id.tv_input_message)).setText("   ");
        edit.findViewById(R.id.btn_dialog_notes_edit_save).performClick();
        assertEquals("请输入笔记内容", ShadowToast.getTextOfLatestToast());
        assertTrue(edit.isShowing());
    }

    // ---- helpers ----

    /** The player's position in whole seconds (what a learn record stores). */
    static int seconds() {
        // position() is in milliseconds. Integer division drops the fraction, so 25_900 ms gives
        // 25.
        return (int) (position() / 1000);
    }

    /** Resumed at the saved second, about a second before (the seek runs 3 s after the start). */
    static void assertResumedAt(int second) {
        // Accepts from the saved second up to just under 3 s later: for 380 that is 380_000 to
        // 382_999 ms.
        assertTrue("resumed at " + position() + " ms, expected " + second + " s",
                position() >= second * 1000L && position() < second * 1000L + 3000);
    }

    static String title(CourseLearningActivity a) {
        return a.mVideoPlayer.getTitleTextView().getText().toString();
    }

    static boolean playing() {
        return com.shuyu.gsyvideoplayer.GSYVideoManager.instance().isPlaying();
    }

    /** A lesson row of the 课程目录 tab (selected first, as a user does). */
    static View lesson(CourseLearningActivity a, int index) {
        // Clicks navigation position 1 (课程目录) so the catalogue list exists, then scrolls it.
        // findViewHolderForAdapterPosition returns null for a row that is not laid out.
        RecyclerView nav = a.findViewById(R.id.rv_course_learning_navigation);
        nav.findViewHolderForAdapterPosition(1).itemView.performClick();
        play(Duration.ofMillis(100));
        RecyclerView rv = a.findViewById(R.id.rv_course_catalogue);
        rv.scrollToPosition(index);                  // as a finger scrolls the row into view
        play(Duration.ofMillis(100));
        return rv.findViewHolderForAdapterPosition(index).itemView;
    }

    /** Taps a course in the 大家都在学 tab and waits for the screen it starts. */
    static void openRecommended(CourseLearningActivity a, String courseCode) {
        // Tab 2 is 大家都在学. The loop walks the adapter data until a code matches; a code that is not
        // listed runs past the end and throws IndexOutOfBoundsException.
        CourseEvaluationTest.tab(a, 2);
        RecyclerView others = a.findViewById(R.id.rv_course_recommend);
        until(() -> others.getAdapter().getItemCount() > 0);
        int row = 0;
        while (!courseCode.equals(((CourseRecommendBean.DataBean) ((BaseQuickAdapter<?, ?>) others.getAdapter()).getData().get(row)).getCourseCode())) {
            row++;
        }
        // Copied to an effectively final local so the lambda below may use it.
        int shown = row;
        others.scrollToPosition(row);
        until(() -> others.findViewHolderForAdapterPosition(shown) != null);
        others.findViewHolderForAdapterPosition(row).itemView.performClick();
        // peek leaves the started intent queued, for the caller to take.
        waitFor(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
    }

    static void addNote(CourseLearningActivity a, String text) {
        EditText input = a.findViewById(R.id.et_video_notes);
        // Focus is requested before typing because the note's time is taken when the box gains
        // focus.
        assertTrue(input.requestFocus());
        input.setText(text);
        a.mVideoPlayer.getNotesSaveButton().performClick();
    }

    static int dots(CourseLearningActivity a) {
        // Dots are counted as the DotView children of the layout that holds the progress bar.
        ViewGroup bar = (ViewGroup) a.mVideoPlayer.findViewById(R.id.progress).getParent();
        int n = 0;
        for (int i = 0; i < bar.getChildCount(); i++) {
            if (bar.getChildAt(i) instanceof DotView) n++;
        }
        return n;
    }

    static RecyclerView notes(CourseLearningActivity a) {
        return a.findViewById(R.id.rv_dialog_notes_record);
    }

    static View noteRow(CourseLearningActivity a, int index) {
        // Throws NullPointerException when the row at index has no bound holder.
        return notes(a).findViewHolderForAdapterPosition(index).itemView;
    }

    static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }
}
