/*
 * Lists hot search terms as plain text rows, capped at five rows however many strings the data
 * holds.
 */
package com.beldetec.zhishitong.ui.adapter;

import com.beldetec.zhishitong.R;
import com.beldetec.zhishitong.ui.adapter.base.MyBaseQuickAdapter;
import com.beldetec.zhishitong.ui.adapter.base.MyBaseQuickViewHolder;

import java.util.List;

/**
 * 搜索页热门搜索列表Adapter   最多展示5个
 */
public final class HomeSearchHotAdapter extends MyBaseQuickAdapter<String, MyBaseQuickViewHolder> {

    public HomeSearchHotAdapter(List<String> data) {
        super(R.layout.item_home_search_hot, data);
    }

    @Override
    protected void converts(MyBaseQuickViewHolder holder, String info) {
        getItemPosition(info);
        holder.setText(R.id.tv_item_home_search_hot,info);
    }

    @Override
    protected int getDefItemCount() {
        // Caps the row count: 8 terms show 5 rows, 3 show 3, and an empty list shows none; items
        // past index 4 stay in the data but are never bound.
        return Math.min(getData().size(), 5);
    }
}
