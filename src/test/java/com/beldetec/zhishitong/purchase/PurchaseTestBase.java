package com.beldetec.zhishitong.purchase;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.beldetec.zhishitong.AppTestBase;
import com.beldetec.zhishitong.R;
import com.beldetec.zhishitong.ui.activity.CoursePurchaseActivity;
import com.beldetec.zhishitong.utils.CommentValues;

import org.junit.Before;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.time.Duration;

/** Launching and driving the course purchase page the way its callers and its user do. */
abstract class PurchaseTestBase extends AppTestBase {

    /** Seed courses: paid with a discount, free, paid without a discount, paid (another institution). */
    static final String PAID = "C1001";
    static final String FREE = "C1002";
    static final String PAID_NO_DISCOUNT = "C1003";
    static final String PAID_OTHER = "C1004";

    @Before
    public void freshProcess() {
        // Lesson media: a 10-minute file for every lesson URL.
        ShadowMediaPlayer.setMediaInfoProvider(ds -> new ShadowMediaPlayer.MediaInfo(600_000, 0));
        CommentValues.isHaveBuy = false;
        CommentValues.orderValues = "";
    }

    /** The next activity the given one started. */
    static Intent next(Activity from) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        if (intent == null) {
            throw new AssertionError("no activity started from " + from.getClass().getSimpleName());
        }
        return intent;
    }

    /** Opens the course page as a list item does: CoursePurchaseActivity.start(context, code). */
    CoursePurchaseActivity openCourse(String code) {
        CoursePurchaseActivity.start(RuntimeEnvironment.getApplication(), code);
        return launch(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
    }

    /** Opens the page and waits until the course and, when logged in, its purchase state are shown. */
    CoursePurchaseActivity openLoaded(String code, String buttonText) {
        CoursePurchaseActivity page = openCourse(code);
        TextView button = page.findViewById(R.id.btn_course_purchase_commit);
        waitFor(() -> buttonText.contentEquals(button.getText()));
        settle();
        frames();
        return page;
    }

    static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** Lets the views lay out (frames run on the paused clock). */
    static void frames() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
    }

    /** Waits until the condition holds, letting answers arrive and views lay out meanwhile. */
    static void untilShown(java.util.function.BooleanSupplier condition) {
        waitFor(() -> {
            frames();
            return condition.getAsBoolean();
        });
    }

    /** Taps the tab at position on the page's tab row. */
    static void tab(CoursePurchaseActivity page, int position) {
        RecyclerView tabs = page.findViewById(R.id.rv_course_purchase_tab);
        tabs.getChildAt(position).performClick();
        frames();
    }

    static Dialog latestDialog() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        return dialog != null && dialog.isShowing() ? dialog : null;
    }
}
