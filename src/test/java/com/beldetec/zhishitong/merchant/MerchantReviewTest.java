/*
 * Checks how the client follows the review state the server holds for a join application.
 * homeAfter posts a teacher or institution application as the logged-in user, can have the server
 * pass or refuse it, and then opens home and waits until CommentValues.merchantReviewStatus
 * reaches the expected value. Each test then goes through the home entry line_ruzhu or the mine
 * entry ll_mine_merchant, and the screen that opens depends on that status. The tests also check
 * what the screens show and, after a resubmit, what the server stores.
 */
package com.beldetec.zhishitong.merchant;

import static com.beldetec.zhishitong.merchant.MerchantScreens.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.beldetec.zhishitong.AppTestBase;
import com.beldetec.zhishitong.R;
import com.beldetec.zhishitong.ui.activity.HomeActivity;
import com.beldetec.zhishitong.ui.activity.InstitutionEnterReviewStatusActivity;
import com.beldetec.zhishitong.ui.activity.LoginActivity;
import com.beldetec.zhishitong.ui.activity.PersonEnterReviewValuesActivity;
import com.beldetec.zhishitong.ui.activity.PersonEnterWaitingActivity;
import com.beldetec.zhishitong.ui.activity.RuZhuShopActivityNew;
import com.beldetec.zhishitong.utils.CommentValues;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** The review state the stand-in holds, as the entries on home and mine and the review screens show it. */
@RunWith(RobolectricTestRunner.class)
public class MerchantReviewTest extends AppTestBase {

    /** The answers still in flight arrive before the next test (they would land in its screens). */
    @After
    public void letAnswersArrive() {
        settle();
    }

    /**
     * One qualification whose limit 2030-1-5 is expected back on screen unchanged, and stored as
     * "2030-1-5 0:00:00" after a resubmit.
     */
    private static final String TEACHER = "{\"name\":\"张老师\",\"email\":\"t@example.com\",\"idNumber\":\"11010519900307123X\","
            + "\"qualificationList\":[{\"teachingField\":\"111\",\"imagePath\":\"Attachment/1.png\",\"code\":\"ZS-1\","
            + "\"isLongEffect\":\"0\",\"limit\":\"2030-1-5\",\"type\":\"4\"}]}";
    /**
     * An institution application with one qualification; the review screen is expected to show its
     * organisation type as 学校 and its limit as 2031-6-1.
     */
    private static final String INSTITUTION = "{\"name\":\"王经理\",\"email\":\"c@zhixue.cn\",\"organizationName\":\"知学教育\","
            + "\"organazitionType\":\"2\",\"qualificationList\":[{\"teachingField\":0,\"imagePath\":\"Attachment/2.png\","
            + "\"code\":\"91110000MA01ABCD2X\",\"isLongEffect\":\"0\",\"limit\":\"2031-6-1\",\"type\":\"2\"}]}";

    /** Logs in, sends the application, lets the platform review it and opens home with that state. */
    private static HomeActivity homeAfter(String path, String application, Boolean approved, String reason, int status) {
        login();
        postAsUser(SERVER.origin(), path, application);
        if (approved != null) {
            SERVER.reviewJoin(PHONE, approved, reason);
        }
        CommentValues.merchantReviewStatus = 100000; // (a static: not left over from another test)
        HomeActivity home = home();
        waitFor(() -> CommentValues.merchantReviewStatus == status);
        return home;
    }

