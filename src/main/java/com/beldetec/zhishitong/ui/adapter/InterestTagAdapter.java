/*
 * Binds a list of course categories, where each row shows the category name above a wrapping grid
 * of that category's subcategories. onBindViewHolder turns the adapter position into a data index
 * by subtracting the header count, sets the title and then builds the nested grid. Each bind
 * creates a new FlexboxLayoutManager and a new InterestTagFlowAdapter for the row. It hands the
 * flow adapter this adapter, the row's data index and the shared click listener. converts is left
 * empty because all binding happens in onBindViewHolder.
 */
package com.beldetec.zhishitong.ui.adapter;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.flexbox.AlignItems;
import com.google.android.flexbox.FlexDirection;
import com.google.android.flexbox.FlexWrap;
import com.google.android.flexbox.FlexboxLayoutManager;
import com.google.android.flexbox.JustifyContent;
import com.beldetec.zhishitong.R;
import com.beldetec.zhishitong.http.api.CourseCategoryAllInfoBean;
import com.beldetec.zhishitong.ui.adapter.base.MyBaseQuickAdapter;
import com.beldetec.zhishitong.ui.adapter.base.MyBaseQuickViewHolder;

import java.util.List;

public class InterestTagAdapter extends MyBaseQuickAdapter<CourseCategoryAllInfoBean, MyBaseQuickViewHolder> {

    /**
     * Holds only the flow adapter built by the latest bind, and each bind replaces it.
     */
    private InterestTagFlowAdapter mAdapterFlow;
    /**
     * Passed unchanged to every flow adapter, so taps in any row reach this one listener.
     */
    private final InterestTagFlowAdapter.OnFlowItemClickListener mOnFlowItemClickListener;

    public InterestTagAdapter(List<CourseCategoryAllInfoBean> data, InterestTagFlowAdapter.OnFlowItemClickListener listener) {
        super(R.layout.item_interest_tag_first, data);

        mOnFlowItemClickListener = listener;
    }

    @Override
    public void onBindViewHolder(MyBaseQuickViewHolder holder, int position) {
        super.onBindViewHolder(holder, position);
        // The header count is subtracted before reading the item, so with one header, adapter
        // position 1 reads item 0.
        holder.setText(R.id.tv_item_interest_tag_title, getItem(position - getHeaderLayoutCount()).getCategoryName());
        // The data index is passed here, not the adapter position, so the flow adapter's parent
        // position counts from the first item and ignores headers.
        setRvFlowLayout(holder, position - getHeaderLayoutCount());
    }

    @Override
    protected void converts(MyBaseQuickViewHolder holder, CourseCategoryAllInfoBean item) {
    }

    //  流式布局
    private void setRvFlowLayout(MyBaseQuickViewHolder holder, int position) {
        RecyclerView rvFlow = holder.getView(R.id.rv_item_interest_tag_flow);
        FlexboxLayoutManager layoutManager = new FlexboxLayoutManager(getContext());
        layoutManager.setFlexWrap(FlexWrap.WRAP);
        layoutManager.setFlexDirection(FlexDirection.ROW);
        layoutManager.setJustifyContent(JustifyContent.FLEX_START);
        layoutManager.setAlignItems(AlignItems.FLEX_START);
        rvFlow.setLayoutManager(layoutManager);

        List<CourseCategoryAllInfoBean.CategoriesBean> categories = getItem(position).getCategories();

        // A new flow adapter is built on every bind. The highlight survives because the flow
        // adapter draws it from each bean's selectState, not from adapter state.
        rvFlow.setAdapter(mAdapterFlow = new InterestTagFlowAdapter(this, position, categories));
        mAdapterFlow.setOnFlowItemClickListener(mOnFlowItemClickListener);
    }
}
