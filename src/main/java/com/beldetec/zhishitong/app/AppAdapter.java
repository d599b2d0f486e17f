/*
 * RecyclerView adapter base that keeps its items in one list owned by the adapter. setData copies
 * the incoming list, and each mutator edits that list, then sends the matching fine-grained or
 * full notification. A null list counts as zero items; adding a single item creates the list,
 * while removal and lookup methods return early when it is null.
 */
package com.beldetec.zhishitong.app;

import android.content.Context;

import androidx.annotation.LayoutRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.beldetec.base.BaseAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * 带数据集合的 RecyclerView 适配器基类
 */
public abstract class AppAdapter<T> extends BaseAdapter<BaseAdapter<?>.ViewHolder> {

    /** 列表数据 */
    private List<T> mDataSet;

    public AppAdapter(@NonNull Context context) {
        super(context);
    }

    @Override
    public int getItemCount() {
        // The item count comes straight from the data list, so every change must go through these
        // methods to keep notifications accurate.
        return getCount();
    }

    /**
     * 获取数据总数
     */
    public int getCount() {
        return mDataSet == null ? 0 : mDataSet.size();
    }

    /**
     * 设置新的数据（拷贝一份，外部集合之后的变化不影响适配器）
     */
    public void setData(@Nullable List<? extends T> data) {
        // Copying means later changes to the caller's list are not seen, and the adapter can
        // safely mutate its own list.
        mDataSet = data == null ? null : new ArrayList<>(data);
        notifyDataSetChanged();
    }

    /**
     * 获取当前数据
     */
    @Nullable
    public List<T> getData() {
        return mDataSet;
    }

    /**
     * 追加一些数据
     */
    public void addData(@Nullable List<? extends T> data) {
        if (data == null || data.isEmpty()) {
            return;
        }
        // When the list is null or empty, it is replaced by a copy and fully refreshed instead of
        // getting a range insert.
        if (mDataSet == null || mDataSet.isEmpty()) {
            setData(data);
            return;
        }
        // The old size is the first new index. With 5 items, adding 3 calls
        // notifyItemRangeInserted(5, 3).
        int start = mDataSet.size();
        mDataSet.addAll(data);
        notifyItemRangeInserted(start, data.size());
    }

    /**
     * 清空当前数据
     */
    public void clearData() {
        if (mDataSet == null || mDataSet.isEmpty()) {
            return;
        }
        mDataSet.clear();
        notifyDataSetChanged();
    }

    /**
     * 获取某个位置上的数据
     */
    public T getItem(int position) {
        if (mDataSet == null) {
            // A null list gives null, while an out-of-range position on a real list throws
            // IndexOutOfBoundsException.
            return null;
        }
        return mDataSet.get(position);
    }

    /**
     * 更新某个位置上的数据
     */
    public void setItem(int position, @NonNull T item) {
        if (mDataSet == null) {
            mDataSet = new ArrayList<>();
        }
        mDataSet.set(position, item);
        notifyItemChanged(position);
    }

    /**
     * 添加单条数据
     */
    public void addItem(@NonNull T item) {
        if (mDataSet == null) {
            mDataSet = new ArrayList<>();
        }
        addItem(mDataSet.size(), item);
    }

    public void addItem(int position, @NonNull T item) {
        if (mDataSet == null) {
            mDataSet = new ArrayList<>();
        }
        // A position at or past the end appends, and the notification uses the real index. With 3
        // items, position 10 adds at index 3 and notifies 3.
        if (position < mDataSet.size()) {
            mDataSet.add(position, item);
        } else {
            mDataSet.add(item);
            position = mDataSet.size() - 1;
        }
        notifyItemInserted(position);
    }

    /**
     * 删除单条数据
     */
    public void removeItem(@NonNull T item) {
        if (mDataSet == null) {
            return;
        }
        // indexOf uses equals, so only the first equal item is removed.
        int index = mDataSet.indexOf(item);
        if (index != -1) {
            removeItem(index);
        }
    }

    public void removeItem(int position) {
        if (mDataSet == null) {
            return;
        }
        // An out-of-range position throws before any notification is sent.
        mDataSet.remove(position);
        notifyItemRemoved(position);
    }

    /**
     * 条目 ViewHolder：子类覆写 onBindView 绑定数据
     */
    public abstract class ViewHolder extends BaseAdapter<BaseAdapter<?>.ViewHolder>.ViewHolder {

        public ViewHolder(@LayoutRes int id) {
            super(id);
        }
    }
}
