/*
 * Binds followed-item beans into item_follow rows. Each bind loads the logo from a fixed host
 * prefix plus the bean's logo path through Glide, with rounded corners and a default image on
 * error, then fills the name, course count and student count. A dp_5 pixel size is read once the
 * adapter is attached to a RecyclerView.
 */
package com.beldetec.zhishitong.ui.adapter;

import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.beldetec.zhishitong.R;
import com.beldetec.zhishitong.http.api.FollowInfoBean2;
import com.beldetec.zhishitong.http.glide.GlideApp;
import com.beldetec.zhishitong.ui.adapter.base.MyBaseQuickAdapter;
import com.beldetec.zhishitong.ui.adapter.base.MyBaseQuickViewHolder;
import com.beldetec.zhishitong.utils.LogUtils;

import java.util.List;

/**
 * One row per followed item. The follow-button frame is registered as a child-click target, so its
 * taps reach the adapter's child-click listener (the rest of the row, its item-click listener).
 */
public class FollowAdapter extends MyBaseQuickAdapter<FollowInfoBean2.DataBean.Item1Bean, MyBaseQuickViewHolder> {
    /**
     * Pixel value of dp_5, filled in onAttachedToRecyclerView; it stays 0.0 until then.
     */
    private float  mDimensionDp5;

    public FollowAdapter(@Nullable List<FollowInfoBean2.DataBean.Item1Bean> data) {
        super(R.layout.item_follow, data);
        addChildClickViewIds(R.id.fl_item_follow_root);
    }

    @Override
    public void onAttachedToRecyclerView(@NonNull RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        // Read after the super call so the adapter is attached when getContext() is called;
        // getDimension returns pixels, for example 10.0 for dp_5 at density 2.0.
        mDimensionDp5 = getContext().getResources().getDimension(R.dimen.dp_5);
        LogUtils.loge("mDimensionDp5:" + mDimensionDp5);
    }

    @Override
    protected void converts(@NonNull MyBaseQuickViewHolder holder, FollowInfoBean2.DataBean.Item1Bean item) {
        ImageView iv_item_follow_pic = holder.getView(R.id.iv_item_follow_pic);
        // Plain string concatenation, so a null logo path appends the literal text "null" rather
        // than failing here.
        String url = "https://assets.example/" + item.getLogoUrl();
        GlideApp.with(getContext())
                .load(url)
                .error(R.mipmap.img_default)
                .transform(new RoundedCorners((int) getContext().getResources().getDimension(R.dimen.dp_8)))
                .into(iv_item_follow_pic);
        holder.setText(R.id.tv_item_follow_agency_name, item.getCustomerName());
        // Each count is appended after a label and two spaces; a null count renders as "null".
        holder.setText(R.id.text_course_number, "课程数"+ "  " + item.getCourseCount());
        holder.setText(R.id.text_student_num, "学员数"+ "  " + item.getSalesNum());
        FrameLayout fl_item_follow_root = holder.getView(R.id.fl_item_follow_root);
        // Set to true on every bind, so the button's selector always shows its selected look.
        fl_item_follow_root.setSelected(true);
    }

}
