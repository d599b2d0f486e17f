/*
 * Lists the users tied to a coupon, showing nickname, phone, registration time and a status tag
 * for whether they have bought a course. Each branch sets the status text and its background
 * drawable together, so a recycled row never keeps the other state's look.
 */
package com.beldetec.zhishitong.ui.adapter;

import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.beldetec.zhishitong.R;
import com.beldetec.zhishitong.http.api.CouponsListValuesBean;
import com.beldetec.zhishitong.ui.adapter.base.MyBaseQuickAdapter;
import com.beldetec.zhishitong.ui.adapter.base.MyBaseQuickViewHolder;

import java.util.List;

public class CouponsListValuesAdapter extends MyBaseQuickAdapter<CouponsListValuesBean.DataBean.Item1Bean, MyBaseQuickViewHolder> {


    public CouponsListValuesAdapter(List<CouponsListValuesBean.DataBean.Item1Bean> data) {
        super(R.layout.item_couponslist, data);
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        // Only defers to the base class, and no dimensions are read here.
        super.onAttachedToRecyclerView(recyclerView);
    }

    @Override
    protected void converts(MyBaseQuickViewHolder holder, final CouponsListValuesBean.DataBean.Item1Bean item) {
        TextView name = (TextView) holder.getView(R.id.tv_name);
        TextView phone = (TextView) holder.getView(R.id.tv_phone);
        TextView time = (TextView) holder.getView(R.id.tv_time);
        TextView status = (TextView) holder.getView(R.id.text_status);

        name.setText(item.getNickName());
        // The phone number and registration time are shown as the bean returns them, each after
        // its label prefix.
        phone.setText("手机号：" + item.getRegisterMobile());
        time.setText("注册时间：" + item.getRegisterTime());
        // True gives the purchased text on item_discount_used, and false gives the not-purchased
        // text on item_coupons_nobuy.
        if (item.isCoursePurchased()) {
            status.setText("已买课");
            status.setBackgroundResource(R.drawable.item_discount_used);
        } else {
            status.setText("未买课");
            status.setBackgroundResource(R.drawable.item_coupons_nobuy);
        }


    }

}
