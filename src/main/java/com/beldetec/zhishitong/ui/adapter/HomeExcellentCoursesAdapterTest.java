/*
 * Binds plain strings into the excellent-courses layout and derives every shown value from the
 * string and its looked-up list position. The title, teacher label, learner count and price are
 * all text built from these two values. The cover is chosen by position: position 1 loads the
 * banner resource, position 3 loads a literal string model, and any other position loads a
 * placeholder.
 */
package com.beldetec.zhishitong.ui.adapter;

import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.load.resource.bitmap.GranularRoundedCorners;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.beldetec.zhishitong.R;
import com.beldetec.zhishitong.http.glide.GlideApp;
import com.beldetec.zhishitong.ui.adapter.base.MyBaseQuickAdapter;
import com.beldetec.zhishitong.ui.adapter.base.MyBaseQuickViewHolder;

import java.util.List;

/**
 * 精品课程列表
 */
@Deprecated
public final class HomeExcellentCoursesAdapterTest extends MyBaseQuickAdapter<String ,MyBaseQuickViewHolder> {

    /**
     * Corner radius in pixels from the dp_6 dimension, cached on attach; only the first two image
     * branches in converts read it.
     */
    private float mDimensionDp6;

    public HomeExcellentCoursesAdapterTest(List<String> data) {
        super(R.layout.item_home_rv_excellent_courses, data);
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        mDimensionDp6 = getContext().getResources().getDimension(R.dimen.dp_6);
    }

    @Override
    protected void converts(MyBaseQuickViewHolder holder, String s) {

        // The position comes from looking up the item, not from the holder, and it drives both the
        // texts and the image branch; for example, position 2 shows 在学2人 and the placeholder
        // image.
        int position = getItemPosition(s);
        // 设置文本
        holder.setText(R.id.tv_item_excellent_courses_title,s+"{$$$}"+s);
        holder.setText(R.id.tv_item_home_courses_teacher,"主讲人："+s);
        holder.setText(R.id.btn_item_home_courses_student_num,"在学"+ position+"人");
        holder.setText(R.id.tv_item_home_courses_price,"￥"+ getDecimal(position)+"元");
        // 加载圆角
        ImageView imageView = holder.getView(R.id.iv_item_excellent_courses);
        // 设置图片
        if (position == 1) {
            // Only the top-left and top-right corners are rounded, because GranularRoundedCorners
            // takes top-left, top-right, bottom-right and bottom-left, and the bottom pair here is
            // 0.
            GlideApp.with(getContext())
                    .load(R.mipmap.banner)
                    .transform(new GranularRoundedCorners(mDimensionDp6, mDimensionDp6, 0, 0))
                    .into(imageView);
        } else if (position == 3) {
            GlideApp.with(getContext())
                    .load("www.baidu.com")
                    .transform(new GranularRoundedCorners(mDimensionDp6, mDimensionDp6, 0, 0))
                    .into(imageView);
        } else {
            // Rounds all four corners; the radius is read again here and truncated to int, so a
            // 6.75 px dimension gives a radius of 6.
            GlideApp.with(getContext())
                    .load(R.mipmap.placeholder_ic_item_home_jingpin)
                    .transform(new RoundedCorners((int) getContext().getResources().getDimension(R.dimen.dp_6)))
                    .into(imageView);
        }

    }

}