    private static String text(android.app.Activity a, int id) {
        // The view must be a TextView; any other view throws ClassCastException.
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    @Test
    public void waitingPageShowsTheVerdictOnRefreshAndLeadsToTheEdit() {
        // Status 0 is a pending application, and it opens the waiting page.
        HomeActivity home = homeAfter("api/MerchantOperate/PersonalJoin", TEACHER, null, null, 0);
        home.findViewById(R.id.line_ruzhu).performClick();
        PersonEnterWaitingActivity waiting = follow(PersonEnterWaitingActivity.class);
        settle();
        assertEquals("入驻申请审核中", text(waiting, R.id.tv_waiting_status));
        assertEquals("申请类型：个人讲师入驻", text(waiting, R.id.tv_waiting_type));

        // The verdict is given after the page has loaded, so only the refresh button can bring it
        // on screen.
        SERVER.reviewJoin(PHONE, false, "证书照片不清晰");
        waiting.findViewById(R.id.btn_waiting_refresh).performClick();
        waitFor(() -> "审核未通过".equals(text(waiting, R.id.tv_waiting_status)));
        assertEquals("原因：证书照片不清晰", text(waiting, R.id.tv_waiting_tip));
        waiting.findViewById(R.id.btn_waiting_action).performClick();
        PersonEnterReviewValuesActivity edit = follow(PersonEnterReviewValuesActivity.class);
        waitFor(() -> "张老师".equals(text(edit, R.id.tv_input_name)));
    }

    @Test
    public void aPassedApplicationIsNotEnteredAgain() {
        // Status 1 is a passed application; the entry should only show a toast and start no
        // screen, which the null next intent confirms.
        HomeActivity home = homeAfter("api/MerchantOperate/EnterpriseJoin", INSTITUTION, true, null, 1);
        home.findViewById(R.id.line_ruzhu).performClick();
        assertEquals("您已入驻成功，无需再次入驻", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
    }

    @Test
    public void refusedTeacherSeesTheReasonEditsAndResubmits() throws Exception {
        // Status 2 is a refusal, and the home entry goes straight to the edit screen with the
        // stored values.
        HomeActivity home = homeAfter("api/MerchantOperate/PersonalJoin", TEACHER, false, "证书照片不清晰", 2);
        home.findViewById(R.id.line_ruzhu).performClick();
        PersonEnterReviewValuesActivity review = follow(PersonEnterReviewValuesActivity.class);
        LinearLayout rows = review.findViewById(R.id.content_view_secondstep);
        // One row is expected for the single qualification in TEACHER; the fields are read only
        // after the row exists.
        waitFor(() -> rows.getChildCount() == 1);
        assertEquals("证书照片不清晰", text(review, R.id.tv_reason));
        assertEquals("张老师", text(review, R.id.tv_input_name));
        assertEquals("Java", rowField(rows, 0, 0).getText().toString());
        // Column 3 of the row shows the limit exactly as it was sent.
        assertEquals("2030-1-5", rowField(rows, 0, 3).getText().toString());

        // The failed upload must not block the resubmit that follows.
        pickImageThatFailsToUpload(review, rowImage(rows, 0));
        type(review, R.id.tv_input_emails, "zhang@example.com");
        // A one-character contact name is rejected, as the next toast shows.
        type(review, R.id.tv_input_lxperson, "张");
        review.findViewById(R.id.btn_commitzz).performClick();
        assertEquals("请填写有效的联系人姓名", ShadowToast.getTextOfLatestToast());
        type(review, R.id.tv_input_lxperson, "李助理");
        review.findViewById(R.id.btn_commitzz).performClick();
        waitFor(review::isFinishing);
        assertEquals("提交成功", ShadowToast.getTextOfLatestToast());
        String stored = getAsUser(SERVER.origin(), "api/Merchant/GetPersonalJoin");
        // A resubmit puts the application back to VerifyStatus 0, and the edited email and contact
        // are kept.
        assertTrue(stored, stored.contains("\"Email\":\"zhang@example.com\"") && stored.contains("\"LinkMan\":\"李助理\"")
                && stored.contains("\"VerifyStatus\":0") && stored.contains("\"Limit\":\"2030-1-5 0:00:00\""));
    }

    @Test
    public void refusedInstitutionIsEditedFromMineAndResubmitted() throws Exception {
        HomeActivity home = homeAfter("api/MerchantOperate/EnterpriseJoin", INSTITUTION, false, "营业执照已过期", 2);
        RecyclerView navigation = home.findViewById(R.id.rv_home_navigation);
        // Adapter position 4 of the bottom bar is the mine tab that ll_mine_merchant belongs to.
        navigation.findViewHolderForAdapterPosition(4).itemView.performClick();
        settle();
        home.findViewById(R.id.ll_mine_merchant).performClick();
        InstitutionEnterReviewStatusActivity review = follow(InstitutionEnterReviewStatusActivity.class);
        waitFor(() -> text(review, R.id.tv_input_jigou).length() > 0);
        assertEquals("营业执照已过期", text(review, R.id.tv_reason));
        assertEquals("学校", text(review, R.id.tv_input_jgtype));
        assertEquals("2031-6-1", text(review, R.id.tv_input_yytime));

        // The upload fails, so the stored ImagePath should stay Attachment/2.png, as the last
        // assertion checks.
        pickImageThatFailsToUpload(review, review.findViewById(R.id.image_jigou1));
        type(review, R.id.tv_input_jigou, "知学教育集团");
        review.findViewById(R.id.start_enter).performClick();
        waitFor(() -> review.findViewById(R.id.step_third_view).getVisibility() == View.VISIBLE);
        String stored = getAsUser(SERVER.origin(), "api/Merchant/GetEnterpriseJoin");
        assertTrue(stored, stored.contains("\"OrganizationName\":\"知学教育集团\"") && stored.contains("\"VerifyStatus\":0")
                && stored.contains("\"ImagePath\":\"Attachment/2.png\""));
    }

    @Test
    public void mineEntryAsksAGuestToLogInAndThenOpensTheApplication() {
        HomeActivity home = home();
        RecyclerView navigation = home.findViewById(R.id.rv_home_navigation);
        navigation.findViewHolderForAdapterPosition(4).itemView.performClick();
        settle();
        home.findViewById(R.id.ll_mine_merchant).performClick();
        // The mine entry starts login for a result, so the intent is taken from home's for-result
        // queue.
        org.robolectric.shadows.ShadowActivity.IntentForResult asked = shadowOf(home).getNextStartedActivityForResult();
        assertEquals(LoginActivity.class.getName(), asked.intent.getComponent().getClassName());
        // That one start is also queued on the application, so it is drained here rather than left
        // for a later check.
        shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity(); // (the same start)

        LoginActivity loginScreen = org.robolectric.Robolectric.buildActivity(LoginActivity.class, asked.intent).setup().get();
        type(loginScreen, R.id.et_login_phone, PHONE);
        type(loginScreen, R.id.et_login_password, PASSWORD);
        ((android.widget.CheckBox) loginScreen.findViewById(R.id.cb_login_agreement)).setChecked(true);
        loginScreen.findViewById(R.id.btn_login_commit).performClick();
        waitFor(loginScreen::isFinishing);
        // Hands the login's result to home against the same intent it asked with; without this
        // home would never learn the login happened.
        shadowOf(home).receiveResult(asked.intent, shadowOf(loginScreen).getResultCode(), shadowOf(loginScreen).getResultIntent());
        // Status 3 is what home should reach for a user with no application; RuZhuShopActivityNew
        // is then expected to be started.
        waitFor(() -> CommentValues.merchantReviewStatus == 3);
        settle();
        follow(RuZhuShopActivityNew.class);
    }
}
