/*
 * Robolectric tests of resetting the password by SMS code from the personal data screen, plus
 * direct checks of CheckPassword.isLetterDigit. A successful reset is proved by clearing stored
 * preferences and logging in through LoginActivity with the new password. The refusals test clears
 * the preferences and uses login() to show that the old password still works.
 */
package com.beldetec.zhishitong.account;

import static org.junit.Assert.*;

import android.widget.CheckBox;
import android.widget.EditText;

import com.beldetec.zhishitong.AppTestBase;
import com.beldetec.zhishitong.R;
import com.beldetec.zhishitong.ui.activity.LoginActivity;
import com.beldetec.zhishitong.ui.activity.PersonalDataActivity;
import com.beldetec.zhishitong.ui.activity.ResetPwdActivity;
import com.beldetec.zhishitong.utils.AppSpConfig;
import com.beldetec.zhishitong.utils.CheckPassword;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class ResetPasswordTest extends AppTestBase {

    static ResetPwdActivity resetPwd() {
        PersonalDataActivity personal = PersonalDataTest.personalData();
        personal.findViewById(R.id.ll_info_pwd).performClick();
        return SettingTest.follow(ResetPwdActivity.class);
    }

    static void type(ResetPwdActivity screen, int id, String text) {
        ((EditText) screen.findViewById(id)).setText(text);
    }

    @Test
    public void passwordIsResetBySmsAndTheNewOneLogsIn() {
        ResetPwdActivity screen = resetPwd();
        type(screen, R.id.et_reset_pwd_phone, PHONE);
        screen.findViewById(R.id.cv_safe_countdown).performClick();
        waitFor(() -> "验证码已发送".equals(ShadowToast.getTextOfLatestToast()));
        // Once a code is sent the countdown view is disabled, so it cannot be tapped again at
        // once.
        assertFalse(screen.findViewById(R.id.cv_safe_countdown).isEnabled());
        type(screen, R.id.et_reset_pwd_sms_code, SERVER.lastSmsCode(PHONE));
        type(screen, R.id.et_reset_pwd, "newPass88");
        screen.findViewById(R.id.btn_reset_pwd_commit).performClick();
        waitFor(screen::isFinishing);
        assertEquals("重置成功", ShadowToast.getTextOfLatestToast());

        // Clearing preferences drops the stored login, so the login below must succeed with the
        // new password for getHasLogin to turn true.
        AppSpConfig.clearAll();
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ((EditText) login.findViewById(R.id.et_login_phone)).setText(PHONE);
        ((EditText) login.findViewById(R.id.et_login_password)).setText("newPass88");
        ((CheckBox) login.findViewById(R.id.cb_login_agreement)).setChecked(true);
        login.findViewById(R.id.btn_login_commit).performClick();
        waitFor(AppSpConfig::getHasLogin);
    }

    @Test
    public void resetRefusesEmptyOrWrongInputAndWeakPasswords() throws InterruptedException {
        ResetPwdActivity screen = resetPwd();
        // Sending with no phone entered is refused.
        screen.findViewById(R.id.cv_safe_countdown).performClick();
        assertEquals("请输入手机号", ShadowToast.getTextOfLatestToast());
        // Eleven digits starting with 2 are refused as a wrong phone number at commit.
        type(screen, R.id.et_reset_pwd_phone, "23800138000");
        type(screen, R.id.et_reset_pwd_sms_code, "123456");
        type(screen, R.id.et_reset_pwd, "newPass88");
        screen.findViewById(R.id.btn_reset_pwd_commit).performClick();
        assertEquals("手机号错误，请重新填写", ShadowToast.getTextOfLatestToast());
        type(screen, R.id.et_reset_pwd_phone, PHONE);
        // abcdefgh has no digit, so it breaks the letters-and-digits rule.
        type(screen, R.id.et_reset_pwd, "abcdefgh");
        Thread.sleep(2100); // past the double-click guard (@SingleClick, 2 s of wall time)
        screen.findViewById(R.id.btn_reset_pwd_commit).performClick();
        assertEquals("密码需为6-16位字母和数字的组合", ShadowToast.getTextOfLatestToast());
        // settle lets pending work run, and the screen must still be open afterwards.
        settle();
        assertFalse(screen.isFinishing());
        // nothing was sent: the old password still logs in
        AppSpConfig.clearAll();
        // login() succeeding with the base password shows the reset was never applied.
        login();
    }

    @Test
    public void passwordRulesNeedSixToSixteenLettersAndDigits() {
        assertTrue(CheckPassword.isLetterDigit("abc123"));
        // Symbols are allowed beside a letter and a digit; this string is 16 characters, the upper
        // limit.
        assertTrue(CheckPassword.isLetterDigit("A1!@#$%^&*()_+-="));
        assertFalse("no digit", CheckPassword.isLetterDigit("abcdefg"));
        assertFalse("no letter", CheckPassword.isLetterDigit("1234567"));
        // Four characters is below the minimum of six.
        assertFalse("too short", CheckPassword.isLetterDigit("ab12"));
        // Seventeen characters is one over the maximum of sixteen.
        assertFalse("too long", CheckPassword.isLetterDigit("abcdefgh123456789"));
        // A space is rejected even though the rest is eight valid letters and digits.
        assertFalse("space", CheckPassword.isLetterDigit("abc 1234"));
        // Non-ASCII characters are rejected.
        assertFalse("ideograph", CheckPassword.isLetterDigit("abc1234密码"));
    }
}
