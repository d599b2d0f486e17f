/*
 * Binds each entry of a tier's nested list, filling a title view from the entry's tier name and a
 * content view from its tier content.
 */
package com.beldetec.zhishitong.ui.adapter;

import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.beldetec.zhishitong.R;
import com.beldetec.zhishitong.http.api.EnterShopListBean;
import com.beldetec.zhishitong.ui.adapter.base.MyBaseQuickAdapter;
import com.beldetec.zhishitong.ui.adapter.base.MyBaseQuickViewHolder;

import java.util.List;

public class RuzhuExpandListAdapter2 extends MyBaseQuickAdapter<EnterShopListBean.DataBean.ItemBean, MyBaseQuickViewHolder> {

    /**
     * Pixel size of dp_5, read when the adapter is attached to a RecyclerView; it holds 0 before
     * that.
     */
    private float mDimensionDp5;

    public RuzhuExpandListAdapter2(List<EnterShopListBean.DataBean.ItemBean> data) {
        super(R.layout.item_content2, data);
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);

        mDimensionDp5 = getContext().getResources().getDimension(R.dimen.dp_5);
    }

    @Override
    protected void converts(MyBaseQuickViewHolder helper, EnterShopListBean.DataBean.ItemBean item) {
        TextView textView1 = helper.getView(R.id.text_title);
        TextView textView2 = helper.getView(R.id.text_content);

        // toString is called on both getTierName and getTierContent, so each must be non-null for
        // a bind to succeed.
        textView1.setText(item.getTierName().toString());
        textView2.setText(item.getTierContent().toString());
    }
}
