/*
 * Shows a row of plain text tabs with one highlighted entry, stored as an index into the list of
 * titles. Taps go through onItemClick, where an optional OnTabListener may refuse the switch; an
 * accepted tap stores the new index and rebinds all rows. setSelectedPosition changes the
 * highlight from code, skips the listener and rebinds only the two affected rows. converts styles
 * each row by comparing its position with the stored index.
 */
package com.beldetec.zhishitong.ui.adapter;

import android.view.View;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.beldetec.zhishitong.R;
import com.beldetec.zhishitong.ui.adapter.base.MyBaseQuickAdapter;
import com.beldetec.zhishitong.ui.adapter.base.MyBaseQuickViewHolder;

import java.util.List;

public final class CourseTypeTabAdapter4 extends MyBaseQuickAdapter<String, MyBaseQuickViewHolder> implements OnItemClickListener {

    /**
     * Index of the highlighted title. It starts at 0, so the first title is selected at first.
     */
    private int mSelectedPosition = 0;

    public CourseTypeTabAdapter4(List<String> datas) {
        super(R.layout.item_home_tab_ranking, datas);
        setOnItemClickListener(this);
    }

    @Override
    protected void converts(MyBaseQuickViewHolder helper, String item) {
        // The position comes from looking the string up in the data, not from the holder.
        int position = getItemPosition(item);
        TextView textView = helper.getView(R.id.tv_tab_ranking_title);
        textView.setText(item);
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
        // The old index is notified before it is overwritten. The deferred rebind then sees the
        // new value and draws that row plain.
        notifyItemChanged(mSelectedPosition);
        mSelectedPosition = selectedPosition;
        notifyItemChanged(mSelectedPosition);
    }

    @Override
    public void onItemClick(BaseQuickAdapter<?, ?> adapter, View view, int position) {
        // Re-tapping the selected title does nothing, and the listener is not called.
        if (mSelectedPosition == position) {
            return;
        }

        // Without a listener, every tap is accepted. Example: selected 0 and a tap on 3 leads to
        // index 3 and a full rebind.
        if (mListener == null) {
            mSelectedPosition = position;
            notifyDataSetChanged();
            return;
        }

        // A false return vetoes the switch, and nothing is redrawn.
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
     * Null means no veto.
     */
    private OnTabListener mListener;

    public void setOnTabListener(OnTabListener listener) {
        mListener = listener;
    }
}
