/*
 * Binds the order's detail entries, each a MembershipOrderDetailsBean, to item_content3 rows. Each
 * row shows only the entry's item name in text_title, and no click handling is attached.
 */
package com.beldetec.zhishitong.ui.adapter;

import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.beldetec.zhishitong.R;
import com.beldetec.zhishitong.http.api.ServiceOrderListBean;
import com.beldetec.zhishitong.ui.adapter.base.MyBaseQuickAdapter;
import com.beldetec.zhishitong.ui.adapter.base.MyBaseQuickViewHolder;

import java.util.List;

public class ServiceOrderListDetailsAdapter extends MyBaseQuickAdapter<ServiceOrderListBean.DataBean.Item1Bean.MembershipOrderDetailsBean, MyBaseQuickViewHolder> {
    public ServiceOrderListDetailsAdapter(List<ServiceOrderListBean.DataBean.Item1Bean.MembershipOrderDetailsBean> data) {
        // Every detail entry inflates the same single row layout.
        super(R.layout.item_content3, data);
    }

    @Override
    public void onAttachedToRecyclerView(@NonNull RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
    }

    @Override
    protected void converts(MyBaseQuickViewHolder holder, ServiceOrderListBean.DataBean.Item1Bean.MembershipOrderDetailsBean item) {
        TextView text_title = holder.getView(R.id.text_title);
        // The title comes only from getOrderItemName; no other field of the detail entry is
        // displayed.
        text_title.setText(item.getOrderItemName());
    }
}
