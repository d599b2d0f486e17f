package com.beldetec.zhishitong.ui.adapter;

import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.beldetec.zhishitong.R;
import com.beldetec.zhishitong.http.api.MyCollectionInfoBean2;
import com.beldetec.zhishitong.ui.adapter.base.MyBaseQuickAdapter;
import com.beldetec.zhishitong.ui.adapter.base.MyBaseQuickViewHolder;
import com.beldetec.zhishitong.utils.GlideUtils;

import java.util.List;

/**
 * Binds saved courses. Clicks on the fl_item_collection_root frame (the collected mark) arrive
 * through the child-click listener; the rest of the row is the item click.
 */
public class CollectionAdapter extends MyBaseQuickAdapter<MyCollectionInfoBean2.DataBean.Item1Bean, MyBaseQuickViewHolder> {


    private float mDimensionDp6;

    public CollectionAdapter(List<MyCollectionInfoBean2.DataBean.Item1Bean> data) {
        super(R.layout.item_collection, data);
        // Registers the collected-mark frame as a child-click target, so the listener receives this view ID.
        addChildClickViewIds(R.id.fl_item_collection_root);
    }


    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        mDimensionDp6 = getContext().getResources().getDimension(R.dimen.dp_6);
    }

    @Override
    protected void converts(MyBaseQuickViewHolder holder, final MyCollectionInfoBean2.DataBean.Item1Bean item) {

        final ImageView ivItemCollectionPic = holder.getView(R.id.iv_item_collection_pic);
        GlideUtils.loadRoundCorners(
                getContext(),
                "https://media.example/" + item.getCourseImage(),
                ivItemCollectionPic,
                (int) mDimensionDp6
        );
        holder.setText(R.id.tv_item_collection_course_name, item.getCourseName());
        holder.setText(R.id.tv_item_collection_teacher, "主讲人：" + item.getExpertName());
        holder.setText(R.id.btn_item_collection_sales, "销量 " + item.getSalesNum());
        FrameLayout frameLayout = holder.getView(R.id.fl_item_collection_root);
        // The selected state passes down to child views, so the row's selected styling always
        // shows. It is set on every bind and never cleared.
        frameLayout.setSelected(true);

    }

}
