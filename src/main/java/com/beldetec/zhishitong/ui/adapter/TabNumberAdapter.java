/*
 * Drives a RecyclerView tab bar where each item shows a title and, in one layout, a count. The
 * mode passed to the constructor is returned as the view type for every position, so
 * onCreateViewHolder picks one holder class for the whole list. A single selected index is shared
 * by click handling, both holders' binding and the data observer. In fixed mode the tabs sit in a
 * one-row grid whose column count equals the tab count; the observer rebuilds that layout manager
 * whenever the count may change.
 */
package com.beldetec.zhishitong.ui.adapter;

import android.animation.ValueAnimator;
import android.content.Context;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.beldetec.base.BaseAdapter;
import com.beldetec.zhishitong.R;
import com.beldetec.zhishitong.app.AppAdapter;
import com.beldetec.zhishitong.utils.DecimalUtils;

/**
 *    Tab 导航栏适配器（带数量）
 */
public final class TabNumberAdapter extends AppAdapter<TabNumberAdapter.IItemBeans>
        implements BaseAdapter.OnItemClickListener {

    /**
     * These mode constants double as view types, so onCreateViewHolder throws for any other value
     * passed as tabMode.
     */
    public static final int TAB_MODE_DESIGN = 1;
    public static final int TAB_MODE_SLIDING = 2;

    /**
     * Holders compare their bound position against this to choose highlight, indicator and text
     * size; it starts at the first tab.
     */
    private int mSelectedPosition = 0;

    /** 是否为固定模式 */
    private final boolean mFixed;

    private final int mTabMode;

    /**
     * Defaults to the design layout in fixed mode.
     */
    public TabNumberAdapter(Context context) {
        this(context, TAB_MODE_DESIGN, true);
    }

    public TabNumberAdapter(Context context, int tabMode, boolean fixed) {
        super(context);
        mTabMode = tabMode;
        mFixed = fixed;
        // 点击监听
        setOnItemClickListener(this);
        // 数据变化监听
        registerAdapterDataObserver(new TabAdapterDataObserver());
    }

    /**
     * Every position gets the same type, so one adapter never mixes the two holder classes.
     */
    @Override
    public int getItemViewType(int position) {
        return mTabMode;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        switch (viewType) {
            case TAB_MODE_DESIGN:
                return new DesignViewHolder();
            case TAB_MODE_SLIDING:
                return new SlidingViewHolder();
            default:
                throw new IllegalArgumentException("设置视图类型错误 viewType =" + viewType);
        }
    }

    /**
     * Fixed mode gives one grid row with a column per tab, for example 4 tabs give 4 equal
     * columns; zero tabs are clamped to 1 because GridLayoutManager rejects a span count below 1.
     * Otherwise tabs scroll horizontally at their own widths.
     */
    @Override
    protected RecyclerView.LayoutManager generateDefaultLayoutManager(Context context) {
        if (!mFixed) {
            return new LinearLayoutManager(context, RecyclerView.HORIZONTAL, false);
        }
        int tabCount = getCount();
        if (tabCount < 1) {
            tabCount = 1;
        }
        return new GridLayoutManager(context, tabCount, RecyclerView.VERTICAL, false);
    }

    @Override
    public void onAttachedToRecyclerView(@NonNull RecyclerView recyclerView) {
        // Without an item animator, notifyItemChanged rebinds in place with no crossfade, leaving
        // the sliding holder's text size animation as the only visible transition.
        super.onAttachedToRecyclerView(recyclerView);
        // 禁用 RecyclerView 条目动画
        recyclerView.setItemAnimator(null);
    }

    public int getSelectedPosition() {
        return mSelectedPosition;
    }

    /**
     * Changes the selection without consulting OnTabListener; the old index is notified before it
     * is overwritten so the old tab loses its highlight and the new one gains it.
     */
    public void setSelectedPosition(int position) {
        // 过滤重复点击
        if (mSelectedPosition == position) {
            return;
        }
        notifyItemChanged(mSelectedPosition);
        mSelectedPosition = position;
        notifyItemChanged(mSelectedPosition);
    }

    private OnTabListener mListener;

    public void setOnTabListener(OnTabListener listener) {
        mListener = listener;
    }

    /**
     * A tap on the current tab only reports reselection. Otherwise, with no listener the tab
     * switches at once; with one, it switches only when onTabSelected returns true.
     * notifyDataSetChanged rebinds every tab and also reaches TabAdapterDataObserver.onChanged, so
     * in fixed mode each switch installs a new layout manager.
     */
    @Override
    public void onItemClick(RecyclerView recyclerView, View itemView, int position) {
        // 过滤重复点击
        if (mSelectedPosition == position) {
            if (mListener != null) {
                mListener.onTabReselected(recyclerView, position);
            }
            return;
        }
        if (mListener == null) {
            mSelectedPosition = position;
            notifyDataSetChanged();
            return;
        }

        if (mListener.onTabSelected(recyclerView, position)) {
            mSelectedPosition = position;
            notifyDataSetChanged();
        }
    }

    private final class DesignViewHolder extends ViewHolder {

        /**
         * Title, parenthesised count and underline indicator for the design layout.
         */
        private final TextView mTitleView;
        private final TextView mTitleViewNumber;
        private final View mLineView;

        private DesignViewHolder() {
            super(R.layout.item_tab_design1);
            mTitleView = findViewById(R.id.tv_tab_design1_title);
            mTitleViewNumber = findViewById(R.id.tv_tab_design1_number);
            mLineView = findViewById(R.id.v_tab_design1_line);

            // In scrolling mode the item keeps the width set by its layout.
            if (!mFixed) {
                return;
            }

            // 如果是固定模式，Item 宽度填满父容器的宽度
            View itemView = getItemView();
            // MATCH_PARENT makes each item fill its grid column rather than wrap its text.
            ViewGroup.LayoutParams itemParams = itemView.getLayoutParams();
            itemParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
            itemView.setLayoutParams(itemParams);
        }

        @Override
        public void onBindView(int position) {
            mTitleView.setText(getItem(position).title());
            // A count above 0 is shown in brackets after formatting by
            // DecimalUtils.getEvaluationNum; 0 or a negative count clears the text so no empty
            // brackets appear.
            int number = getItem(position).titleNumber();
            mTitleViewNumber.setText(number > 0 ? "(" + DecimalUtils.getEvaluationNum(number) + ")" : "");
            mTitleView.setSelected(mSelectedPosition == position);
            mTitleViewNumber.setSelected(mSelectedPosition == position);
            // INVISIBLE rather than GONE keeps the line's space, so selected and unselected tabs
            // stay the same height.
            mLineView.setVisibility(mSelectedPosition == position ? View.VISIBLE : View.INVISIBLE);
        }
    }

    private final class SlidingViewHolder extends ViewHolder implements ValueAnimator.AnimatorUpdateListener {

        /**
         * Title and indicator for the sliding layout, where the selected title also grows in size.
         */
        private final TextView mTitleView;
        private final View mLineView;

        private final int mDefaultTextSize;
        private final int mSelectedTextSize;

        private SlidingViewHolder() {
            super(R.layout.item_tab_sliding);
            mTitleView = findViewById(R.id.tv_tab_sliding_title);
            mLineView = findViewById(R.id.v_tab_sliding_line);

            // Both sizes are truncated to whole pixels so they can be compared with the int-cast
            // value of getTextSize during binding.
            mDefaultTextSize = (int) getResources().getDimension(R.dimen.sp_14);
            mSelectedTextSize = (int) getResources().getDimension(R.dimen.sp_15);

            // 默认字体大小
            mTitleView.setTextSize(TypedValue.COMPLEX_UNIT_PX, mDefaultTextSize);

            if (!mFixed) {
                return;
            }

            // 如果是固定模式，Item 宽度填满父容器的宽度
            View itemView = getItemView();
            ViewGroup.LayoutParams itemParams = itemView.getLayoutParams();
            itemParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
            itemView.setLayoutParams(itemParams);
        }

        @Override
        public void onBindView(int position) {
            mTitleView.setText(getItem(position).title());
            mTitleView.setSelected(mSelectedPosition == position);
            mLineView.setVisibility(mSelectedPosition == position ? View.VISIBLE : View.INVISIBLE);

            // 获取上次显示的字体大小
            int textSize = (int) mTitleView.getTextSize();
            if (mSelectedPosition == position) {
                if (textSize != mSelectedTextSize) {
                    // 启动字体放大动画
                    startAnimator(mDefaultTextSize, mSelectedTextSize);
                }
            } else {
                if (textSize != mDefaultTextSize) {
                    // 启动字体缩小动画
                    startAnimator(mSelectedTextSize, mDefaultTextSize);
                }
            }
        }

        /**
         * 启动动画
         */
        private void startAnimator(int start, int end) {
            // Steps the int pixel size from start to end over 100 ms, with onAnimationUpdate
            // applying each value to the title.
            ValueAnimator animator = ValueAnimator.ofInt(start, end);
            animator.addUpdateListener(this);
            animator.setDuration(100);
            animator.start();
        }

        @Override
        public void onAnimationUpdate(ValueAnimator animator) {
            // 设置字体大小
            mTitleView.setTextSize(TypedValue.COMPLEX_UNIT_PX, (Integer) animator.getAnimatedValue());
        }
    }

    /**
     * Callbacks for taps; onTabSelected can veto a switch by returning false, and reselection is
     * optional through the default method.
     */
    public interface OnTabListener {

        /**
         * 点击了某个 Tab
         *
         * @return true 就切换 Tab，反之
         */
        boolean onTabSelected(RecyclerView recyclerView, int position);

        /**
         * 重复点击了某个 Tab
         */
        default void onTabReselected(RecyclerView recyclerView, int position) {}
    }

    /**
     * Keeps the fixed-mode column count and the selected index consistent with the item count
     * after insertions and removals.
     */
    private final class TabAdapterDataObserver extends RecyclerView.AdapterDataObserver {

        @Override
        public void onChanged() {
            refreshLayoutManager();
        }

        @Override
        public void onItemRangeInserted(int positionStart, int itemCount) {
            refreshLayoutManager();
        }

        @Override
        public void onItemRangeRemoved(int positionStart, int itemCount) {
            refreshLayoutManager();

            // 如果当前选中位置超过了列表数量，则移动到尾部
            int selectedPosition = getSelectedPosition();
            // Example: selected 5, remove 2 items from 1 (positions 1 and 2): 5 ≥ 3, so selection
            // shifts to 3. If selected were 2, it falls inside the removed range and moves to
            // min(1, count − 1), clamped at 0, then is redrawn. A selection before the removed
            // range is untouched.
            if (selectedPosition >= positionStart + itemCount) {
                mSelectedPosition = selectedPosition - itemCount;
            } else if (selectedPosition >= positionStart) {
                mSelectedPosition = Math.max(0, Math.min(positionStart, getCount() - 1));
                // When the list becomes empty the index is clamped to 0, which equals the count,
                // so no invalid position is notified.
                if (mSelectedPosition < getCount()) {
                    notifyItemChanged(mSelectedPosition);
                }
            }
        }

        /**
         * Content changes and moves leave the count unchanged, so they need no layout refresh;
         * moves also leave the selected index as it was.
         */
        @Override
        public void onItemRangeChanged(int positionStart, int itemCount) {}

        @Override
        public void onItemRangeChanged(int positionStart, int itemCount, Object payload) {}

        @Override
        public void onItemRangeMoved(int fromPosition, int toPosition, int itemCount) {}

        /**
         * 针对固定模式标签数量进行动态改变，需要实时刷新 LayoutManager，不然计算出来的行数列数不匹配
         */
        private void refreshLayoutManager() {
            // 仅固定模式需要刷新
            if (!mFixed) {
                return;
            }
            // With no RecyclerView returned there is nothing to re-layout; the next layout manager
            // is created when one is supplied.
            RecyclerView recyclerView = getRecyclerView();
            if (recyclerView == null) {
                return;
            }
            // 重新绑定一个新的布局管理器
            recyclerView.setLayoutManager(generateDefaultLayoutManager(getContext()));
        }
    }

    /**
     * Data each tab needs: the text to show and a count that the design layout displays only when
     * above 0.
     */
    public interface IItemBeans {
        String title();

        int titleNumber();
    }

    /**
     * Plain mutable item; setters return this so calls can be chained, and title() and
     * titleNumber() return the same fields as the getters.
     */
    public static class ItemBean implements IItemBeans {

        private String title;
        private int titleNumber;

        public ItemBean() {
        }

        /**
         * A count of 0 means the design layout shows no bracketed number.
         */
        public ItemBean(String title) {
            this(title, 0);
        }

        public ItemBean(String title, int titleNumber) {
            this.title = title;
            this.titleNumber = titleNumber;
        }

        public String getTitle() {
            return title;
        }

        public ItemBean setTitle(String title) {
            this.title = title;
            return this;
        }

        public int getTitleNumber() {
            return titleNumber;
        }

        public ItemBean setTitleNumber(int titleNumber) {
            this.titleNumber = titleNumber;
            return this;
        }

        @Override
        public String title() {
            return title;
        }

        @Override
        public int titleNumber() {
            return titleNumber;
        }
    }
}
