/*
 * Seeds four course orders in different states through the server API: unpaid, free and so
 * completed, paid then refunded, and cancelled. It opens the orders screen from "mine" and checks
 * that each of the four tabs lists only its own order's course. It then searches the last selected
 * tab by part of an order code and by a word that matches nothing. tab finds a tab by its label
 * among TABS and polls its page; shown reads the course names from the ViewPager2's current page.
 */
package com.beldetec.zhishitong.orders;


import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.beldetec.zhishitong.R;
import com.beldetec.zhishitong.ui.activity.HomeActivity;
import com.beldetec.zhishitong.ui.activity.OrderActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/** Course orders by state, from the "mine" page, and the keyword search. */
@RunWith(RobolectricTestRunner.class)
public class OrderListTest extends OrdersTestBase {

    /**
     * Tabs are matched by their shown label, so the order of these ids does not matter.
     */
    private static final int[] TABS = {R.id.tv_order_not_complete, R.id.tv_order_complete,
            R.id.tv_order_sale_cancle, R.id.tv_order_sale_service};

    /** Taps the tab with this label and checks the course names its page lists. */
    private static void tab(OrderActivity a, String label, String... courses) {
        for (int id : TABS) {
            TextView tab = a.findViewById(id);
            if (label.contentEquals(tab.getText())) {
                tab.performClick();
                assertShows(Arrays.asList(courses), () -> shown(a));
                return;
            }
        }
        // Reached only when none of the four tabs carries the label.
        throw new AssertionError("no tab " + label);
    }

    private static List<String> shown(OrderActivity a) {
        View list = currentPage(a, R.id.vp2_order_content).findViewById(R.id.rv_order_list);
        return rows(list, R.id.tv_order_not_complete_course_name);
    }

    @Test
    public void eachTabListsTheOrdersOfItsStateAndSearchFilters() {
        login();
        order("C1001");                                   // unpaid
        order("C1002");                                   // free: completed
        String refunding = order("C1004");
        SERVER.markOrderPaid(refunding);
        // The refund call needs a token, fetched first from GetToken and read from its Data field.
        String token = post("api/Order/GetToken", "").get("Data").getAsString();
        post("api/Order/Refund", "{\"orderCode\":\"" + refunding + "\",\"token\":\"" + token
                + "\",\"refundReason\":0,\"remark\":\"不想学了\"}");
        String cancelled = order("C1006");
        post("api/Order/CancelOrder", "{\"orderCode\":\"" + cancelled + "\"}");

        HomeActivity home = openMine();
        OrderActivity a = launch(tapMineEntry(home, R.id.tv_mine_order));

        tab(a, "待支付", "Java 入门到实战");
        tab(a, "已完成", "Python 数据分析基础");
        tab(a, "售后", "初级会计实务冲刺班");
        tab(a, "已取消", "民谣吉他零基础入门");

        // search on the selected tab: by order code, then nothing matching
        EditText search = a.findViewById(R.id.et_order_search);
        // The last five characters of the cancelled order's code. The search is sent by an
        // ACTION_UP of the ENTER key, with no button.
        search.setText(cancelled.substring(cancelled.length() - 5));
        search.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_ENTER));
        assertShows(Collections.singletonList("民谣吉他零基础入门"), () -> shown(a));
        search.setText("钢琴");
        search.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_ENTER));
        // A word matching no order leaves the page with no rows at all.
        assertShows(Collections.emptyList(), () -> shown(a));
    }
}
