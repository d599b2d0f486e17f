/*
 * Binds promoted courses for flash-sale and best-seller pages, which share one row layout. The
 * page tag given at construction picks the count label: remaining stock for the flash-sale tag and
 * learners for any other tag. Name, presenter, price coloring and the rounded image load work the
 * same way for both.
 */
package com.beldetec.zhishitong.ui.adapter;

import android.content.res.Resources;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.beldetec.zhishitong.R;
import com.beldetec.zhishitong.http.api.PromotionInfoBean;
import com.beldetec.zhishitong.ui.adapter.base.MyBaseQuickAdapter;
import com.beldetec.zhishitong.ui.adapter.base.MyBaseQuickViewHolder;
import com.beldetec.zhishitong.utils.GlideUtils;

import java.util.List;

/**
 * @ClassName: SecKillListAdapter
 * @Description: 秒杀/畅销课程Adapter
 */
public final class SecKillListAdapter extends MyBaseQuickAdapter<PromotionInfoBean, MyBaseQuickViewHolder> {

    /**
     * Tag that selects the stock label; the one-argument constructor passes it as the default.
     */
    public static final String PAGE_TAG_SEC_KILL = "secKill";

    /*
     * 页面标识
     * 秒杀(secKill)/畅销
     */
    private final String mPageTag;

    private float mDimensionDp6;

    public SecKillListAdapter(List<PromotionInfoBean> data) {
        this(data, PAGE_TAG_SEC_KILL);
    }

    public SecKillListAdapter(List<PromotionInfoBean> data, String pageTag) {
        super(R.layout.item_home_rv_like_or_ranking, data);
        mPageTag = pageTag;
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);

        Resources resources = getContext().getResources();
        mDimensionDp6 = resources.getDimension(R.dimen.dp_6);
    }

    @Override
    protected void converts(MyBaseQuickViewHolder helper, PromotionInfoBean item) {
        getItemPosition(item);

        helper.setText(R.id.tv_item_home_like_course_name, item.getCourseName());
        helper.setText(R.id.tv_item_home_like_course_teacher, "主讲人：" + item.getExpertName());

        // The price goes straight to the base class getShowPrice; only the exact text 免费 gets the
        // green color, and every other value gets red.
        String showPrice = getShowPrice(item.getPrice());
        TextView textViewCoursePrice = helper.getView(R.id.tv_item_home_like_course_price);
        if ("免费".equals(showPrice)) {
            textViewCoursePrice.setTextColor(getContext().getColor(R.color.greenpricefree));
        } else {
            textViewCoursePrice.setTextColor(getContext().getColor(R.color.redFF1D1D));
        }
        textViewCoursePrice.setText(showPrice);

        int salesNum = item.getSalesNum();
        int number = item.getNumber();

        String showStr;
        // equals is called on the constant, so a null page tag does not throw and falls to the
        // learner count. For example, 120 sold gives 在学120人, while the flash-sale tag with stock
        // 30 gives 库存数30.
        if (PAGE_TAG_SEC_KILL.equals(mPageTag)) {
            showStr = "库存数" + number;
        } else {
            showStr = "在学" + salesNum + "人";
        }

        helper.setText(R.id.btn_item_home_like_student_num, showStr);

        ImageView ivLikeCoursePic = helper.getView(R.id.iv_item_home_like_course_pic);

        String likeCoursePP = "https://assets.example/" + item.getCourseImage();
        // The cast truncates the dp_6 pixel size to a whole number of pixels for the corner
        // radius.
        GlideUtils.loadRoundCorners(getContext(), likeCoursePP, ivLikeCoursePic, (int)mDimensionDp6);
    }

    @Override
    protected int getDefItemCount() {
        return super.getDefItemCount();
    }
}
