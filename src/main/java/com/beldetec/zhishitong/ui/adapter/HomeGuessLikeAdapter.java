/*
 * Binds promotion course records into the guess-you-like rows. Each row gets the course title, the
 * lesson count, the expert's name and occupation, and a price colored green when it reads as free
 * and red otherwise. The course cover and the expert avatar load through GlideUtils using a corner
 * size cached on attach. Each bind also resets the row container's width from the shared app
 * width.
 */
package com.beldetec.zhishitong.ui.adapter;

import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.beldetec.zhishitong.R;
import com.beldetec.zhishitong.http.api.PromotionInfoBean;
import com.beldetec.zhishitong.ui.adapter.base.MyBaseQuickAdapter;
import com.beldetec.zhishitong.ui.adapter.base.MyBaseQuickViewHolder;
import com.beldetec.zhishitong.utils.AppInfo;
import com.beldetec.zhishitong.utils.CommentValues;
import com.beldetec.zhishitong.utils.GlideUtils;

import java.util.List;

public final class HomeGuessLikeAdapter extends MyBaseQuickAdapter<PromotionInfoBean ,MyBaseQuickViewHolder> {

    /**
     * Corner size in pixels from the dp_6 dimension; it is 0f until the adapter is attached, which
     * RecyclerView does before binding.
     */
    private float mDimensionDp6;

    public HomeGuessLikeAdapter(List<PromotionInfoBean> data) {
        this(data,"");
    }

    public HomeGuessLikeAdapter(List<PromotionInfoBean> data, String tag) {
        // Both constructors end here with the like-row layout and the caller's list.
        super(R.layout.item_home_rv_like, data);

    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        // Cached once per attach, after the super call, so converts reads a field instead of a
        // resource on every bind.
        mDimensionDp6 = getContext().getResources().getDimension(R.dimen.dp_6);
    }

    @Override
    protected void converts(MyBaseQuickViewHolder holder, PromotionInfoBean info) {

        // 设置文本
        holder.setText(R.id.tv_item_title,info.getCourseName());
        holder.setText(R.id.tv_item_time,"课时："+info.getClassesNum());
        holder.setText(R.id.tv_item_ranklist_name,info.getExpertName());
        holder.setText(R.id.tv_item_ranklist_ch,info.getExpertOccupation());
        // Color is chosen by exact text match: only the literal 免费 gets the free color, and every
        // other formatted price gets the red color.
        String show= getShowPrice(info.getPrice());
        TextView tv_item_sec_kill_price = holder.getView(R.id.tv_item_sec_kill_price);
        if ("免费".equals(show)){
            tv_item_sec_kill_price.setTextColor(getContext().getColor(R.color.greenpricefree));
        }else {
            tv_item_sec_kill_price.setTextColor(getContext().getColor(R.color.redFF1D1D));
        }
        tv_item_sec_kill_price.setText(show);
        ImageView iv_item_excellent_courses = holder.getView(R.id.iv_item_seckill);
        // The base address plus the record's image value; a null image value yields the text null
        // in the address.
        String coursePic = "https://zhishitong-bucket.oss-cn-beijing.aliyuncs.com/"+ info.getCourseImage();
        GlideUtils.loadGranularRoundCorners(getContext(),coursePic,iv_item_excellent_courses
                ,mDimensionDp6,mDimensionDp6);
        //专家头像
        ImageView iv_item_ranklist = holder.getView(R.id.iv_info_avatar);
        // The avatar uses the same base address and the same corner size as the course cover.
        String avatarPic = "https://zhishitong-bucket.oss-cn-beijing.aliyuncs.com/"+ info.getExpertHeadPic();
        GlideUtils.loadGranularRoundCorners(getContext(),avatarPic,iv_item_ranklist
                ,mDimensionDp6,mDimensionDp6);

        //屏幕宽度适配
        ConstraintLayout line = holder.getView(R.id.line_seckill_width);
        ViewGroup.LayoutParams layoutParams1 = line.getLayoutParams();
        // Applied on every bind so recycled rows pick up the current shared width rather than
        // keeping a stale one.
        layoutParams1.width = AppInfo.dip2px(getContext(),CommentValues.appWidth);
        line.setLayoutParams(layoutParams1);
    }
}
