/*
 * Binds notice items into rows with a title, brief content, a type badge and a rounded cover
 * image, and opens NoticeDetailsActivity when a row's container is tapped. The Activity passed to
 * the constructor is held for the adapter's lifetime and used only to start that screen. Each bind
 * reloads the image and replaces the click listener, so a recycled row always opens the notice it
 * currently shows.
 */
package com.beldetec.zhishitong.ui.adapter;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.LinearLayoutCompat;

import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.hjq.shape.builder.ShapeDrawableBuilder;
import com.hjq.shape.view.ShapeTextView;
import com.beldetec.zhishitong.R;
import com.beldetec.zhishitong.http.api.NoticeInfoBean2;
import com.beldetec.zhishitong.http.glide.GlideApp;
import com.beldetec.zhishitong.ui.activity.NoticeDetailsActivity;
import com.beldetec.zhishitong.ui.adapter.base.MyBaseQuickAdapter;
import com.beldetec.zhishitong.ui.adapter.base.MyBaseQuickViewHolder;

import java.util.List;

public class NoticeAdapter extends MyBaseQuickAdapter<NoticeInfoBean2.DataBean.Item1Bean, MyBaseQuickViewHolder> {

    private Activity myActivity;

    public NoticeAdapter(List<NoticeInfoBean2.DataBean.Item1Bean> data, Activity activity) {
        super(R.layout.item_notice,data);
        myActivity = activity;
    }

    @Override
    protected void converts(MyBaseQuickViewHolder holder, NoticeInfoBean2.DataBean.Item1Bean item) {

        holder.setText(R.id.tv_item_notice_content, item.getBriefContent());
        ShapeTextView shapeTextView = holder.getView(R.id.stv_item_notice_type);
        ImageView image_type = holder.getView(R.id.image_type);
        LinearLayoutCompat linearLayoutCompat = holder.getView(R.id.line1);
        TextView tv_item_notice_title = holder.getView(R.id.tv_item_notice_title);
        ShapeDrawableBuilder builder = shapeTextView.getShapeDrawableBuilder();
        getItemPosition(item);

        String imagePath = "https://zhishitong-bucket.oss-cn-beijing.aliyuncs.com/" + item.getCoverImageUrl();

        // The corner radius comes from the dp_7 dimension and is read again on every bind rather
        // than cached.
        float mDimensionDp6 = getContext().getResources().getDimension(R.dimen.dp_7);

        // Loads the cover URL taken from the item as it is; a failed load shows img_default
        // instead.
        GlideApp.with(getContext()).load(item.getCoverImageUrl()).error(R.mipmap.img_default).
                transform(new RoundedCorners((int) mDimensionDp6)).into(image_type);

        tv_item_notice_title.setText(item.getTitle());

        builder
                .intoBackground();

        // A new listener is set on each bind and captures this row's item, so a recycled view
        // never keeps the previous item's id.
        linearLayoutCompat.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Bundle bundle = new Bundle();
                // The id is passed as a string under the key id, e.g. 15 becomes "15".
                bundle.putString("id",item.getId() + "");
                Intent intent = new Intent(myActivity, NoticeDetailsActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.putExtras(bundle);
                myActivity.startActivity(intent);
            }
        });
    }
}
