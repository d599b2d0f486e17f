/*
 * Drives the course purchase page into its edge cases: blank and unknown course codes, a guest at
 * the login gate, a price with no discount, locked lessons, a course with no trial, an expired
 * session, a resumed unpaid order and a refused storage permission. Each test opens the page
 * through the shared helpers and waits for the loaded state it needs. It then taps views and
 * checks toasts, started intents and view state.
 */
package com.beldetec.zhishitong.purchase;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.beldetec.zhishitong.R;
import com.beldetec.zhishitong.ui.activity.CoursePurchaseActivity;
import com.beldetec.zhishitong.ui.activity.HomeActivity;
import com.beldetec.zhishitong.ui.activity.LoginActivity;
import com.beldetec.zhishitong.ui.activity.PaymentActivity;
import com.beldetec.zhishitong.utils.AppSpConfig;
import com.beldetec.zhishitong.widget.MyVideoPlayer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

/** The checks, gates and error paths the purchase page's jobs rest on. */
@RunWith(RobolectricTestRunner.class)
public class CoursePurchaseRulesTest extends PurchaseTestBase {

    @Test
    public void aBlankCourseCodeClosesThePage() {
        // The page is already finishing when launch returns, with no waiting, so a whitespace-only
        // code is refused during the launch itself.
        assertTrue(openCourse(" ").isFinishing());
    }

