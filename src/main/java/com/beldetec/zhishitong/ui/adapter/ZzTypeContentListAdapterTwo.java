/*
 * Binds the leaf level of the type tree inside each middle-level row. Rows have no nested list or
 * arrow. Each row shows the node name and, when tapped, posts a PostEvent with the id and name
 * joined by a comma and tag MessageTag.haveSelectItemValues on the default EventBus. This is the
 * same event the upper levels send for childless nodes.
 */
package com.beldetec.zhishitong.ui.adapter;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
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
 * TeacherTypeValuesBean.DataBean.ChildNodesBeanX.ChildNodesBean 数据源
 */
public final class ZzTypeContentListAdapterTwo extends MyBaseQuickAdapter<TeacherTypeValuesBean.DataBean.ChildNodesBeanX.ChildNodesBean, MyBaseQuickViewHolder> {
    
    private float mDimensionDp6;
    
    public ZzTypeContentListAdapterTwo(List<TeacherTypeValuesBean.DataBean.ChildNodesBeanX.ChildNodesBean> data) {
        super(R.layout.item_zztype_content3, data);
    }
    
    @Override
    public void onAttachedToRecyclerView(@NonNull RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        mDimensionDp6 = getContext().getResources().getDimension(R.dimen.dp_6);
    }
    
    @Override
    protected void converts(MyBaseQuickViewHolder holder, TeacherTypeValuesBean.DataBean.ChildNodesBeanX.ChildNodesBean item) {
        getItemPosition(item);
        holder.setText(R.id.tv_type_name,item.getName());
    
        ConstraintLayout lineView = holder.getView(R.id.line_view_item);
        // A new listener is set on every bind and replaces the one from the item this recycled row
        // showed before, so a tap always reports the item currently bound.
        lineView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // For id 7 and name "Algebra" the message is "7,Algebra". The tag is the same one
                // the two upper levels use for a selection.
                EventBus.getDefault().post(new PostEvent(item.getId()+","+item.getName(), MessageTag.haveSelectItemValues));
            }
        });
    }
}
