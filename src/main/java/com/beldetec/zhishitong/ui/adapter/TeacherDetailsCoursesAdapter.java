/*
 * Binds course list items for a teacher's detail page into a shared course layout: name, lesson
 * count, expert name and occupation, price and two images. The corner radius used for both images
 * is read when the adapter is attached, which RecyclerView does before any binding, so converts
 * always sees it set.
 */
package com.beldetec.zhishitong.ui.adapter;

import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import com.beldetec.zhishitong.R;
import com.beldetec.zhishitong.http.api.CourseListInfoBean;
import com.beldetec.zhishitong.ui.adapter.base.MyBaseQuickAdapter;
import com.beldetec.zhishitong.ui.adapter.base.MyBaseQuickViewHolder;
import com.beldetec.zhishitong.utils.GlideUtils;

import java.util.List;

/**
 * 讲师详情——讲师课程适配器
 **/
public final class TeacherDetailsCoursesAdapter extends
        MyBaseQuickAdapter<CourseListInfoBean, MyBaseQuickViewHolder> {

    /**
     * Pixel value of the dp_6 dimension, used as both corner radii for the cover and avatar
     * images.
     */
    private float mDimensionDp6;

    public TeacherDetailsCoursesAdapter(@Nullable List<CourseListInfoBean> data) {
        super(R.layout.item_agency_home_rv_courses, data);
    }

    @Override
    public void onAttachedToRecyclerView(@NonNull RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        mDimensionDp6 = getContext().getResources().getDimension(R.dimen.dp_6);
    }

    @Override
    protected void converts(@NonNull MyBaseQuickViewHolder holder, CourseListInfoBean courseListInfoBean) {
        // 课程名称
        holder.setText(R.id.tv_item_title, courseListInfoBean.getCourseName());
        // 课时
        holder.setText(R.id.tv_item_time, "课时：" + courseListInfoBean.getClassesNum());
        // 讲师姓名
        holder.setText(R.id.tv_item_ranklist_name, courseListInfoBean.getExpertName());
        // 讲师职业
        holder.setText(R.id.tv_item_ranklist_ch, courseListInfoBean.getExpertOccupation());
        // 课程价格
        String itemPrice = getShowPrice(courseListInfoBean.getPrice());
        TextView mItemSeckillPrice = holder.getView(R.id.tv_item_sec_kill_price);
        if (("免费").equals(itemPrice)) {
            mItemSeckillPrice.setTextColor(getContext().getColor(R.color.greenpricefree));
        } else {
            mItemSeckillPrice.setTextColor(getContext().getColor(R.color.redFF1D1D));
        }
        mItemSeckillPrice.setText(itemPrice);
        ImageView mItemSeckill = holder.getView(R.id.iv_item_seckill);
        // Image paths from the bean are relative, so each is appended to a fixed base address
        // before Glide loads it with rounded corners.
        GlideUtils.loadGranularRoundCorners(getContext(),
                "https://media-bucket.example/" + courseListInfoBean.getCourseImage(),
                mItemSeckill, mDimensionDp6, mDimensionDp6);

        ImageView mInfoAvatar = holder.getView(R.id.iv_info_avatar);
        GlideUtils.loadGranularRoundCorners(getContext(),
                "https://media-bucket.example/" + courseListInfoBean.getExpertHeadPic(),
                mInfoAvatar, mDimensionDp6, mDimensionDp6);
    }
}
