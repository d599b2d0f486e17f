/*
 * Tests the membership order screens against four seeded order codes, one per state, reached from
 * the "mine" service-order entry after login(). tab clicks a labelled tab and polls the codes its
 * ViewPager2 page lists. tapInFirstRow lays the list out, taps a view in the first row and returns
 * the started activity. dialogWith waits for the latest shown dialog that holds a given view. The
 * tests cover cancelling and a pull refresh, the detail screen per tier, paying an existing unpaid
 * order before and after the server marks it paid, and ordering tiers from the merchant page,
 * including a custom tier priced by the items ticked.
 */
package com.beldetec.zhishitong.orders;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.beldetec.zhishitong.R;
import com.beldetec.zhishitong.ui.activity.HomeActivity;
import com.beldetec.zhishitong.ui.activity.PaymentMemberActivity;
import com.beldetec.zhishitong.ui.activity.PaymentMemberActivity2;
import com.beldetec.zhishitong.ui.activity.RuZhuShopActivityNew;
import com.beldetec.zhishitong.ui.activity.ServiceOrderActivity;
import com.beldetec.zhishitong.ui.activity.ServiceOrderDetailsActivity;
import com.beldetec.zhishitong.widget.StatusLayout;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.constant.RefreshState;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/** Membership ("service") orders by state, their details, cancelling and paying one, ordering a tier. */
@RunWith(RobolectricTestRunner.class)
public class ServiceOrderTest extends OrdersTestBase {

    /**
     * Seeded order codes, one per tab; once the first test cancels UNPAID, 已取消 lists it before
     * CANCELLED.
     */
    private static final String UNPAID = "MO2024030100001", PAID = "MO2024020100002",
            CANCELLED = "MO2024010100003", AFTER_SALE = "MO2023120100004";

    private static ServiceOrderActivity openServiceOrders() {
        login();
        HomeActivity home = openMine();
        ServiceOrderActivity a = launch(tapMineEntry(home, R.id.tv_mine_service_order));
        settle();
        return a;
    }

    private static RecyclerView list(Activity a) {
        // Every tab's page is searched with the same list id.
        return currentPage((ServiceOrderActivity) a, R.id.vp2_order_content).findViewById(R.id.rv_serviceorder_nopay);
    }

    private static List<String> shown(ServiceOrderActivity a) {
        return rows(list(a), R.id.tv_order_code);
    }

    /** Taps the tab with this label and checks the order codes its page lists. */
    private static void tab(ServiceOrderActivity a, String label, String... codes) {
        for (int id : new int[]{R.id.tv_order_not_complete, R.id.tv_order_complete, R.id.tv_order_sale_cancle, R.id.tv_order_sale_service}) {
            TextView tab = a.findViewById(id);
            if (label.contentEquals(tab.getText())) {
                tab.performClick();
                assertShows(Arrays.asList(codes), () -> shown(a));
                return;
            }
        }
        throw new AssertionError("no tab " + label);
    }

