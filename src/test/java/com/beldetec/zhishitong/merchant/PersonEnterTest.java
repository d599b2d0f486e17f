/*
 * Drives the personal application form through its three steps against the test server: step one's
 * identity fields and agreement, step two's qualification rows, and step three's pending state.
 * The rows need a type from the tree, an uploaded image, a code and a term. The helpers pass step
 * one and choose a type, so each test starts where its check begins. Tests that need the backend
 * call login first.
 */
package com.beldetec.zhishitong.merchant;

import static com.beldetec.zhishitong.merchant.MerchantScreens.*;
import static org.junit.Assert.*;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.beldetec.zhishitong.AppTestBase;
import com.beldetec.zhishitong.R;
import com.beldetec.zhishitong.ui.activity.HomeActivity;
import com.beldetec.zhishitong.ui.activity.PersonEnterActivity;
import com.beldetec.zhishitong.ui.activity.PersonEnterWaitingActivity;
import com.beldetec.zhishitong.ui.activity.RuZhuShopActivityNew;
import com.beldetec.zhishitong.utils.CommentValues;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** The personal (teacher) application: entry from home, the form's checks, upload and submit. */
@RunWith(RobolectricTestRunner.class)
public class PersonEnterTest extends AppTestBase {

    /** The answers still in flight arrive before the next test (they would land in its screens). */
    @After
    public void letAnswersArrive() {
        settle();
    }

    /**
     * Builds the form directly, without home or the entry screen, for tests that only check the
     * form.
     */
    private static PersonEnterActivity openForm() {
        return Robolectric.buildActivity(PersonEnterActivity.class).setup().get();
    }

    /** Step one filled and passed; the first qualification row is shown. */
    private static LinearLayout passStepOne(PersonEnterActivity form) {
        // Fills step one with values that pass every check and ticks the agreement before tapping
        // next. Returns the container whose children are the qualification rows.
        type(form, R.id.tv_input_name, "张老师");
        type(form, R.id.tv_input_cardnumber, "11010519900307123X");
        type(form, R.id.tv_input_emails, "teacher@example.com");
        form.findViewById(R.id.line_bottom_agreement).performClick();
        form.findViewById(R.id.start_enter).performClick();
        return form.findViewById(R.id.content_view_secondstep);
    }

    /**
     * Opens the type tree from row 0's type field and taps down three levels to the Java leaf.
     */
    private static void chooseJava(LinearLayout rows) {
        rowField(rows, 0, 0).performClick();
        pickType("IT互联网", "编程开发", "Java");
    }

    @Test
    public void teacherAppliesFromHomeAndThenWaitsForTheReview() throws Exception {
        login();
        // Set away from 3, so the wait below can only pass once home has written the status.
        CommentValues.merchantReviewStatus = 100000; // (a static: not left over from another test)
        HomeActivity home = home();
        waitFor(() -> CommentValues.merchantReviewStatus == 3);
        home.findViewById(R.id.line_ruzhu).performClick();
        follow(RuZhuShopActivityNew.class).findViewById(R.id.text_person).performClick();
        PersonEnterActivity form = follow(PersonEnterActivity.class);
        LinearLayout rows = passStepOne(form);
        // Lets pending answers arrive before the type tree dialog is opened.
        settle();
        chooseJava(rows);
        assertEquals("Java", rowField(rows, 0, 0).getText().toString());
        // A failed upload comes first, so the second pick shows the same slot still takes a new
        // image afterwards.
        pickImageThatFailsToUpload(form, rowImage(rows, 0));
        pickImage(form, rowImage(rows, 0));
        // The upload has finished once the server's object store lists an Attachment/ key.
        waitFor(() -> ossKeys(SERVER.origin()).contains("Attachment/"));
        rowField(rows, 0, 2).setText("ZS-2024-001");
        // Marking the term as long-term means no date is picked; the stored application then has
        // IsLongEffect 1.
        rowLongTerm(rows, 0).performClick();
        form.findViewById(R.id.btn_commitzz).performClick();

        TextView step3 = form.findViewById(R.id.tvt_step_third);
        // Submitting is asynchronous, so the third step is awaited before its label is read.
        waitFor(() -> form.findViewById(R.id.step_third_view).getVisibility() == View.VISIBLE);
        assertEquals("审核中", step3.getText().toString());
        String stored = getAsUser(SERVER.origin(), "api/Merchant/GetPersonalJoin");
        assertTrue(stored, stored.contains("\"Name\":\"张老师\"") && stored.contains("\"TeachingField\":111")
                && stored.contains("\"IsLongEffect\":1") && stored.contains("\"Code\":\"ZS-2024-001\""));
        // Pulls the Attachment/ key out of the store listing, so the stored ImagePath can be
        // compared with it.
        String key = ossKeys(SERVER.origin()).replaceAll(".*\"(Attachment/[^\"]+)\".*", "$1");
        assertTrue(stored.contains("\"ImagePath\":\"" + key + "\""));
        // Index 1 of the written PNG bytes is 'P', so the stored object holds the picked file's
        // content.
        assertEquals('P', (char) SERVER.ossObject(key)[1]);

        // back on home, the entry now leads to the waiting page
        waitFor(() -> CommentValues.merchantReviewStatus == 0);
        home.findViewById(R.id.line_ruzhu).performClick();
        follow(PersonEnterWaitingActivity.class);
    }

