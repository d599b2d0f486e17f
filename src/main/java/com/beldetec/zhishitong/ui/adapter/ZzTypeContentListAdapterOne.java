/*
 * Binds the middle level of the type tree, placed inside each top-level row by
 * ZzTypeContentListAdapter. It repeats the parent's pattern one level down. Each row shows the
 * node name and builds a ZzTypeContentListAdapterTwo over the node's children in its
 * recycler_view_one list. On tap it expands or collapses that list when children exist, and
 * otherwise posts the "id,name" selection event with tag MessageTag.haveSelectItemValues on the
 * default EventBus.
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
 * TeacherTypeValuesBean.DataBean.ChildNodesBeanX 数据源
 */
public final class ZzTypeContentListAdapterOne extends MyBaseQuickAdapter<TeacherTypeValuesBean.DataBean.ChildNodesBeanX, MyBaseQuickViewHolder> {
    
    private float mDimensionDp6;

    public ZzTypeContentListAdapterOne(List<TeacherTypeValuesBean.DataBean.ChildNodesBeanX> data) {
        super(R.layout.item_zztype_content2, data);
    }
    
    @Override
    public void onAttachedToRecyclerView(@NonNull RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        mDimensionDp6 = getContext().getResources().getDimension(R.dimen.dp_6);
    }
    
    @Override
    protected void converts(MyBaseQuickViewHolder holder, TeacherTypeValuesBean.DataBean.ChildNodesBeanX item) {
        getItemPosition(item);
        holder.setText(R.id.tv_type_name,item.getName());
        ImageView imageView = holder.getView(R.id.image_type_xl);
        
        ConstraintLayout lineViewItem = holder.getView(R.id.line_view_item);
        // This row looks up recycler_view_one, not the parent's recycler_view, so the id must
        // exist in item_zztype_content2.
        RecyclerView recyclerView = holder.getView(R.id.recycler_view_one);
    
        // The layout manager and adapter are rebuilt on each bind, so the nested list always
        // reflects this item's children. The child list is dereferenced by size() below and
        // therefore cannot be null.
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        ZzTypeContentListAdapterTwo subAdapter = new ZzTypeContentListAdapterTwo(item.getChildNodes());
        recyclerView.setAdapter(subAdapter);
        subAdapter.setList(item.getChildNodes());
        
        // The arrow shows only when there is a third level to open. For example, two children show
        // it and an empty list hides it.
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
                if(item.getChildNodes().size() > 0){
                    // The open or closed state is held only in the nested list's visibility. The
                    // arrow image is switched in the same step so it always matches.
                    if(recyclerView.getVisibility() == View.GONE){
                        recyclerView.setVisibility(View.VISIBLE);
                        imageView.setImageResource(R.mipmap.image_shangla);
                    }else {
                        recyclerView.setVisibility(View.GONE);
                        imageView.setImageResource(R.mipmap.image_xiala);
                    }
                }else {
                    // The event matches the one the other two levels send, so for id 5 and name
                    // "Physics" the receiver gets "5,Physics".
                    EventBus.getDefault().post(new PostEvent(item.getId()+","+item.getName(), MessageTag.haveSelectItemValues));
                }
    
            }
        });
    }
}
