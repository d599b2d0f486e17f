/*
 * Gives grid items vertical spacing only. Each item outside the first row is pushed down by the
 * configured space, left and right offsets are left untouched, and nothing is drawn. The span
 * count comes from casting the layout manager, so the list must use a GridLayoutManager.
 */
package com.beldetec.zhishitong.other;

import android.graphics.Canvas;
import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

public final class LinearSpaceDecorationOV extends RecyclerView.ItemDecoration {
    private final int mSpace;

    public LinearSpaceDecorationOV(int space) {
        mSpace = space;
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {

    }

    @Override
    public void onDrawOver(Canvas c, RecyclerView parent, RecyclerView.State state) {

    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        // 子项数量
        int childCount = parent.getChildCount();
        // 对应 item 在适配器中的位置
        int itemPosition = parent.getChildAdapterPosition(view);
        // 总列数
        int gridNum = ((GridLayoutManager) parent.getLayoutManager()).getSpanCount();
        int itmeSpace = mSpace/2;
        // 第一行顶部不留间距，其余行间距为 mSpace
        if (itemPosition < gridNum) {
            outRect.top = 0;
        } else {
            // With a span count of 3, positions 0 to 2 make up the first row and get a top of 0,
            // while position 3 onward gets mSpace.
            outRect.top = mSpace;
        }
    }
}
