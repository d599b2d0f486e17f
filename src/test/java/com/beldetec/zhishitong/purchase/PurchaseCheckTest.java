/*
 * Checks that a course tapped in the recommend list opens for learning only after its order is
 * paid. An order for PAID is placed through the purchase and payment pages and left unpaid. The
 * course is then tapped from FREE's recommend tab, once before the server marks the order paid and
 * once after. Where the tap leads and whether the current page closes show the result of the
 * purchase check.
 */
package com.beldetec.zhishitong.purchase;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.beldetec.zhishitong.R;
import com.beldetec.zhishitong.ui.activity.CourseLearningActivity;
import com.beldetec.zhishitong.ui.activity.CoursePurchaseActivity;
import com.beldetec.zhishitong.ui.activity.PaymentActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The purchase check (IsLearningCourseBuy) decides whether a course opens for learning or for
 * purchase; only a paid order passes it.
 */
@RunWith(RobolectricTestRunner.class)
public class PurchaseCheckTest extends PurchaseTestBase {

    @Test
    public void aPaidCourseOpensForLearningOnlyOnceItsOrderIsPaid() {
        login();
        // After this call the order exists but stays unpaid.
        String orderCode = orderWithoutPaying(PAID);

        // The recommend tab of another course lists the paid one.
        CoursePurchaseActivity page = openLoaded(FREE, "立即领取");
        tab(page, 2);
        View item = recommended(page, "Java 入门到实战");
        item.performClick();
        waitFor(() -> shadowOf(page).peekNextStartedActivity() != null);
        Intent purchase = next(page);
        assertEquals(CoursePurchaseActivity.class.getName(), purchase.getComponent().getClassName());
        // While the order is unpaid, the tap opens the purchase page with the course code in
        // course_info and leaves the current page open.
        assertEquals(PAID, purchase.getStringExtra("course_info"));
        assertFalse(page.isFinishing());

        // Once the order is paid, the same row opens CourseLearningActivity and closes the current
        // page, and the purchase page then shows the bought label.
        SERVER.markOrderPaid(orderCode);
        item.performClick();
        waitFor(() -> shadowOf(page).peekNextStartedActivity() != null);
        Intent learning = next(page);
        assertEquals(CourseLearningActivity.class.getName(), learning.getComponent().getClassName());
        assertEquals(PAID, learning.getStringExtra("course_info"));
        assertTrue(page.isFinishing());
        openLoaded(PAID, "您已购买");
    }

    /** Places an order through the purchase and payment pages; billing leaves it unpaid. */
    private String orderWithoutPaying(String code) {
        CoursePurchaseActivity page = openLoaded(code, "立即抢购");
        page.findViewById(R.id.btn_course_purchase_commit).performClick();
        PaymentActivity payment = launch(next(page));
        payment.findViewById(R.id.btn_payment_commit).performClick();
        waitFor(() -> latestDialog() != null && latestDialog().findViewById(R.id.tv_common_message) != null);
        latestDialog().findViewById(R.id.tv_ui_confirm).performClick();
        // Strips the 订单号： prefix, so 订单号：ZST… yields the bare code that markOrderPaid takes.
        return text(payment, R.id.tv_payment_order_code).substring("订单号：".length());
    }

    /** The recommended course with this name, once the list shows it. */
    private static View recommended(CoursePurchaseActivity page, String name) {
        // A one-element array lets the lambda hand back the row. Rows are searched again on each
        // pass because the list fills in only after its data arrives, and the last matching row
        // wins.
        View[] found = new View[1];
        untilShown(() -> {
            RecyclerView list = page.findViewById(R.id.rv_course_recommend_buy);
            for (int i = 0; i < list.getChildCount(); i++) {
                View child = list.getChildAt(i);
                if (name.contentEquals(((TextView) child.findViewById(R.id.tv_item_home_like_course_name)).getText())) {
                    found[0] = child;
                }
            }
            return found[0] != null;
        });
        return found[0];
    }
}
