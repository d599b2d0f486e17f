/*
 * Shows flash-sale category tabs, with titles taken from each SecKillTypeInfoBean's name, and
 * keeps one selected index that converts uses to style the matching row. Item clicks come back to
 * the adapter itself. A switch can be refused by an optional OnTabListener, and every accepted
 * switch posts an EventBus PostEvent that carries the new position. setSelectedPosition changes
 * the selection without posting any event.
 */
package com.beldetec.zhishitong.ui.adapter;

import android.view.View;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.beldetec.zhishitong.R;
import com.beldetec.zhishitong.constants.MessageTag;
import com.beldetec.zhishitong.constants.PostEvent;
import com.beldetec.zhishitong.http.api.SecKillTypeInfoBean;
import com.beldetec.zhishitong.ui.adapter.base.MyBaseQuickAdapter;
import com.beldetec.zhishitong.ui.adapter.base.MyBaseQuickViewHolder;

import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * 首页秒杀列表的tab
 */
public final class HomeSecKillTabAdapter extends MyBaseQuickAdapter<SecKillTypeInfoBean, MyBaseQuickViewHolder> implements OnItemClickListener {

    /** 当前选中位置 */
    private int mSelectedPosition;

    public HomeSecKillTabAdapter(List<SecKillTypeInfoBean> data) {
        super(R.layout.item_home_tab_ranking, data);

        // The first tab starts selected whatever the list holds.
        mSelectedPosition = 0;
        // Sends item clicks to onItemClick below.
        setOnItemClickListener(this);
    }

    @Override
    protected void converts(MyBaseQuickViewHolder holder, SecKillTypeInfoBean bean) {
        // The selected index is compared with the position found for this bean, so the highlight
        // follows the list order.
        int position = getItemPosition(bean);
        TextView title = holder.getView(R.id.tv_tab_ranking_title);
        title.setText(bean.getName());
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
     * Posts no event and calls no listener, so EventBus subscribers are not told about a change
     * made from code; it rebinds only the old and new rows.
     */
    public void setSelectedPosition(int position) {
        if (mSelectedPosition == position) {
            return;
        }

        notifyItemChanged(mSelectedPosition);
        mSelectedPosition = position;
        notifyItemChanged(mSelectedPosition);
    }

    /**
     * {@link OnItemClickListener}
     */
    @Override
    public void onItemClick(BaseQuickAdapter<?, ?> adapter, View view, int position) {
        // The event is posted only once the tab actually switches, so a click on the already
        // selected tab, or on one the listener refuses, posts nothing.
        if (mSelectedPosition == position) {
            return;
        }

        // 如果没有设置监听，就直接进行切换
        if (mListener == null) {
            mSelectedPosition = position;
            // Rebinds every row so the old tab loses its highlight and the new one gains it.
            notifyDataSetChanged();
            // 首页秒杀列表 tab切换  秒杀tab
            EventBus.getDefault().post(new PostEvent(String.valueOf(position),MessageTag.homeSeckKillTabValues));
            return;
        }

        // 如果当前不可以点击这个条目，就不切换
        if (mListener.onTabSelected(adapter, position)) {
            mSelectedPosition = position;
            notifyDataSetChanged();
            // 首页秒杀列表 tab切换  秒杀tab
            EventBus.getDefault().post(new PostEvent(String.valueOf(position),MessageTag.homeSeckKillTabValues));
        }
    }

    /**
     * {@link OnTabListener}
     */

    private OnTabListener mListener;

    /**
     * Passing null makes every click on another tab switch and post without being asked.
     */
    public void setOnTabListener(OnTabListener listener) {
        mListener = listener;
    }

    public interface OnTabListener {

        /**
         * Return true to accept switching to position, or false to keep the current tab.
         */
        boolean onTabSelected(BaseQuickAdapter<?, ?> adapter, int position);
    }
}
