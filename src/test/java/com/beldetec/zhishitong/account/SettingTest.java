/*
 * Drives the settings screen reached from the Mine tab. The tests tap its entries and check the
 * intent each one starts, and confirm the shared dialog for clear-cache, log-out and log-off. They
 * then check the side effects: the cache file is gone, the login flag is cleared, or the account
 * no longer logs in. setting(), follow() and confirm() are static so the other account tests can
 * reuse the same navigation. The feedback test covers the length check and the success path.
 */
package com.beldetec.zhishitong.account;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.widget.CheckBox;
import android.widget.EditText;

import com.beldetec.zhishitong.AppTestBase;
import com.beldetec.zhishitong.R;
import com.beldetec.zhishitong.ui.activity.AboutUsActivity;
import com.beldetec.zhishitong.ui.activity.AccountManagerActivity;
import com.beldetec.zhishitong.ui.activity.AccountunbandrebActivity;
import com.beldetec.zhishitong.ui.activity.BrowserActivity;
import com.beldetec.zhishitong.ui.activity.HomeActivity;
import com.beldetec.zhishitong.ui.activity.LoginActivity;
import com.beldetec.zhishitong.ui.activity.SettingActivity;
import com.beldetec.zhishitong.ui.activity.UseRefundActivity;
import com.beldetec.zhishitong.ui.activity.UserSuggestionActivity;
import com.beldetec.zhishitong.utils.AppSpConfig;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;

@RunWith(RobolectricTestRunner.class)
public class SettingTest extends AppTestBase {

    /** Home -> Mine tab -> "设置", followed to the screen the tap starts. */
    static SettingActivity setting() {
        // The home screen comes from MineTabTest.mineTab(); tapping "设置" only queues an intent,
        // which follow() then turns into a live activity.
        HomeActivity home = MineTabTest.mineTab();
        home.findViewById(R.id.tv_mine_setting).performClick();
        return follow(SettingActivity.class);
    }

    /**
     * getNextStartedActivity removes the intent from the application's queue. A second call
     * therefore sees only later starts, and a null result fails the test on getComponent(). The
     * activity is built with that exact intent and run through setup(), so its extras reach
     * onCreate as on a device.
     */
    static <T extends Activity> T follow(Class<T> type) {
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(type.getName(), next.getComponent().getClassName());
        return Robolectric.buildActivity(type, next).setup().get();
    }

    /**
     * This assumes the most recent dialog is the app's confirm dialog with a tv_ui_confirm button;
     * the showing check makes a dialog that never opened fail here rather than on the click.
     */
    static void confirm() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        dialog.findViewById(R.id.tv_ui_confirm).performClick();
    }

    @Test
    public void entriesOpenTheirScreens() {
        SettingActivity setting = setting();
        // Each row pairs a view id with the activity its tap must start. Robolectric records the
        // start without leaving the screen, so one SettingActivity serves every row in turn.
        Object[][] entries = {
                {R.id.sb_setting_account, AccountManagerActivity.class},
                {R.id.view_hb_view, AccountunbandrebActivity.class},
                {R.id.view_tk, UseRefundActivity.class},
                {R.id.view_yj_view, UserSuggestionActivity.class},
                {R.id.sb_setting_user_protocol, BrowserActivity.class},
                {R.id.sb_setting_about, AboutUsActivity.class},
        };
        for (Object[] entry : entries) {
            setting.findViewById((Integer) entry[0]).performClick();
            Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            assertEquals(((Class<?>) entry[1]).getName(), next.getComponent().getClassName());
            // Only the user-protocol row opens the browser, so only that intent is checked for a
            // "url" extra that contains the type-1 agreement path.
            if (entry[1] == BrowserActivity.class) {
                assertTrue(next.getStringExtra("url").contains("Agreement?type=1"));
            }
        }
    }

    @Test
    public void aboutUsDoesNotOpenWithoutANetwork() {
        SettingActivity setting = setting();
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        // A null active network makes the app see no connection. The about row must then start
        // nothing and show the network hint instead.
        shadowOf(cm).setActiveNetworkInfo(null);
        setting.findViewById(R.id.sb_setting_about).performClick();
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
        assertEquals(setting.getString(R.string.common_network_hint), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void clearCacheEmptiesTheCacheDirectory() throws Exception {
        SettingActivity setting = setting();
        File cached = new File(setting.getCacheDir(), "cached.bin");
        // 4096 zero bytes give the clear-cache action a real file to remove from the activity's
        // cache directory.
        Files.write(cached.toPath(), new byte[4096]);
        setting.findViewById(R.id.sb_setting_cache).performClick();
        confirm();
        // Clearing finishes after the click returns, so the existence check waits for the "清除成功"
        // toast.
        waitFor(() -> "清除成功".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(cached.exists());
    }

    @Test
    public void logOutClearsTheLoginAndReturnsHome() {
        login();
        SettingActivity setting = setting();
        setting.findViewById(R.id.sb_setting_exit).performClick();
        confirm();
        // The check runs straight after confirm() with no wait, so log-out must clear the login
        // flag before the click returns.
        assertFalse(AppSpConfig.getHasLogin());
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(HomeActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(setting.isFinishing());
    }

    @Test
    public void logOffDeletesTheAccount() {
        login();
        SettingActivity setting = setting();
        setting.findViewById(R.id.sb_setting_logout).performClick();
        confirm();
        // Log-off waits for the flag instead, since the account is deleted through the server
        // first.
        waitFor(() -> !AppSpConfig.getHasLogin());
        assertEquals("注销成功", ShadowToast.getTextOfLatestToast());
        // the seeded account is gone: its password no longer logs in
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ((EditText) login.findViewById(R.id.et_login_phone)).setText(PHONE);
        ((EditText) login.findViewById(R.id.et_login_password)).setText(PASSWORD);
        ((CheckBox) login.findViewById(R.id.cb_login_agreement)).setChecked(true);
        // The login form is filled with the seeded credentials and the agreement box is ticked, so
        // only the deleted account can explain the "手机号或密码错误" toast.
        login.findViewById(R.id.btn_login_commit).performClick();
        waitFor(() -> "手机号或密码错误".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(AppSpConfig.getHasLogin());
    }

    @Test
    public void feedbackIsSentAndTooShortTextRefused() {
        login();
        SettingActivity setting = setting();
        setting.findViewById(R.id.view_yj_view).performClick();
        UserSuggestionActivity suggestion = follow(UserSuggestionActivity.class);
        EditText input = suggestion.findViewById(R.id.tv_input_message);
        // An empty field is refused with the minimum-length toast.
        suggestion.findViewById(R.id.btn_commit).performClick();
        assertEquals("最少输入5个字符", ShadowToast.getTextOfLatestToast());
        // "  abc  " is seven characters but only three once the spaces are trimmed. It is still
        // refused, so the five-character minimum counts the trimmed text.
        input.setText("  abc  ");
        suggestion.findViewById(R.id.btn_commit).performClick();
        assertEquals("最少输入5个字符", ShadowToast.getTextOfLatestToast());
        input.setText("课程播放很流畅，建议增加倍速");
        suggestion.findViewById(R.id.btn_commit).performClick();
        // A successful submit finishes the screen, so the wait ends on isFinishing and the toast
        // is checked afterwards.
        waitFor(suggestion::isFinishing);
        assertEquals("提交成功", ShadowToast.getTextOfLatestToast());
    }
}
