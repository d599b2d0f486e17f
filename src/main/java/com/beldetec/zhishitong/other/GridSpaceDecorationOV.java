package com.beldetec.zhishitong.other;

import android.graphics.Canvas;
import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Reserves spacing between grid cells. Both draw callbacks are empty, so this only sets offsets
 * and draws nothing.
 */
public final class GridSpaceDecorationOV extends RecyclerView.ItemDecoration {
    private final int mSpace;

    public GridSpaceDecorationOV(int space) {
        mSpace = space;
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {

    }

    @Override
    public void onDrawOver(Canvas c, RecyclerView parent, RecyclerView.State state) {

    }

    /**
     * The parent must use a GridLayoutManager, or the cast throws. The column math assumes every
     * item spans exactly one column.
     */
    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {

        // 子项数量
        int childCount = parent.getChildCount();
        // 对应 item 在适配器中的位置
        int itemPosition = parent.getChildAdapterPosition(view);
        // 总列数
        int gridNum = ((GridLayoutManager) parent.getLayoutManager()).getSpanCount();

        // The gap between two neighbours is twice itmeSpace, split so that every column gets the
        // same total offset. With mSpace 7 the gap is 6.
        int itmeSpace = mSpace / 2;


        // 判断是否为第一列，是则左边不留间距
        if (itemPosition % gridNum == 0) {
            outRect.left = 0;
        } else {
            outRect.left = (itemPosition % gridNum) * itmeSpace * 2 / gridNum;
        }

        // 判断是否为最后一列，是则为最右
        if ((itemPosition + 1) % gridNum == 0) {
            outRect.right = 0;
        } else {
            outRect.right = itmeSpace * 2 - (itemPosition % gridNum + 1) * itmeSpace * 2 / gridNum;
        }


        // 第一行顶部不留间距，其余行间距为 mSpace
        if (itemPosition < gridNum) {
            outRect.top = 0;
        } else {
            // For example, with 3 columns and mSpace 20, position 4 gets left 6, right 7 and top
            // 20.
            outRect.top = mSpace;
        }
    }
}
