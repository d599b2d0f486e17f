/*
 * Shows the subcategories of one category row as selectable tags. A tap records the choice in
 * InterestTagActivity.mSelectMap, a static map shared by all rows and keyed "parent-child". The
 * same tap also flips the bean's selectState, which converts reads to draw the highlight. The
 * listener is then given the parent adapter and row index captured at construction. By default
 * there is no practical selection limit, and a limit of 1 makes each new pick replace all others.
 */
package com.beldetec.zhishitong.ui.adapter;

import android.view.View;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.hjq.toast.ToastUtils;
import com.beldetec.zhishitong.R;
import com.beldetec.zhishitong.http.api.CourseCategoryAllInfoBean;
import com.beldetec.zhishitong.ui.activity.InterestTagActivity;
import com.beldetec.zhishitong.ui.adapter.base.MyBaseQuickViewHolder;
import com.beldetec.zhishitong.ui.adapter.base.MyBaseTabQuickAdapter;

import java.util.List;

public class InterestTagFlowAdapter extends MyBaseTabQuickAdapter<CourseCategoryAllInfoBean.CategoriesBean, MyBaseQuickViewHolder> implements OnItemClickListener {

    private int mMinSelect = 1;
    /**
     * Caps the size of the shared map, which holds every row's picks, not just this row's.
     */
    private int mMaxSelect = Integer.MAX_VALUE;
    private BaseQuickAdapter<?, ?> mParentAdapter;
    /**
     * Index of the owning row, used in selection keys and passed back to the listener.
     */
    private int mParentPosition;

    public InterestTagFlowAdapter(BaseQuickAdapter<?, ?> parentAdapter, int parentPosition, List<CourseCategoryAllInfoBean.CategoriesBean> data) {
        super(R.layout.item_interest_tag_flow, data);
        mParentAdapter = parentAdapter;
        mParentPosition = parentPosition;

        // Registers this adapter as its own item-click handler, so taps go to onItemClick below.
        setOnItemClickListener(this);
    }


    @Override
    protected void converts(MyBaseQuickViewHolder holder, CourseCategoryAllInfoBean.CategoriesBean item, int position) {
        holder.setText(R.id.tv_item_interest_tag_flow, item.getCategoryName());
        TextView tv = holder.getView(R.id.tv_item_interest_tag_flow);
        // A selectState of 1 means highlighted, and any other value shows the tag as unselected.
        tv.setSelected(item.getSelectState() == 1);
    }

    public void setParentAdapter(BaseQuickAdapter<?, ?> parentAdapter) {
        mParentAdapter = parentAdapter;
    }

    public void setParentPosition(int parentPosition) {
        mParentPosition = parentPosition;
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


    /**
     * Gives the parent adapter, the parent row index and the tapped child position.
     */
    public interface OnFlowItemClickListener {
        void onFlowItemClick(BaseQuickAdapter<?, ?> parentAdapter, int parentPosition, int position);
    }

    @Override
    public void onItemClick(BaseQuickAdapter<?, ?> adapter, View view, int position) {
        //  选中项的键为 "父级位置-子项位置"
        String key = mParentPosition + "-" + position;
        // A key already in the map means the tag was selected, so the tap removes it.
        if (InterestTagActivity.mSelectMap.containsKey(key)) {
            InterestTagActivity.mSelectMap.remove(key);
            notifyItemChanged(position);
        } else {
            // Single-select mode clears the shared map, which drops picks from every row, but only
            // this grid is redrawn here.
            if (mMaxSelect == 1) {
                InterestTagActivity.mSelectMap.clear();
                notifyDataSetChanged();
            }
            // With mMaxSelect 3 and three entries already stored, the check fails and only the
            // toast is shown.
            if (InterestTagActivity.mSelectMap.size() < mMaxSelect) {
                InterestTagActivity.mSelectMap.put(key, getItem(position));
                notifyItemChanged(position);
            } else {
                ToastUtils.show(String.format("最多只能选择 %d 项", mMaxSelect));
            }
        }

        // This flip runs after whichever branch above ran, and converts reads it when the item is
        // redrawn.
        CourseCategoryAllInfoBean.CategoriesBean categoriesBean = getData().get(position);
        categoriesBean.setSelectState(categoriesBean.getSelectState() == 1 ? 0 : 1);
        notifyItemChanged(position);

        // Called after both the map and the bean are updated, so the listener sees the new state.
        if (mOnFlowItemClickListener != null) {
            mOnFlowItemClickListener.onFlowItemClick(mParentAdapter, mParentPosition, position);
        }
    }

    private OnFlowItemClickListener mOnFlowItemClickListener;

    public void setOnFlowItemClickListener(OnFlowItemClickListener listener) {
        mOnFlowItemClickListener = listener;
    }
}
