/*
 * Fills the shared item_home_rv_excellent_courses row for a recommended course with its name and
 * its class count after a label. No image or click handling is bound in this adapter.
 */
package com.beldetec.zhishitong.ui.adapter;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import com.beldetec.zhishitong.R;
import com.beldetec.zhishitong.http.api.CourseRecommendBean;
import com.beldetec.zhishitong.ui.adapter.base.MyBaseQuickAdapter;
import com.beldetec.zhishitong.ui.adapter.base.MyBaseQuickViewHolder;

import java.util.List;

/**
 * 已购课程-推荐课程展示
 */
public final class HavaBuyCoursesRecommendAdapter extends MyBaseQuickAdapter<CourseRecommendBean.DataBean, MyBaseQuickViewHolder> {
    private float mDimensionDp6;

    public HavaBuyCoursesRecommendAdapter(@Nullable List<CourseRecommendBean.DataBean> data) {
        super(R.layout.item_home_rv_excellent_courses, data);
    }

    @Override
    public void onAttachedToRecyclerView(@NonNull RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        // Pixel value of dp_6, read once attached; it is 0.0 before onAttachedToRecyclerView runs.
        mDimensionDp6 = getContext().getResources().getDimension(R.dimen.dp_6);
    }

    @Override
    protected void converts(@NonNull MyBaseQuickViewHolder holder, CourseRecommendBean.DataBean item) {
        holder.setText(R.id.tv_item_title, item.getCourseName());
        // The count follows a full-width colon label; a null count renders as "null".
        holder.setText(R.id.tv_item_time, "课时：" + item.getClassesNum());
    }

}
