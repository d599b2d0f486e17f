/*
 * Covers LoginActivity's two ways in, by password and by SMS code, and the input checks that
 * refuse bad input. Each test builds the activity with the agreement box ticked and types into its
 * fields. It then reads the login flag and stored values from AppSpConfig, along with the latest
 * toast.
 */
package com.beldetec.zhishitong.start;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.widget.CheckBox;
import android.widget.EditText;

import com.beldetec.zhishitong.AppTestBase;
import com.beldetec.zhishitong.R;
import com.beldetec.zhishitong.ui.activity.LoginActivity;
import com.beldetec.zhishitong.utils.AppSpConfig;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** LoginActivity: password and SMS-code login against the backend stand-in, and the inputs it refuses. */
@RunWith(RobolectricTestRunner.class)
public class LoginTest extends AppTestBase {

    private LoginActivity open() {
        LoginActivity activity = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ((CheckBox) activity.findViewById(R.id.cb_login_agreement)).setChecked(true);
        return activity;
    }

    private static void type(LoginActivity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    @Test
    public void passwordLoginStoresTheSessionAndAWrongPasswordIsRefused() {
        LoginActivity activity = open();
        type(activity, R.id.et_login_phone, PHONE);
        // A wrong password leaves no session and keeps the page open.
        type(activity, R.id.et_login_password, "wrong-password");
        activity.findViewById(R.id.btn_login_commit).performClick();
        settle();
        assertFalse(AppSpConfig.getHasLogin());
        assertFalse(activity.isFinishing());

        type(activity, R.id.et_login_password, PASSWORD);
        activity.findViewById(R.id.btn_login_commit).performClick();
        waitFor(AppSpConfig::getHasLogin);
        // A good login stores a non-empty token, the phone number and the uid, then closes the
        // page.
        assertFalse(AppSpConfig.getString(AppSpConfig.TOKEN).isEmpty());
        assertEquals(PHONE, AppSpConfig.getString(AppSpConfig.MOBILE));
        assertEquals("10001", AppSpConfig.getString("uid"));   // the customer-service chat's user
        assertTrue(activity.isFinishing());
    }

    @Test
    public void smsCodeLoginWithTheSentCodeAndAWrongCodeIsRefused() {
        LoginActivity activity = open();
        activity.findViewById(R.id.tv_login_tab_code).performClick();
        type(activity, R.id.et_login_phone, PHONE);
        activity.findViewById(R.id.tv_login_send_code).performClick();
        waitFor(() -> SERVER.lastSmsCode(PHONE) != null);
        settle();
        // Once a code has been sent, the send button is disabled.
        assertFalse(activity.findViewById(R.id.tv_login_send_code).isEnabled());

        String code = SERVER.lastSmsCode(PHONE);
        // The wrong code is chosen to differ from the one sent: 111111 if the sent code is 000000,
        // otherwise 000000.
        type(activity, R.id.et_login_code, code.equals("000000") ? "111111" : "000000");
        activity.findViewById(R.id.btn_login_commit).performClick();
        settle();
        assertFalse(AppSpConfig.getHasLogin());

        type(activity, R.id.et_login_code, code);
        activity.findViewById(R.id.btn_login_commit).performClick();
        waitFor(AppSpConfig::getHasLogin);
    }

    @Test
    public void inputsAreCheckedBeforeAnyRequest() {
        // Each toast is read right after its click with no waiting, so every refusal happens at
        // once: an empty phone, then the malformed 12345, then a missing password, then a missing
        // code on the code tab.
        LoginActivity activity = open();
        activity.findViewById(R.id.btn_login_commit).performClick();
        assertEquals("请输入手机号", ShadowToast.getTextOfLatestToast());
        type(activity, R.id.et_login_phone, "12345");
        activity.findViewById(R.id.btn_login_commit).performClick();
        assertEquals("手机号错误，请重新填写", ShadowToast.getTextOfLatestToast());
        type(activity, R.id.et_login_phone, PHONE);
        activity.findViewById(R.id.btn_login_commit).performClick();
        assertEquals("请输入密码", ShadowToast.getTextOfLatestToast());
        activity.findViewById(R.id.tv_login_tab_code).performClick();
        activity.findViewById(R.id.btn_login_commit).performClick();
        assertEquals("请输入验证码", ShadowToast.getTextOfLatestToast());
    }
}
