/*
 * Binds tab titles and shows the underline only on the row whose position equals the base
 * adapter's selected position.
 */
package com.beldetec.zhishitong.ui.adapter;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.beldetec.zhishitong.R;
import com.beldetec.zhishitong.ui.adapter.base.MyBaseQuickViewHolder;
import com.beldetec.zhishitong.ui.adapter.base.MyBaseTabQuickAdapter;

import java.util.List;

/**
 * 小助手顶部的导航TAB栏
 */
public class HelperTabAdapter extends MyBaseTabQuickAdapter<String, MyBaseQuickViewHolder> {

    public HelperTabAdapter(@Nullable List<String> data) {
        super(R.layout.item_helper_tab, data);
    }

    @Override
    protected void converts(@NonNull MyBaseQuickViewHolder holder, String item, int position) {
        TextView tv_item_helper_tab_title = holder.getView(R.id.tv_item_helper_tab_title);
        View v_item_helper_tab_line = holder.getView(R.id.v_item_helper_tab_line);
        tv_item_helper_tab_title.setText(item);
        // INVISIBLE rather than GONE keeps the line's space, so a row's height is the same whether
        // or not it is selected.
        v_item_helper_tab_line.setVisibility((getSelectedPosition() == position) ? View.VISIBLE : View.INVISIBLE);
    }
}
