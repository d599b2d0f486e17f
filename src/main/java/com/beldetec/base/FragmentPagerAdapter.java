/*
 * Backs a ViewPager with fragments kept in two parallel lists, one for fragments and one for
 * titles. addFragment appends to both lists together, so index i in each always refers to the same
 * page. The pager reads getCount, getItem and getPageTitle by position. The base adapter, built
 * with BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT, moves only the primary page to RESUMED.
 * setPrimaryItem records that page for getShowFragment, which returns null until the pager first
 * sets a primary item.
 */
package com.beldetec.base;

import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

import java.util.ArrayList;
import java.util.List;

/**
 * ViewPager 的 Fragment 适配器：按添加顺序保存 Fragment，只让当前页面进入 RESUMED 状态
 */
public class FragmentPagerAdapter<F extends Fragment> extends androidx.fragment.app.FragmentPagerAdapter {

    /** Fragment 集合 */
    private final List<F> mFragmentSet = new ArrayList<>();
    /** Fragment 标题 */
    private final List<CharSequence> mFragmentTitle = new ArrayList<>();

    /** 当前显示的 Fragment */
    private F mShowFragment;

    public FragmentPagerAdapter(FragmentActivity activity) {
        this(activity.getSupportFragmentManager());
    }

    public FragmentPagerAdapter(Fragment fragment) {
        this(fragment.getChildFragmentManager());
    }

    public FragmentPagerAdapter(FragmentManager manager) {
        // With this behavior flag the base class caps off-screen fragments at STARTED and resumes
        // only the one passed to setPrimaryItem.
        super(manager, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT);
    }

    @NonNull
    @Override
    public F getItem(int position) {
        return mFragmentSet.get(position);
    }

    @Override
    public int getCount() {
        return mFragmentSet.size();
    }

    @Nullable
    @Override
    public CharSequence getPageTitle(int position) {
        return mFragmentTitle.get(position);
    }

    @SuppressWarnings("unchecked")
    @Override
    public void setPrimaryItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        // This is a reference comparison, and the cast is unchecked because the pager hands the
        // object over untyped; super still runs afterwards so the base class applies its own
        // primary-fragment handling.
        if (getShowFragment() != object) {
            // 记录当前的 Fragment 对象
            mShowFragment = (F) object;
        }
        super.setPrimaryItem(container, position, object);
    }

    /**
     * 添加 Fragment
     */
    public void addFragment(F fragment) {
        // The null title still takes a slot, which keeps the title list aligned with the fragment
        // list.
        addFragment(fragment, null);
    }

    public void addFragment(F fragment, CharSequence title) {
        mFragmentSet.add(fragment);
        mFragmentTitle.add(title);
        // Notifying makes the pager re-read getCount so the new page appears.
        notifyDataSetChanged();
    }

    /**
     * 获取当前的 Fragment
     */
    public F getShowFragment() {
        return mShowFragment;
    }

    /**
     * 获取某个 Fragment 的索引（没有就返回 -1）
     */
    public int getFragmentIndex(Class<? extends Fragment> clazz) {
        if (clazz != null) {
            for (int i = 0; i < mFragmentSet.size(); i++) {
                // This compares exact runtime class names, so a subclass of clazz does not match,
                // and the first match wins: with [A, B, A] and A it returns 0.
                if (clazz.getName().equals(mFragmentSet.get(i).getClass().getName())) {
                    return i;
                }
            }
        }
        return -1;
    }
}
