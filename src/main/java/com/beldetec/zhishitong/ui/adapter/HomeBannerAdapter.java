/*
 * Banner adapter over drawable resource ids. Each page inflates item_banner, and binding loads the
 * id through Glide into its ImageView with rounded corners. The corner radius is read once in the
 * constructor from the supplied context, so it is fixed for the adapter's lifetime.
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
import com.beldetec.zhishitong.http.glide.GlideApp;

import java.util.List;

public final class HomeBannerAdapter extends BannerAdapter<Integer, HomeBannerAdapter.GuideImageViewHolder> {

    /**
     * Despite the name, it holds the pixel size of dp_7, for example 14.0 at density 2.0.
     */
    private final float dimensionDp5;
    private final Context mContext;

    public HomeBannerAdapter(Context context, List<Integer> data) {
        super(data);
        this.mContext = context;
        // Read in the constructor, so the context passed in must already have resources available;
        // the value is truncated to int at bind time.
        dimensionDp5 = context.getResources().getDimension(R.dimen.dp_7);
    }

    @Override
    public GuideImageViewHolder onCreateHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_banner, parent, false);
        return new GuideImageViewHolder(view);
    }

    @Override
    public void onBindView(GuideImageViewHolder holder, Integer data, int position, int size) {
        // Glide is scoped to the page's root view while the image goes into the inner ImageView.
        GlideApp.with(holder.mItemView)
                .load(data)
                .transform(new RoundedCorners((int) dimensionDp5))
                .into(holder.mImageView);
    }

    /**
     * Holds the inflated root and the ImageView found by id once, so binding does no lookup.
     */
    public static final class GuideImageViewHolder extends RecyclerView.ViewHolder {
        private final View mItemView;
        public ImageView mImageView;

        public GuideImageViewHolder(View itemView) {
            super(itemView);
            mItemView = itemView;
            mImageView = (ImageView) itemView.findViewById(R.id.iv_item_banner);
        }
    }
}
