/*
 * Binds second-level category names, where only the row at mSelectedPosition shows its text in the
 * selected state. The value starts at -1, so no row is selected until setSelectedPosition is
 * called.
 */
package com.beldetec.zhishitong.ui.adapter;

import android.widget.TextView;

import com.beldetec.zhishitong.R;
import com.beldetec.zhishitong.http.api.CourseCategoryAllInfoBean;
import com.beldetec.zhishitong.ui.adapter.base.MyBaseQuickAdapter;
import com.beldetec.zhishitong.ui.adapter.base.MyBaseQuickViewHolder;

import java.util.List;

/**
 * 课程分类 第二列表
 */
public class CourseTypeSecondAdapter extends MyBaseQuickAdapter<CourseCategoryAllInfoBean.CategoriesBean, MyBaseQuickViewHolder> {
    // 被选中的位置
    private int mSelectedPosition = -1;

    public CourseTypeSecondAdapter(List<CourseCategoryAllInfoBean.CategoriesBean> list) {
        super(R.layout.item_course_supermarket_calssify_second, list);
    }

    @Override
    protected void converts(MyBaseQuickViewHolder myBaseQuickViewHolder, CourseCategoryAllInfoBean.CategoriesBean categoriesBean) {
        int itemPosition = getItemPosition(categoriesBean);

        TextView mTvSecondName = myBaseQuickViewHolder.getView(R.id.tv_course_second_name);
        mTvSecondName.setText(categoriesBean.getCategoryName());
        // 过滤一下Selector
        mTvSecondName.setSelected(itemPosition == mSelectedPosition);
    }

    /**
     * 获取选中的位置
     */
    public int getSelectedPosition() {
        return mSelectedPosition;
    }

    /**
     * 选中的position
     *
     * @param selectedPosition 选中的position
     */
    public void setSelectedPosition(int selectedPosition) {
        if (mSelectedPosition == selectedPosition) {
            return;
        }

        // Notifies the old row and then the new one; both rebind after the field is updated, so
        // only the new row draws as selected.
        notifyItemChanged(mSelectedPosition);
        mSelectedPosition = selectedPosition;
        notifyItemChanged(mSelectedPosition);
    }
}
