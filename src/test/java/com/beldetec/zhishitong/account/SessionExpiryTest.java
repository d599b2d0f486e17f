/*
 * Checks what happens when the server drops a session that is already logged in. The test logs in,
 * waits for the Mine tab to show the profile, and expires every session on the test server. It
 * then opens the personal-data screen, which fails with a token error. That failure must clear the
 * login flag and the stored token, show the token-error toast, finish the personal-data screen and
 * start HomeActivity again.
 */
package com.beldetec.zhishitong.account;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.TextView;

import com.beldetec.zhishitong.AppTestBase;
import com.beldetec.zhishitong.R;
import com.beldetec.zhishitong.ui.activity.HomeActivity;
import com.beldetec.zhishitong.ui.activity.PersonalDataActivity;
import com.beldetec.zhishitong.utils.AppSpConfig;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class SessionExpiryTest extends AppTestBase {

    @Test
    public void anExpiredTokenClearsTheLoginAndReturnsHome() {
        login();
        HomeActivity home = MineTabTest.mineTab();
        TextView name = home.findViewById(R.id.tv_mine_name);
        // This wait proves the Mine tab loaded with a still-valid token, so the token error can
        // only come from work done after the sessions expire.
        waitFor(() -> "学习达人".contentEquals(name.getText()));
        SERVER.expireSessions();
        home.findViewById(R.id.ll_mine_user).performClick();
        PersonalDataActivity personal = SettingTest.follow(PersonalDataActivity.class);
        waitFor(() -> !AppSpConfig.getHasLogin());
        assertEquals(home.getString(R.string.http_token_error), ShadowToast.getTextOfLatestToast());
        assertTrue(personal.isFinishing());
        // The started-activity queue must now hold a fresh HomeActivity intent, the screen the app
        // returns to after dropping the login.
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(HomeActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(AppSpConfig.getString(AppSpConfig.TOKEN).isEmpty());
    }
}
