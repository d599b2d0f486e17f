/*
 * Binds service order items to the item_serviceorder_salespay row layout. Each row shows the
 * tier-based card background, the order fields, the membership title and description, and a status
 * label holding the same fixed text for every item. The row has one click target, line_view, which
 * serializes the whole item to JSON with fastjson. It then opens ServiceOrderDetailsActivity with
 * that JSON under the "itemValues" extra.
 */
package com.beldetec.zhishitong.ui.adapter;

import android.content.Intent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSONObject;
import com.beldetec.zhishitong.R;
import com.beldetec.zhishitong.http.api.ServiceOrderListBean;
import com.beldetec.zhishitong.ui.activity.ServiceOrderDetailsActivity;
import com.beldetec.zhishitong.ui.adapter.base.MyBaseQuickAdapter;
import com.beldetec.zhishitong.ui.adapter.base.MyBaseQuickViewHolder;

import java.util.List;

public class ServiceOrderListSaleServiceAdapter extends MyBaseQuickAdapter<ServiceOrderListBean.DataBean.Item1Bean, MyBaseQuickViewHolder> {
    public ServiceOrderListSaleServiceAdapter(List<ServiceOrderListBean.DataBean.Item1Bean> data) {
        // Hands the list and the single row layout to the base adapter.
        super(R.layout.item_serviceorder_salespay, data);
    }

    @Override
    public void onAttachedToRecyclerView(@NonNull RecyclerView recyclerView) {
        // Only calls through to the base class.
        super.onAttachedToRecyclerView(recyclerView);
    }

    /**
     * Fills one row each time it is bound. The click listener is reassigned on every call, so it
     * always captures the current item.
     */
    @Override
    protected void converts(MyBaseQuickViewHolder holder, ServiceOrderListBean.DataBean.Item1Bean item) {
        LinearLayout iv_serviceorder_backgroud = holder.getView(R.id.iv_serviceorder_backgroud);
        LinearLayout line_view = holder.getView(R.id.line_view);
        // Only the literal codes "1" to "4" set a background, and a null code is compared safely.
        // Code "1" gives item_card11_pay, while code "4" gives item_card10_pay.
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
        TextView tv_order_status = holder.getView(R.id.tv_order_status);

        // The status is not read from item; every row receives the same "退款失败" text.
        tv_order_status.setText("退款失败");

        tv_order_type.setText(item.getMembershipTierName());
        tv_order_code.setText(item.getOrderCode());
        tv_order_time.setText(item.getCreateTime());
        // The currency sign is joined to the raw price, so 80 shows as ￥80.
        tv_order_price.setText("￥" + item.getOrderPrice());

        text_title.setText(item.getMembershipTierName());
        text_content.setText(item.getMembershipDesc());


        line_view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // ServiceOrderDetailsActivity must parse the item from the "itemValues" extra,
                // which is the key every order list in this package uses for the details screen.
                Intent intent = new Intent(getContext(), ServiceOrderDetailsActivity.class);
                intent.putExtra("itemValues", JSONObject.toJSONString(item));
                getContext().startActivity(intent);
            }
        });
    }
}
