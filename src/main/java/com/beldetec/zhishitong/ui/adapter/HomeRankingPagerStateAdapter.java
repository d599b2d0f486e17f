/*
 * Pager adapter that serves fragment instances it holds in insertion order. createFragment returns
 * the stored instance for a position, and getItemCount is the list size. Pages are added one at a
 * time with addFragment, and the ViewPager2 given at construction is used only to find the current
 * page.
 */
package com.beldetec.zhishitong.ui.adapter;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.viewpager2.adapter.FragmentStateAdapter;
import androidx.viewpager2.widget.ViewPager2;

import java.util.ArrayList;
import java.util.List;

/**
 * ViewPager2 的 Fragment 适配器：按添加顺序保存 Fragment
 */
public class HomeRankingPagerStateAdapter<F extends Fragment> extends FragmentStateAdapter {

    /** Fragment 集合 */
    private final List<F> mFragments = new ArrayList<>();

    /** 所在的 ViewPager2 */
    private final ViewPager2 mViewPager;

    public HomeRankingPagerStateAdapter(@NonNull FragmentActivity activity, ViewPager2 viewPager) {
        super(activity);
        mViewPager = viewPager;
    }

    public HomeRankingPagerStateAdapter(@NonNull Fragment fragment, ViewPager2 viewPager) {
        super(fragment);
        mViewPager = viewPager;
    }

    /**
     * 添加 Fragment（放在最后一页）
     */
    public void addFragment(F fragment) {
        mFragments.add(fragment);
        // Notifies only the new last position, so existing pages are not rebuilt.
        notifyItemInserted(mFragments.size() - 1);
    }

    /**
     * 获取某一页的 Fragment
     */
    public F getFragment(int position) {
        // Throws IndexOutOfBoundsException for a position outside the list, as ArrayList.get does.
        return mFragments.get(position);
    }

    /**
     * 获取当前页的 Fragment（没有设置 ViewPager2 或没有页面时为空）
     */
    public F getCurrentFragment() {
        if (mViewPager == null || mFragments.isEmpty()) {
            return null;
        }
        int position = mViewPager.getCurrentItem();
        // Returns null if the pager's current item points past the list.
        return position < mFragments.size() ? mFragments.get(position) : null;
    }

    @NonNull
    @Override
    public Fragment createFragment(int position) {
        return mFragments.get(position);
    }

    @Override
    public int getItemCount() {
        return mFragments.size();
    }
}
