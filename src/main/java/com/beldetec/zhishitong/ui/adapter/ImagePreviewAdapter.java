/*
 * Shows full-size images, where each item is an image source string handed to Glide and drawn into
 * a zoomable PhotoView. A single holder class is created for every view type. Binding loads the
 * string at the holder's position into that holder's PhotoView.
 */
package com.beldetec.zhishitong.ui.adapter;

import android.content.Context;
import android.view.ViewGroup;

import com.github.chrisbanes.photoview.PhotoView;
import com.beldetec.base.BaseAdapter;
import com.beldetec.zhishitong.R;
import com.beldetec.zhishitong.app.AppAdapter;
import com.beldetec.zhishitong.http.glide.GlideApp;

/**
 * 查看大图
 */
public final class ImagePreviewAdapter extends AppAdapter<String> {

    public ImagePreviewAdapter(Context context) {
        super(context);
    }

    @Override
    public ImagePreviewAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // viewType is ignored, so every item uses the same holder.
        return new ViewHolder();
    }

    private final class ViewHolder extends BaseAdapter<BaseAdapter<?>.ViewHolder>.ViewHolder {

        private final PhotoView mPhotoView;

        private ViewHolder() {
            super(R.layout.item_image_preview);
            // The root view of the item layout is itself the PhotoView; the cast throws
            // ClassCastException if that root is any other kind of view.
            mPhotoView = (PhotoView) getItemView();
        }

        @Override
        public void onBindView(int position) {
            // 加载网络图片
            GlideApp.with(getContext())
                    .load(getItem(position))
                    .into(mPhotoView);
        }
    }
}
