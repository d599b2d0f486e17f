/*
 * Covers the institution application form, InstitutionEnterActivity. One test reaches it from home
 * through line_ruzhu and RuZhuShopActivityNew, fills and submits it, and then checks the stored
 * application and the uploaded licence through the server's endpoints. The other test submits
 * after each field in turn and expects that field's own message, so it pins the order of the
 * form's checks. fillNames, chooseSchool and submitAndExpect are shared by both tests, and
 * settle() runs after each test.
 */
package com.beldetec.zhishitong.merchant;

import static com.beldetec.zhishitong.merchant.MerchantScreens.*;
import static org.junit.Assert.*;

import android.view.View;
import android.widget.TextView;

import com.beldetec.zhishitong.AppTestBase;
import com.beldetec.zhishitong.R;
import com.beldetec.zhishitong.ui.activity.HomeActivity;
import com.beldetec.zhishitong.ui.activity.InstitutionEnterActivity;
import com.beldetec.zhishitong.ui.activity.RuZhuShopActivityNew;
import com.beldetec.zhishitong.utils.CommentValues;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** The institution application: entry from home, the form's checks, licence upload and submit. */
@RunWith(RobolectricTestRunner.class)
public class InstitutionEnterTest extends AppTestBase {

    /** The answers still in flight arrive before the next test (they would land in its screens). */
    @After
    public void letAnswersArrive() {
        settle();
    }

    /**
     * Puts back all three valid values in one call; the validation test calls it after each
     * invalid field so that only the next field it breaks is wrong.
     */
    private static void fillNames(InstitutionEnterActivity form) {
        type(form, R.id.tv_input_company, "王经理");
        type(form, R.id.tv_input_emails, "contact@zhixue.cn");
        type(form, R.id.tv_input_jigou, "知学教育");
    }

    private static void chooseSchool(InstitutionEnterActivity form) {
        form.findViewById(R.id.tv_input_jgtype).performClick();
        pickType("学校");
    }

    /**
     * Reads the latest toast right after the click without waiting, so the form must show its
     * validation message during the click itself.
     */
    private static void submitAndExpect(InstitutionEnterActivity form, String toast) {
        form.findViewById(R.id.start_enter).performClick();
        assertEquals(toast, ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void institutionAppliesFromHomeWithItsLicence() throws Exception {
        login();
        // home() should set the status to 3 once it has loaded it. Starting from a value no status
        // takes means the wait below cannot pass on an old value.
        CommentValues.merchantReviewStatus = 100000; // (a static: not left over from another test)
        HomeActivity home = home();
        waitFor(() -> CommentValues.merchantReviewStatus == 3);
        home.findViewById(R.id.line_ruzhu).performClick();
        follow(RuZhuShopActivityNew.class).findViewById(R.id.text_jg).performClick();
        InstitutionEnterActivity form = follow(InstitutionEnterActivity.class);
        settle();
        fillNames(form);
        chooseSchool(form);
        assertEquals("学校", ((TextView) form.findViewById(R.id.tv_input_jgtype)).getText().toString());
        assertTrue(form.findViewById(R.id.image_yyzz).isShown());
        // A failed upload comes first, then a good one; the wait on the storage's key list
        // confirms the second one reached storage.
        pickImageThatFailsToUpload(form, form.findViewById(R.id.image_yyzz));
        pickImage(form, form.findViewById(R.id.image_yyzz));
        waitFor(() -> ossKeys(SERVER.origin()).contains("Attachment/"));
        settle();
        type(form, R.id.tv_input_xinyongcode, "91110000MA01ABCD2X");
        form.findViewById(R.id.line_checkbox_time).performClick();
        form.findViewById(R.id.line_bottom_agreement).performClick();
        form.findViewById(R.id.start_enter).performClick();

        waitFor(() -> form.findViewById(R.id.step_third_view).getVisibility() == View.VISIBLE);
        assertEquals("审核中", ((TextView) form.findViewById(R.id.tvt_step_third)).getText().toString());
        String stored = getAsUser(SERVER.origin(), "api/Merchant/GetEnterpriseJoin");
        // The greedy leading .* makes the capture the last quoted Attachment/ key; for
        // ["Attachment/a","Attachment/b"] it yields Attachment/b. If nothing matches, replaceAll
        // returns the listing unchanged.
        String key = ossKeys(SERVER.origin()).replaceAll(".*\"(Attachment/[^\"]+)\".*", "$1");
        // Checks that the chosen type, the licence key, the 18-character code and the long-term
        // box clicked above all reach the stored application.
        assertTrue(stored, stored.contains("\"OrganizationName\":\"知学教育\"") && stored.contains("\"OrganazitionType\":2")
                && stored.contains("\"Type\":2") && stored.contains("\"ImagePath\":\"" + key + "\"")
                && stored.contains("\"Code\":\"91110000MA01ABCD2X\"") && stored.contains("\"IsLongEffect\":1"));
        assertNotNull(SERVER.ossObject(key));
    }

    @Test
    public void requiredFieldsAreCheckedInTurnAndTheAgreementLast() throws Exception {
        login();
        // Built straight from a default intent, not through home, since only the checks matter
        // here.
        InstitutionEnterActivity form = Robolectric.buildActivity(InstitutionEnterActivity.class).setup().get();
        settle();
        // A one-character company name counts as invalid.
        type(form, R.id.tv_input_company, "王");
        submitAndExpect(form, "请填写有效的公司名称");
        fillNames(form);
        // An address with no domain suffix after the @ part is rejected.
        type(form, R.id.tv_input_emails, "contact@zhixue");
        submitAndExpect(form, "请填写有效的邮箱地址");
        fillNames(form);
        type(form, R.id.tv_input_jigou, "知");
        submitAndExpect(form, "请填写有效的机构名称");
        fillNames(form);
        submitAndExpect(form, "请选择机构类型");
        chooseSchool(form);
        submitAndExpect(form, "请上传营业执照");
        pickImage(form, form.findViewById(R.id.image_yyzz));
        waitFor(() -> ossKeys(SERVER.origin()).contains("Attachment/"));
        settle();
        // One character short of the 18-character code that passes next.
        type(form, R.id.tv_input_xinyongcode, "91110000MA01ABCD2");
        submitAndExpect(form, "请填写有效的社会统一信用代码");
        type(form, R.id.tv_input_xinyongcode, "91110000MA01ABCD2X");
        submitAndExpect(form, "请填写有效期限");
        form.findViewById(R.id.line_checkbox_time).performClick();
        // the education group is all or nothing: a code alone asks for its image
        type(form, R.id.tv_input_zscode, "JY-001");
        submitAndExpect(form, "请上传教育资质");
        // Clearing the code empties the education group again, so the only thing left unmet is the
        // agreement.
        type(form, R.id.tv_input_zscode, "");
        submitAndExpect(form, "请勾选知视通入驻协议");
        settle();
        // After every failed submit, the server should still report no application.
        assertTrue(getAsUser(SERVER.origin(), "api/Merchant/GetEnterpriseJoin").contains("未找到入驻申请"));
    }
}