    @Test
    public void anUnknownCourseToastsAndClosesThePage() {
        // C9999 is not one of the four seed codes, and the page closes only after the failed
        // lookup answers, so the test waits before it reads the toast.
        CoursePurchaseActivity page = openCourse("C9999");
        waitFor(page::isFinishing);
        assertEquals("课程不存在或已下架", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aGuestMustLogInToFollowCollectOrClaim() {
        CoursePurchaseActivity page = openCourse(FREE);
        // The institution name appearing marks the course as loaded, and settle lets the rest of
        // the first load finish before any tap.
        waitFor(() -> text(page, R.id.tv_agency_name).length() > 0);
        settle();
        // As a guest, both the follow view and the collect view start LoginActivity and stay
        // unselected; next consumes each started intent, so the second pass sees only its own.
        for (int id : new int[]{R.id.dtv_agency_follow, R.id.tv_course_purchase_collection}) {
            page.findViewById(id).performClick();
            assertEquals(LoginActivity.class.getName(), next(page).getComponent().getClassName());
            assertFalse(page.findViewById(id).isSelected());
        }
        // A guest sees the buy label even on the free course. After logging in through the gate,
        // the page switches to the claim label without being reopened.
        assertEquals("立即购买", text(page, R.id.btn_course_purchase_commit));
        page.findViewById(R.id.btn_course_purchase_commit).performClick();

        loginThroughGate(page, next(page));
        waitFor(() -> "立即领取".equals(text(page, R.id.btn_course_purchase_commit)));
        // The follow and collect taps made as a guest are not replayed after login.
        assertFalse(page.findViewById(R.id.dtv_agency_follow).isSelected());
        assertFalse(page.findViewById(R.id.tv_course_purchase_collection).isSelected());
    }

    @Test
    public void withoutADiscountOnlyTheListPriceShows() {
        login();
        // PAID_NO_DISCOUNT has only a list price, so that price fills the current-price field and
        // the struck-through price field stays empty.
        CoursePurchaseActivity page = openLoaded(PAID_NO_DISCOUNT, "立即抢购");
        assertEquals("￥49.00", text(page, R.id.tv_course_purchase_price_current));
        assertEquals("", text(page, R.id.tv_course_purchase_price));
    }

    @Test
    public void lessonsBeyondTheTrialNeedAPurchase() {
        CoursePurchaseActivity page = openCourse(PAID);
        MyVideoPlayer player = page.findViewById(R.id.video_course_purchase);
        waitFor(() -> player.getTitleTextView().getText().length() > 0);
        // Frames lay out the tab row so that tab can reach its child views.
        frames();
        tab(page, 1);
        RecyclerView lessons = page.findViewById(R.id.rv_course_catalogue);
        untilShown(() -> lessons.getChildCount() == 3);
        // Clears the toasts left from loading, so the assertNull below sees only what the first
        // lesson's tap produces.
        ShadowToast.reset();

        // Lesson 0 is inside the trial and opens without a toast, while lesson 1 is refused with
        // the buy-to-watch message.
        lessons.getChildAt(0).performClick();
        assertNull(ShadowToast.getTextOfLatestToast());
        lessons.getChildAt(1).performClick();
        assertEquals("购买后观看", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aCourseWithoutTrialTimeOffersNoPlayback() {
        CoursePurchaseActivity page = openCourse(FREE);
        MyVideoPlayer player = page.findViewById(R.id.video_course_purchase);
        waitFor(() -> player.getTitleTextView().getText().length() > 0);
        // With no trial time, the start button is gone even though the title shows that the course
        // has loaded.
        assertEquals(View.GONE, player.getStartButton().getVisibility());
    }

    @Test
    public void anExpiredSessionCannotClaimAFreeCourse() {
        login();
        CoursePurchaseActivity page = openLoaded(FREE, "立即领取");
        // Sessions expire after the page has loaded, so the claim is the first request that meets
        // the rejected session.
        SERVER.expireSessions();

        page.findViewById(R.id.btn_course_purchase_commit).performClick();
        // The app clears its login flag and starts HomeActivity, and the intent is read from the
        // application's shadow, not the page's.
        waitFor(() -> !AppSpConfig.getHasLogin());
        Intent home = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(HomeActivity.class.getName(), home.getComponent().getClassName());

        // After logging in again, the claim label still shows, so the rejected request claimed
        // nothing.
        login();
        openLoaded(FREE, "立即领取");
    }

    @Test
    public void anUnpaidOrderIsResumedOnTheNextVisit() {
        login();
        CoursePurchaseActivity page = openLoaded(PAID_OTHER, "立即抢购");
        page.findViewById(R.id.btn_course_purchase_commit).performClick();
        PaymentActivity payment = launch(next(page));
        payment.findViewById(R.id.btn_payment_commit).performClick();
        // Billing answers with a message dialog, and the order code is read once that dialog is
        // up.
        waitFor(() -> latestDialog() != null && latestDialog().findViewById(R.id.tv_common_message) != null);
        String order = text(payment, R.id.tv_payment_order_code);
        assertTrue(order.startsWith("订单号：ZST"));

        // A second visit to the same course shows the same order code on the payment page, so the
        // unpaid order is reused and no new one is placed.
        CoursePurchaseActivity again = openLoaded(PAID_OTHER, "立即抢购");
        again.findViewById(R.id.btn_course_purchase_commit).performClick();
        assertEquals(order, text(launch(next(again)), R.id.tv_payment_order_code));
    }

    @Test
    public void aDeniedStoragePermissionSavesNoPoster() {
        CoursePurchaseActivity page = openCourse(PAID);
        waitFor(() -> text(page, R.id.tv_course_purchase_name).length() > 0);
        // Option 5 of the share dialog opens the poster preview.
        CoursePurchaseTest.openShare(page).getChildAt(5).performClick();
        waitFor(() -> latestDialog() != null && latestDialog().findViewById(R.id.btn_poster_preview_save) != null);
        Dialog poster = latestDialog();

        poster.findViewById(R.id.btn_poster_preview_save).performClick();
        ShadowActivity.PermissionsRequest asked = shadowOf(page).getLastRequestedPermission();
        // Builds one PERMISSION_DENIED per requested permission and delivers the result straight
        // to the page, as the system would.
        int[] denied = new int[asked.requestedPermissions.length];
        java.util.Arrays.fill(denied, PackageManager.PERMISSION_DENIED);
        page.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, denied);
        frames();

        // A refusal keeps the preview open and shows no saved toast.
        assertTrue(poster.isShowing());
        assertFalse("图片已保存至相册".equals(ShadowToast.getTextOfLatestToast()));
    }
}
