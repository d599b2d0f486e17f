/*
 * Banner adapter over home banner beans. Each page inflates item_banner, and binding loads the
 * bean's picture URL through Glide with corners rounded to the dp_7 pixel size. That size is read
 * once in the constructor from the supplied context, so it is fixed for the adapter's lifetime.
 */
package com.beldetec.zhishitong.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.youth.banner.adapter.BannerAdapter;
import com.beldetec.zhishitong.R;
import com.beldetec.zhishitong.http.api.HomeBananerBean;
import com.beldetec.zhishitong.http.glide.GlideApp;

import java.util.List;

public class HomeBannerAdapter2 extends BannerAdapter<HomeBananerBean.DataBean, HomeBannerAdapter2.BannerViewHolder> {

    /**
     * Despite the name, it holds the pixel size of dp_7, truncated to int when used as the corner
     * radius.
     */
    private final float dimensionDp5;
    private final Context mContext;

    public HomeBannerAdapter2(Context context, List<HomeBananerBean.DataBean> data) {
        super(data);
        this.mContext = context;
        dimensionDp5 = context.getResources().getDimension(R.dimen.dp_7);
    }

    @Override
    public BannerViewHolder onCreateHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_banner, parent, false);
        BannerViewHolder bannerViewHolder = new BannerViewHolder(view);
        return bannerViewHolder;
    }

    @Override
    public void onBindView(BannerViewHolder holder, HomeBananerBean.DataBean data, int position, int size) {
        // Loads from the bean's picUrl; Glide scoped to the ImageView also replaces any earlier
        // request on a recycled page.
        GlideApp.with(holder.mImageView)
                .load(data.getPicUrl())
                .transform(new RoundedCorners((int) dimensionDp5))
                .into(holder.mImageView);
    }

    /**
     * A non-static inner class, so each holder keeps a reference to its enclosing adapter; the
     * ImageView is looked up once per holder.
     */
    class BannerViewHolder extends RecyclerView.ViewHolder{
        public ImageView mImageView;

        public BannerViewHolder(View itemView) {
            super(itemView);
            mImageView = (ImageView) itemView.findViewById(R.id.iv_item_banner);
        }
    }
}
