/*
 * Checks the collection and browsing-history screens opened from the mine page. Their data is
 * seeded through the backend first: collect and browse post as the logged-in user, order buys a
 * course, and the screens read these back. From the lists, C1001 is Java 入门到实战, C1002 Python
 * 数据分析基础, C1003 JavaScript 基础精讲 and C1005 英语四级听力突破. Both lists put the latest entry first. Screens
 * a tap starts are read from the started-activity queue.
 */
package com.beldetec.zhishitong.orders;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import com.beldetec.zhishitong.R;
import com.beldetec.zhishitong.ui.activity.CollectionActivity;
import com.beldetec.zhishitong.ui.activity.CourseLearningActivity;
import com.beldetec.zhishitong.ui.activity.CoursePurchaseActivity;
import com.beldetec.zhishitong.ui.activity.HistoryRecordActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/** My collected courses and my browsing history, from the "mine" page. */
@RunWith(RobolectricTestRunner.class)
public class CollectionHistoryTest extends OrdersTestBase {

    /**
     * Sends one collect request per code, in the order given, so the last code is the newest
     * collection.
     */
    private static void collect(String... codes) {
        for (String code : codes) {
            post("api/CourseOperation/Collection", "{\"courseCode\":\"" + code + "\"}");
        }
    }

    /** Looks the courses up as the logged-in user, which the backend records as browsing. */
    private static void browse(String... codes) {
        for (String code : codes) {
            post("api/Course/GetCourseByCode?courseCode=" + code, "");
        }
    }

    /**
     * Taps the collection entry on a fresh mine page and launches the screen that tap started.
     */
    private static CollectionActivity openCollection() {
        return launch(tapMineEntry(openMine(), R.id.tv_mine_collection));
    }

    /**
     * The course names of the rows, top to bottom.
     */
    private static List<String> collected(CollectionActivity a) {
        return rows(a.findViewById(R.id.rv_collection), R.id.tv_item_collection_course_name);
    }

    /** Taps a row and returns the screen that opens once the backend answers. */
    private static Intent tap(View row) {
        // Emptying the queue first keeps a screen started earlier from being taken as this tap's
        // answer.
        drainStarted();
        row.performClick();
        // A one-slot array, because the lambda cannot assign a local; it holds the first screen
        // started after the click.
        Intent[] next = new Intent[1];
        waitFor(() -> (next[0] = drainStarted()) != null);
        return next[0];
    }

