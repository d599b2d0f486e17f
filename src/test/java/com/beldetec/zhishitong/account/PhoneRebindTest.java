/*
 * Robolectric tests of moving the account to NEW_PHONE in two steps. First the user proves the old
 * phone by an SMS code, or by the password when the old phone is lost. Then a code sent to the new
 * phone binds it. Codes are read from SERVER.lastSmsCode, and the bound number is read back with
 * PersonalDataTest.profile. type and sendCode serve both steps, since both screens use the same
 * field ids.
 */
package com.beldetec.zhishitong.account;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import com.beldetec.zhishitong.AppTestBase;
import com.beldetec.zhishitong.R;
import com.beldetec.zhishitong.ui.activity.AccountrebindNewPhoneActivity;
import com.beldetec.zhishitong.ui.activity.AccountunbandrebActivity;
import com.beldetec.zhishitong.ui.activity.AccountunbandrebUsePasswordActivity;
import com.beldetec.zhishitong.ui.activity.HomeActivity;
import com.beldetec.zhishitong.ui.activity.SettingActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class PhoneRebindTest extends AppTestBase {

    /**
     * Differs from PHONE, so the profile shows which number is bound.
     */
    private static final String NEW_PHONE = "13700137000";

    /** Logged in: Home -> Mine (loads the account) -> Setting -> "换绑手机号". */
    static AccountunbandrebActivity verifyOldPhone() {
        login();
        HomeActivity home = MineTabTest.mineTab();
        TextView name = home.findViewById(R.id.tv_mine_name);
        // The wait makes sure the Mine tab has loaded the account before Setting is opened.
        waitFor(() -> "学习达人".contentEquals(name.getText()));
        home.findViewById(R.id.tv_mine_setting).performClick();
        SettingActivity setting = SettingTest.follow(SettingActivity.class);
        setting.findViewById(R.id.view_hb_view).performClick();
        return SettingTest.follow(AccountunbandrebActivity.class);
    }

    static void type(Activity screen, int id, String text) {
        ((EditText) screen.findViewById(id)).setText(text);
    }

    static void sendCode(Activity screen, String phone) {
        type(screen, R.id.et_reset_phone_new, phone);
        screen.findViewById(R.id.cv_reset_phone_send_code).performClick();
        // Waits until the server holds a code for this phone, then types that same code; null
        // means none has been sent yet.
        waitFor(() -> SERVER.lastSmsCode(phone) != null);
        type(screen, R.id.et_reset_phone_sms_code, SERVER.lastSmsCode(phone));
    }

    /** The new-phone step: send a code to the new phone, submit, and check the account now uses it. */
    static void bindNewPhone() {
        AccountrebindNewPhoneActivity step2 = SettingTest.follow(AccountrebindNewPhoneActivity.class);
        sendCode(step2, NEW_PHONE);
        // on either route a made-up code is refused and the phone stays
        String code = SERVER.lastSmsCode(NEW_PHONE);
        // Appending a digit turns the real code into a wrong one, e.g. 123456 becomes 1234569,
        // which must be refused.
        type(step2, R.id.et_reset_phone_sms_code, code + "9");
        step2.findViewById(R.id.btn_reset_phone_commit).performClick();
        waitFor(() -> "验证码错误或已过期".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(PHONE, PersonalDataTest.profile().get("Mobile").getAsString());
        // The real code is typed right after the refused one, so success here shows that a single
        // wrong try does not void it.
        type(step2, R.id.et_reset_phone_sms_code, code);
        step2.findViewById(R.id.btn_reset_phone_commit).performClick();
        waitFor(step2::isFinishing);
        assertEquals("换绑成功", ShadowToast.getTextOfLatestToast());
        // the stored new token still reaches the account, which now has the new phone
        assertEquals(NEW_PHONE, PersonalDataTest.profile().get("Mobile").getAsString());
    }

    @Test
    public void phoneIsRebindAfterAnSmsCheckOfTheOldOne() {
        AccountunbandrebActivity step1 = verifyOldPhone();
        // The step-one hint names the logged-in phone.
        assertTrue(((TextView) step1.findViewById(R.id.tvt_tip)).getText().toString().contains(PHONE));
        sendCode(step1, PHONE);
        step1.findViewById(R.id.btn_reset_phone_commit).performClick();
        waitFor(step1::isFinishing);
        bindNewPhone();
    }

    @Test
    public void phoneIsRebindWithThePasswordWhenTheOldOneIsGone() {
        AccountunbandrebActivity step1 = verifyOldPhone();
        assertEquals("请输入原手机号", ((EditText) step1.findViewById(R.id.et_reset_phone_new)).getHint().toString());
        TextView link = step1.findViewById(R.id.text_phone_inva);
        // isShown is true only if the link and all its ancestors are visible.
        assertTrue(link.isShown() && link.getText().toString().contains("密码"));
        link.performClick();
        AccountunbandrebUsePasswordActivity password = SettingTest.follow(AccountunbandrebUsePasswordActivity.class);
        type(password, R.id.et_login_pwd, PASSWORD);
        type(password, R.id.et_login_pwd2, PASSWORD);
        password.findViewById(R.id.btn_reset_phone_commit).performClick();
        // The password screen finishes straight after the click, before any server call; a wrong
        // password is refused only at step two.
        assertTrue(password.isFinishing());
        // peek leaves the intent queued, so bindNewPhone can still follow it to step two; the path
        // extra marks the password route.
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity();
        assertEquals("password", next.getStringExtra("path"));
        bindNewPhone();
    }

    @Test
    public void rebindStepsRefuseEmptyOrShortInput() {
        AccountunbandrebActivity step1 = verifyOldPhone();
        // Sending a code with an empty phone field is refused.
        step1.findViewById(R.id.cv_reset_phone_send_code).performClick();
        assertEquals("请输入有效的手机号码", ShadowToast.getTextOfLatestToast());
        // A ten-digit number fails at commit with the same message as an empty field.
        type(step1, R.id.et_reset_phone_new, "1380013800");
        step1.findViewById(R.id.btn_reset_phone_commit).performClick();
        assertEquals("请输入手机号", ShadowToast.getTextOfLatestToast());
        type(step1, R.id.et_reset_phone_new, PHONE);
        // A valid phone with no code entered is refused next.
        step1.findViewById(R.id.btn_reset_phone_commit).performClick();
        assertEquals("请输入验证码", ShadowToast.getTextOfLatestToast());
        assertFalse(step1.isFinishing());

        step1.findViewById(R.id.text_phone_inva).performClick();
        AccountunbandrebUsePasswordActivity password = SettingTest.follow(AccountunbandrebUsePasswordActivity.class);
        // An empty password is refused first.
        password.findViewById(R.id.btn_reset_phone_commit).performClick();
        assertEquals("请输入密码", ShadowToast.getTextOfLatestToast());
        type(password, R.id.et_login_pwd, PASSWORD);
        // The two fields differ by one trailing character.
        type(password, R.id.et_login_pwd2, PASSWORD + "x");
        password.findViewById(R.id.btn_reset_phone_commit).performClick();
        assertEquals("两次输入密码不一致", ShadowToast.getTextOfLatestToast());
        assertFalse(password.isFinishing());
    }

    @Test
    public void aWrongPasswordDoesNotRebind() {
        AccountunbandrebActivity step1 = verifyOldPhone();
        step1.findViewById(R.id.text_phone_inva).performClick();
        AccountunbandrebUsePasswordActivity password = SettingTest.follow(AccountunbandrebUsePasswordActivity.class);
        // Matching fields pass the local checks, so the wrong password reaches step two and is
        // refused by the server there.
        type(password, R.id.et_login_pwd, "wrong999");
        type(password, R.id.et_login_pwd2, "wrong999");
        password.findViewById(R.id.btn_reset_phone_commit).performClick();
        AccountrebindNewPhoneActivity step2 = SettingTest.follow(AccountrebindNewPhoneActivity.class);
        sendCode(step2, NEW_PHONE);
        step2.findViewById(R.id.btn_reset_phone_commit).performClick();
        waitFor(() -> "密码错误".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(step2.isFinishing());
        assertEquals(PHONE, PersonalDataTest.profile().get("Mobile").getAsString());
    }
}
