/*
 * Binds promotion course records into hot-recommend rows that show only the course name and a
 * cover image. The cover address is a fixed base plus the record's image value. It loads through
 * GlideUtils with a corner size cached when the adapter attaches to its RecyclerView.
 */
package com.beldetec.zhishitong.ui.adapter;

import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.beldetec.zhishitong.R;
import com.beldetec.zhishitong.http.api.PromotionInfoBean;
import com.beldetec.zhishitong.ui.adapter.base.MyBaseQuickAdapter;
import com.beldetec.zhishitong.ui.adapter.base.MyBaseQuickViewHolder;
import com.beldetec.zhishitong.utils.GlideUtils;

import java.util.List;

/**
 * 热推荐adapter
 */
public final class HomeHotRecommendAdapter extends MyBaseQuickAdapter<PromotionInfoBean, MyBaseQuickViewHolder> {

    /**
     * Corner size in pixels from the dp_6 dimension, set in onAttachedToRecyclerView; it is 0f
     * before that.
     */
    private float mDimensionDp6;

    public HomeHotRecommendAdapter(List<PromotionInfoBean> data) {
        super(R.layout.item_home_rv_hot_recommend, data);
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        mDimensionDp6 = getContext().getResources().getDimension(R.dimen.dp_6);
    }

    @Override
    protected void converts(MyBaseQuickViewHolder holder, PromotionInfoBean info) {
        getItemPosition(info);
        holder.setText(R.id.tv_item_hot_recommend_title,info.getCourseName());

        // 加载圆角
        ImageView iv = holder.getView(R.id.iv_item_hot_recommend);
        // A null image value on the record puts the text null at the end of the address.
        String coursePic = "https://zhishitong-bucket.oss-cn-beijing.aliyuncs.com/"+ info.getCourseImage();
        GlideUtils.loadGranularRoundCorners(getContext(),coursePic,iv
                ,mDimensionDp6,mDimensionDp6);
    }

    /**
     * Returns the base count unchanged, so every record in the data list gets a row, unlike the
     * five-row cap in the search-hot adapter.
     */
    @Override
    protected int getDefItemCount() {
        return super.getDefItemCount();
    }
}
