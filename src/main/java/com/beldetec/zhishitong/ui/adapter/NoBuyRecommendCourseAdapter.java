/*
 * Binds recommended course items into rows that show a highlighted course name, the speaker, a
 * price, a learner count and a rounded cover image. The corner radius is read when the adapter is
 * attached and reused by every bind. The word set through setHighLightWord is applied to the name
 * each time a row binds. The price string is parsed to a number before formatting, and the
 * formatted text also picks the price colour.
 */
package com.beldetec.zhishitong.ui.adapter;

import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import com.beldetec.zhishitong.R;
import com.beldetec.zhishitong.http.api.CourseRecommendBean;
import com.beldetec.zhishitong.ui.adapter.base.MyBaseQuickAdapter;
import com.beldetec.zhishitong.ui.adapter.base.MyBaseQuickViewHolder;
import com.beldetec.zhishitong.utils.GlideUtils;
import com.beldetec.zhishitong.utils.UseUtils;

import java.util.List;

public final class NoBuyRecommendCourseAdapter extends MyBaseQuickAdapter<CourseRecommendBean.DataBean, MyBaseQuickViewHolder> {

    private float mDimensionDp6;
    private int mPageTag;
    private String mHighLightWord = "";

    public NoBuyRecommendCourseAdapter(int layoutResId, @Nullable List<CourseRecommendBean.DataBean> data, int pageTag) {
        super(layoutResId, data);
        mPageTag = pageTag;
    }

    /**
     * Defaults to the item_ranking layout and page tag 1.
     */
    public NoBuyRecommendCourseAdapter(@Nullable List<CourseRecommendBean.DataBean> data) {
        this(R.layout.item_ranking,data,1);
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        // Read once per attach and reused as the corner radius in every converts call.
        mDimensionDp6 = getContext().getResources().getDimension(R.dimen.dp_6);
    }

    /**
     * Takes effect only for rows bound after the call, because nothing is notified here; rows
     * already on screen keep their old highlight.
     */
    public void setHighLightWord(String string){
        mHighLightWord = string;
    }

    @Override
    protected int getDefItemCount() {
        return super.getDefItemCount();
    }

    @Override
    protected void converts(MyBaseQuickViewHolder holder, CourseRecommendBean.DataBean item) {
        getItemPosition(item);

        holder.setText(R.id.tv_item_home_like_course_name, UseUtils.stringToHighLight(item.getCourseName(),mHighLightWord,true));
        holder.setText(R.id.tv_item_home_like_course_teacher,"主讲人：" + item.getExpertName());

        // getPrice() should be a numeric string. A null or non-numeric value is shown as empty
        // text.
        String price;
        // For example "39.9" parses to 39.9 before getShowPrice formats it, while "abc" throws and
        // leaves the price text empty.
        try {
            price = getShowPrice(Double.parseDouble(item.getPrice()));
        } catch (NumberFormatException | NullPointerException e) {
            price = "";
        }

        TextView textView = holder.getView(R.id.tv_item_home_like_course_price);
        // Only the exact 免费 label gets the free colour; any other text, including the empty
        // fallback, is shown in red.
        if ("免费".equals(price)){
            textView.setTextColor(getContext().getColor(R.color.greenpricefree));
        }else {
            textView.setTextColor(getContext().getColor(R.color.redFF1D1D));
        }
        textView.setText(price);

        holder.setText(R.id.btn_item_home_like_student_num,"在学"+ item.getSalesNum() +"人");

        ImageView imageView = holder.getView(R.id.iv_item_home_like_course_pic);

        String imagePath = "https://zhishitong-bucket.oss-cn-beijing.aliyuncs.com/" + item.getCourseImage();

        GlideUtils.loadRoundCorners(getContext(), imagePath, imageView, (int) mDimensionDp6);
    }
}
