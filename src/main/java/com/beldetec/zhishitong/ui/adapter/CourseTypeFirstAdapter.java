/*
 * Binds the first-level category list, where the selected row shows a marker image and selected
 * text. The rows next to the selected one get a rounded corner facing it. mSelectedPosition starts
 * at -1, meaning nothing is selected. setSelectedPosition refreshes the whole list because the
 * corners of rows around both the old and the new selection change. resetItemBackground rebuilds
 * each row's shape on every bind, so recycled rows don't keep corners from earlier positions.
 */
package com.beldetec.zhishitong.ui.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.hjq.shape.builder.ShapeDrawableBuilder;
import com.hjq.shape.layout.ShapeFrameLayout;
import com.beldetec.zhishitong.R;
import com.beldetec.zhishitong.http.api.CourseCategoryAllInfoBean;
import com.beldetec.zhishitong.ui.adapter.base.MyBaseQuickAdapter;
import com.beldetec.zhishitong.ui.adapter.base.MyBaseQuickViewHolder;

import java.util.List;

/**
 * 课程分类 第一列表
 */
public class CourseTypeFirstAdapter extends MyBaseQuickAdapter<CourseCategoryAllInfoBean, MyBaseQuickViewHolder> {
    // 被选中的位置
    private int mSelectedPosition = -1;

    // 微调一下圆角 6dp
    private float mDimensionDp6;

    public CourseTypeFirstAdapter(List<CourseCategoryAllInfoBean> list) {
        super(R.layout.item_course_supermarket_calssify_first, list);

    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);

        // Pixel radius for those corners, read once on attach before any row binds.
        mDimensionDp6 = getContext().getResources().getDimension(R.dimen.dp_6);
    }

    @Override
    protected void converts(MyBaseQuickViewHolder myBaseQuickViewHolder, CourseCategoryAllInfoBean courseCategoryAllInfoBean) {
        int itemPosition = getItemPosition(courseCategoryAllInfoBean);

        myBaseQuickViewHolder.setText(R.id.tv_course_first_name, courseCategoryAllInfoBean.getCategoryName());


        ShapeFrameLayout mSflCourseRoot = (ShapeFrameLayout) myBaseQuickViewHolder.getView(R.id.fl_course_type_first_root);
        ImageView mIvSelectedRead = myBaseQuickViewHolder.getView(R.id.iv_course_first_selected);
        TextView mTvCourseName = myBaseQuickViewHolder.getView(R.id.tv_course_first_name);

        // The root, marker and text are all driven by the same comparison, so they stay in step.
        mSflCourseRoot.setSelected(itemPosition == mSelectedPosition);

        // 重置背景
        resetItemBackground(mSflCourseRoot, itemPosition);

        mIvSelectedRead.setVisibility(itemPosition == mSelectedPosition ? View.VISIBLE : View.GONE);
        // 过滤一下Selector
        mTvCourseName.setSelected(itemPosition == mSelectedPosition);
    }

    /**
     * 重置item背景
     *
     * @param selectedRoot   选中的根布局
     * @param itemPosition   当前遍历的对象
     */
    private void resetItemBackground(ShapeFrameLayout selectedRoot, int itemPosition) {
        // Clears all radii and applies the plain shape first, since a recycled view may still
        // carry a rounded corner from its previous row.
        ShapeDrawableBuilder shapeDrawableBuilder = selectedRoot.getShapeDrawableBuilder();

        // 重置一下背景
        shapeDrawableBuilder.setRadius(0)
                .intoBackground();

        // 如果选中的是第一个
        if (mSelectedPosition == 0) {
            // 让下一个item有一个 topRight的圆角
            if (itemPosition == 1) {
                // Selecting the top row rounds only the top-right corner of row 1.
                shapeDrawableBuilder.setTopRightRadius(mDimensionDp6);
            }
        } else if (mSelectedPosition == (getDefItemCount() - 1)) {
            // Selecting the last row, e.g. row 4 of 5, rounds the bottom-right corner of row 3.
            if (itemPosition == (getDefItemCount() - 2)) {
                shapeDrawableBuilder.setBottomRightRadius(mDimensionDp6);
            }
        } else {
            // 选中项的上一个和下一个item设置圆角
            if (mSelectedPosition >= 0) {
                // Selecting a middle row such as 2 rounds the bottom-right corner of row 1 and the
                // top-right corner of row 3.
                if (itemPosition == (mSelectedPosition - 1)) {
                    shapeDrawableBuilder.setBottomRightRadius(mDimensionDp6);
                } else if (itemPosition == mSelectedPosition + 1) {
                    shapeDrawableBuilder.setTopRightRadius(mDimensionDp6);
                }
            } else {
                // 没有选中项时不设置右上角圆角
                shapeDrawableBuilder.setTopRightRadius(0);
            }
        }

        // Applies the adjusted shape; rows not next to the selection keep the square shape set
        // above.
        shapeDrawableBuilder.intoBackground();
    }

    /**
     * 获取Selected的位置
     */
    public int getSelectedPosition() {
        return mSelectedPosition;
    }

    /**
     * 设置当前选中的 position
     *
     * @param selectedPosition 选中的position
     */
    public void setSelectedPosition(int selectedPosition) {
        if (mSelectedPosition == selectedPosition) {
            return;
        }

        mSelectedPosition = selectedPosition;
        // 不确定之前和之后的位置，所以直接刷新列表
        notifyDataSetChanged();
    }
}
