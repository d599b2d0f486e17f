/*
 * Binds each service order item to a row that shows a tier-dependent card background, the order's
 * code, time, price and membership text, and wires three click targets. The cancel button opens a
 * confirmation MessageDialog and, on confirm, posts a PostEvent carrying the order code and
 * MessageTag.itemCancleOrder on the default EventBus. Whichever subscriber handles that tag does
 * the actual cancelling. The continue-pay button and the row tap both serialize the whole item to
 * JSON with fastjson. Continue-pay sends it to PaymentMemberActivity2 and the row tap sends it to
 * ServiceOrderDetailsActivity.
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
import com.beldetec.base.BaseDialog;
import com.beldetec.zhishitong.R;
import com.beldetec.zhishitong.constants.MessageTag;
import com.beldetec.zhishitong.constants.PostEvent;
import com.beldetec.zhishitong.http.api.ServiceOrderListBean;
import com.beldetec.zhishitong.ui.activity.PaymentMemberActivity2;
import com.beldetec.zhishitong.ui.activity.ServiceOrderDetailsActivity;
import com.beldetec.zhishitong.ui.adapter.base.MyBaseQuickAdapter;
import com.beldetec.zhishitong.ui.adapter.base.MyBaseQuickViewHolder;
import com.beldetec.zhishitong.ui.dialog.MessageDialog;

import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class ServiceOrderListAdapter extends MyBaseQuickAdapter<ServiceOrderListBean.DataBean.Item1Bean, MyBaseQuickViewHolder> {
    public ServiceOrderListAdapter(List<ServiceOrderListBean.DataBean.Item1Bean> data) {
        // The caller's list goes to the base adapter together with the single row layout, so every
        // row in this adapter inflates that same layout.
        super(R.layout.item_serviceorder_nopay, data);
    }

    @Override
    public void onAttachedToRecyclerView(@NonNull RecyclerView recyclerView) {
        // Only delegates to the base class; nothing extra is set up when the adapter is attached.
        super.onAttachedToRecyclerView(recyclerView);
    }

    /**
     * Fills one row from item and sets all three click listeners again on each bind. This replaces
     * any listener the recycled holder still carried from an earlier item, so a click always acts
     * on the order shown in that row.
     */
    @Override
    protected void converts(MyBaseQuickViewHolder holder, ServiceOrderListBean.DataBean.Item1Bean item) {
        LinearLayout iv_serviceorder_backgroud = holder.getView(R.id.iv_serviceorder_backgroud);
        LinearLayout line_item = holder.getView(R.id.line_item);

        // The string literal is compared against the tier code, so a null code simply falls
        // through. Codes other than "1" to "4" leave the background as it was. For example, "2"
        // selects item_card12_pay, while "4" maps to item_card10_pay rather than a card14
        // drawable.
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
        ShapeButton btn_order_cancle_pay = holder.getView(R.id.btn_order_cancle_pay);
        ShapeButton btn_order_jx_pay = holder.getView(R.id.btn_order_jx_pay);

        tv_order_type.setText(item.getMembershipTierName());
        tv_order_code.setText(item.getOrderCode());
        tv_order_time.setText(item.getCreateTime());
        // The price is prefixed with the currency sign by string concatenation, so an order price
        // of 199 shows as ￥199.
        tv_order_price.setText("￥" + item.getOrderPrice());

        // The tier name is shown twice: once as the header type label and again as the card title.
        text_title.setText(item.getMembershipTierName());
        text_content.setText(item.getMembershipDesc());


        btn_order_cancle_pay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View        v) {
                // A tap on the cancel button only opens the dialog; nothing is posted until the
                // user confirms in it.
                new MessageDialog.Builder(getContext())
                        .setTitle("提示")
                        .setMessage("是否取消该订单")
                        // 确定按钮文本
                        .setConfirm("确认取消")
                        .setCancel("暂不取消")

                        .setListener(new MessageDialog.OnListener() {

                            // Only onConfirm is overridden, so choosing the "暂不取消" button runs
                            // nothing here. The adapter neither removes the row nor contacts a
                            // server; the subscriber for itemCancleOrder must act on the posted
                            // order code.
                            @Override
                            public void onConfirm(BaseDialog dialog) {
                                //通知取消订单
                                EventBus.getDefault().post(new PostEvent(item.getOrderCode(), MessageTag.itemCancleOrder));
                            }
                        })
                        .show();

            }
        });

        btn_order_jx_pay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View  v) {
                // The entire item travels as one JSON string under the "values" key, and the
                // payment screen must parse it back from that extra.
                Intent intent = new Intent(getContext(), PaymentMemberActivity2.class);
                intent.putExtra("values", JSONObject.toJSONString(item));
                getContext().startActivity(intent);
            }
        });

        line_item.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View   v) {
                // The same JSON is sent under a different key, "itemValues", which
                // ServiceOrderDetailsActivity must read; it is not the "values" key that the
                // payment screen uses.
                Intent intent = new Intent(getContext(), ServiceOrderDetailsActivity.class);
                intent.putExtra("itemValues", JSONObject.toJSONString(item));
                getContext().startActivity(intent);
            }
        });
    }
}
