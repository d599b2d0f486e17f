/*
 * Works on one C1004 course order, either marked paid on the server by paidOrder or left unpaid,
 * reached through the more-arrow menu dialog of the first row on the orders screen. ordersOn
 * launches the orders screen, clicks the tab with the given label and waits for its course names.
 * menu opens the row's dialog, entries reads its TextView items, and pick clicks one and returns
 * the activity it starts. The refund test picks a reason through chooseReason and sends RESULT_OK
 * back to the orders screen; the invoice tests post an invoice first, or none, and read the
 * details screen.
 */
package com.beldetec.zhishitong.orders;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.beldetec.zhishitong.R;
import com.beldetec.zhishitong.ui.activity.InvoiceDetailsActivity;
import com.beldetec.zhishitong.ui.activity.OrderActivity;
import com.beldetec.zhishitong.ui.activity.RefundApplyActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/** From a completed order: apply for a refund (reason dialog, description) and see the invoice; cancel an unpaid one. */
@RunWith(RobolectricTestRunner.class)
public class RefundInvoiceTest extends OrdersTestBase {

    /**
     * Course name that the C1004 order lists under.
     */
    private static final String COURSE = "初级会计实务冲刺班";

    /** A paid order of C1004 (259 yuan); the orders screen opened from "mine" on the tab with this label. */
    private static OrderActivity ordersOn(String label, String... courses) {
        OrderActivity a = launch(tapMineEntry(openMine(), R.id.tv_mine_order));
        // Unlike OrderListTest.tab, a label matching no tab clicks nothing, and the check below
        // then runs on whichever tab is selected.
        for (int id : new int[]{R.id.tv_order_not_complete, R.id.tv_order_complete, R.id.tv_order_sale_cancle, R.id.tv_order_sale_service}) {
            TextView tab = a.findViewById(id);
            if (label.contentEquals(tab.getText())) {
                tab.performClick();
            }
        }
        // Polls until the current page lists exactly these course names, in this order.
        assertShows(Arrays.asList(courses), () -> rows(list(a), R.id.tv_order_not_complete_course_name));
        return a;
    }

    private static RecyclerView list(OrderActivity a) {
        return currentPage(a, R.id.vp2_order_content).findViewById(R.id.rv_order_list);
    }

    private static String paidOrder() {
        login();
        String code = order("C1004");
        SERVER.markOrderPaid(code);
        return code;
    }

    /** Opens the row's menu and returns its entries. */
    private static Dialog menu(OrderActivity a) {
        // Uses the first laid-out child, so the list must already hold a row; ordersOn has waited
        // for it.
        list(a).getChildAt(0).findViewById(R.id.iv_order_complete_more_arrow).performClick();
        return ShadowDialog.getLatestDialog();
    }

    private static List<String> entries(Dialog menu) {
        List<String> out = new ArrayList<>();
        ViewGroup items = menu.findViewById(R.id.ll_menu_list);
        for (int i = 0; i < items.getChildCount(); i++) {
            // Only TextView children count as entries; other views in the container are skipped.
            if (items.getChildAt(i) instanceof TextView) {
                out.add(((TextView) items.getChildAt(i)).getText().toString());
            }
        }
        return out;
    }

    private static Intent pick(Dialog menu, String entry) {
        ViewGroup items = menu.findViewById(R.id.ll_menu_list);
        // Draining first means only what this click starts is returned, or null when it starts
        // nothing, as with the cancel entry that opens a confirm dialog.
        drainStarted();
        for (int i = 0; i < items.getChildCount(); i++) {
            if (items.getChildAt(i) instanceof TextView && entry.contentEquals(((TextView) items.getChildAt(i)).getText())) {
                items.getChildAt(i).performClick();
            }
        }
        return drainStarted();
    }

    private static void chooseReason(RefundApplyActivity r, String reason) {
        r.findViewById(R.id.tv_refund_apply_reason).performClick();
        RecyclerView reasons = ShadowDialog.getLatestDialog().findViewById(R.id.rv_refund_reason);
        // rows lays the reason list out so its children exist before they are scanned; the texts
        // it returns are not needed here.
        rows(reasons, R.id.tv_item_refund_reason);
        for (int i = 0; i < reasons.getChildCount(); i++) {
            TextView t = reasons.getChildAt(i).findViewById(R.id.tv_item_refund_reason);
            if (reason.contentEquals(t.getText())) {
                reasons.getChildAt(i).performClick();
            }
        }
    }

