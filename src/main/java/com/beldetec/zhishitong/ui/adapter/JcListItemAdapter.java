/*
 * Lists membership service items, and each row shows the item's service name in a single text
 * view.
 */
package com.beldetec.zhishitong.ui.adapter;

import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.beldetec.zhishitong.R;
import com.beldetec.zhishitong.http.api.EnterShopMembeanListValueBean;
import com.beldetec.zhishitong.ui.adapter.base.MyBaseQuickAdapter;
import com.beldetec.zhishitong.ui.adapter.base.MyBaseQuickViewHolder;

import java.util.List;

public class JcListItemAdapter extends MyBaseQuickAdapter<EnterShopMembeanListValueBean.DataBean.CustomerMembershipServiceItemsBean, MyBaseQuickViewHolder> {

    /**
     * Each row is inflated from item_content3.
     */
    public JcListItemAdapter(List<EnterShopMembeanListValueBean.DataBean.CustomerMembershipServiceItemsBean> data) {
        super(R.layout.item_content3, data);
    }


    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        // Does nothing beyond the superclass behaviour.
        super.onAttachedToRecyclerView(recyclerView);
    }

    @Override
    protected void converts(MyBaseQuickViewHolder holder, EnterShopMembeanListValueBean.DataBean.CustomerMembershipServiceItemsBean item) {
        // Expects text_title in item_content3 to be a TextView, or this cast fails.
        TextView textView = (TextView) holder.getView(R.id.text_title);

        textView.setText(item.getServiceItemName());
    }
}
