/*
 * Binds a list of tiers. Each row shows the tier name and an expandable nested list of that tier's
 * entries, drawn by RuzhuExpandListAdapter2. A row's open or closed state is stored on its data
 * item, so it survives view recycling. The bind step restores that state, and a tap on the header
 * flips it together with the nested list's visibility and the arrow icon.
 */
package com.beldetec.zhishitong.ui.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.beldetec.zhishitong.R;
import com.beldetec.zhishitong.http.api.EnterShopListBean;
import com.beldetec.zhishitong.ui.adapter.base.MyBaseQuickAdapter;
import com.beldetec.zhishitong.ui.adapter.base.MyBaseQuickViewHolder;

import java.util.List;

public class RuzhuExpandListAdapter extends MyBaseQuickAdapter<EnterShopListBean.DataBean, MyBaseQuickViewHolder> {

    /**
     * Reassigned on every bind, so it refers only to the inner adapter of the row bound most
     * recently.
     */
    private RuzhuExpandListAdapter2 ruzhuExpandListAdapter2;

    public RuzhuExpandListAdapter(List<EnterShopListBean.DataBean> data) {
        super(R.layout.item_content1, data);
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
    }



    @Override
    protected void converts(MyBaseQuickViewHolder helper, EnterShopListBean.DataBean item) {
        TextView textView = helper.getView(R.id.text_title);
        textView.setText(item.getTierName().toString());

        ImageView image_downup = helper.getView(R.id.image_downup);

        RecyclerView recycler_view = helper.getView(R.id.recycler_view);
        RelativeLayout layoutTop = helper.getView(R.id.relative_top);
        // A new inner adapter is built on each bind, so a recycled row never shows another tier's
        // entries.
        ruzhuExpandListAdapter2 = new RuzhuExpandListAdapter2(item.getItem());
        recycler_view.setAdapter(ruzhuExpandListAdapter2);
        // A recycled row shows this item's own open state, not the previous item's.
        recycler_view.setVisibility(item.isIsOpen() ? View.VISIBLE : View.GONE);
        image_downup.setImageResource(item.isIsOpen() ? R.mipmap.icon_up : R.mipmap.icon_down);

        layoutTop.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Branches on the list's current visibility rather than the item flag; the bind
                // step sets both to the same state, so they stay in step after each toggle.
                if (recycler_view.getVisibility() == View.VISIBLE) {
                    recycler_view.setVisibility(View.GONE);
                    image_downup.setImageResource(R.mipmap.icon_down);
                    item.setIsOpen(false);
                } else {
                    recycler_view.setVisibility(View.VISIBLE);
                    image_downup.setImageResource(R.mipmap.icon_up);
                    item.setIsOpen(true);
                }
            }
        });
    }
}