    @Test
    public void stepOneRefusesEachInvalidFieldInTurn() {
        // Each tap of next shows only the first refusal. Correcting one field at a time walks the
        // checks in order: name, card number, email, agreement.
        PersonEnterActivity form = openForm();
        View next = form.findViewById(R.id.start_enter);
        type(form, R.id.tv_input_name, "张");
        next.performClick();
        assertEquals("请填写有效的真实姓名", ShadowToast.getTextOfLatestToast());
        type(form, R.id.tv_input_name, "张老师");
        // A lowercase x in the last place is refused.
        type(form, R.id.tv_input_cardnumber, "11010519900307123x");
        next.performClick();
        assertEquals("请填写有效的身份证号", ShadowToast.getTextOfLatestToast());
        // A 15-digit number gets past the card check, since the next refusal is about the email.
        type(form, R.id.tv_input_cardnumber, "110105199003071");
        type(form, R.id.tv_input_emails, "teacher@example");
        next.performClick();
        assertEquals("请填写有效的邮箱地址", ShadowToast.getTextOfLatestToast());
        type(form, R.id.tv_input_emails, "teacher@example.com");
        next.performClick();
        assertEquals("请勾选知视通入驻协议", ShadowToast.getTextOfLatestToast());
        // After every refusal the form stays on step one, and no qualification row has been built.
        assertEquals(View.VISIBLE, form.findViewById(R.id.step_first_view).getVisibility());
        assertEquals(0, ((LinearLayout) form.findViewById(R.id.content_view_secondstep)).getChildCount());
    }

    @Test
    public void aChosenQualificationNeedsItsProofCodeAndTerm() throws Exception {
        login();
        PersonEnterActivity form = openForm();
        LinearLayout rows = passStepOne(form);
        settle();
        View commit = form.findViewById(R.id.btn_commitzz);
        chooseJava(rows);
        // The commit checks run in the order image, code, term, and each commit shows only the
        // first missing item.
        commit.performClick();
        assertEquals("请上传资质证明", ShadowToast.getTextOfLatestToast());
        pickImage(form, rowImage(rows, 0));
        waitFor(() -> ossKeys(SERVER.origin()).contains("Attachment/"));
        settle();
        commit.performClick();
        assertEquals("请填写证书编号", ShadowToast.getTextOfLatestToast());
        rowField(rows, 0, 2).setText("ZS-2024-001");
        commit.performClick();
        assertEquals("请填写证书有效期", ShadowToast.getTextOfLatestToast());
        settle();
        assertEquals(View.GONE, form.findViewById(R.id.step_third_view).getVisibility());
        // The refused commits stored nothing for this user.
        assertFalse(getAsUser(SERVER.origin(), "api/Merchant/GetPersonalJoin").contains("张老师"));
    }

    @Test
    public void aTermUnder180DaysIsRefusedAndALongerOneIsTaken() {
        PersonEnterActivity form = openForm();
        LinearLayout rows = passStepOne(form);
        TextView term = rowField(rows, 0, 3);
        term.performClick();
        pickDateAfter(90);
        assertEquals("证书期限需大于180天", ShadowToast.getTextOfLatestToast());
        // A date under 180 days ahead is not kept, so the field stays empty.
        assertEquals("", term.getText().toString());
        pickDateAfter(400);
        // A date 400 days ahead is written as year-month-day, with month and day unpadded.
        assertTrue(term.getText().toString().matches("\\d{4}-\\d{1,2}-\\d{1,2}"));
    }

    @Test
    public void theBackendsRefusalIsShownAndTheFormStays() {
        // An institution application posted first makes the backend refuse this personal one. The
        // commit, with no qualification chosen, still reaches the backend, whose message is the
        // toast awaited below.
        login();
        // an institution application already stands for this user
        postAsUser(SERVER.origin(), "api/MerchantOperate/EnterpriseJoin",
                "{\"name\":\"王经理\",\"email\":\"a@b.cn\",\"organizationName\":\"知学教育\",\"organazitionType\":\"1\"}");
        PersonEnterActivity form = openForm();
        passStepOne(form);
        form.findViewById(R.id.btn_commitzz).performClick();
        waitFor(() -> "您已提交过其他类型的入驻申请".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(View.VISIBLE, form.findViewById(R.id.step_second_view).getVisibility());
        assertEquals(View.GONE, form.findViewById(R.id.step_third_view).getVisibility());
    }
}
