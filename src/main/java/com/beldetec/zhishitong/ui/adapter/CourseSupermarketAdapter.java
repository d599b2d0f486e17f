/*
 * Binds course cards showing name, lesson count, price, cover image, expert avatar, expert name
 * and occupation. Both images load through GlideUtils with rounded corners. The corner radius is
 * the 6dp dimension read when the adapter is attached. The price text takes its colour from
 * whether it reads as free.
 */
package com.beldetec.zhishitong.ui.adapter;

import android.annotation.SuppressLint;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.beldetec.zhishitong.R;
import com.beldetec.zhishitong.http.api.CourseListInfoBean;
import com.beldetec.zhishitong.ui.adapter.base.MyBaseQuickAdapter;
import com.beldetec.zhishitong.ui.adapter.base.MyBaseQuickViewHolder;
import com.beldetec.zhishitong.utils.GlideUtils;

import java.util.List;

public final class CourseSupermarketAdapter extends MyBaseQuickAdapter<CourseListInfoBean, MyBaseQuickViewHolder> {



    private float mDimensionDp6;

    /**
     * 构造函数
     * @param data 传入新的数据源
     */
    public CourseSupermarketAdapter(List<CourseListInfoBean> data) {
        super(R.layout.item_course_supermarket_content, data);

    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        // Reads the radius once on attach, before RecyclerView binds any card, and converts reuses
        // it for every card.
        mDimensionDp6 = getContext().getResources().getDimension(R.dimen.dp_6);
    }

    /**
     * 根据不同数据请求对应的UI
     * @param myBaseQuickViewHolder 自定义ViewHolder
     * @param courseListInfoBean 数据源
     */
    @SuppressLint("SetTextI18n")
    @Override
    protected void converts(MyBaseQuickViewHolder myBaseQuickViewHolder, CourseListInfoBean courseListInfoBean) {
        getItemPosition(courseListInfoBean);

        myBaseQuickViewHolder.setText(R.id.tv_item_home_like_course_name,courseListInfoBean.getCourseName());
        myBaseQuickViewHolder.setText(R.id.tv_item_home_like_course_time,courseListInfoBean.getClassesNum()+" 课时");
        TextView tvCoursePrice = myBaseQuickViewHolder.getView(R.id.tv_item_home_like_course_price);
        // getShowPrice turns the raw price into display text; a result equal to "免费" is coloured
        // green, and any other text red.
        String showPrice = getShowPrice(courseListInfoBean.getPrice());
        if ("免费".equals(showPrice)){
            tvCoursePrice.setTextColor(getContext().getColor(R.color.greenpricefree));
        }else {
            tvCoursePrice.setTextColor(getContext().getColor(R.color.redFF1D1D));
        }
        tvCoursePrice.setText(showPrice);
        ImageView imageView = myBaseQuickViewHolder.getView(R.id.iv_item_home_like_course_pic);
        // The bean holds only a relative image name, so the host prefix is prepended; the avatar
        // below uses the same prefix.
        String path ="https://media-bucket.oss.example/"+courseListInfoBean.getCourseImage();
        // The float radius is cast to int, dropping any fraction, e.g. 15.75 pixels becomes 15.
        GlideUtils.loadRoundCorners(getContext(),path,imageView,(int)mDimensionDp6);

        ImageView mhead = myBaseQuickViewHolder.getView(R.id.iv_info_avatar);
        String path1 ="https://media-bucket.oss.example/"+courseListInfoBean.getExpertHeadPic();
        // The avatar uses the same rounded-corner radius as the cover rather than a circle crop.
        GlideUtils.loadRoundCorners(getContext(),path1,mhead,(int)mDimensionDp6);

        myBaseQuickViewHolder.setText(R.id.tv_item_ranklist_name,courseListInfoBean.getExpertName());
        myBaseQuickViewHolder.setText(R.id.tv_item_ranklist_ch,courseListInfoBean.getExpertOccupation());
    }
}
