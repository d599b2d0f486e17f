/*
 * Shows a list of membership service items, one row per item built from the item_content3 layout.
 * converts writes only the item's service name into the row's text_title view. The class declares
 * no fields of its own and works only on the list passed to the constructor.
 */
package com.beldetec.zhishitong.ui.adapter;

import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.beldetec.zhishitong.R;
import com.beldetec.zhishitong.http.api.EnterShopMembeanListValueBean;
import com.beldetec.zhishitong.ui.adapter.base.MyBaseQuickAdapter;
import com.beldetec.zhishitong.ui.adapter.base.MyBaseQuickViewHolder;

import java.util.List;

public class VipListItemAdapter extends MyBaseQuickAdapter<EnterShopMembeanListValueBean.DataBean.CustomerMembershipServiceItemsBean, MyBaseQuickViewHolder> {
    
    public VipListItemAdapter(List<EnterShopMembeanListValueBean.DataBean.CustomerMembershipServiceItemsBean> data) {
        // The row layout is fixed here, so any layout put in its place must still contain a view
        // with id text_title, because converts looks it up by that id.
        super(R.layout.item_content3, data);
    }
    
    @Override
    public void onAttachedToRecyclerView(@NonNull RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
    }
    
    @Override
    protected void converts(MyBaseQuickViewHolder holder, EnterShopMembeanListValueBean.DataBean.CustomerMembershipServiceItemsBean item) {
        //标题
        TextView textTitle = holder.getView(R.id.text_title);
        
        textTitle.setText(item.getServiceItemName());
    }
}
