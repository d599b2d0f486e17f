/*
 * Displays one membership service order handed in as a JSON string extra. initView parses it with
 * fastjson into an Item1Bean, fills the title, description, tier name, order code, time and price,
 * and picks a card background from the tier code. It then shows the order's detail lines with one
 * of two adapters, chosen by the same tier code. All work happens in initView; initData does
 * nothing.
 */
package com.beldetec.zhishitong.ui.activity;

import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSONObject;
import com.beldetec.zhishitong.R;
import com.beldetec.zhishitong.app.AppActivity;
import com.beldetec.zhishitong.http.api.ServiceOrderListBean;
import com.beldetec.zhishitong.ui.adapter.ServiceOrderItemAdapter;
import com.beldetec.zhishitong.ui.adapter.ServiceOrderListDetailsAdapter;
import com.beldetec.zhishitong.utils.LogUtils;

import java.util.ArrayList;
import java.util.List;

public class ServiceOrderDetailsActivity extends AppActivity {
    private LinearLayout iv_serviceorder_backgroud;
    private RecyclerView recycler_item_vip;
    private TextView text_title, text_content, tv_order_type, tv_order_code, tv_order_time, tv_order_price;
    private ServiceOrderItemAdapter serviceOrderItemAdapter;
    private ServiceOrderListDetailsAdapter serviceOrderListDetailsAdapter;
    private ServiceOrderListBean.DataBean.Item1Bean item1Bean;
    private List<ServiceOrderListBean.DataBean.Item1Bean.MembershipOrderDetailsBean> item1BeanList;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_serviceorder_details;
    }

    @Override
    protected void initView() {
        // The caller must put the order JSON under the key "itemValues"; every field shown below
        // is read from this one parsed object.
        String values = getIntent().getStringExtra("itemValues");
        LogUtils.showMessage("values:" + values);
        item1Bean = JSONObject.parseObject(values, ServiceOrderListBean.DataBean.Item1Bean.class);

        item1BeanList = new ArrayList<>();
        iv_serviceorder_backgroud = findViewById(R.id.iv_serviceorder_backgroud);
        recycler_item_vip = findViewById(R.id.recycler_item_vip);
        text_title = findViewById(R.id.text_title);
        text_content = findViewById(R.id.text_content);
        tv_order_type = findViewById(R.id.tv_order_type);
        tv_order_code = findViewById(R.id.tv_order_code);
        tv_order_time = findViewById(R.id.tv_order_time);
        tv_order_price = findViewById(R.id.tv_order_price);

        text_title.setText(item1Bean.getMembershipTierName());
        text_content.setText(item1Bean.getMembershipDesc());
        tv_order_type.setText(item1Bean.getMembershipTierName());
        // Prefix and code are joined without a separator, e.g. code "A1" displays as "订单号A1".
        tv_order_code.setText("订单号" + item1Bean.getOrderCode());
        tv_order_time.setText(item1Bean.getCreateTime());
        // The price is shown after a yuan sign exactly as the bean returns it, with no formatting.
        tv_order_price.setText("￥" + item1Bean.getOrderPrice());

        // Tier codes are compared as strings "1" to "4"; any other code keeps the layout's default
        // background.
        if ("1".equals(item1Bean.getMembershipTierCode())) {
            iv_serviceorder_backgroud.setBackgroundResource(R.drawable.item_card11_pay);
        } else if ("2".equals(item1Bean.getMembershipTierCode())) {
            iv_serviceorder_backgroud.setBackgroundResource(R.drawable.item_card12_pay);
        } else if ("3".equals(item1Bean.getMembershipTierCode())) {
            iv_serviceorder_backgroud.setBackgroundResource(R.drawable.item_card13_pay);
        } else if ("4".equals(item1Bean.getMembershipTierCode())) {
            iv_serviceorder_backgroud.setBackgroundResource(R.drawable.item_card10_pay);
        }

        // Tier "4" uses ServiceOrderItemAdapter and every other tier
        // ServiceOrderListDetailsAdapter; both start on the empty item1BeanList, and setList then
        // replaces it with the order's details.
        if ("4".equals(item1Bean.getMembershipTierCode())) {
            serviceOrderItemAdapter = new ServiceOrderItemAdapter(item1BeanList);
            recycler_item_vip.setAdapter(serviceOrderItemAdapter);
            serviceOrderItemAdapter.setList(item1Bean.getMembershipOrderDetails());
        } else {
            serviceOrderListDetailsAdapter = new ServiceOrderListDetailsAdapter(item1BeanList);
            recycler_item_vip.setAdapter(serviceOrderListDetailsAdapter);
            serviceOrderListDetailsAdapter.setList(item1Bean.getMembershipOrderDetails());

        }
    }

    @Override
    protected void initData() {

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }
}
