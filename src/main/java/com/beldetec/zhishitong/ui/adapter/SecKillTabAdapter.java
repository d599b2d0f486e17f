/*
 * Binds the flash-sale category tabs, each a two-line label with the category name above a fixed
 * selling label. Which tab looks selected depends on the selected position held in
 * MyBaseTabQuickAdapter, compared with each row's position at bind time.
 */
package com.beldetec.zhishitong.ui.adapter;

import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.beldetec.zhishitong.R;
import com.beldetec.zhishitong.http.api.SecKillTypeInfoBean;
import com.beldetec.zhishitong.ui.adapter.base.MyBaseQuickViewHolder;
import com.beldetec.zhishitong.ui.adapter.base.MyBaseTabQuickAdapter;

import java.util.List;

/**
 * @ClassName: SecKillTabAdapter
 * @Description: 秒杀Tab适配器
 */
public class SecKillTabAdapter extends MyBaseTabQuickAdapter<SecKillTypeInfoBean, MyBaseQuickViewHolder> {

    public SecKillTabAdapter(List<SecKillTypeInfoBean> data) {
        super(R.layout.item_sec_kill_tab, data);
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
    }

    @Override
    protected void converts(MyBaseQuickViewHolder helper, SecKillTypeInfoBean item, int position) {
        setData(helper, item, position);
    }

    private void setData(MyBaseQuickViewHolder helper, SecKillTypeInfoBean item, int position) {
        helper.setText(R.id.tv_tab_item_sec_kill_price, item.getName()+"\n秒杀中");

        TextView textView = helper.getView(R.id.tv_tab_item_sec_kill_price);
        // The selected state and the background are set for every row, so a row that loses the
        // selection is drawn with the unselected image when it is bound again.
        textView.setSelected(getSelectedPosition() == position);
        if (getSelectedPosition() == position) {
            textView.setBackgroundResource(R.mipmap.image_select_tab);
        } else {
            textView.setBackgroundResource(R.mipmap.image_selectno_tab);
        }

    }
}
