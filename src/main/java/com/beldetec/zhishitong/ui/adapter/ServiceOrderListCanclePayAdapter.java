/*
 * Binds service order items to the item_serviceorder_canclepay row layout. Each row shows the same
 * tier background, order fields and membership text as the other order lists. It has two click
 * targets, and both serialize the item to JSON with fastjson before starting an activity. The
 * invoice-labelled button opens PaymentMemberActivity2 with the item under "values". A tap on
 * line_view opens ServiceOrderDetailsActivity with the item under "itemValues".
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
import com.beldetec.zhishitong.ui.activity.PaymentMemberActivity2;
import com.beldetec.zhishitong.ui.activity.ServiceOrderDetailsActivity;
import com.beldetec.zhishitong.ui.adapter.base.MyBaseQuickAdapter;
import com.beldetec.zhishitong.ui.adapter.base.MyBaseQuickViewHolder;

import java.util.List;

public class ServiceOrderListCanclePayAdapter extends MyBaseQuickAdapter<ServiceOrderListBean.DataBean.Item1Bean, MyBaseQuickViewHolder> {
    public ServiceOrderListCanclePayAdapter(List<ServiceOrderListBean.DataBean.Item1Bean> data) {
        // The list is handed to the base adapter along with the one row layout used for every
        // item.
        super(R.layout.item_serviceorder_canclepay, data);
    }

    @Override
    public void onAttachedToRecyclerView(@NonNull RecyclerView recyclerView) {
        // Adds nothing beyond the base class behaviour.
        super.onAttachedToRecyclerView(recyclerView);
    }

    /**
     * Called with a recycled holder and the item for that row. Both listeners are reassigned on
     * every bind so that they capture the current item, not one bound earlier to the same holder.
     */
    @Override
    protected void converts(MyBaseQuickViewHolder holder, ServiceOrderListBean.DataBean.Item1Bean item) {
        LinearLayout iv_serviceorder_backgroud = holder.getView(R.id.iv_serviceorder_backgroud);
        LinearLayout line_view = holder.getView(R.id.line_view);

        // Only the exact strings "1" to "4" change the background, and a null or unknown code
        // leaves it untouched. Code "4" uses item_card10_pay, which breaks the 11-12-13 pattern of
        // the first three codes.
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
        // Concatenation puts the currency sign in front of the raw price value, so 50 becomes ￥50.
        tv_order_price.setText("￥" + item.getOrderPrice());

        text_title.setText(item.getMembershipTierName());
        text_content.setText(item.getMembershipDesc());

        btn_order_invoice.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Although the view id is btn_order_invoice, this button launches the payment
                // screen with the item serialized under "values", the same extra key the unpaid
                // list uses.
                Intent intent = new Intent(getContext(), PaymentMemberActivity2.class);
                intent.putExtra("values", JSONObject.toJSONString(item));
                getContext().startActivity(intent);
            }
        });

        line_view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Here the row-wide click target is line_view, whereas the unpaid and paid lists
                // use line_item. The layout must therefore define this id.
                Intent intent = new Intent(getContext(), ServiceOrderDetailsActivity.class);
                intent.putExtra("itemValues", JSONObject.toJSONString(item));
                getContext().startActivity(intent);
            }
        });
    }
}
