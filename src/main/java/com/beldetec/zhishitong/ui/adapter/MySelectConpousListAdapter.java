/*
 * Lists the user's coupons, each with a checkbox whose state comes from the global flag
 * CommentValues.isSelectConpous. A tap on a row toggles its checkbox and writes the flag and that
 * coupon's id back to CommentValues. Other screens can then read the choice there.
 */
package com.beldetec.zhishitong.ui.adapter;

import android.view.View;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.beldetec.zhishitong.R;
import com.beldetec.zhishitong.http.api.MySelectCouponsList;
import com.beldetec.zhishitong.ui.adapter.base.MyBaseQuickAdapter;
import com.beldetec.zhishitong.ui.adapter.base.MyBaseQuickViewHolder;
import com.beldetec.zhishitong.utils.CommentValues;

import java.util.List;

public class MySelectConpousListAdapter extends MyBaseQuickAdapter<MySelectCouponsList.DataBean, MyBaseQuickViewHolder> {

    public MySelectConpousListAdapter(List<MySelectCouponsList.DataBean> data) {
        super(R.layout.item_conpous_available, data);
    }


    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
    }

    @Override
    protected void converts(MyBaseQuickViewHolder holder, MySelectCouponsList.DataBean item) {
        TextView textView1 = (TextView) holder.getView(R.id.text_title);
        TextView textView2 = (TextView) holder.getView(R.id.text_content);
        TextView tv_right_title = (TextView) holder.getView(R.id.tv_right_title);
        CheckBox iv_payment_item_check = (CheckBox) holder.getView(R.id.iv_payment_item_check);

        // All rows read this one global flag, so when it is true every bound row shows as checked.
        if (CommentValues.isSelectConpous) {
            iv_payment_item_check.setChecked(true);
        } else {
            iv_payment_item_check.setChecked(false);
        }

        LinearLayout lineItem = (LinearLayout) holder.getView(R.id.line_item);
        // A new listener is attached on each bind, capturing this row's checkbox and item.
        lineItem.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (iv_payment_item_check.isChecked()) {
                    iv_payment_item_check.setChecked(false);
                    CommentValues.isSelectConpous = false;
                    // Unchecking clears the id to an empty string, and other visible rows are not
                    // redrawn.
                    CommentValues.conpousId = "";
                } else {
                    iv_payment_item_check.setChecked(true);
                    CommentValues.isSelectConpous = true;
                    // Checking stores this coupon's id as text and overwrites any id stored
                    // earlier.
                    CommentValues.conpousId = String.valueOf(item.getUserCouponId());
                }

            }
        });

        // These two labels are fixed, and only the coupon name on the right comes from the item.
        textView1.setText("优惠券");
        textView2.setText("长期有效");
        tv_right_title.setText(item.getUserCouponName());

    }

}
