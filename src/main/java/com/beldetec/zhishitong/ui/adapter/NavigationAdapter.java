/*
 * Bottom navigation bar: each MenuItem is shown as an icon and a title in one grid row, and one
 * position is selected at a time. The adapter listens to its own item clicks. A click on a new
 * position asks the optional OnNavigationListener, and the selection moves only on a true answer
 * or when there is no listener. setSelectedPosition changes the selection without asking the
 * listener, so callers can keep the bar in step with the page shown.
 */
package com.beldetec.zhishitong.ui.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.beldetec.base.BaseAdapter;
import com.beldetec.zhishitong.R;
import com.beldetec.zhishitong.app.AppAdapter;

/**
 * 底部导航栏适配器：每个条目一个图标加一个标题，选中的条目处于 selected 状态
 */
public final class NavigationAdapter extends AppAdapter<NavigationAdapter.MenuItem>
        implements BaseAdapter.OnItemClickListener {

    /** 当前选中条目位置 */
    private int mSelectedPosition = 0;

    /** 导航栏监听 */
    @Nullable
    private OnNavigationListener mListener;

    public NavigationAdapter(Context context) {
        super(context);
        // Registers itself so every item click goes through onItemClick below.
        setOnItemClickListener(this);
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ViewHolder();
    }

    /**
     * Math.max keeps the span count at least 1, since GridLayoutManager rejects smaller values, as
     * happens with an empty menu.
     */
    @Override
    protected RecyclerView.LayoutManager generateDefaultLayoutManager(Context context) {
        // 所有条目平分一行
        return new GridLayoutManager(context, Math.max(getCount(), 1), RecyclerView.VERTICAL, false);
    }

    @Override
    public void onAttachedToRecyclerView(@NonNull RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        // 禁用条目动画，切换时不闪烁
        recyclerView.setItemAnimator(null);
    }

    public int getSelectedPosition() {
        return mSelectedPosition;
    }

    /**
     * 选中某个条目（不回调监听）
     */
    public void setSelectedPosition(int position) {
        // The same position is a no-op. Otherwise both the old and the new positions are rebound,
        // so the old item drops its selected state and the new one gains it. The position is not
        // range-checked.
        if (mSelectedPosition == position) {
            return;
        }
        int oldPosition = mSelectedPosition;
        mSelectedPosition = position;
        notifyItemChanged(oldPosition);
        notifyItemChanged(position);
    }

    /**
     * 设置导航栏监听（可以为空）
     */
    public void setOnNavigationListener(@Nullable OnNavigationListener listener) {
        mListener = listener;
    }

    /**
     * {@link BaseAdapter.OnItemClickListener}
     */
    @Override
    public void onItemClick(RecyclerView recyclerView, View itemView, int position) {
        // A click on the item already selected does nothing and never reaches the listener.
        if (mSelectedPosition == position) {
            return;
        }
        // 没有监听时直接切换；有监听时由监听决定是否切换
        if (mListener == null || mListener.onNavigationItemSelected(position)) {
            setSelectedPosition(position);
        }
    }

    private final class ViewHolder extends AppAdapter<MenuItem>.ViewHolder {

        private final ImageView mIconView;
        private final TextView mTitleView;

        private ViewHolder() {
            super(R.layout.home_navigation_item);
            mIconView = findViewById(R.id.iv_home_navigation_icon);
            mTitleView = findViewById(R.id.tv_home_navigation_title);
        }

        @Override
        public void onBindView(int position) {
            // Rebinding after setSelectedPosition lands here and recomputes the selected state
            // from mSelectedPosition.
            MenuItem item = getItem(position);
            mIconView.setImageDrawable(item.getDrawable());
            mTitleView.setText(item.getText());
            // 图标一般是 selector，选中状态切换图片和文字颜色
            mIconView.setSelected(mSelectedPosition == position);
            mTitleView.setSelected(mSelectedPosition == position);
        }
    }

    /**
     * 菜单条目
     */
    public static class MenuItem {

        private final String mText;
        private final Drawable mDrawable;

        /**
         * Holds the text and drawable as given.
         */
        public MenuItem(String text, Drawable drawable) {
            mText = text;
            mDrawable = drawable;
        }

        public String getText() {
            return mText;
        }

        public Drawable getDrawable() {
            return mDrawable;
        }
    }

    /**
     * 导航栏监听
     */
    public interface OnNavigationListener {

        /**
         * 导航栏条目被点击
         *
         * @return true 表示切换到该条目，false 表示不切换
         */
        boolean onNavigationItemSelected(int position);
    }
}
