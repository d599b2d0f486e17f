/*
 * Makes smoothScrollToPosition stop with the target item centred in the list instead of just
 * scrolled into view. It does this by starting a LinearSmoothScroller whose distance is measured
 * from centre to centre.
 */
package com.beldetec.zhishitong.other;

import android.content.Context;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.LinearSmoothScroller;
import androidx.recyclerview.widget.RecyclerView;

/**
 * desc   : 平滑滚动时把目标条目滚到列表中间的 LayoutManager（选中的标签居中）
 */
public final class CenterLinearLayoutManager extends LinearLayoutManager {

    public CenterLinearLayoutManager(Context context) {
        super(context);
    }

    @Override
    public void smoothScrollToPosition(RecyclerView recyclerView, RecyclerView.State state, int position) {
        LinearSmoothScroller smoothScroller = new LinearSmoothScroller(recyclerView.getContext()) {

            // Returns the item's move as the list centre minus the item centre. Example: a box of
            // 0..1000 and an item at 1200..1400 give 500 - 1300 = -800, which moves the item 800
            // pixels toward the start; snapPreference is ignored.
            @Override
            public int calculateDtToFit(int viewStart, int viewEnd, int boxStart, int boxEnd, int snapPreference) {
                // 条目中心与列表中心的距离
                return (boxStart + (boxEnd - boxStart) / 2) - (viewStart + (viewEnd - viewStart) / 2);
            }
        };
        smoothScroller.setTargetPosition(position);
        startSmoothScroll(smoothScroller);
    }
}