    @Test
    public void aRefundAppliedForWithAReasonMovesTheOrderToAfterSale() {
        String code = paidOrder();
        OrderActivity orders = ordersOn("已完成", COURSE);
        Intent apply = pick(menu(orders), "申请退款");
        RefundApplyActivity r = launch(apply);
        assertEquals("订单号：" + code, ((TextView) r.findViewById(R.id.tv_refund_apply_order_number)).getText().toString());
        // 259.00 is the C1004 price; the invoice screen shows the same amount.
        assertEquals("退款金额：259.00元", ((TextView) r.findViewById(R.id.tv_refund_apply_price)).getText().toString());

        chooseReason(r, "画质问题");
        assertEquals("画质问题", ((TextView) r.findViewById(R.id.tv_refund_apply_reason)).getText().toString());
        ((EditText) r.findViewById(R.id.et_refund_apply_desc)).setText("视频太模糊");
        // The counter falls as text is typed: the five characters entered leave 145, so the limit
        // is 150.
        assertEquals("您还可以输入145字", ((TextView) r.findViewById(R.id.tv_refund_apply_residual_input)).getText().toString());
        r.findViewById(R.id.btn_refund_apply_commit).performClick();
        // A successful commit finishes the screen, and the toast is read after that.
        waitFor(r::isFinishing);
        assertEquals("申请成功", ShadowToast.getTextOfLatestToast());

        // the orders screen gets the result and reloads; the order shows under after-sale, refund running
        shadowOf(orders).receiveResult(apply, Activity.RESULT_OK, null);
        // receiveResult delivers RESULT_OK for the apply intent; the completed tab then reloads
        // empty.
        assertShows(Collections.emptyList(), () -> rows(list(orders), R.id.tv_order_not_complete_course_name));
        orders.findViewById(R.id.tv_order_sale_cancle).performClick();
        assertShows(Collections.singletonList(COURSE), () -> rows(list(orders), R.id.tv_order_not_complete_course_name));
        // Read without polling, since the assert above has already waited for the row.
        assertEquals(Collections.singletonList("退款中..."), rows(list(orders), R.id.tv_order_not_complete_sale_status));
    }

    @Test
    public void aRefundNeedsAReasonAndADescription() {
        paidOrder();
        RefundApplyActivity r = launch(pick(menu(ordersOn("已完成", COURSE)), "申请退款"));
        r.findViewById(R.id.btn_refund_apply_commit).performClick();
        assertEquals("请选择退款原因", ShadowToast.getTextOfLatestToast());
        chooseReason(r, "不想要了");
        ((EditText) r.findViewById(R.id.et_refund_apply_desc)).setText("   ");
        r.findViewById(R.id.btn_refund_apply_commit).performClick();
        assertEquals("请输入退款说明", ShadowToast.getTextOfLatestToast());
        settle();
        // Still open after settle(), unlike after the successful commit in the test above.
        assertFalse(r.isFinishing());
    }

    @Test
    public void anUnpaidOrderIsOnlyCancelledFromItsMenuAndMovesToCancelled() {
        login();
        order("C1004");
        OrderActivity orders = ordersOn("待支付", COURSE);
        Dialog menu = menu(orders);
        assertEquals(Collections.singletonList("取消订单"), entries(menu));
        pick(menu, "取消订单");
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_ui_confirm).performClick();
        assertShows(Collections.emptyList(), () -> rows(list(orders), R.id.tv_order_not_complete_course_name));
        // Launches a fresh orders screen from "mine"; its own assert is the check.
        ordersOn("已取消", COURSE);
    }

    @Test
    public void aFreeOrderOffersNoRefund() {
        login();
        order("C1002");
        assertEquals(Collections.singletonList("发票详情"), entries(menu(ordersOn("已完成", "Python 数据分析基础"))));
    }

    @Test
    public void theInvoiceShowsItsReviewStateAndTheEnterpriseAndEmailFields() {
        String code = paidOrder();
        // An electronic invoice (IsPaperInvoice 0) with enterprise fields and an email, so the
        // details show the enterprise and email blocks and hide the postal address.
        post("api/Order/AddInvoice", "{\"orderCode\":\"" + code + "\",\"InvoiceType\":1,\"IsPaperInvoice\":0,"
                + "\"Header\":\"知识通科技有限公司\",\"CompanyAccount\":\"91110000123456789X\",\"Email\":\"fin@example.com\",\"Remark\":\"培训费\"}");
        InvoiceDetailsActivity inv = launch(pick(menu(ordersOn("已完成", COURSE)), "发票详情"));
        assertShows("审核中", () -> ((TextView) inv.findViewById(R.id.tv_invoice_details_status)).getText().toString());
        assertEquals("开发票金额：259.00元", ((TextView) inv.findViewById(R.id.tv_invoice_details_price_real)).getText().toString());
        // Progress is shown by checkboxes: the second step is ticked and the third is not, in line
        // with the 审核中 state.
        assertTrue(((CheckBox) inv.findViewById(R.id.cb_invoice_details_progress2)).isChecked());
        assertFalse(((CheckBox) inv.findViewById(R.id.cb_invoice_details_progress3)).isChecked());
        assertEquals("电子发票", ((TextView) inv.findViewById(R.id.tv_invoice_details_type)).getText().toString());
        assertEquals("知识通科技有限公司", ((TextView) inv.findViewById(R.id.tv_invoice_details_title)).getText().toString());
        assertEquals(View.VISIBLE, inv.findViewById(R.id.llc_invoice_details_enterprise_root).getVisibility());
        assertEquals(View.VISIBLE, inv.findViewById(R.id.llc_invoice_details_receipt_email_root).getVisibility());
        assertEquals(View.GONE, inv.findViewById(R.id.llc_invoice_details_receipt_address_root).getVisibility());
    }

    @Test
    public void anOrderWithoutAnInvoiceClosesTheInvoiceScreen() {
        paidOrder();
        InvoiceDetailsActivity inv = launch(pick(menu(ordersOn("已完成", COURSE)), "发票详情"));
        // With no invoice posted for the order, the details screen finishes itself.
        waitFor(inv::isFinishing);
    }
}