    @Test
    public void collectedCoursesOpenThroughThePurchaseCheckAndCanBeUncollected() {
        login();
        collect("C1001", "C1003");
        CollectionActivity a = openCollection();
        // C1003 was collected last, so it heads the list.
        assertShows(Arrays.asList("JavaScript 基础精讲", "Java 入门到实战"), () -> collected(a));
        RecyclerView list = a.findViewById(R.id.rv_collection);

        // not bought: the purchase page
        Intent open = tap(list.getChildAt(0));
        // C1003 is not bought, so the tap leads to the purchase page.
        assertEquals(CoursePurchaseActivity.class.getName(), open.getComponent().getClassName());

        // uncollect, after confirming
        list.getChildAt(0).findViewById(R.id.fl_item_collection_root).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_ui_confirm).performClick();
        assertShows("取消成功", ShadowToast::getTextOfLatestToast);
        // Lets the row removal finish before the rows are read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        assertEquals(Collections.singletonList("Java 入门到实战"), collected(a));
        // A freshly opened collection loads from the backend, so this shows the removal was
        // stored, not only drawn.
        assertEquals(Collections.singletonList("Java 入门到实战"), collected(openCollection()));
    }

    @Test
    public void twoUncollectsConfirmedTogetherRemoveBothRows() {
        login();
        collect("C1001", "C1003", "C1005");
        CollectionActivity a = openCollection();
        assertShows(Arrays.asList("英语四级听力突破", "JavaScript 基础精讲", "Java 入门到实战"), () -> collected(a));
        RecyclerView list = a.findViewById(R.id.rv_collection);
        int toasts = ShadowToast.shownToastCount();
        // Both confirms are tapped before either answer arrives; the rows removed are the newest
        // two, C1005 and C1003.
        for (int row = 0; row < 2; row++) {   // the second is confirmed before the first answer
            list.getChildAt(row).findViewById(R.id.fl_item_collection_root).performClick();
            ShadowDialog.getLatestDialog().findViewById(R.id.tv_ui_confirm).performClick();
        }
        // Each uncollect shows its own toast, so two more toasts mean both answers came back.
        waitFor(() -> ShadowToast.shownToastCount() == toasts + 2);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        assertEquals(Collections.singletonList("Java 入门到实战"), collected(a));
    }

    @Test
    public void aBoughtCollectedCourseOpensForLearning() {
        login();
        // Buying C1002 and collecting it last puts the bought course in row 0.
        order("C1002");
        collect("C1001", "C1002");
        CollectionActivity a = openCollection();
        assertShows(Arrays.asList("Python 数据分析基础", "Java 入门到实战"), () -> collected(a));
        RecyclerView list = a.findViewById(R.id.rv_collection);
        drainStarted();
        list.getChildAt(0).performClick();
        list.getChildAt(1).performClick();   // the unbought course, before the bought one's answer: ignored
        List<String> opened = new ArrayList<>();
        waitFor(() -> {
            // Takes every screen started so far, so a screen started by the second tap would also
            // be caught.
            for (Intent i; (i = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null; ) {
                opened.add(i.getComponent().getClassName() + " " + i.getStringExtra("course_info"));
            }
            return !opened.isEmpty();
        });
        settle();
        // After settling, no further screen was started: the second tap led nowhere.
        assertNull(drainStarted());
        assertEquals(Collections.singletonList(CourseLearningActivity.class.getName() + " C1002"), opened);
    }

    private static List<String> history(HistoryRecordActivity a) {
        return rows(a.findViewById(R.id.rv_history_record_list), R.id.tv_item_history_record_course_name);
    }

    private static void search(HistoryRecordActivity a, String name) {
        EditText box = a.findViewById(R.id.et_course_search);
        box.setText(name);
        // The search runs on an Enter key-up event from the box.
        box.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_ENTER));
    }

    @Test
    public void historyListsBrowsedCoursesLatestFirstSearchesByNameAndOpensOne() {
        login();
        browse("C1001", "C1003", "C1005");
        HistoryRecordActivity a = launch(tapMineEntry(openMine(), R.id.tv_mine_history));
        assertShows(Arrays.asList("英语四级听力突破", "JavaScript 基础精讲", "Java 入门到实战"), () -> history(a));
        // The lowercase query matches both Java titles, so matching ignores case, and the English
        // course drops out.
        search(a, "java");
        assertShows(Arrays.asList("JavaScript 基础精讲", "Java 入门到实战"), () -> history(a));

        RecyclerView list = a.findViewById(R.id.rv_history_record_list);
        // Row 1 is C1001, which is not bought, so the purchase page opens with C1001 as
        // course_info.
        Intent open = tap(list.getChildAt(1));
        assertEquals(CoursePurchaseActivity.class.getName(), open.getComponent().getClassName());
        assertEquals("C1001", open.getStringExtra("course_info"));
    }

    @Test
    public void aSearchedHistoryAddsItsNextPageBelowTheFirst() {
        login();
        // Eleven copies of C1001, J10 to J20, are browsed in that order, so J20 is the newest.
        for (int i = 10; i <= 20; i++) {
            SERVER.copyCourse("C1001", "J" + i, "Java 练习 " + i);
            browse("J" + i);
        }
        HistoryRecordActivity a = launch(tapMineEntry(openMine(), R.id.tv_mine_history));
        search(a, "java");
        // The first page holds 10 rows, from J20 down to J11.
        waitFor(() -> history(a).size() == 10 && history(a).get(0).equals("Java 练习 20"));
        loadMore(a.findViewById(R.id.srl_history_record_refresh));
        waitFor(() -> history(a).size() == 11);
        // Loading more appends the one remaining match, J10, below the first page instead of
        // replacing it.
        assertEquals("Java 练习 10", history(a).get(10));
    }

    @Test
    public void anEmptyHistorySearchIsRefusedAndNoHistoryShowsTheEmptyState() {
        login();
        HistoryRecordActivity a = launch(tapMineEntry(openMine(), R.id.tv_mine_history));
        assertShows(a.getString(R.string.status_layout_empty_data), () -> shownHint(a.findViewById(R.id.sl_history_record_status)));
        // A query of only spaces counts as empty and is refused with a toast.
        search(a, "  ");
        assertEquals("请输入课程名称", ShadowToast.getTextOfLatestToast());
    }

    /** The hint the status layout shows over the list ("" when it shows none). */
    private static String shownHint(View statusLayout) {
        // Returns the first non-empty text in the status layout, or "" when all of its texts are
        // empty.
        for (String t : texts(statusLayout, View.NO_ID)) {
            if (!t.isEmpty()) {
                return t;
            }
        }
        return "";
    }
}
