/*
 * Exercises the phone-binding step of a third-party login. LoginActivity opens ResetPhoneActivity
 * through start() with an open id. The test types a phone number and the SMS code the test server
 * last sent to it, then commits. A successful bind logs in and finishes the screen after a short
 * delay, and returnResult hands the screen's result back to the host. The host's callback then
 * writes the bound phone into a one-element array. Later tests reuse the bind to cover rebinding
 * behind a confirm dialog, input checks, and the binding shown and unbound in account management.
 */
package com.beldetec.zhishitong.account;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;

import com.beldetec.widget.layout.SettingBar;
import com.beldetec.widget.view.CountdownView;
import com.beldetec.zhishitong.AppTestBase;
import com.beldetec.zhishitong.R;
import com.beldetec.zhishitong.ui.activity.AccountManagerActivity;
import com.beldetec.zhishitong.ui.activity.LoginActivity;
import com.beldetec.zhishitong.ui.activity.ResetPhoneActivity;
import com.beldetec.zhishitong.ui.activity.SettingActivity;
import com.beldetec.zhishitong.utils.AppSpConfig;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class ThirdPartyBindingTest extends AppTestBase {

    /**
     * This is the login type passed to every ResetPhoneActivity.start call in these tests.
     */
    private static final int WECHAT = 3;

    /** The phone-binding step of a third-party login: ResetPhoneActivity in bind mode, as its start() opens it. */
    static ResetPhoneActivity bindScreen(LoginActivity host, String openId, String[] result) {
        // The lambda cannot assign a local variable, so the callback stores the phone in result[0]
        // for the test to read later.
        ResetPhoneActivity.start(host, WECHAT, openId, "微信用户", phone -> result[0] = phone);
        // start() launches for a result, so the intent is taken from the host's for-result queue
        // and built into a real ResetPhoneActivity.
        Intent intent = shadowOf(host).getNextStartedActivityForResult().intent;
        return Robolectric.buildActivity(ResetPhoneActivity.class, intent).setup().get();
    }

    static void typePhoneAndCode(ResetPhoneActivity screen) {
        ((EditText) screen.findViewById(R.id.et_reset_phone_new)).setText(PHONE);
        // Resetting the toasts makes sure the wait below cannot match a "验证码已发送" left over from an
        // earlier bind in the same test.
        ShadowToast.reset();
        screen.findViewById(R.id.cv_reset_phone_send_code).performClick();
        waitFor(() -> "验证码已发送".equals(ShadowToast.getTextOfLatestToast()));
        ((EditText) screen.findViewById(R.id.et_reset_phone_sms_code)).setText(SERVER.lastSmsCode(PHONE));
        screen.findViewById(R.id.btn_reset_phone_commit).performClick();
    }

    /** Lets the screen's delayed result run and hands it back to the host. */
    static void returnResult(LoginActivity host, ResetPhoneActivity screen) {
        // The bind has logged in once the flag is set. The 200 ms of looper time lets the screen's
        // delayed finish and result run. receiveResult then passes the result code and intent to
        // the host, as the system would.
        waitFor(AppSpConfig::getHasLogin);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        assertTrue(screen.isFinishing());
        shadowOf(host).receiveResult(screen.getIntent(), shadowOf(screen).getResultCode(),
                shadowOf(screen).getResultIntent());
    }

    @Test
    public void thirdPartyLoginBindsThePhoneAndLogsIn() {
        LoginActivity host = Robolectric.buildActivity(LoginActivity.class).setup().get();
        String[] result = new String[1];
        ResetPhoneActivity screen = bindScreen(host, "wx-open-1", result);
        assertEquals("绑定手机号", screen.getTitle().toString());
        typePhoneAndCode(screen);
        // Once a code has been sent, the countdown button stays disabled.
        assertFalse(((CountdownView) screen.findViewById(R.id.cv_reset_phone_send_code)).isEnabled());
        returnResult(host, screen);
        assertEquals(PHONE, result[0]);
        assertFalse(AppSpConfig.getString(AppSpConfig.TOKEN).isEmpty());
    }

    @Test
    public void aPhoneBoundToAnotherWechatIsRebindOnlyAfterConfirming() {
        LoginActivity host = Robolectric.buildActivity(LoginActivity.class).setup().get();
        String[] result = new String[1];
        // The first bind ties PHONE to wx-open-1 and logs in. clearAll then wipes the stored
        // login, so the second bind starts logged out.
        typePhoneAndCode(bindScreen(host, "wx-open-1", result));
        waitFor(AppSpConfig::getHasLogin);
        AppSpConfig.clearAll();

        ResetPhoneActivity screen = bindScreen(host, "wx-open-2", result);
        typePhoneAndCode(screen);
        // Binding the same phone to wx-open-2 shows a confirm dialog instead of logging in. The
        // flag stays false until confirm is tapped, and only then does returnResult complete.
        waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertFalse(AppSpConfig.getHasLogin());
        dialog.findViewById(R.id.tv_ui_confirm).performClick();
        returnResult(host, screen);
        assertEquals(PHONE, result[0]);
    }

    @Test
    public void phoneChecksRefuseEmptyOrWrongInput() {
        ResetPhoneActivity screen = bindScreen(Robolectric.buildActivity(LoginActivity.class).setup().get(),
                "wx-open-1", new String[1]);
        screen.findViewById(R.id.cv_reset_phone_send_code).performClick();
        // Sending a code with an empty phone field is refused before any request is made.
        assertEquals("请输入手机号", ShadowToast.getTextOfLatestToast());
        ((EditText) screen.findViewById(R.id.et_reset_phone_new)).setText("12345678901");
        // without a code the commit button stays off
        assertFalse(screen.findViewById(R.id.btn_reset_phone_commit).isEnabled());
        ((EditText) screen.findViewById(R.id.et_reset_phone_sms_code)).setText("123456");
        screen.findViewById(R.id.btn_reset_phone_commit).performClick();
        // "12345678901" is refused at commit with the wrong-number toast, even though a six-digit
        // code has been entered.
        assertEquals("手机号错误，请重新填写", ShadowToast.getTextOfLatestToast());
        // settle() gives any pending work time to run, so a login that slips through would show up
        // before the flag is checked.
        settle();
        assertFalse(AppSpConfig.getHasLogin());
    }

    @Test
    public void accountManagerShowsTheBindingAndUnbindsWechat() {
        LoginActivity host = Robolectric.buildActivity(LoginActivity.class).setup().get();
        // A WeChat bind logs in, so account management has a bound WeChat entry to show.
        typePhoneAndCode(bindScreen(host, "wx-open-1", new String[1]));
        waitFor(AppSpConfig::getHasLogin);

        SettingActivity setting = SettingTest.setting();
        setting.findViewById(R.id.sb_setting_account).performClick();
        AccountManagerActivity manager = SettingTest.follow(AccountManagerActivity.class);
        SettingBar wechat = manager.findViewById(R.id.sb_account_manager_wechat);
        SettingBar qq = manager.findViewById(R.id.sb_account_manager_qq);
        // The binding state loads after the screen opens, so the test waits for "已绑定". A plain tap
        // on the WeChat bar then unbinds it, with no dialog in between.
        waitFor(() -> "已绑定".contentEquals(wechat.getRightText()));
        assertEquals("未绑定", qq.getRightText().toString());
        wechat.performClick();
        waitFor(() -> "未绑定".contentEquals(wechat.getRightText()));
    }
}
