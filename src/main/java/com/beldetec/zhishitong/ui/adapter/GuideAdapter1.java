/*
 * Banner adapter over drawable resource ids. Each page is a bare ImageView created in code rather
 * than inflated, sized to fill its parent and padded at the bottom by the dp_50 pixel size.
 * Binding loads the id through Glide into that same view. The holder keeps the view already cast
 * to ImageView, so binding needs no lookup.
 */
package com.beldetec.zhishitong.ui.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.youth.banner.adapter.BannerAdapter;
import com.youth.banner.holder.BannerImageHolder;
import com.beldetec.zhishitong.R;
import com.beldetec.zhishitong.http.glide.GlideApp;
import com.beldetec.zhishitong.utils.UseUtils;

import java.util.List;

public final class GuideAdapter1 extends BannerAdapter<Integer, GuideAdapter1.GuideImageViewHolder> {

    public GuideAdapter1(List<Integer> data) {
        super(data);
    }

    @Override
    public GuideImageViewHolder onCreateHolder(ViewGroup parent, int viewType) {
        ImageView imageView = new ImageView(parent.getContext());
        //注意，必须设置为MATCH_PARENT，这个是viewpager2强制要求的
        ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT);
        // getDimension already returns pixels (e.g. 100 for dp_50 at density 2.0), and that pixel
        // value is used directly as the padding.
        int paddingBottom = (int) parent.getContext().getResources().getDimension(R.dimen.dp_50);
        imageView.setPadding(0,0,0, paddingBottom);
        imageView.setLayoutParams(params);
        return new GuideImageViewHolder(imageView);
    }

    @Override
    public void onBindView(GuideImageViewHolder holder, Integer data, int position, int size) {
        // Glide.with(view) ties the request to the view's lifecycle; loading into the view also
        // replaces any earlier request on a recycled page.
        GlideApp.with(holder.mImageView).load(data).into(holder.mImageView);
    }

    /**
     * Wraps the page view created in onCreateHolder; the constructor casts it to ImageView, so
     * passing any other view type throws ClassCastException.
     */
    public static final class GuideImageViewHolder extends BannerImageHolder {

        public ImageView mImageView;

        public GuideImageViewHolder(View view) {
            super(view);
            mImageView = (ImageView) view;
        }
    }
}
