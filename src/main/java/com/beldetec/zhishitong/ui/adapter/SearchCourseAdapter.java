/*
 * Binds course search results. Each row shows the name with the search word highlighted, a
 * presenter line, a price colored by whether it is free, a student count and a rounded cover
 * image. The price text comes from the base class getShowPrice, and the color choice relies on
 * that text being exactly 免费 for free courses. The highlight word and the corner radius are
 * adapter-wide state, and the radius is filled in only once the adapter is attached to a
 * RecyclerView.
 */
package com.beldetec.zhishitong.ui.adapter;

import android.content.res.Resources;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.beldetec.zhishitong.R;
import com.beldetec.zhishitong.http.api.CourseListInfoBean;
import com.beldetec.zhishitong.ui.adapter.base.MyBaseQuickAdapter;
import com.beldetec.zhishitong.ui.adapter.base.MyBaseQuickViewHolder;
import com.beldetec.zhishitong.utils.GlideUtils;
import com.beldetec.zhishitong.utils.UseUtils;

import java.util.List;

public final class SearchCourseAdapter extends MyBaseQuickAdapter<CourseListInfoBean, MyBaseQuickViewHolder> {

    /**
     * Stored from the constructor; the one-argument constructor sets it to 1.
     */
    private int mPageTag;
    private String mHighLightWord = "";

    private float mDimensionDp6;

    /**
     * Lets callers choose the row layout, which must contain every view id that converts looks up.
     */
    public SearchCourseAdapter(int layoutResId, List<CourseListInfoBean> data, int pageTag) {
        super(layoutResId, data);
        mPageTag = pageTag;
    }

    public SearchCourseAdapter(List<CourseListInfoBean> data) {
        this(R.layout.item_ranking, data, 1);
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);

        Resources resources = getContext().getResources();
        mDimensionDp6 = resources.getDimension(R.dimen.dp_6);
    }

    public void setHighLightWord(String highLightWord) {
        this.mHighLightWord = highLightWord;
    }

    @Override
    protected void converts(MyBaseQuickViewHolder helper, CourseListInfoBean item) {
        getItemPosition(item);

        helper.setText(R.id.tv_item_home_like_course_name, UseUtils.stringToHighLight(item.getCourseName(), mHighLightWord, true));
        helper.setText(R.id.tv_item_home_like_course_teacher, "主讲人：" + item.getExpertName());

        String showPrice = getShowPrice(item.getPrice());
        TextView textViewCoursePrice = helper.getView(R.id.tv_item_home_like_course_price);
        // The color is set on both branches, so a recycled view never keeps the color of its
        // previous price.
        if ("免费".equals(showPrice)) {
            textViewCoursePrice.setTextColor(getContext().getColor(R.color.greenpricefree));
        } else {
            textViewCoursePrice.setTextColor(getContext().getColor(R.color.redFF1D1D));
        }
        textViewCoursePrice.setText(showPrice);

        String studentNumStr = "在学" + item.getSalesNum() + "人";
        helper.setText(R.id.btn_item_home_like_student_num, studentNumStr);

        ImageView ivLikeCoursePic = helper.getView(R.id.iv_item_home_like_course_pic);

        String likeCoursePP = "https://assets.example/" + item.getCourseImage();
        GlideUtils.loadRoundCorners(getContext(), likeCoursePP, ivLikeCoursePic, (int)mDimensionDp6);
    }

    @Override
    protected int getDefItemCount() {
        return super.getDefItemCount();
    }

}
