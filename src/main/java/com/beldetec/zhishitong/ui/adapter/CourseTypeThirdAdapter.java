/*
 * Lists categories by name and marks at most one row through the view's selected state. The
 * selection changes only when setSelectedPosition is called, because this adapter adds no tap
 * handling of its own.
 */
package com.beldetec.zhishitong.ui.adapter;

import android.widget.TextView;

import com.beldetec.zhishitong.R;
import com.beldetec.zhishitong.http.api.CourseCategoryAllInfoBean;
import com.beldetec.zhishitong.ui.adapter.base.MyBaseQuickAdapter;
import com.beldetec.zhishitong.ui.adapter.base.MyBaseQuickViewHolder;

import java.util.List;

public class CourseTypeThirdAdapter extends MyBaseQuickAdapter<CourseCategoryAllInfoBean.CategoriesBean, MyBaseQuickViewHolder> {

    /**
     * -1 means nothing is selected, so no row matches until setSelectedPosition is called.
     */
    private int mSelectedPosition = -1;

    public CourseTypeThirdAdapter(List<CourseCategoryAllInfoBean.CategoriesBean> datas) {
        super(R.layout.item_course_supermarket_calssify_third, datas);
    }


    @Override
    protected void converts(MyBaseQuickViewHolder helper, CourseCategoryAllInfoBean.CategoriesBean item) {
        // The position is found from the item rather than from the holder.
        int position = getItemPosition(item);

        TextView tab = helper.getView(R.id.tv_course_second_name);
        tab.setText(item.getCategoryName());

        // The flag is set in both directions, so a reused view that was marked before is cleared.
        tab.setSelected(position == mSelectedPosition);
    }

    public int getSelectedPosition() {
        return mSelectedPosition;
    }

    public void setSelectedPosition(int selectedPosition) {
        if (mSelectedPosition == selectedPosition) {
            return;
        }
        // The previous index is notified before it is replaced. The later rebind reads the new
        // value and unmarks that row.
        notifyItemChanged(mSelectedPosition);
        mSelectedPosition = selectedPosition;
        notifyItemChanged(mSelectedPosition);
    }

}
