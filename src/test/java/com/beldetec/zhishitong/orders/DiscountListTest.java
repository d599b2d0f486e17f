/*
 * Opens the coupon list from the mine page after login. Checks that each of the four state tabs
 * lists exactly one coupon, the one the server holds for that state.
 */
package com.beldetec.zhishitong.orders;

import android.widget.TextView;

import com.beldetec.zhishitong.R;
import com.beldetec.zhishitong.ui.activity.DiscountListActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Collections;

/** My coupons by state, from the "mine" page. */
@RunWith(RobolectricTestRunner.class)
public class DiscountListTest extends OrdersTestBase {

    /** Taps the tab with this label and checks the coupon names its page lists. */
    private static void tab(DiscountListActivity a, String label, String coupon) {
        // Tabs are matched by their label text, so the label alone decides which id gets tapped.
        for (int id : new int[]{R.id.tv_order_not_complete, R.id.tv_order_complete, R.id.tv_order_sale_cancle, R.id.tv_order_sale_service}) {
            TextView tab = a.findViewById(id);
            if (label.contentEquals(tab.getText())) {
                tab.performClick();
                // After the tap, the visible pager page's list must show just this one coupon
                // name.
                assertShows(Collections.singletonList(coupon), () -> rows(
                        currentPage(a, R.id.vp2_order_content).findViewById(R.id.rv_serviceorder_nopay), R.id.tv_right_title));
                return;
            }
        }
        // Reached only when no tab bears the label.
        throw new AssertionError("no tab " + label);
    }

    @Test
    public void eachTabListsTheCouponsOfItsState() {
        login();
        DiscountListActivity a = launch(tapMineEntry(openMine(), R.id.tv_mine_discount));
        tab(a, "可用", "新人立减券 ¥10");
        tab(a, "待生效", "邀请奖励券 ¥20");
        tab(a, "已使用", "课程折扣券 ¥5");
        tab(a, "已过期", "春季活动券 ¥15");
    }
}
