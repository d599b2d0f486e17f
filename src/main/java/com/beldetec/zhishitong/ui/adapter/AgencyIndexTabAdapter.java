/*
 * Lists agencies from a search result. Each row shows a circular logo, a membership badge, the
 * name, course and student counts, and a horizontal nested list of that agency's courses. Every
 * bind builds a new LinearLayoutManager and a new AgencyIndexTabAdapter2, so the nested rows come
 * only from the current item. Tapping the row opens AgencyActivity with the agency's customer
 * number.
 */
package com.beldetec.zhishitong.ui.adapter;

import android.view.View;
import android.widget.ImageView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.load.resource.bitmap.CircleCrop;
import com.beldetec.zhishitong.R;
import com.beldetec.zhishitong.http.api.SeacherBeanApi;
import com.beldetec.zhishitong.http.glide.GlideApp;
import com.beldetec.zhishitong.ui.activity.AgencyActivity;
import com.beldetec.zhishitong.ui.adapter.base.MyBaseQuickAdapter;
import com.beldetec.zhishitong.ui.adapter.base.MyBaseQuickViewHolder;
import com.beldetec.zhishitong.utils.LogUtils;

import java.util.ArrayList;
import java.util.List;

public class AgencyIndexTabAdapter extends MyBaseQuickAdapter<SeacherBeanApi.DataBean.Item1Bean, MyBaseQuickViewHolder> {

    private float mDimensionDp5;

    private List<SeacherBeanApi.DataBean.Item1Bean.CoursesBean> mRvLists = new ArrayList<>();

    public AgencyIndexTabAdapter(List<SeacherBeanApi.DataBean.Item1Bean> data) {
        super(R.layout.item_ageny_course, data);
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        mDimensionDp5 = getContext().getResources().getDimension(R.dimen.dp_5);
    }

    @Override
    protected void converts(MyBaseQuickViewHolder holder, final SeacherBeanApi.DataBean.Item1Bean item) {
        final ImageView ivShopIcon = holder.getView(R.id.iv_item_shop_pic);
        ImageView imageVip = holder.getView(R.id.image_vip);
        // Tier 0 hides the badge, and tiers 1, 2 and 3 each set their own image. For any other
        // value the badge is made visible and no image is set here.
        if (item.getMerchantMembershipTierType() == 0) {
            imageVip.setVisibility(View.GONE);
        } else {
            imageVip.setVisibility(View.VISIBLE);
            if (item.getMerchantMembershipTierType() == 1) {
                imageVip.setImageResource(R.mipmap.img_shop_vip1);
            } else if (item.getMerchantMembershipTierType() == 2) {
                imageVip.setImageResource(R.mipmap.img_shop_vip2);
            } else if (item.getMerchantMembershipTierType() == 3) {
                imageVip.setImageResource(R.mipmap.img_shop_svip);
            }
        }
        // CircleCrop makes the logo round, and img_default replaces it if the load fails.
        GlideApp.with(getContext())
                .load("https://media.example/" + item.getLogoUrl())
                .error(R.mipmap.img_default)
                .transform(new CircleCrop())
                .into(ivShopIcon);

        holder.setText(R.id.title1, item.getCustomerName());
        holder.setText(R.id.title2, "课程数 " + item.getCourseCount());
        holder.setText(R.id.title3, "学生数 " + item.getSalesNum());


        RecyclerView rvList = holder.getView(R.id.rv_list);
        // A new horizontal manager is set on every bind, because the RecyclerView inside a
        // recycled row may now belong to a different agency.
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getContext());
        linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        rvList.setLayoutManager(linearLayoutManager);

        // The course list is given to the constructor and then passed again through setList.
        AgencyIndexTabAdapter2 agencyIndexTabAdapter2 = new AgencyIndexTabAdapter2(item.getCourses());
        rvList.setAdapter(agencyIndexTabAdapter2);
        agencyIndexTabAdapter2.setList(item.getCourses());

        ConstraintLayout consItem = holder.getView(R.id.constraint_item);
        // The listener captures this bind's item, so rebinding a recycled row replaces it with a
        // listener for the new agency.
        consItem.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                LogUtils.showMessage("进店");
                // Opens the agency page keyed by the customer number, after logging a message.
                AgencyActivity.start(getContext(), item.getCustomerNo());
            }
        });
    }
}
