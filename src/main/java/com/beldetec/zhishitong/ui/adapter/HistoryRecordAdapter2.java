/*
 * Flat browse-history list. Each row loads the course image from a fixed host prefix with corners
 * rounded to the dp_5 pixel size, then fills the course name, presenter, purchase count and browse
 * time. Tapping a row posts a PostEvent with the course code and MessageTag.clickItemValuesToPage2
 * on the default EventBus, for a subscriber to open the course page.
 */
package com.beldetec.zhishitong.ui.adapter;

import android.view.View;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.beldetec.zhishitong.R;
import com.beldetec.zhishitong.constants.MessageTag;
import com.beldetec.zhishitong.constants.PostEvent;
import com.beldetec.zhishitong.http.api.HistoryRecordBean2;
import com.beldetec.zhishitong.ui.adapter.base.MyBaseQuickAdapter;
import com.beldetec.zhishitong.ui.adapter.base.MyBaseQuickViewHolder;
import com.beldetec.zhishitong.utils.GlideUtils;

import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class HistoryRecordAdapter2 extends MyBaseQuickAdapter<HistoryRecordBean2.DataBean.Item1Bean, MyBaseQuickViewHolder> {
    /**
     * Pixel value of dp_5, set on attach; a bind before attach would use a radius of 0.
     */
    private float  mDimensionDp5;

    public HistoryRecordAdapter2(@Nullable List<HistoryRecordBean2.DataBean.Item1Bean> data) {
        super(R.layout.item_history_record_course, data);
    }

    @Override
    public void onAttachedToRecyclerView(@NonNull RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        mDimensionDp5 = getContext().getResources().getDimension(R.dimen.dp_5);
    }
    @Override
    protected void converts(@NonNull MyBaseQuickViewHolder holder, HistoryRecordBean2.DataBean.Item1Bean item) {

        ImageView iv_item_history_record_pic = holder.getView(R.id.iv_item_history_record_pic);
        // A null image path appends the literal text "null" to the prefix.
        String url = "https://assets.example/" + item.getCourseImage();

        // The radius is truncated to int, for example 5dp at density 2.75 gives 13.75 and then 13.
        GlideUtils.loadRoundCorners(getContext(),url,iv_item_history_record_pic,(int)mDimensionDp5);
        holder.setText(R.id.tv_item_history_record_course_name, item.getCourseName());
        holder.setText(R.id.tv_item_history_record_teacher, "主讲人:" + item.getExpertName());
        holder.setText(R.id.tv_item_history_record_students, item.getSalesNum() + "人已购买");
        holder.setText(R.id.tv_item_history_record_time, "浏览时间:" + item.getBrowseDate());

        ConstraintLayout line_item =  holder.getView(R.id.line_item);
        // A new listener is set on every bind, replacing the one from the row this recycled view
        // held before, so the tap always posts the currently bound item's course code.
        line_item.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //点击课程item,跳转到二级页面
                EventBus.getDefault().post(new PostEvent(item.getCourseCode(), MessageTag.clickItemValuesToPage2));
            }
        });
    }
}
