/*
 * Binds an agency's promoted courses to item_agency_home_recommend rows. Each row shows the course
 * name, the lesson count, a price coloured by whether it is free, a rounded course cover, and the
 * expert's avatar, name and occupation. The corner radius comes from dp_6, read when the adapter
 * is attached, and is reused on every bind.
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

public final class AgencyHomeRecommendAdapter extends MyBaseQuickAdapter<AgencyDetailsInfoBean.PromotionsBean, MyBaseQuickViewHolder> {


    private float mDimensionDp6;


    public AgencyHomeRecommendAdapter(List<AgencyDetailsInfoBean.PromotionsBean> data) {
        super(R.layout.item_agency_home_recommend, data);
    }


    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        // Stores the dp_6 dimension in pixels, resolved through the adapter's context, for use as
        // the corner radius in converts.
        mDimensionDp6 = getContext().getResources().getDimension(R.dimen.dp_6);
    }

    @Override
    protected void converts(final MyBaseQuickViewHolder holder, final AgencyDetailsInfoBean.PromotionsBean item) {
        getItemPosition(item);

        holder.setText(R.id.tv_item_home_like_course_name, item.getCourseName());
        // The lesson count is followed by the unit label, so 12 becomes 12 with the label after
        // it.
        holder.setText(R.id.tv_item_home_like_course_time, item.getClassesNum() + " 课时");
        // getShowPrice comes from the base adapter, and its result is both compared and displayed.
        final String showPrice = getShowPrice(item.getPrice());


        TextView tvItemHomeLikePrise = holder.getView(R.id.tv_item_home_like_course_price);


        // Comparing from the constant side keeps a null showPrice from throwing. Only the exact
        // free label turns green, and every other value is red.
        if ("免费".equals(showPrice)) {
            tvItemHomeLikePrise.setTextColor(getContext().getColor(R.color.greenpricefree));
        } else {
            tvItemHomeLikePrise.setTextColor(getContext().getColor(R.color.redFF1D1D));
        }

        tvItemHomeLikePrise.setText(showPrice);

        final ImageView ivItemHomeLikePic = holder.getView(R.id.iv_item_home_like_course_pic);
        // The bean's image path is appended to the media host prefix. The dimension is truncated
        // to int for the radius, so 6.6 px becomes 6.
        GlideUtils.loadRoundCorners(
                getContext(),
                "https://media.example/" + item.getCourseImage(),
                ivItemHomeLikePic,
                (int) mDimensionDp6
        );

        final ImageView ivInfoAvatar = holder.getView(R.id.iv_info_avatar);
        GlideUtils.loadRoundCorners(
                getContext(),
                "https://media.example/" + item.getExpertHeadPic(),
                ivInfoAvatar,
                (int) mDimensionDp6
        );
        // The expert fields go into views whose IDs follow the rank-list naming in this layout.
        holder.setText(R.id.tv_item_ranklist_name, item.getExpertName());

        holder.setText(R.id.tv_item_ranklist_ch, item.getExpertOccupation());
    }

}
