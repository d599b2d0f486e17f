/*
 * Fills each review row with the reviewer name, review text and review time from a
 * ReviewListBean.DataBean. The 5dp dimension is resolved once, when the adapter is attached to a
 * RecyclerView, rather than on every bind.
 */
package com.beldetec.zhishitong.ui.adapter;

import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.beldetec.zhishitong.R;
import com.beldetec.zhishitong.http.api.ReviewListBean;
import com.beldetec.zhishitong.ui.adapter.base.MyBaseQuickAdapter;
import com.beldetec.zhishitong.ui.adapter.base.MyBaseQuickViewHolder;

import java.util.List;

/**
 * 课程点评列表
 */
public class CourseReviewListAdapter extends MyBaseQuickAdapter<ReviewListBean.DataBean, MyBaseQuickViewHolder> {

    private float mDimensionDp5;

    public CourseReviewListAdapter(List<ReviewListBean.DataBean> data) {
        super(R.layout.item_course_comment, data);
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        // Converts the dp resource into pixels for the current screen density; getDimension
        // returns a float, which is kept without rounding.
        mDimensionDp5 = getContext().getResources().getDimension(R.dimen.dp_5);
    }

    @Override
    protected void converts(MyBaseQuickViewHolder myBaseQuickViewHolder, ReviewListBean.DataBean course) {
        ImageView iv_item_comment_headicon = myBaseQuickViewHolder.getView(R.id.image_headic);
        TextView tv_item_comment_name = myBaseQuickViewHolder.getView(R.id.text_title);
        TextView tv_item_comment_time = myBaseQuickViewHolder.getView(R.id.text_time);
        TextView tv_item_comment_content = myBaseQuickViewHolder.getView(R.id.text_content);
        tv_item_comment_name.setText(course.getUserName());
        tv_item_comment_content.setText(course.getEvaluateContent());
        // The time is shown exactly as the bean returns it, with no parsing or formatting.
        tv_item_comment_time.setText(course.getEvaluateTime());
    }

}
