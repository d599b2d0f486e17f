/*
 * Shows top-level categories as selectable tabs: the selected tab gets the selected background and
 * white text, the others the unselected background and grey text. The adapter is its own item
 * click listener. A tap on another tab selects it at once, or, if an OnTabListener is set, only
 * when that listener returns true. mSelectedPosition starts at 0, so the first tab is selected
 * before any tap.
 */
package com.beldetec.zhishitong.ui.adapter;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.beldetec.zhishitong.R;
import com.beldetec.zhishitong.http.api.CourseCategoryAllInfoBean;
import com.beldetec.zhishitong.ui.adapter.base.MyBaseQuickAdapter;
import com.beldetec.zhishitong.ui.adapter.base.MyBaseQuickViewHolder;

import java.util.List;

public final class CourseTypeTabAdapter extends MyBaseQuickAdapter<CourseCategoryAllInfoBean, MyBaseQuickViewHolder>
        implements OnItemClickListener {
    private int mSelectedPosition = 0;
    private OnTabListener mListener;

    public CourseTypeTabAdapter(List<CourseCategoryAllInfoBean> data) {
        super(R.layout.item_coursetype_tab, data);

        // Routes item taps to onItemClick below.
        setOnItemClickListener(this);
    }

    @Override
    protected void converts(MyBaseQuickViewHolder myBaseQuickViewHolder, CourseCategoryAllInfoBean courseCategoryAllInfoBean) {
        int itemPosition = getItemPosition(courseCategoryAllInfoBean);

        TextView mTvTabRankingTitle = myBaseQuickViewHolder.getView(R.id.tv_tab_ranking_title);
        mTvTabRankingTitle.setText(courseCategoryAllInfoBean.getCategoryName());
        if (mSelectedPosition == itemPosition) {
            mTvTabRankingTitle.setBackgroundResource(R.drawable.tab_select_color);
            mTvTabRankingTitle.setTextColor(getContext().getColor(R.color.white));
        } else {
            mTvTabRankingTitle.setBackgroundResource(R.drawable.tab_noselect_color);
            mTvTabRankingTitle.setTextColor(getContext().getColor(R.color.gray666666));
        }
    }

    /**
     * 获取被选中位置
     */
    public int getSelectedPosition() {
        return mSelectedPosition;
    }

    /**
     * 设置被选中位置
     *
     * @param position 被选中的位置
     */
    public void setSelectedPosition(int position) {
        if (mSelectedPosition == position) {
            return;
        }

        // Refreshes only the two affected rows, whereas a tap refreshes the whole list.
        notifyItemChanged(mSelectedPosition);
        mSelectedPosition = position;
        notifyItemChanged(mSelectedPosition);
    }

    @Override
    public void onItemClick(BaseQuickAdapter<?, ?> adapter, View view, int position) {
        // Tapping the tab that is already selected does nothing, and the listener is not called.
        if (mSelectedPosition == position) {
            return;
        }

        // 如果没有监听器的话
        if (mListener == null) {
            mSelectedPosition = position;
            notifyDataSetChanged();
        } else {
            // A false return vetoes the change, leaving the selection and the tab styles as they
            // were.
            if (mListener.onTabSelected(adapter, position)) {
                mSelectedPosition = position;
                notifyDataSetChanged();
            }
        }
    }

    /**
     * 设置列表拦截监听器
     *
     * @param listener 监听器
     */
    public void setOnTabListener(@Nullable OnTabListener listener) {
        mListener = listener;
    }

    /**
     * Lets the host decide whether a tapped tab may become selected; the position passed is that
     * of the tapped row.
     */
    public interface OnTabListener {
        /**
         * 点击拦截器
         *
         * @param adapter  适配器
         * @param position 当前请求即将跳转的位置
         */
        boolean onTabSelected(BaseQuickAdapter<?, ?> adapter, int position);
    }
}
