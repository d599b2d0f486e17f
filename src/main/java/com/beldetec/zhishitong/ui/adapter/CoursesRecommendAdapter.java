/*
 * Binds course cards: title, lesson count, expert name and occupation, a coloured price, the
 * course image and expert avatar with rounded corners, and a fixed card width. The corner radius
 * is read once when the adapter is attached to its RecyclerView and reused on every bind. The
 * price text comes from getShowPrice, and that text alone decides the colour.
 */
package com.beldetec.zhishitong.ui.adapter;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.beldetec.zhishitong.R;
import com.beldetec.zhishitong.http.api.CourseListInfoBean;
import com.beldetec.zhishitong.ui.adapter.base.MyBaseQuickAdapter;
import com.beldetec.zhishitong.ui.adapter.base.MyBaseQuickViewHolder;
import com.beldetec.zhishitong.utils.AppInfo;
import com.beldetec.zhishitong.utils.CommentValues;
import com.beldetec.zhishitong.utils.GlideUtils;

import java.util.List;

public final class CoursesRecommendAdapter extends MyBaseQuickAdapter<CourseListInfoBean, MyBaseQuickViewHolder> {

    /**
     * Corner radius in pixels, taken from the dp_6 dimension. It stays 0 until
     * onAttachedToRecyclerView runs.
     */
    private float mDimensionDp6;

    public CoursesRecommendAdapter(List<CourseListInfoBean> datas) {
        super(R.layout.item_home_rv_excellent_courses, datas);
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        // Read here because a context is available once the adapter is attached, and rows are
        // bound only after that.
        mDimensionDp6 = getContext().getResources().getDimension(R.dimen.dp_6);

    }

    @Override
    protected void converts(MyBaseQuickViewHolder helper, CourseListInfoBean item) {

        helper.setText(R.id.tv_item_title, item.getCourseName());
        // The lesson count follows a fixed label; for example, 12 gives "课时：12".
        helper.setText(R.id.tv_item_time, "课时："+String.valueOf(item.getClassesNum()));
        helper.setText(R.id.tv_item_ranklist_name, item.getExpertName());
        helper.setText(R.id.tv_item_ranklist_ch, item.getExpertOccupation());

        String price = getShowPrice(item.getPrice());

        TextView tv_item_sec_kill_price = helper.getView(R.id.tv_item_sec_kill_price);

        // Only an exact match with the free label turns the price green. Every other string is
        // shown red.
        if("免费".equals(price)){

            tv_item_sec_kill_price.setTextColor(getContext().getColor(R.color.greenpricefree));
        }else{
            tv_item_sec_kill_price.setTextColor(getContext().getColor(R.color.redFF1D1D));

        }
        tv_item_sec_kill_price.setText(price);
        ImageView iv_seckill_pic = helper.getView(R.id.iv_item_seckill);
        Context context = getContext();
        // The item holds a relative image path, which is appended to a fixed host prefix. The same
        // radius is passed for both corner arguments.
        GlideUtils.loadGranularRoundCorners(context, "https://course-assets.example/" + item.getCourseImage(), iv_seckill_pic,
                mDimensionDp6, mDimensionDp6);
        ImageView imageView = helper.getView(R.id.iv_info_avatar);
        GlideUtils.loadGranularRoundCorners(getContext(), "https://course-assets.example/" + item.getExpertHeadPic(), imageView,
                mDimensionDp6, mDimensionDp6);
        ConstraintLayout constraintLayoutRoot = helper.getView(R.id.line_seckill_width);
        ViewGroup.LayoutParams layoutParams = constraintLayoutRoot.getLayoutParams();
        // appWidth is treated as dp and converted to pixels, so every card gets the same width
        // whatever its content.
        layoutParams.width = AppInfo.dip2px(getContext(), CommentValues.appWidth);
        constraintLayoutRoot.setLayoutParams(layoutParams);

    }

}
