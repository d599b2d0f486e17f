/*
 * Shows three fixed guide drawables in the order they are added. The base adapter starts from a
 * null list and each addData call appends one resource id. Binding sets that id straight onto the
 * row's ImageView.
 */
package com.beldetec.zhishitong.ui.adapter;

import android.widget.ImageView;

import androidx.annotation.NonNull;

import com.beldetec.zhishitong.R;
import com.beldetec.zhishitong.ui.adapter.base.MyBaseQuickAdapter;
import com.beldetec.zhishitong.ui.adapter.base.MyBaseQuickViewHolder;

public final class GuideAdapter extends MyBaseQuickAdapter<Integer, MyBaseQuickViewHolder> {

    public GuideAdapter() {
        super(R.layout.item_guide, null);
        addData(R.drawable.guide_1_bg);
        addData(R.drawable.guide_2_bg);
        addData(R.drawable.guide_3_bg);
    }

    @Override
    protected void converts(@NonNull MyBaseQuickViewHolder holder, Integer data) {
        ((ImageView) holder.getView(R.id.iv_item_guide)).setImageResource(data);
    }
}
