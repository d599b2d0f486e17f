/*
 * Adapts the course beans of an agency column into rows of item_agency_home_rv_courses, with an
 * option to cap how many rows are shown. The three constructors chain into the int constructor,
 * which sets the layout and the cap. getDefItemCount applies the cap only when the fixed-count
 * flag is on.
 */
package com.beldetec.zhishitong.ui.adapter;

import androidx.recyclerview.widget.RecyclerView;

import com.beldetec.zhishitong.R;
import com.beldetec.zhishitong.http.api.AgencyDetailsInfoBean;
import com.beldetec.zhishitong.ui.adapter.base.MyBaseQuickAdapter;
import com.beldetec.zhishitong.ui.adapter.base.MyBaseQuickViewHolder;

import java.util.List;

public final class AgencyHomePromotionCoursesAdapter extends MyBaseQuickAdapter<AgencyDetailsInfoBean.ColumnsBean.CoursesBean, MyBaseQuickViewHolder> {


    private float mDimensionDp6;

    private final int mDefItemCount;

    private boolean mFixedItemCount;

    /**
     * Caps the list by default, through the boolean constructor.
     */
    public AgencyHomePromotionCoursesAdapter(List<AgencyDetailsInfoBean.ColumnsBean.CoursesBean> data) {
        this(data, true);
    }


    public AgencyHomePromotionCoursesAdapter(List<AgencyDetailsInfoBean.ColumnsBean.CoursesBean> data, boolean fixedItemCount) {
        // Chaining through the int constructor sets the cap to 4 before the flag is assigned.
        this(data, 4);
        this.mFixedItemCount = fixedItemCount;
    }


    /**
     * Called directly, this constructor leaves the fixed-count flag false, so the cap has no
     * effect on getDefItemCount.
     */
    public AgencyHomePromotionCoursesAdapter(List<AgencyDetailsInfoBean.ColumnsBean.CoursesBean> data, int defItemCount) {
        super(R.layout.item_agency_home_rv_courses, data);
        // A zero or negative cap falls back to 4, so the stored cap is always positive.
        mDefItemCount = defItemCount <= 0 ? 4 : defItemCount;
    }


    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        mDimensionDp6 = getContext().getResources().getDimension(R.dimen.dp_6);

    }

    @Override
    protected void converts(MyBaseQuickViewHolder holder, final AgencyDetailsInfoBean.ColumnsBean.CoursesBean item) {
    }

    @Override
    protected int getDefItemCount() {
        // With the flag on, the count is the smaller of the data size and the cap: 7 courses with
        // a cap of 4 give 4, and 2 courses give 2. With the flag off, the base class decides.
        return mFixedItemCount ? Math.min(getData().size(), mDefItemCount) : super.getDefItemCount();
    }
}
