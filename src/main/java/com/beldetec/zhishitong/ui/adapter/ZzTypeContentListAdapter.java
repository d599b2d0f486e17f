/*
 * Shows the top level of a three-level type tree as expandable rows. Each row shows the node name
 * and hosts a nested RecyclerView driven by ZzTypeContentListAdapterOne over the node's children,
 * and that adapter in turn nests ZzTypeContentListAdapterTwo. Tapping a row that has children
 * opens or closes its nested list and swaps the arrow image. Tapping a childless row posts a
 * PostEvent carrying "id,name" with tag MessageTag.haveSelectItemValues on the default EventBus.
 */
package com.beldetec.zhishitong.ui.adapter;

import android.view.View;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.beldetec.zhishitong.R;
import com.beldetec.zhishitong.constants.MessageTag;
import com.beldetec.zhishitong.constants.PostEvent;
import com.beldetec.zhishitong.http.api.TeacherTypeValuesBean;
import com.beldetec.zhishitong.ui.adapter.base.MyBaseQuickAdapter;
import com.beldetec.zhishitong.ui.adapter.base.MyBaseQuickViewHolder;

import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * TeacherTypeValuesBean.DataBean 数据源
 */
public final class ZzTypeContentListAdapter extends MyBaseQuickAdapter<TeacherTypeValuesBean.DataBean, MyBaseQuickViewHolder> {
    
    private float mDimensionDp6;

    public ZzTypeContentListAdapter(List<TeacherTypeValuesBean.DataBean> data) {
        super(R.layout.item_zztype_content, data);
    }
    
    @Override
    public void onAttachedToRecyclerView(@NonNull RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        mDimensionDp6 = getContext().getResources().getDimension(R.dimen.dp_6);
    }
    
    @Override
    protected void converts(MyBaseQuickViewHolder holder, TeacherTypeValuesBean.DataBean item) {
        getItemPosition(item);
        holder.setText(R.id.tv_type_name,item.getName());
        ImageView imageView = holder.getView(R.id.image_type_xl);
        
        ConstraintLayout lineViewItem = holder.getView(R.id.line_view_item);
        RecyclerView recyclerView = holder.getView(R.id.recycler_view);
    
        // A new layout manager and child adapter are created on every bind, so a recycled row
        // shows only the current item's children. The child list must not be null, because size()
        // is called on it below.
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        ZzTypeContentListAdapterOne subAdapter = new ZzTypeContentListAdapterOne(item.getChildNodes());
        recyclerView.setAdapter(subAdapter);
        subAdapter.setList(item.getChildNodes());
        
        // A node with three children shows the arrow and can expand. A node with zero children
        // hides the arrow.
        if(item.getChildNodes().size() > 0){
            imageView.setVisibility(View.VISIBLE);
            lineViewItem.setClickable(true);
        
        }else {
            imageView.setVisibility(View.GONE);
            lineViewItem.setClickable(false);
        }
        
        lineViewItem.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Expanded state is not stored on the item. It is read from the nested list's
                // current visibility, so each tap flips the list between GONE and VISIBLE and sets
                // the matching arrow image.
                if(item.getChildNodes().size() > 0){
                    if(recyclerView.getVisibility() == View.GONE){
                        recyclerView.setVisibility(View.VISIBLE);
                        imageView.setImageResource(R.mipmap.image_shangla);
                    }else {
                        recyclerView.setVisibility(View.GONE);
                        imageView.setImageResource(R.mipmap.image_xiala);
                    }
                }else {
                    // The payload joins id and name with a comma, so id 12 and name "Math" give
                    // "12,Math".
                    EventBus.getDefault().post(new PostEvent(item.getId()+","+item.getName(), MessageTag.haveSelectItemValues));
                }
            }
        });
    }
}
