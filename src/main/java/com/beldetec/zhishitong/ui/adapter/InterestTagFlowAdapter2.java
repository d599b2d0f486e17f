/*
 * Deprecated single-row tag grid over plain strings that keeps its own selection in mSelectSet.
 * The map goes from flow position to the item string. converts highlights a tag when its position
 * is a key in the map, and onItemClick adds or removes the tapped position. A maximum-count rule
 * applies, and a limit of 1 clears earlier picks. setSelect only works after setParentPosition has
 * set a non-negative row index.
 */
package com.beldetec.zhishitong.ui.adapter;

import android.view.View;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.hjq.toast.ToastUtils;
import com.beldetec.zhishitong.R;
import com.beldetec.zhishitong.ui.adapter.base.MyBaseQuickViewHolder;
import com.beldetec.zhishitong.ui.adapter.base.MyBaseTabQuickAdapter;

import java.util.HashMap;
import java.util.List;

@Deprecated
public class InterestTagFlowAdapter2 extends MyBaseTabQuickAdapter<String, MyBaseQuickViewHolder> implements OnItemClickListener {
    /**
     * getSelectSet returns this same map object, so callers see later changes and can also change
     * it.
     */
    private final HashMap<Integer, Object> mSelectSet = new HashMap<>();
    private int mMinSelect = 1;
    private int mMaxSelect = Integer.MAX_VALUE;
    /**
     * Stays -1 until setParentPosition is called, and setSelect does nothing while it is negative.
     */
    private int mParentPosition = -1;


    public InterestTagFlowAdapter2(List<String> data) {
        super(R.layout.item_interest_tag_flow, data);
        setOnItemClickListener(this);
    }

    @Override
    protected void converts(MyBaseQuickViewHolder holder, String item, int position) {
        holder.setText(R.id.tv_item_interest_tag_flow, item);
        TextView tv = holder.getView(R.id.tv_item_interest_tag_flow);
        // The highlight depends only on whether the map has this position as a key.
        tv.setSelected(mSelectSet.containsKey(position));
    }

    public void setParentPosition(int parentPosition) {
        mParentPosition = parentPosition;
    }

    public HashMap<Integer, Object> getSelectSet() {
        return mSelectSet;
    }

    /**
     * The positions must be valid item indexes, since getItem is read for each one.
     */
    private void setSelect(int... positions) {
        if (mParentPosition < 0) {
            return;
        }
        for (int position : positions) {
            mSelectSet.put(position, getItem(position));
        }
        // A full refresh is used because the positions given may be anywhere in the list.
        notifyDataSetChanged();
    }

    private void setMaxSelect(int maxSelect) {
        mMaxSelect = maxSelect;
    }

    private int getMinSelect() {
        return mMinSelect;
    }

    private void setMinSelect(int minSelect) {
        this.mMinSelect = minSelect;
    }

    @Override
    public void onItemClick(BaseQuickAdapter<?, ?> adapter, View view, int position) {
        // Tapping a selected position deselects it and redraws only that tag.
        if (mSelectSet.containsKey(position)) {
            mSelectSet.remove(position);
            notifyItemChanged(position);
        } else {
            // With a limit of 1, earlier picks are cleared and the whole grid is redrawn before
            // the new one is added.
            if (mMaxSelect == 1) {
                mSelectSet.clear();
                notifyDataSetChanged();
            }
            // With mMaxSelect 2 and two entries stored, a third tap only shows the toast.
            if (mSelectSet.size() < mMaxSelect) {
                mSelectSet.put(position, getItem(position));
                notifyItemChanged(position);
            } else {
                ToastUtils.show(String.format("最多只能选择 %d 项", mMaxSelect));
            }
        }
    }


    private OnFlowItemClickListener mOnFlowItemClickListener;

    public void setOnFlowItemClickListener(OnFlowItemClickListener listener) {
        mOnFlowItemClickListener = listener;
    }

    public interface OnFlowItemClickListener {
        void onFlowItemClick();
    }
}
