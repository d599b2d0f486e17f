/*
 * Test screen that fills a RecyclerView with fifteen generated orders and shows them through an
 * adapter fixed to order type 2, so the row controls shown depend on that type.
 */
package com.beldetec.zhishitong.ui.activity;

import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.beldetec.zhishitong.R;
import com.beldetec.zhishitong.app.AppActivity;
import com.beldetec.zhishitong.http.api.OrderInfoBean;
import com.beldetec.zhishitong.ui.adapter.base.MyBaseQuickAdapter;
import com.beldetec.zhishitong.ui.adapter.base.MyBaseQuickViewHolder;

import org.jetbrains.annotations.NotNull;

import java.util.ArrayList;
import java.util.List;

@Deprecated
public class TestEditTextActivity extends AppActivity {

    private RecyclerView mRvOrderUnComplete;
    private List<OrderInfoBean> mOrderLists;
    private TestRvETAdapter mTestRvETAdapter;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_test_edittext;
    }

    @Override
    protected void initView() {

        // keyboardEnable lets ImmersionBar adjust the layout when the soft keyboard opens, which
        // matters for editable rows.
        getStatusBarConfig().keyboardEnable(true).init();
        mRvOrderUnComplete = findViewById(R.id.rv_order_not_complete);
    }

    @Override
    protected void initData() {
        mOrderLists = new ArrayList<>();
        // Each sample order takes its fields from the loop index, for example index 3 gives course
        // "test-3", price 3 and order code "BBB3".
        for (int i = 0; i < 15; i++) {
            OrderInfoBean orderInfoBean = new OrderInfoBean();
            orderInfoBean.setCourseName("test-" + i);
            orderInfoBean.setPrice(i);
            orderInfoBean.setCustomerName("AAAA" + i);
            orderInfoBean.setOrderCode("BBB" + i);
            orderInfoBean.setCreatetime("2023-06-01 15:01:" + i);
            mOrderLists.add(orderInfoBean);
        }
        /*
            范畴为0：全部
                  1：待支付
                  2：支付完成
                  3：申请退款中
         */
        mTestRvETAdapter = new TestRvETAdapter(mOrderLists, 2);
        mRvOrderUnComplete.setAdapter(mTestRvETAdapter);
    }

    /**
     * Renders order rows; mOrderType is fixed per adapter and decides which of the arrow, pay
     * button and refund status show, using 1 pending payment, 2 paid and 3 refund requested.
     */
    public static class TestRvETAdapter extends MyBaseQuickAdapter<OrderInfoBean, MyBaseQuickViewHolder> {
        private final int mOrderType;
        private float mDimensionDp6;

        public TestRvETAdapter(List<OrderInfoBean> mOrderLists, int orderType) {
            super(R.layout.item_test_edit_text, mOrderLists);
            mOrderType = orderType;
            // Registers these child views for child-click events; no child-click listener is set
            // here.
            addChildClickViewIds(R.id.ll_order_not_complete_agency_root, R.id.btn_order_not_complete_pay, R.id.iv_order_complete_more_arrow);
        }

        @Override
        public void onAttachedToRecyclerView(@NonNull RecyclerView recyclerView) {
            super.onAttachedToRecyclerView(recyclerView);
            // The dimension is read here because getContext() depends on the RecyclerView being
            // attached.
            mDimensionDp6 = getContext().getResources().getDimension(R.dimen.dp_6);
        }

        @Override
        protected void converts(@NotNull MyBaseQuickViewHolder holder, OrderInfoBean item) {
            // The row's position drives the refund text: even positions show "退款中" and odd ones
            // "退款完成", for example position 0 and 1 respectively.
            int itemPosition = getItemPosition(item);

            holder.setText(R.id.tv_order_not_complete_agency_name, item.getCustomerName());
            holder.setText(R.id.tv_order_complete_time, item.getCreatetime());
            holder.setText(R.id.tv_order_not_complete_course_name, item.getCourseName());
            holder.setText(R.id.tv_order_not_complete_num, "订单号：" + item.getOrderCode());
            holder.setText(R.id.tv_order_not_complete_price, super.getShowPrice(item.getPrice()));

            holder.setText(R.id.tv_order_not_complete_sale_status, itemPosition % 2 == 0 ? "退款中" : "退款完成");

            ImageView ivCoursePic = holder.getView(R.id.iv_order_not_complete_course_pic);
            String fileName = "https://bucket.example/" + item.getCourseImage();

            // 只有支付完成和申请退款中显示右箭头
            holder.setGone(R.id.iv_order_complete_more_arrow,
                    mOrderType != 2
                            && mOrderType != 3
            );

            // 如果订单没有支付，则显示"去支付"按钮
            holder.setVisible(R.id.btn_order_not_complete_pay,
                    mOrderType == 1
            );
            // 如果是退款相关的,显示"退款状态"文本，其他情况,隐藏"退款状态"文本
            holder.setVisible(R.id.tv_order_not_complete_sale_status,
                    mOrderType == 3
            );

        }
    }
}
