/*
 * Base for list adapters built on BaseQuickAdapter. The library's convert is forwarded to the
 * subclass's converts, and the item count the library uses can be capped so only the first N items
 * show. It also offers price and two-decimal text helpers built on DecimalUtils.
 */
package com.beldetec.zhishitong.ui.adapter.base;

import androidx.annotation.LayoutRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.beldetec.zhishitong.utils.DecimalUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;

import java.util.List;

/**
 * 列表适配器基类（BRVAH 3.x）：子类实现 {@link #converts}，并可限制最多显示的条目数
 */
public abstract class MyBaseQuickAdapter<T, VH extends BaseViewHolder> extends BaseQuickAdapter<T, VH> {

    /** 是否只显示固定数量的条目 */
    private boolean mIsShowFixedCount;
    /** 固定显示的条目数 */
    private int mShowFixedCount;

    public MyBaseQuickAdapter(@LayoutRes int layoutResId, @Nullable List<T> data) {
        super(layoutResId, data);
    }

    public MyBaseQuickAdapter(@LayoutRes int layoutResId) {
        super(layoutResId);
    }

    @Override
    protected void convert(@NonNull VH holder, T item) {
        // Forwards each bind to the subclass.
        converts(holder, item);
    }

    /**
     * 绑定条目数据
     */
    protected abstract void converts(VH holder, T item);

    /**
     * 最多显示 fixedCount 个条目
     */
    public void setShowFixedCountBase(int fixedCount) {
        setShowFixedCountBase(true, fixedCount);
    }

    /**
     * 设置是否只显示固定数量的条目
     *
     * @param showFixedCount 是否限制显示数量
     * @param fixedCount     最多显示的条目数
     */
    public void setShowFixedCountBase(boolean showFixedCount, int fixedCount) {
        mIsShowFixedCount = showFixedCount;
        mShowFixedCount = fixedCount;
        // Redraws the whole list because the visible count may grow or shrink.
        notifyDataSetChanged();
    }

    @Override
    protected int getDefItemCount() {
        // Caps the library's data count while the limit is on; for example, 8 items with a cap of
        // 3 show 3, and 2 items show 2. Only the count is capped, and the data list keeps every
        // item.
        int count = super.getDefItemCount();
        return mIsShowFixedCount ? Math.min(count, mShowFixedCount) : count;
    }

    /**
     * 价格文本：0 及以下显示“免费”，否则显示“￥”加两位小数
     */
    public String getShowPrice(double price) {
        // Zero and negative prices both show the free label.
        if (price <= 0) {
            return "免费";
        }
        return "￥" + DecimalUtils.getDecimalTwoPlaces(price);
    }

    /**
     * 保留两位小数
     */
    public String getDecimal(int num) {
        return DecimalUtils.getDecimalTwoPlaces(num);
    }
}
