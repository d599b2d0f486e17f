/*
 * Shows ranking tab titles from a string list and keeps one selected index. converts compares that
 * index with each item's looked-up position to pick the selected or unselected background and text
 * color. Clicks reach onItemClick because the adapter registers itself as its own item-click
 * listener, and an optional OnTabListener can refuse a switch by returning false.
 * setSelectedPosition changes the selection from code and refreshes only the old and new rows.
 */
package com.beldetec.zhishitong.ui.adapter;

import android.view.View;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.beldetec.zhishitong.R;
import com.beldetec.zhishitong.ui.adapter.base.MyBaseQuickAdapter;
import com.beldetec.zhishitong.ui.adapter.base.MyBaseQuickViewHolder;
import com.beldetec.zhishitong.utils.LogUtils;

import java.util.List;

/**
 * 首页排行榜的tab
 */
public final class HomeRankingTabAdapter extends MyBaseQuickAdapter<String, MyBaseQuickViewHolder> implements OnItemClickListener {

    /** 当前选中位置 */
    private int mSelectedPosition;

    public HomeRankingTabAdapter(List<String> data) {
        super(R.layout.item_home_tab_ranking, data);
        // The first tab starts selected whatever the list holds.
        mSelectedPosition = 0;
        // Sends item clicks to onItemClick below.
        setOnItemClickListener(this);
    }

    @Override
    protected void converts(MyBaseQuickViewHolder holder, String bean) {
        // The selected index is compared with the position found for this item, so the highlight
        // follows the list order, not the holder.
        int position = getItemPosition(bean);
        TextView title = holder.getView(R.id.tv_tab_ranking_title);
        title.setText(bean);
        if (mSelectedPosition == position) {
            title.setBackgroundResource(R.drawable.tab_select_color);
            title.setTextColor(getContext().getColor(R.color.white));
        } else {
            title.setBackgroundResource(R.drawable.tab_noselect_color);
            title.setTextColor(getContext().getColor(R.color.gray666666));
        }
    }

    public int getSelectedPosition() {
        return mSelectedPosition;
    }

    /**
     * Makes no listener call and no range check; returning early on the same index avoids a
     * needless rebind.
     */
    public void setSelectedPosition(int position) {
        if (mSelectedPosition == position) {
            return;
        }

        // Repaints the old row before the index changes and the new row after it; moving from 0 to
        // 2, for example, rebinds only rows 0 and 2.
        notifyItemChanged(mSelectedPosition);
        mSelectedPosition = position;
        notifyItemChanged(mSelectedPosition);
    }

    /**
     * {@link OnItemClickListener}
     */
    @Override
    public void onItemClick(BaseQuickAdapter<?, ?> adapter, View view, int position) {
        LogUtils.loge("点击了：" + position);
        // A click on the tab that is already selected does nothing and never reaches the listener.
        if (mSelectedPosition == position) {
            return;
        }

        // 如果没有设置监听，就直接进行切换
        if (mListener == null) {
            mSelectedPosition = position;
            // The click path rebinds every row, unlike setSelectedPosition, which refreshes only
            // two.
            notifyDataSetChanged();
            return;
        }

        // 如果当前不可以点击这个条目，就不切换
        if (mListener.onTabSelected(adapter, position)) {
            // Reached only when the listener returns true; a false result keeps the current tab
            // and rebinds nothing.
            mSelectedPosition = position;
            notifyDataSetChanged();
        }
    }

    /**
     * {@link OnTabListener}
     */

    private OnTabListener mListener;

    /**
     * Passing null restores the default in which every click on another tab switches.
     */
    public void setOnTabListener(OnTabListener listener) {
        mListener = listener;
    }

    public interface OnTabListener {

        /**
         * Return true to accept the switch to position, or false to keep the current tab.
         */
        boolean onTabSelected(BaseQuickAdapter<?, ?> adapter, int position);
    }
}
