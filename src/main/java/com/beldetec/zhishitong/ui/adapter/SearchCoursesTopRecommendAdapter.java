/*
 * Binds the recommended courses shown at the top of search: a title, a student count, a price and
 * a cover image. Unlike the other course adapters, the price arrives as text and is parsed to a
 * number before getShowPrice formats it; a price that cannot be parsed is shown blank. The corner
 * radius is read from dp_6 when the adapter is attached.
 */
package com.beldetec.zhishitong.ui.adapter;

import android.content.res.Resources;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.beldetec.zhishitong.R;
import com.beldetec.zhishitong.http.api.CourseRecommendBean;
import com.beldetec.zhishitong.ui.adapter.base.MyBaseQuickAdapter;
import com.beldetec.zhishitong.ui.adapter.base.MyBaseQuickViewHolder;
import com.beldetec.zhishitong.utils.GlideUtils;

import java.util.List;

public final class SearchCoursesTopRecommendAdapter extends MyBaseQuickAdapter<CourseRecommendBean.DataBean, MyBaseQuickViewHolder> {

    /**
     * Holds 0 until onAttachedToRecyclerView runs, which comes before any row is bound.
     */
    private float mDimensionDp6;

    public SearchCoursesTopRecommendAdapter(List<CourseRecommendBean.DataBean> data) {
        super(R.layout.item_searchpage_top, data);
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);

        Resources resources = getContext().getResources();
        mDimensionDp6 = resources.getDimension(R.dimen.dp_6);
    }


    @Override
    protected void converts(MyBaseQuickViewHolder helper, CourseRecommendBean.DataBean item) {
        getItemPosition(item);

        helper.setText(R.id.tv_item_title, item.getCourseName());

        // For example, 58 students give 在学58人.
        String studentNumStr = "在学" + item.getSalesNum() + "人";
        helper.setText(R.id.btn_item_home_like_student_num, studentNumStr);

        // Double.parseDouble throws NumberFormatException on non-numeric text and
        // NullPointerException on null; such a price is shown as empty text.
        String showPrice;
        try {
            double price = Double.parseDouble(item.getPrice());
            showPrice = getShowPrice(price);
        } catch (NumberFormatException | NullPointerException e) {
            showPrice = "";
        }
        TextView textViewCoursePrice = helper.getView(R.id.tv_item_sec_kill_price);
        // An empty price from a failed parse does not match 免费, so it takes the red color.
        if ("免费".equals(showPrice)) {
            textViewCoursePrice.setTextColor(getContext().getColor(R.color.greenpricefree));
        } else {
            textViewCoursePrice.setTextColor(getContext().getColor(R.color.redFF1D1D));
        }
        textViewCoursePrice.setText(showPrice);

        ImageView ivLikeCoursePic = helper.getView(R.id.iv_item_seckill);

        String likeCoursePP = "https://assets.example/" + item.getCourseImage();
        // Both radii are passed as the float pixel value of dp_6, without the int truncation the
        // other adapters apply.
        GlideUtils.loadGranularRoundCorners(getContext(), likeCoursePP, ivLikeCoursePic, mDimensionDp6 ,mDimensionDp6);
    }
}
