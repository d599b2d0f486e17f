/*
 * Shows the user's enrolled courses. Each row has a cover image, the name, classes taken against
 * classes planned, a percentage and a progress bar, plus a status label chosen from that
 * percentage. The corner radius is read from resources when the adapter is attached to its
 * RecyclerView. Binding is done in converts and draws on that cached value.
 */
package com.beldetec.zhishitong.ui.adapter;

import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.beldetec.zhishitong.R;
import com.beldetec.zhishitong.http.api.MyCourseInfoBean;
import com.beldetec.zhishitong.ui.adapter.base.MyBaseQuickAdapter;
import com.beldetec.zhishitong.ui.adapter.base.MyBaseQuickViewHolder;
import com.beldetec.zhishitong.utils.GlideUtils;

import java.util.List;

public class MyCourseAdapter extends MyBaseQuickAdapter<MyCourseInfoBean, MyBaseQuickViewHolder> {
    /**
     * The dp_8 dimension in pixels, set on attach. It stays 0 if a row is bound before attach.
     */
    private float mDimensionDp6;

    public MyCourseAdapter(List<MyCourseInfoBean> data) {
        super(R.layout.item_study_my_course, data);
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);

        // getDimension returns pixels, and the value is truncated to int where it is used.
        mDimensionDp6 = getContext().getResources().getDimension(R.dimen.dp_8);
    }

    @Override
    protected void converts(MyBaseQuickViewHolder holder, MyCourseInfoBean item) {
        getItemPosition(item);

        ImageView iv = holder.getView(R.id.iv_item_my_course_pic);
        ProgressBar progressBar = holder.getView(R.id.tv_item_my_course_progress2);
        // The image path from the item is appended directly to a fixed base URL.
        String url = "https://course-assets.example/" + item.getCourseImage();
        // The radius is passed for the first two corners, and 0 for the last two.
        GlideUtils.loadGranularRoundCorners(getContext(), url, iv,
                (int) mDimensionDp6, (int) mDimensionDp6, 0, 0);

        String courseName = item.getCourseName();
        int estimateClassesNum = item.getEstimateClassesNum();
        int classesNum = item.getClassesNum();
        holder.setText(R.id.tv_item_my_course_name, courseName);
        // With classesNum 3 and estimateClassesNum 10, this shows "3/10 课时".
        holder.setText(R.id.tv_item_my_course_update, classesNum + "/" + estimateClassesNum + " 课时");
        holder.setText(R.id.tv_item_my_course_progress, "学习进度  ");
        holder.setText(R.id.text_values, item.getOrderLearningProcess() + "%");
        TextView textView1 = (TextView) holder.getView(R.id.text_title1);
        // A value of 100 matches here first, 1 to 99 matches the next branch, and 0 the one after.
        // A negative value or one over 100 matches none, so a recycled label keeps its previous
        // text.
        if (item.getOrderLearningProcess() == 100) {
            textView1.setText("已学完");
            textView1.setBackground(getContext().getDrawable(R.drawable.tab_select_color));
        } else if (item.getOrderLearningProcess() > 0 && item.getOrderLearningProcess() < 100) {
            textView1.setText("继续学习");
            textView1.setBackground(getContext().getDrawable(R.drawable.tab_select_color));
        } else if (item.getOrderLearningProcess() == 0) {
            textView1.setText("未开始");
            textView1.setBackground(getContext().getDrawable(R.drawable.tab_select_color));
        }else if (item.getOrderLearningProcess() == 100) {
            textView1.setBackground(getContext().getDrawable(R.drawable.tab_orderfinish_color));
            textView1.setText("已完成");
        }

        // The bar takes the same percentage as the label, for example 45 for "45%".
        progressBar.setProgress(item.getOrderLearningProcess());
    }
}
