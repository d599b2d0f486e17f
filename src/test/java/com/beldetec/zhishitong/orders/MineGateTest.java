/*
 * Checks the login gate in front of the "mine" entries. Before login, the orders entry starts
 * LoginActivity, and once loginThroughGate completes it starts OrderActivity; the help entry
 * starts HelperActivity without login. A session expired on the server while the orders screen
 * opens finishes that screen, clears the stored login flag and token, and starts HomeActivity.
 */
package com.beldetec.zhishitong.orders;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.beldetec.zhishitong.R;
import com.beldetec.zhishitong.ui.activity.HelperActivity;
import com.beldetec.zhishitong.ui.activity.HomeActivity;
import com.beldetec.zhishitong.ui.activity.LoginActivity;
import com.beldetec.zhishitong.ui.activity.OrderActivity;
import com.beldetec.zhishitong.utils.AppSpConfig;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The login gate in front of the "mine" entries, and an expired session on one of them. */
@RunWith(RobolectricTestRunner.class)
public class MineGateTest extends OrdersTestBase {

    @Test
    public void ordersAskForLoginFirstAndOpenAfterIt() {
        HomeActivity home = openMine();
        // No login() in this test, so the tap starts the login screen instead of the orders
        // screen.
        Intent login = tapMineEntry(home, R.id.tv_mine_order);
        assertEquals(LoginActivity.class.getName(), login.getComponent().getClassName());

        loginThroughGate(home, login);
        assertEquals(OrderActivity.class.getName(), drainStarted().getComponent().getClassName());
    }

    @Test
    public void helpNeedsNoLogin() {
        assertEquals(HelperActivity.class.getName(),
                tapMineEntry(openMine(), R.id.tv_mine_helper).getComponent().getClassName());
    }

    @Test
    public void anExpiredSessionOnTheOrdersSendsTheUserHomeLoggedOut() {
        login();
        HomeActivity home = openMine();
        Intent open = tapMineEntry(home, R.id.tv_mine_order);
        // Expired after the intent is taken but before OrderActivity is created, so the expiry is
        // already in place when the orders screen starts and loads.
        SERVER.expireSessions();
        OrderActivity orders = launch(open);
        waitFor(orders::isFinishing);
        assertFalse(AppSpConfig.getHasLogin());
        // Either a missing or an empty token counts as logged out.
        assertTrue(AppSpConfig.getString("token") == null || AppSpConfig.getString("token").isEmpty());
        assertEquals(HomeActivity.class.getName(), drainStarted().getComponent().getClassName());
    }
}
