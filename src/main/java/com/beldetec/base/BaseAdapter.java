/*
 * Wraps RecyclerView.Adapter so each row is a ViewHolder subclass that inflates its own layout and
 * binds itself; onBindViewHolder only forwards the position to the holder's onBindView. Because
 * ViewHolder is an inner class, every holder reaches the adapter's context, its current
 * RecyclerView and its item click listener directly. The adapter remembers the RecyclerView
 * between attach and detach, and on attach installs a default layout manager if the view has none.
 */
package com.beldetec.base;

import android.content.Context;
import android.content.res.Resources;
import android.view.LayoutInflater;
import android.view.View;

import androidx.annotation.IdRes;
import androidx.annotation.LayoutRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

/**
 * RecyclerView 适配器技术基类：ViewHolder 通过布局 id 创建，绑定时回调 {@link ViewHolder#onBindView(int)}
 */
public abstract class BaseAdapter<VH extends BaseAdapter<?>.ViewHolder> extends RecyclerView.Adapter<VH> {

    /** 上下文对象 */
    private final Context mContext;

    /** RecyclerView 对象 */
    private RecyclerView mRecyclerView;

    /** 条目点击监听器 */
    @Nullable
    private OnItemClickListener mItemClickListener;

    public BaseAdapter(Context context) {
        mContext = context;
        // A null context throws IllegalArgumentException, so getContext and getResources never see
        // null later.
        if (mContext == null) {
            throw new IllegalArgumentException("are you ok?");
        }
    }

    @Override
    public void onBindViewHolder(@NonNull VH holder, int position) {
        holder.onBindView(position);
    }

    /**
     * 获取 RecyclerView 对象（绑定之前为空）
     */
    @Nullable
    public RecyclerView getRecyclerView() {
        return mRecyclerView;
    }

    public Context getContext() {
        return mContext;
    }

    public Resources getResources() {
        return mContext.getResources();
    }

    /**
     * 设置条目点击监听
     */
    public void setOnItemClickListener(@Nullable OnItemClickListener listener) {
        mItemClickListener = listener;
    }

    @Override
    public void onAttachedToRecyclerView(@NonNull RecyclerView recyclerView) {
        mRecyclerView = recyclerView;
        // 没有设置布局管理器时使用默认的
        if (recyclerView.getLayoutManager() == null) {
            // generateDefaultLayoutManager gives a vertical LinearLayoutManager unless overridden;
            // an override that returns null leaves the RecyclerView without one, and a manager set
            // before attaching is never replaced.
            RecyclerView.LayoutManager layoutManager = generateDefaultLayoutManager(mContext);
            if (layoutManager != null) {
                recyclerView.setLayoutManager(layoutManager);
            }
        }
    }

    @Override
    public void onDetachedFromRecyclerView(@NonNull RecyclerView recyclerView) {
        // Cleared so the adapter no longer holds the view; getRecyclerView returns null until the
        // next attach.
        mRecyclerView = null;
    }

    /**
     * 生成默认的布局管理器
     */
    protected RecyclerView.LayoutManager generateDefaultLayoutManager(Context context) {
        return new LinearLayoutManager(context);
    }

    /**
     * 条目 ViewHolder：构造时根据布局 id 创建条目视图
     */
    public abstract class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        public ViewHolder(@LayoutRes int id) {
            // Inflates against the attached RecyclerView as parent, so the layout root gets layout
            // params from its layout_width and layout_height; false leaves adding the view to
            // RecyclerView itself.
            this(LayoutInflater.from(getContext()).inflate(id, getRecyclerView(), false));
        }

        public ViewHolder(View itemView) {
            super(itemView);
            // The holder listens to clicks on its whole row; onClick reports them through the
            // adapter's listener.
            itemView.setOnClickListener(this);
        }

        /**
         * 数据绑定回调
         */
        public abstract void onBindView(int position);

        /**
         * 获取 ViewHolder 位置
         */
        protected final int getViewHolderPosition() {
            // getLayoutPosition is the position from the last layout pass, which can lag behind
            // adapter changes not yet laid out.
            return getLayoutPosition();
        }

        public final View getItemView() {
            return itemView;
        }

        public final <V extends View> V findViewById(@IdRes int id) {
            return itemView.findViewById(id);
        }

        /**
         * {@link View.OnClickListener}
         */
        @Override
        public void onClick(View view) {
            int position = getViewHolderPosition();
            // Drops clicks with no valid position, such as NO_POSITION (-1) from a holder not laid
            // out, or position 5 after the list shrank to 5 items.
            if (position < 0 || position >= getItemCount()) {
                return;
            }
            // Only clicks on the row view itself are reported, and only while a listener is set; a
            // subclass that registers this holder on child views must handle those in its own
            // onClick override.
            if (view == getItemView() && mItemClickListener != null) {
                mItemClickListener.onItemClick(mRecyclerView, view, position);
            }
        }
    }

    /**
     * RecyclerView 条目点击监听类
     */
    public interface OnItemClickListener {

        /**
         * 当 RecyclerView 某个条目被点击时回调
         *
         * @param recyclerView RecyclerView 对象
         * @param itemView     被点击的条目对象
         * @param position     被点击的条目位置
         */
        void onItemClick(RecyclerView recyclerView, View itemView, int position);
    }
}
