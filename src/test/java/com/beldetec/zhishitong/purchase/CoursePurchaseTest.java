/*
 * Walks the course purchase page through its main jobs: showing a course and its tabs, ending
 * trial playback, keeping follow and collect on the server, claiming a free course, ordering a
 * paid one, opening the institution, starting a chat, sharing and saving a poster. Tests open the
 * page through PurchaseTestBase and log in first where a job needs a session. Results are checked
 * through started intents, toasts, dialogs, the clipboard and view state. openShare is static and
 * package-visible, and CoursePurchaseRulesTest uses it too.
 */
package com.beldetec.zhishitong.purchase;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.ClipboardManager;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;
import androidx.viewpager2.widget.ViewPager2;

import com.beldetec.zhishitong.R;
import com.beldetec.zhishitong.ui.activity.AgencyActivity;
import com.beldetec.zhishitong.ui.activity.CoursePurchaseActivity;
import com.beldetec.zhishitong.ui.activity.HomeActivity;
import com.beldetec.zhishitong.ui.activity.PaymentActivity;
import com.beldetec.zhishitong.widget.MyVideoPlayer;
import com.hjq.bar.TitleBar;
import com.m7.imkfsdk.KfStartHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

/** The jobs of the course purchase page, one test each, through the app's own screens. */
@RunWith(RobolectricTestRunner.class)
public class CoursePurchaseTest extends PurchaseTestBase {

    @Test
    public void showsCourseWithItsTabs() {
        login();
        // With a session, the PAID course shows the buy label. Its current price of 99.00 sits
        // beside a list price of 199.00, and the page shows two tag chips and three tabs.
        CoursePurchaseActivity page = openLoaded(PAID, "立即抢购");

        assertEquals("Java 入门到实战", text(page, R.id.tv_course_purchase_name));
        assertEquals("一共20课时，已更3课时", text(page, R.id.tv_course_purchase_update));
        assertEquals("￥99.00", text(page, R.id.tv_course_purchase_price_current));
        assertEquals("￥199.00", text(page, R.id.tv_course_purchase_price));
        assertEquals("码上学堂", text(page, R.id.tv_agency_name));
        assertEquals(2, ((RecyclerView) page.findViewById(R.id.rv_course_purchase_tag)).getChildCount());
        assertEquals(3, ((RecyclerView) page.findViewById(R.id.rv_course_purchase_tab)).getChildCount());
        assertEquals("码上学堂-王磊", text(page, R.id.tv_course_details_teacher_name));

        // Tab 1 is the catalogue: the pager follows the tap, and the first of three lessons
        // carries the two-minute trial label.
        tab(page, 1);
        assertEquals(1, ((ViewPager2) page.findViewById(R.id.vp2_course_purchase)).getCurrentItem());
        RecyclerView lessons = page.findViewById(R.id.rv_course_catalogue);
        untilShown(() -> lessons.getChildCount() == 3);
        assertEquals("试看2分钟", ((TextView) lessons.getChildAt(0).findViewById(R.id.tv_item_course_catalogue_des)).getText().toString());

        // Tab 2 holds the recommendations, and any row at all is enough here.
        tab(page, 2);
        RecyclerView recommended = page.findViewById(R.id.rv_course_recommend_buy);
        untilShown(() -> recommended.getChildCount() > 0);
    }

