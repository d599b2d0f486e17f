/*
 * Binds tab titles into rows with a title and an indicator line, and keeps the selected row in
 * mSelectedPosition, which starts at the first row. Taps reach onItemClick because the adapter is
 * its own item-click listener, and the optional OnTabListener can veto a change before the
 * selection moves. converts reads mSelectedPosition on each bind, so every change to it must be
 * followed by a notify call before it shows on screen.
 */
package com.beldetec.zhishitong.ui.adapter;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.LayoutRes;
import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.beldetec.zhishitong.R;
import com.beldetec.zhishitong.ui.adapter.base.MyBaseQuickAdapter;
import com.beldetec.zhishitong.ui.adapter.base.MyBaseQuickViewHolder;
import com.beldetec.zhishitong.utils.LogUtils;

import java.util.List;

/**
 * desc   : TabBar 适配器
 */
public final class MyTabAdapter extends MyBaseQuickAdapter<String, MyBaseQuickViewHolder>
        implements OnItemClickListener {

    private final int mTvId;
    private final int mInditorId;

    public MyTabAdapter(@LayoutRes int layoutResId, int mTvId, int mInditorId,
                        @Nullable List<String> data) {
        super(layoutResId, data);
        this.setOnItemClickListener(this);
        this.mTvId = mTvId;
        this.mInditorId = mInditorId;
    }

    public MyTabAdapter(@LayoutRes int layoutResId, @Nullable List<String> data) {
        this(layoutResId, 0,0,data);
        this.setOnItemClickListener(this);
    }

    private OnTabListener mListener;

    /**
     * 当前选中position
     */
    private int mSelectedPosition = 0;


    @Override
    protected void converts(MyBaseQuickViewHolder holder, String item) {
        // The position comes from looking the item up in the data list, so two equal titles
        // resolve to the same index and would both render as selected.
        int position = getItemPosition(item);
        TextView tabView = holder.getView(R.id.tv_tab_ranking_title);
        View indicatorView = holder.getView(R.id.v_tab_ranking_line);
        tabView.setText(item);
        tabView.setSelected(mSelectedPosition == position);
        indicatorView.setVisibility(mSelectedPosition == position ? View.VISIBLE : View.INVISIBLE);
    }

    public int getSelectedPosition() {
        return mSelectedPosition;
    }

    public void setSelectedPosition(int position) {
        if (mSelectedPosition == position) {
            return;
        }

        // The old row is notified before the field changes and the new row after it, so only those
        // two rows rebind; this path never consults mListener.
        notifyItemChanged(mSelectedPosition);
        mSelectedPosition = position;
        notifyItemChanged(mSelectedPosition);
    }

    @Override
    public void onItemClick(BaseQuickAdapter<?, ?> adapter, View view, int position) {
        LogUtils.loge("点击了：" + position);

        // Tapping the tab that is already selected does nothing and never reaches mListener.
        if (mSelectedPosition == position) {
            return;
        }

        if (mListener == null) {
            mSelectedPosition = position;
            notifyDataSetChanged();
        } else {
            // A false return keeps the current tab; true moves the selection and rebinds every
            // row, e.g. tapping row 2 while row 0 is selected makes converts mark row 2 and clear
            // row 0.
            if (mListener.onTabSelected(adapter, position)) {
                mSelectedPosition = position;
                notifyDataSetChanged();
            }
        }
    }

    public void setOnTabListener(OnTabListener listener) {
        mListener = listener;
    }

    public interface OnTabListener {

        /**
         * 选项卡被选中了
         *
         * @param adapter       RecyclerView适配器
         * @param position      选中位置
         * @return              返回 true 表示切换到该选项卡，返回 false 表示保持当前选中
         */
        boolean onTabSelected(BaseQuickAdapter<?, ?> adapter, int position);
    }
}
