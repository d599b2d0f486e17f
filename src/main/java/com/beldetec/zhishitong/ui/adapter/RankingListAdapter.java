/*
 * Binds promotion entries into ranking rows with the course name, lesson count, price and cover,
 * plus the expert's avatar, name and occupation, and a rank badge for the first three positions.
 * getDefItemCount caps the row count at five, so items past the fifth in the data list are never
 * shown. Both images use the corner radius cached when the adapter is attached.
 */
package com.beldetec.zhishitong.ui.adapter;

import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import com.beldetec.zhishitong.R;
import com.beldetec.zhishitong.http.api.PromotionInfoBean;
import com.beldetec.zhishitong.ui.adapter.base.MyBaseQuickAdapter;
import com.beldetec.zhishitong.ui.adapter.base.MyBaseQuickViewHolder;
import com.beldetec.zhishitong.utils.GlideUtils;

import java.util.List;

public final class RankingListAdapter extends MyBaseQuickAdapter<PromotionInfoBean, MyBaseQuickViewHolder> {

    public static final String PAGE_TAG_SEC_KILL = "secKill";

    private float mDimensionDp6;
    private final String mPageTag;


    public RankingListAdapter(@Nullable List<PromotionInfoBean> data) {
        this(data,"");
    }

    public RankingListAdapter(@Nullable List<PromotionInfoBean> data, String pageTag) {
        super(R.layout.item_home_rv_like_or_ranking_new, data);
        mPageTag = pageTag;
        setShowFixedCountBase(true, 5);
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        mDimensionDp6 = getContext().getResources().getDimension(R.dimen.dp_6);
    }


    @Override
    protected int getDefItemCount() {
        // For example, 8 items yield 5 rows, 3 items yield 3 rows and an empty list yields none.
        return Math.min(getData().size(), 5);
    }

    @Override
    protected void converts(MyBaseQuickViewHolder holder, PromotionInfoBean item) {
        // The position is the item's index in the data list, and it decides which badge is shown
        // below.
        int position = getItemPosition(item);

        holder.setText(R.id.tv_item_home_like_course_name, item.getCourseName());
        holder.setText(R.id.tv_item_home_like_course_time, item.getClassesNum() + " 课时");

        String price = getShowPrice(item.getPrice());

        TextView textView = holder.getView(R.id.tv_item_home_like_course_price);
        // Only the exact 免费 label gets the free colour; all other price text is red.
        if ("免费".equals(price)) {
            textView.setTextColor(getContext().getColor(R.color.greenpricefree));
        } else {
            textView.setTextColor(getContext().getColor(R.color.redFF1D1D));
        }
        textView.setText(price);

        ImageView coursePic = holder.getView(R.id.iv_item_home_like_course_pic);

        String courseImgPath = "https://zhishitong-bucket.oss-cn-beijing.aliyuncs.com/" + item.getCourseImage();

        GlideUtils.loadRoundCorners(getContext(), courseImgPath, coursePic, (int) mDimensionDp6);


        ImageView mTeacherImageView = holder.getView(R.id.iv_info_avatar);

        // The avatar path is built the same way as the cover: the fixed storage base URL plus the
        // relative path from the item.
        String headPath = "https://zhishitong-bucket.oss-cn-beijing.aliyuncs.com/" + item.getExpertHeadPic();

        GlideUtils.loadRoundCorners(getContext(), headPath, mTeacherImageView, (int) mDimensionDp6);

        holder.setText(R.id.tv_item_ranklist_name, item.getExpertName());
        holder.setText(R.id.tv_item_ranklist_ch, item.getExpertOccupation());

        ImageView topNumber = holder.getView(R.id.ic_ranklist_topnumber);

        // Only positions 0, 1 and 2 get a rank badge. Rows at positions 3 and 4 have their
        // background cleared here.
        if (position == 0){
            topNumber.setBackgroundResource(R.mipmap.ic_ranklist_number1);
        }else if (position == 1){
            topNumber.setBackgroundResource(R.mipmap.ic_ranklist_number2);
        }else if (position == 2){
            topNumber.setBackgroundResource(R.mipmap.ic_ranklist_number3);
        }else {
            // Resource 0 removes the background, which is needed because a recycled view that once
            // showed position 0 would otherwise keep the first-place badge.
            topNumber.setBackgroundResource(0);
        }
    }
}