    @Test
    public void trialPlaybackStopsAtTheTrialLength() {
        // freshProcess makes every lesson file 600000 ms long, so playback has room to run past
        // the two-minute trial of 120000 ms.
        CoursePurchaseActivity page = openCourse(PAID);
        MyVideoPlayer player = page.findViewById(R.id.video_course_purchase);
        waitFor(() -> player.getTitleTextView().getText().length() > 0);

        player.getStartButton().performClick();
        // One second after the start tap, the player is running.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertTrue(player.getGSYVideoManager().isPlaying());
        // 125 more one-second steps bring the total to 126 s, past the 120 s limit. The position
        // then rests exactly at 120000 and the trial-over toast shows.
        for (int s = 0; s < 125; s++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        }

        assertFalse(player.getGSYVideoManager().isPlaying());
        assertEquals(120_000, player.getGSYVideoManager().getCurrentPosition());
        assertEquals("试看结束", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void followAndCollectAreKeptByTheServer() {
        login();
        CoursePurchaseActivity page = openLoaded(PAID, "立即抢购");
        // Each tap changes the selected state only after the server answers, so the test waits for
        // it.
        page.findViewById(R.id.dtv_agency_follow).performClick();
        waitFor(() -> page.findViewById(R.id.dtv_agency_follow).isSelected());
        page.findViewById(R.id.tv_course_purchase_collection).performClick();
        waitFor(() -> page.findViewById(R.id.tv_course_purchase_collection).isSelected());

        // A fresh page reads follow and collect from the server, so both showing selected here
        // proves the taps were stored, not only drawn.
        CoursePurchaseActivity again = openLoaded(PAID, "立即抢购");
        assertTrue(again.findViewById(R.id.dtv_agency_follow).isSelected());
        assertTrue(again.findViewById(R.id.tv_course_purchase_collection).isSelected());

        // Tapping a selected view undoes it, and each undo toast marks when its request answered;
        // the third page then shows both cleared.
        again.findViewById(R.id.dtv_agency_follow).performClick();
        waitFor(() -> "取消关注成功".equals(ShadowToast.getTextOfLatestToast()));
        again.findViewById(R.id.tv_course_purchase_collection).performClick();
        waitFor(() -> "取消收藏成功".equals(ShadowToast.getTextOfLatestToast()));

        CoursePurchaseActivity third = openLoaded(PAID, "立即抢购");
        assertFalse(third.findViewById(R.id.dtv_agency_follow).isSelected());
        assertFalse(third.findViewById(R.id.tv_course_purchase_collection).isSelected());
    }

    @Test
    public void claimingAFreeCourseOwnsItAndShowsMyCourses() {
        login();
        // Opening the page from HomeActivity keeps home alive, so the claim's return can be
        // checked against it.
        HomeActivity home = launch(new Intent(RuntimeEnvironment.getApplication(), HomeActivity.class));
        // Started from home, the intent lands on home's shadow, where next(home) reads it.
        CoursePurchaseActivity.start(home, FREE);
        CoursePurchaseActivity page = launch(next(home));
        TextView button = page.findViewById(R.id.btn_course_purchase_commit);
        waitFor(() -> "立即领取".contentEquals(button.getText()));

        button.performClick();
        // The return to home is started only once the claim completes, so the test waits for it.
        waitFor(() -> shadowOf(page).peekNextStartedActivity() != null);

        Intent back = next(page);
        // The page returns to HomeActivity with CLEAR_TOP, and home's pager stands at position 3.
        // Reopening the course shows the claimed label.
        assertEquals(HomeActivity.class.getName(), back.getComponent().getClassName());
        assertTrue((back.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0);
        assertEquals(3, ((ViewPager) home.findViewById(R.id.vp_home_pager)).getCurrentItem());
        openLoaded(FREE, "您已领取");
    }

    @Test
    public void buyingAPaidCourseLeavesItUnpaid() {
        login();
        CoursePurchaseActivity page = openLoaded(PAID_OTHER, "立即抢购");
        page.findViewById(R.id.btn_course_purchase_commit).performClick();
        PaymentActivity payment = launch(next(page));
        // PAID_OTHER costs 259.00 in total on the payment page.
        assertEquals("￥259.00", text(payment, R.id.tv_payment_total));

        payment.findViewById(R.id.btn_payment_commit).performClick();
        waitFor(() -> latestDialog() != null && latestDialog().findViewById(R.id.tv_common_message) != null);
        Dialog result = latestDialog();
        // Billing answers with an unpaid-order message, and confirming it closes only the payment
        // page.
        assertTrue(((TextView) result.findViewById(R.id.tv_common_message)).getText().toString().contains("订单未支付"));
        result.findViewById(R.id.tv_ui_confirm).performClick();

        assertTrue(payment.isFinishing());
        assertFalse(page.isFinishing());
        // The purchase page keeps the buy label both now and on a fresh visit, because nothing was
        // paid.
        assertEquals("立即抢购", text(page, R.id.btn_course_purchase_commit));
        openLoaded(PAID_OTHER, "立即抢购");
    }

    @Test
    public void opensTheInstitution() {
        CoursePurchaseActivity page = openCourse(PAID);
        waitFor(() -> text(page, R.id.tv_agency_name).length() > 0);
        // The institution row opens AgencyActivity, which loads the same institution name by
        // itself.
        page.findViewById(R.id.tv_course_purchase_agency).performClick();

        AgencyActivity agency = launch(next(page));
        waitFor(() -> "码上学堂".equals(text(agency, R.id.tv_agency_name)));
    }

    @Test
    public void consultStartsACustomerServiceChat() {
        CoursePurchaseActivity page = openCourse(PAID);
        page.findViewById(R.id.tv_course_purchase_consult).performClick();

        // The chat helper records its last start, and the user name is built as 用户 followed by the
        // user id.
        KfStartHelper.ChatStart chat = KfStartHelper.getLastChatStart();
        assertNotNull(chat);
        assertEquals("用户" + chat.userId, chat.userName);
        assertEquals("已发起客服会话", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void sharesToAPlatformAndCopiesTheLink() {
        CoursePurchaseActivity page = openCourse(PAID);
        waitFor(() -> text(page, R.id.tv_course_purchase_name).length() > 0);
        RecyclerView options = openShare(page);
        // The share dialog offers six options.
        assertEquals(6, options.getAdapter().getItemCount());

        // Option 0 shares to a platform, and frames give the result toast time to arrive.
        options.getChildAt(0).performClick();
        frames();
        assertEquals("分享成功", ShadowToast.getTextOfLatestToast());

        // The dialog is opened again for option 4, which copies a link that ends in the course
        // code.
        openShare(page).getChildAt(4).performClick();
        ClipboardManager clipboard = RuntimeEnvironment.getApplication().getSystemService(ClipboardManager.class);
        assertTrue(clipboard.getPrimaryClip().getItemAt(0).getText().toString().endsWith("courseCode=" + PAID));
    }

    @Test
    public void savesTheSharePosterAfterStoragePermission() {
        CoursePurchaseActivity page = openCourse(PAID);
        waitFor(() -> text(page, R.id.tv_course_purchase_name).length() > 0);
        openShare(page).getChildAt(5).performClick();
        waitFor(() -> latestDialog() != null && latestDialog().findViewById(R.id.btn_poster_preview_save) != null);
        Dialog poster = latestDialog();
        // Before any permission is asked, the poster preview already shows the course name and a
        // drawn QR code.
        assertEquals("Java 入门到实战", ((TextView) poster.findViewById(R.id.tv_poster_preview_course_name)).getText().toString());
        assertNotNull(((ImageView) poster.findViewById(R.id.iv_poster_preview_qr_code)).getDrawable());

        poster.findViewById(R.id.btn_poster_preview_save).performClick();
        ShadowActivity.PermissionsRequest asked = shadowOf(page).getLastRequestedPermission();
        assertNotNull(asked);
        // Granting on the application's shadow as well keeps later permission checks in line with
        // the granted result delivered below.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(asked.requestedPermissions);
        int[] granted = new int[asked.requestedPermissions.length];
        java.util.Arrays.fill(granted, PackageManager.PERMISSION_GRANTED);
        page.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, granted);
        frames();

        // A granted save shows the saved toast and closes the preview.
        assertEquals("图片已保存至相册", ShadowToast.getTextOfLatestToast());
        assertFalse(poster.isShowing());
    }

    /** Taps the title bar's share button and returns the options of the share dialog. */
    static RecyclerView openShare(Activity page) {
        ((TitleBar) page.findViewById(R.id.title_bar_course_purchase)).getRightView().performClick();
        // The first frames let the dialog show, so latestDialog finds it; latestDialog returns
        // null for a dialog that is not showing.
        frames();
        RecyclerView options = latestDialog().findViewById(R.id.rv_share_list);
        // The second frames lay out the option rows, because callers reach them through
        // getChildAt.
        frames();
        return options;
    }
}
