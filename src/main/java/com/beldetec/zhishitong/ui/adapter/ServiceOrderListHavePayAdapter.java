/*
 * Binds service order items to the item_serviceorder_havepay row layout. Each row shows the
 * tier-based card background, the order code, time, price and membership title and description. A
 * tap on the row serializes the item to JSON with fastjson and opens ServiceOrderDetailsActivity
 * with it under "itemValues". The invoice button passes a fixed message to LogUtils.showMessage
 * and starts no activity.
 */
package com.beldetec.zhishitong.ui.adapter;

import android.content.Intent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSONObject;
import com.hjq.shape.view.ShapeButton;
import com.beldetec.zhishitong.R;
import com.beldetec.zhishitong.http.api.ServiceOrderListBean;
import com.beldetec.zhishitong.ui.activity.ServiceOrderDetailsActivity;
import com.beldetec.zhishitong.ui.adapter.base.MyBaseQuickAdapter;
import com.beldetec.zhishitong.ui.adapter.base.MyBaseQuickViewHolder;
import com.beldetec.zhishitong.utils.LogUtils;

import java.util.List;

public class ServiceOrderListHavePayAdapter extends MyBaseQuickAdapter<ServiceOrderListBean.DataBean.Item1Bean, MyBaseQuickViewHolder> {
    public ServiceOrderListHavePayAdapter(List<ServiceOrderListBean.DataBean.Item1Bean> data) {
        // The supplied list and the row layout go to the base adapter, and every item uses that
        // one layout.
        super(R.layout.item_serviceorder_havepay, data);
    }

    @Override
    public void onAttachedToRecyclerView(@NonNull RecyclerView recyclerView) {
        // Delegates to the base class with no added behaviour.
        super.onAttachedToRecyclerView(recyclerView);
    }

    /**
     * Runs per bound row. Listeners are set again each time, so a recycled holder's clicks refer
     * to the item now shown rather than one shown earlier.
     */
    @Override
    protected void converts(MyBaseQuickViewHolder holder, ServiceOrderListBean.DataBean.Item1Bean item) {
        LinearLayout iv_serviceorder_backgroud = holder.getView(R.id.iv_serviceorder_backgroud);
        LinearLayout line_item = holder.getView(R.id.line_item);
        // The tier code is matched against literal strings, so null is handled without an
        // exception. Anything other than "1" to "4" keeps whatever background the view already
        // had. For example, "3" gives item_card13_pay and "4" gives item_card10_pay.
        if ("1".equals(item.getMembershipTierCode())){
            iv_serviceorder_backgroud.setBackgroundResource(R.drawable.item_card11_pay);
        }else if ("2".equals(item.getMembershipTierCode())){
            iv_serviceorder_backgroud.setBackgroundResource(R.drawable.item_card12_pay);
        }else if ("3".equals(item.getMembershipTierCode())){
            iv_serviceorder_backgroud.setBackgroundResource(R.drawable.item_card13_pay);
        }else if ("4".equals(item.getMembershipTierCode())){
            iv_serviceorder_backgroud.setBackgroundResource(R.drawable.item_card10_pay);
        }

        TextView tv_order_type = holder.getView(R.id.tv_order_type);
        TextView tv_order_code = holder.getView(R.id.tv_order_code);
        TextView tv_order_time = holder.getView(R.id.tv_order_time);
        TextView tv_order_price = holder.getView(R.id.tv_order_price);
        TextView text_title = holder.getView(R.id.text_title);
        TextView text_content = holder.getView(R.id.text_content);
        ShapeButton btn_order_invoice = holder.getView(R.id.btn_order_invoice);

        tv_order_type.setText(item.getMembershipTierName());
        tv_order_code.setText(item.getOrderCode());
        tv_order_time.setText(item.getCreateTime());
        // The currency sign is prepended by concatenation, so a price of 299 appears as ￥299.
        tv_order_price.setText("￥" + item.getOrderPrice());

        // The tier name fills both the type label and the title, and the membership description
        // goes in the content line.
        text_title.setText(item.getMembershipTierName());
        text_content.setText(item.getMembershipDesc());

        btn_order_invoice.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                LogUtils.showMessage("申请发票");
            }
        });

        line_item.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The details screen reads the item back from the "itemValues" extra, so the key
                // must match what ServiceOrderDetailsActivity expects.
                Intent intent = new Intent(getContext(), ServiceOrderDetailsActivity.class);
                intent.putExtra("itemValues", JSONObject.toJSONString(item));
                getContext().startActivity(intent);
            }
        });
    }
}