    /** Waits for the dialog the screen shows last to hold this view. */
    private static Dialog dialogWith(int viewId) {
        // All three conditions are polled, because the latest dialog may still be an earlier one,
        // or not yet showing.
        waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
                && ShadowDialog.getLatestDialog().findViewById(viewId) != null);
        return ShadowDialog.getLatestDialog();
    }

    /** Taps a view in the first row of the shown list and returns the screen it starts. */
    private static Intent tapInFirstRow(ServiceOrderActivity a, int viewId) {
        RecyclerView list = list(a);
        // Laying out first creates the row views, so getChildAt(0) below is the first row.
        rows(list, R.id.tv_order_code);
        drainStarted();
        list.getChildAt(0).findViewById(viewId).performClick();
        return drainStarted();
    }

    /** The list that follows a tier card's title on the merchant page. */
    private static View listAfter(Activity a, int titleId) {
        View title = a.findViewById(titleId);
        ViewGroup card = (ViewGroup) title.getParent();
        // Scans the siblings from the title onward and returns the first RecyclerView, so the card
        // must hold one after the title.
        for (int i = card.indexOfChild(title); ; i++) {
            if (card.getChildAt(i) instanceof RecyclerView) return card.getChildAt(i);
        }
    }

    @Test
    public void tabsListTheOrdersOfTheirStateAndAnUnpaidOneCanBeCancelled() {
        ServiceOrderActivity a = openServiceOrders();
        tab(a, "待支付", UNPAID);

        // The cancel button opens a confirm dialog rather than a screen, so the returned intent is
        // ignored.
        tapInFirstRow(a, R.id.btn_order_cancle_pay);
        dialogWith(R.id.tv_ui_confirm).findViewById(R.id.tv_ui_confirm).performClick();
        assertShows(Collections.emptyList(), () -> shown(a));
        // an order made meanwhile shows on the next pull, no longer covered by the empty state
        View page = currentPage(a, R.id.vp2_order_content);
        StatusLayout status = page.findViewById(R.id.sl_order_status);
        // The page's empty state shows once its last order is gone.
        waitFor(status::isShow);
        // A tier-2 order is added straight through the API while the page shows that empty state.
        post("api/MembershipOrder/AddMembershipOrder", "{\"membershipTierCode\":\"2\"}");
        SmartRefreshLayout refresh = page.findViewById(R.id.srl_order_refresh);
        // Waits for the idle None state before starting the refresh; assertTrue then checks that
        // autoRefresh reports it started.
        waitFor(() -> refresh.getState() == RefreshState.None);
        assertTrue(refresh.autoRefresh());
        waitFor(() -> shown(a).size() == 1);
        // After the pull lists the new order, the empty state is hidden again.
        assertFalse(status.isShow());

        tab(a, "已完成", PAID);
        tab(a, "已取消", UNPAID, CANCELLED);
        tab(a, "售后", AFTER_SALE);
    }

    @Test
    public void detailsShowTheTierAndItsItems() {
        ServiceOrderActivity a = openServiceOrders();
        tab(a, "已完成", PAID);
        // The row area tapped to open details is line_item on this tab and line_view on the 已取消
        // tab below.
        ServiceOrderDetailsActivity details = launch(tapInFirstRow(a, R.id.line_item));
        assertEquals("专业版", ((TextView) details.findViewById(R.id.tv_order_type)).getText().toString());
        assertEquals("订单号" + PAID, ((TextView) details.findViewById(R.id.tv_order_code)).getText().toString());
        // The detail price has no decimals, unlike the payment screens' ￥1999.00 style.
        assertEquals("￥4999", ((TextView) details.findViewById(R.id.tv_order_price)).getText().toString());
        assertEquals(Arrays.asList("营销工具", "数据报表"), rows(details.findViewById(R.id.recycler_item_vip), R.id.text_title));

        // the custom tier (4) lists each item with its price and promotion
        tab(a, "已取消", CANCELLED);
        details = launch(tapInFirstRow(a, R.id.line_view));
        // The custom tier shows each item as name:price元/年(promotion).
        assertEquals(Collections.singletonList("专属客服:9999元/年(赠送培训)"),
                rows(details.findViewById(R.id.recycler_item_vip), R.id.text_title));
    }

    @Test
    public void payingAnUnpaidOrderAgainLeavesItUnpaidUntilTheServerSaysPaid() {
        // The first commit gets a result dialog, and confirming it finishes the payment screen
        // with the order still under 待支付. After SERVER.markOrderPaid, the same commit gives a
        // success toast and finishes.
        ServiceOrderActivity a = openServiceOrders();
        tab(a, "待支付", UNPAID);
        PaymentMemberActivity2 pay = launch(tapInFirstRow(a, R.id.btn_order_jx_pay));
        assertEquals("标准版", ((TextView) pay.findViewById(R.id.tv_member_tier_name)).getText().toString());
        pay.findViewById(R.id.btn_member_commit).performClick();
        Dialog result = dialogWith(R.id.tv_common_message);
        String said = ((TextView) result.findViewById(R.id.tv_common_message)).getText().toString();
        // billing's answer for an existing unpaid order, as for a course order
        assertTrue(said, said.startsWith("支付渠道暂不可用，订单仍为待支付\n") && said.contains("订单未支付"));
        result.findViewById(R.id.tv_ui_confirm).performClick();
        assertTrue(pay.isFinishing());
        tab(a, "待支付", UNPAID);

        // once the order is paid (outside the app), the same step reports success
        PaymentMemberActivity2 again = launch(tapInFirstRow(a, R.id.btn_order_jx_pay));
        // Marked paid after the payment screen opens but before the commit, so the commit sees the
        // order as paid.
        SERVER.markOrderPaid(UNPAID);
        again.findViewById(R.id.btn_member_commit).performClick();
        assertShows("支付成功", ShadowToast::getTextOfLatestToast);
        assertTrue(again.isFinishing());
    }

    @Test
    public void orderingATierFromTheMerchantPageLeavesAnUnpaidOrder() {
        login();
        HomeActivity home = openMine();
        RuZhuShopActivityNew shop = launch(tapMineEntry(home, R.id.ll_mine_merchant));
        settle();
        drainStarted();
        // each tier card lists its own items, the 旗舰版 card its tick boxes
        assertEquals(Collections.singletonList("课程上架"), rows(listAfter(shop, R.id.item_text_title), R.id.text_title));
        RecyclerView custom = (RecyclerView) listAfter(shop, R.id.item_text_title_zy);
        // Rows read name:price元/年(promotion), with empty parentheses when there is no promotion.
        assertEquals(Arrays.asList("专属客服:9999元/年(赠送培训)", "学员数据导出:1200元/年()", "直播课堂:3000元/年()"),
                rows(custom, R.id.text_title));
        shop.findViewById(R.id.item_text_buy_vip).performClick();
        PaymentMemberActivity pay = launch(drainStarted());
        assertShows("标准版", () -> ((TextView) pay.findViewById(R.id.tv_member_tier_name)).getText().toString());
        // The 标准版 total, 1999, shown with two decimals.
        assertEquals("￥1999.00", ((TextView) pay.findViewById(R.id.tv_member_total)).getText().toString());
        pay.findViewById(R.id.btn_member_commit).performClick();
        Dialog result = dialogWith(R.id.tv_common_message);
        assertTrue(((TextView) result.findViewById(R.id.tv_common_message)).getText().toString().contains("订单未支付"));
        // The new order's code is read off the payment screen by removing its label.
        String code = ((TextView) pay.findViewById(R.id.tv_member_order_code)).getText().toString().replace("订单号：", "");

        ServiceOrderActivity orders = launch(tapMineEntry(home, R.id.tv_mine_service_order));
        // The new order lists before the seeded UNPAID one.
        tab(orders, "待支付", code, UNPAID);

        // 旗舰版 is priced by the ticked items, and its order keeps just those
        ((android.widget.CheckBox) custom.getChildAt(0).findViewById(R.id.item_checkbox)).setChecked(true);
        ((android.widget.CheckBox) custom.getChildAt(1).findViewById(R.id.item_checkbox)).setChecked(true);
        // With the first two items ticked, 9999 + 1200 = 11199, the total checked next; the third
        // item (3000) is left out.
        shop.findViewById(R.id.item_text_buy_zy).performClick();
        PaymentMemberActivity custom4 = launch(drainStarted());
        assertShows("￥11199.00", () -> ((TextView) custom4.findViewById(R.id.tv_member_total)).getText().toString());
        custom4.findViewById(R.id.btn_member_commit).performClick();
        dialogWith(R.id.tv_common_message);
        String code4 = ((TextView) custom4.findViewById(R.id.tv_member_order_code)).getText().toString().replace("订单号：", "");
        orders = launch(tapMineEntry(home, R.id.tv_mine_service_order));
        // The newest order comes first, so tapInFirstRow below opens the custom-tier order.
        tab(orders, "待支付", code4, code, UNPAID);
        PaymentMemberActivity2 again = launch(tapInFirstRow(orders, R.id.btn_order_jx_pay));
        // The reopened order keeps only the two ticked items and the same 11199.00 total.
        assertEquals(Arrays.asList("专属客服", "学员数据导出"), rows(again.findViewById(R.id.ll_member_items), R.id.tv_member_item_name));
        assertEquals("￥11199.00", ((TextView) again.findViewById(R.id.tv_member_total)).getText().toString());
    }
}
