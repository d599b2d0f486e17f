/*
 * Keeps a row of category tabs with exactly one highlighted entry, stored as an index into the
 * adapter's data. The adapter registers itself for taps, and onItemClick handles them. An optional
 * OnTabListener can veto a tap; an accepted tap moves the highlight and rebinds every row.
 * setSelectedPosition moves the highlight from code without asking the listener, and it rebinds
 * only the old and new rows. On each bind, converts compares the row's position with the stored
 * index to pick selected or plain styling.
 */
package com.beldetec.zhishitong.ui.adapter;

import android.view.View;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.beldetec.zhishitong.R;
import com.beldetec.zhishitong.http.api.CourseCategoryAllInfoBean;
import com.beldetec.zhishitong.ui.adapter.base.MyBaseQuickAdapter;
import com.beldetec.zhishitong.ui.adapter.base.MyBaseQuickViewHolder;

import java.util.List;

public final class CourseTypeTabAdapter3 extends MyBaseQuickAdapter<CourseCategoryAllInfoBean.CategoriesBean, MyBaseQuickViewHolder> implements OnItemClickListener {

    /**
     * Index of the highlighted tab. It starts at 0, so the first category shows as selected before
     * any tap.
     */
    private int mSelectedPosition = 0;

    public CourseTypeTabAdapter3(List<CourseCategoryAllInfoBean.CategoriesBean> datas) {
        super(R.layout.item_coursetype_tab, datas);
        setOnItemClickListener(this);
    }

    @Override
    protected void converts(MyBaseQuickViewHolder helper, CourseCategoryAllInfoBean.CategoriesBean item) {
        // The position is looked up from the item itself rather than from the holder, then
        // compared with the stored index.
        int position = getItemPosition(item);
        TextView textView = helper.getView(R.id.tv_tab_ranking_title);
        textView.setText(item.getCategoryName());
        if (mSelectedPosition == position) {
            textView.setBackgroundResource(R.drawable.tab_select_color);
            textView.setTextColor(getContext().getColor(R.color.white));
        } else {
            textView.setBackgroundResource(R.drawable.tab_noselect_color);
            textView.setTextColor(getContext().getColor(R.color.gray666666));
        }
    }

    public int getSelectedPosition() {
        return mSelectedPosition;
    }

    public void setSelectedPosition(int selectedPosition) {
        if (mSelectedPosition == selectedPosition) {
            return;
        }
        // The old row is notified while its index is still known. Its rebind runs later and reads
        // the new value, so that row redraws unhighlighted.
        notifyItemChanged(mSelectedPosition);
        mSelectedPosition = selectedPosition;
        notifyItemChanged(mSelectedPosition);
    }

    @Override
    public void onItemClick(BaseQuickAdapter<?, ?> adapter, View view, int position) {
        // A tap on the current tab changes nothing and never reaches the listener.
        if (mSelectedPosition == position) {
            return;
        }

        // With no listener, every tap is accepted. Example: selected is 0 and row 2 is tapped, so
        // the index becomes 2 and all rows rebind.
        if (mListener == null) {
            mSelectedPosition = position;
            notifyDataSetChanged();
            return;
        }

        // If the listener returns false, the highlight stays where it was.
        if (mListener.onTabSelected(adapter, position)) {
            mSelectedPosition = position;
            notifyDataSetChanged();
        }
    }

    public interface OnTabListener {

        /**
         * 当某个 Tab 被选择时回调
         *
         * @param position          选择位置
         * @return                  是否允许切换到该 Tab
         */
        boolean onTabSelected(BaseQuickAdapter<?, ?> adapter, int position);
    }

    /**
     * Optional. While it is null, taps are never vetoed.
     */
    private OnTabListener mListener;

    public void setOnTabListener(OnTabListener listener) {
        mListener = listener;
    }
}
