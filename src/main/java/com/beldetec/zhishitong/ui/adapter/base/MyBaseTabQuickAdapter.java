/*
 * Keeps one selected tab index for a list-based tab strip and registers itself as its own item
 * click handler. onBindViewHolder stores the data index just before the base class calls convert,
 * which forwards it to converts so subclasses can compare it with getSelectedPosition when drawing
 * each item. A click on a different item asks the optional listener and then moves the selection
 * and redraws all items. setSelectedPosition moves the selection silently and redraws only the old
 * and new rows.
 */
package com.beldetec.zhishitong.ui.adapter.base;

import android.view.View;

import androidx.annotation.LayoutRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;

import java.util.List;

/**
 * 标签栏适配器基类（BRVAH 3.x）：记录选中位置，点击条目时切换（可由 {@link OnTabListener} 决定是否切换）
 */
public abstract class MyBaseTabQuickAdapter<T, VH extends BaseViewHolder> extends BaseQuickAdapter<T, VH>
        implements OnItemClickListener {

    /** 当前选中位置 */
    private int mSelectedPosition;

    /** 正在绑定的数据位置 */
    private int mBindingPosition;

    /** 标签切换监听 */
    @Nullable
    private OnTabListener mListener;

    public MyBaseTabQuickAdapter(@LayoutRes int layoutResId, @Nullable List<T> data) {
        super(layoutResId, data);
        mSelectedPosition = 0;
        // The selection starts at index 0. Tab switching depends on this adapter being its own
        // click listener, so another setOnItemClickListener call stops it.
        setOnItemClickListener(this);
    }

    @Override
    public void onBindViewHolder(@NonNull VH holder, int position) {
        // 记录数据位置（去掉头布局）
        mBindingPosition = position - getHeaderLayoutCount();
        // convert runs inside this call and reads mBindingPosition, so the field must be set
        // before it.
        super.onBindViewHolder(holder, position);
    }

    @Override
    protected void convert(@NonNull VH holder, T item) {
        converts(holder, item, mBindingPosition);
    }

    /**
     * 绑定条目数据
     *
     * @param position 数据位置
     */
    protected abstract void converts(VH holder, T item, int position);

    public int getSelectedPosition() {
        return mSelectedPosition;
    }

    /**
     * 选中某个位置（不回调监听，只刷新新旧两个条目）
     */
    public void setSelectedPosition(int position) {
        if (mSelectedPosition == position) {
            return;
        }
        int oldPosition = mSelectedPosition;
        mSelectedPosition = position;
        // Adapter positions include headers, so the header count is added back. For example, with
        // one header, data index 0 refreshes adapter item 1.
        notifyItemChanged(oldPosition + getHeaderLayoutCount());
        notifyItemChanged(position + getHeaderLayoutCount());
    }

    public void setOnTabListener(@Nullable OnTabListener listener) {
        mListener = listener;
    }

    /**
     * {@link OnItemClickListener}
     */
    @Override
    public void onItemClick(@NonNull BaseQuickAdapter<?, ?> adapter, @NonNull View view, int position) {
        // Clicking the tab that is already selected does nothing and never reaches the listener.
        if (mSelectedPosition == position) {
            return;
        }
        // 没有监听时直接切换；有监听时由监听决定是否切换
        if (mListener == null || mListener.onTabSelected(adapter, position)) {
            mSelectedPosition = position;
            // Unlike setSelectedPosition, this redraws every item.
            notifyDataSetChanged();
        }
    }

    /**
     * 标签切换监听
     */
    public interface OnTabListener {

        /**
         * 标签被点击
         *
         * @return true 表示切换到该标签，false 表示不切换
         */
        boolean onTabSelected(BaseQuickAdapter<?, ?> adapter, int position);
    }
}
