/*
 * Shows each institution value type as a named row. When a row is tapped, the choice is broadcast
 * on the default EventBus instead of being passed to a listener, and subscribers recognise the
 * event by the haveSelectItemValues tag.
 */
package com.beldetec.zhishitong.ui.adapter;

import android.view.View;

import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.beldetec.zhishitong.R;
import com.beldetec.zhishitong.constants.MessageTag;
import com.beldetec.zhishitong.constants.PostEvent;
import com.beldetec.zhishitong.http.api.InstitutionValuesTypeBean;
import com.beldetec.zhishitong.ui.adapter.base.MyBaseQuickAdapter;
import com.beldetec.zhishitong.ui.adapter.base.MyBaseQuickViewHolder;

import java.util.List;

import org.greenrobot.eventbus.EventBus;

public final class OriginTypeContentListAdapter extends MyBaseQuickAdapter<InstitutionValuesTypeBean.DataBean, MyBaseQuickViewHolder> {

    private float mDimensionDp6;

    public OriginTypeContentListAdapter(@Nullable List<InstitutionValuesTypeBean.DataBean> data) {
        super(R.layout.item_origintype_content,data);
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        mDimensionDp6 = getContext().getResources().getDimension(R.dimen.dp_6);
    }

    @Override
    protected void converts(MyBaseQuickViewHolder holder, InstitutionValuesTypeBean.DataBean item) {
        getItemPosition(item);

        holder.setText(R.id.tv_type_name, item.getName());

        ConstraintLayout constraintLayout = holder.getView(R.id.line_view_item);

        // The listener is replaced on each bind, so the posted values always belong to the row's
        // current item.
        constraintLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The payload joins id and name with a comma, e.g. id 7 and name Arts give
                // "7,Arts", and receivers must split it back apart.
                EventBus.getDefault().post(new PostEvent(item.getId() + "," + item.getName(), MessageTag.haveSelectItemValues));
            }
        });
    }
}
