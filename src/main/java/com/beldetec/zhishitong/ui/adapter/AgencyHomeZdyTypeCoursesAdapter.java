/*
 * Binds the courses of a custom agency column to item_agency_home_rv_courses rows. Each row shows
 * the title, lesson count, expert name and occupation, a price coloured by the free label, and two
 * images with granular rounded corners. The dp_6 size read on attachment supplies the corner
 * values for both images.
 */
package com.beldetec.zhishitong.ui.adapter;

import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.beldetec.zhishitong.R;
import com.beldetec.zhishitong.http.api.AgencyDetailsInfoBean;
import com.beldetec.zhishitong.ui.adapter.base.MyBaseQuickAdapter;
import com.beldetec.zhishitong.ui.adapter.base.MyBaseQuickViewHolder;
import com.beldetec.zhishitong.utils.GlideUtils;

import java.util.List;

public final class AgencyHomeZdyTypeCoursesAdapter extends MyBaseQuickAdapter<AgencyDetailsInfoBean.AllColumnsBean.CoursesBean, MyBaseQuickViewHolder> {


    private float mDimensionDp6;


    private boolean mFixedItemCount;


    public AgencyHomeZdyTypeCoursesAdapter(List<AgencyDetailsInfoBean.AllColumnsBean.CoursesBean> data) {
        super(R.layout.item_agency_home_rv_courses, data);
    }


    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        // Resolves dp_6 in pixels once the adapter is attached, and both image loads in converts
        // reuse it.
        mDimensionDp6 = getContext().getResources().getDimension(R.dimen.dp_6);

    }

    @Override
    protected void converts(MyBaseQuickViewHolder holder, final AgencyDetailsInfoBean.AllColumnsBean.CoursesBean item) {

        holder.setText(R.id.tv_item_title, item.getCourseName());
        // The lesson count is converted with String.valueOf after the label, so 12 shows as the
        // label followed by 12.
        holder.setText(R.id.tv_item_time, "课时：" + String.valueOf(item.getClassesNum()));

        holder.setText(R.id.tv_item_ranklist_name, item.getExpertName());
        holder.setText(R.id.tv_item_ranklist_ch, item.getExpertOccupation());

        final String showPrice = getShowPrice(item.getPrice());


        TextView tvItemSecKillPrice = holder.getView(R.id.tv_item_sec_kill_price);


        // Comparing from the constant side tolerates a null price string. Only the free label is
        // green, and all other prices are red.
        if ("免费".equals(showPrice)) {
            tvItemSecKillPrice.setTextColor(getContext().getColor(R.color.greenpricefree));
        } else {
            tvItemSecKillPrice.setTextColor(getContext().getColor(R.color.redFF1D1D));
        }

        tvItemSecKillPrice.setText(showPrice);


        final ImageView ivItemSecKillPic = holder.getView(R.id.iv_item_seckill);
        // The same dp_6 value is passed twice in the array, and GlideUtils decides which corners
        // the two values apply to.
        GlideUtils.loadGranularRoundCorners(
                getContext(),
                "https://media.example/" + item.getCourseImage(),
                ivItemSecKillPic,
                new float[]{mDimensionDp6, mDimensionDp6}
        );

        final ImageView ivInfoAvatar = holder.getView(R.id.iv_info_avatar);
        // The avatar uses the same two-value corner array as the course cover.
        GlideUtils.loadGranularRoundCorners(
                getContext(),
                "https://media.example/" + item.getExpertHeadPic(),
                ivInfoAvatar,
                new float[]{mDimensionDp6, mDimensionDp6}
        );

    }

}
