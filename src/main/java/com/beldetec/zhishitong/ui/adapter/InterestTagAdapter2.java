/*
 * Deprecated test version of the interest picker, in which every row's nested grid shows the same
 * fixed list of names. Each row's flow adapter is cached in mFlowAdapters by row position, so a
 * rebind reuses it and keeps its selection. getSelectSet merges the selections of all cached rows
 * into one map keyed by name position. The position from onBindViewHolder is used directly as the
 * data index, with no header offset.
 */
package com.beldetec.zhishitong.ui.adapter;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.flexbox.AlignItems;
import com.google.android.flexbox.FlexDirection;
import com.google.android.flexbox.FlexWrap;
import com.google.android.flexbox.FlexboxLayoutManager;
import com.google.android.flexbox.JustifyContent;
import com.beldetec.zhishitong.R;
import com.beldetec.zhishitong.ui.adapter.base.MyBaseQuickAdapter;
import com.beldetec.zhishitong.ui.adapter.base.MyBaseQuickViewHolder;

import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

@Deprecated
public class InterestTagAdapter2 extends MyBaseQuickAdapter<String, MyBaseQuickViewHolder> {

    /**
     * Every row's grid lists these names in this order, so a flow position means the same name in
     * every row.
     */
    private final String[] mTvNames = {"全科定制",
            "线下集训",
            "英语考级",
            "数理化",
            "专业课1v1",
            "统考专业课",
            "动漫",
            "钉宫理惠",
            "零之使魔",
            "灼眼的夏娜",
            "绯弹的亚里亚",
            "零之使魔1",
            "夕阳染红的街道",
            "夕阳染红的街道1夕阳染红的街道1",
            "灼眼的夏娜"
    };
    /**
     * Set to the adapter of the last bound row. getSelectSet uses it only to tell whether any row
     * has been bound yet.
     */
    private InterestTagFlowAdapter2 mAdapterFlow;
    /**
     * Each row's flow adapter by row position, kept across rebinds so that its selection stays.
     */
    private final HashMap<Integer, InterestTagFlowAdapter2> mFlowAdapters = new HashMap<>();
    private final InterestTagFlowAdapter2.OnFlowItemClickListener mOnFlowItemClickListener;


    /**
     * Builds the adapter without a click listener, so flow adapters are given null.
     */
    public InterestTagAdapter2(List<String> data) {
        this(data, null);
    }

    public InterestTagAdapter2(List<String> data, InterestTagFlowAdapter2.OnFlowItemClickListener listener) {
        super(R.layout.item_interest_tag_first, data);

        mOnFlowItemClickListener = listener;
    }

    @Override
    protected void converts(MyBaseQuickViewHolder holder, String item) {

    }

    @Override
    public void onBindViewHolder(MyBaseQuickViewHolder holder, int position) {
        super.onBindViewHolder(holder, position);
        holder.setText(R.id.tv_item_interest_tag_title, getItem(position));
        setRvFlow(holder, position);
    }

    private void setRvFlow(MyBaseQuickViewHolder holder, int position) {
        RecyclerView rvFlow = holder.getView(R.id.rv_item_interest_tag_flow);
        FlexboxLayoutManager layoutManager = new FlexboxLayoutManager(getContext());
        layoutManager.setFlexWrap(FlexWrap.WRAP);
        layoutManager.setFlexDirection(FlexDirection.ROW);
        layoutManager.setJustifyContent(JustifyContent.FLEX_START);
        layoutManager.setAlignItems(AlignItems.FLEX_START);
        rvFlow.setLayoutManager(layoutManager);
        // A row seen for the first time gets a new flow adapter, which is then cached. Later binds
        // of the same position reuse that adapter, so its selections are shown again.
        mAdapterFlow = mFlowAdapters.get(position);
        if (mAdapterFlow == null) {
            mAdapterFlow = new InterestTagFlowAdapter2(Arrays.asList(mTvNames));
            mFlowAdapters.put(position, mAdapterFlow);
        }
        rvFlow.setAdapter(mAdapterFlow);

        // This runs on every bind, so a cached adapter also gets the listener.
        mAdapterFlow.setOnFlowItemClickListener(mOnFlowItemClickListener);
    }

    public HashMap<Integer, Object> getSelectSet() {
        // Returns an empty map until at least one row has been bound.
        if (mAdapterFlow == null) {
            return new HashMap<>();
        }
        // The selections of all rows together. Every row lists the same names, so a position
        // stands for the same name in each row.
        HashMap<Integer, Object> selectSet = new HashMap<>();
        // putAll collapses equal keys. If row 0 selects positions 1 and 3 and row 2 selects 3, the
        // result has the two keys 1 and 3.
        for (InterestTagFlowAdapter2 adapter : mFlowAdapters.values()) {
            selectSet.putAll(adapter.getSelectSet());
        }
        return selectSet;
    }
}
