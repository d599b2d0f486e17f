/*
 * Test screen that puts a tab bar under the status bar and links it through TabLayoutMediator to a
 * ViewPager2 holding three ranking fragments, with a text view that answers clicks with a toast.
 */
package com.beldetec.zhishitong.ui.activity;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewpager2.widget.ViewPager2;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.tabs.TabLayout;
import com.google.android.material.tabs.TabLayoutMediator;
import com.gyf.immersionbar.ImmersionBar;
import com.beldetec.zhishitong.R;
import com.beldetec.zhishitong.app.AppActivity;
import com.beldetec.zhishitong.ui.adapter.HomeRankingPagerStateAdapter;
import com.beldetec.zhishitong.ui.adapter.base.MyBaseQuickAdapter;
import com.beldetec.zhishitong.ui.adapter.base.MyBaseQuickViewHolder;
import com.beldetec.zhishitong.ui.fragment.HomeRankingFragment;

import org.jetbrains.annotations.NotNull;

import java.util.ArrayList;
import java.util.List;

/**
 *    desc   : 用来测试
 */
public class Test2Activity extends AppActivity {
    private AppBarLayout mAppBarLayout;
    private TextView mTvVideo2;
    private TextView mTvVideo;

    private TabLayout mTabLayout;
    private ViewPager2 viewPager2;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_test2;
    }

    @Override
    protected void initView() {
        initTitle();
        initTabLayout();
    }

    private void initTitle() {
        mAppBarLayout = findViewById(R.id.appbar_bar);
        mTvVideo2 = findViewById(R.id.tv_test_video2);
        mTvVideo = findViewById(R.id.tv_test_video);
        setOnClickListener(mTvVideo2);
    }

    private void initTabLayout() {
        List<String> tabLists = new ArrayList<>();
        mTabLayout = findViewById(R.id.tab_layout_test);
        // ImmersionBar offsets the tab layout so it sits below the status bar rather than under
        // it.
        ImmersionBar.setTitleBar(this, mTabLayout);

        viewPager2 = findViewById(R.id.vp2_test);
        // attach() below rebuilds the tabs from the pager adapter, so the ten titles here only
        // serve as a lookup by page position, for example page 0 gets "Tab0".
        for (int i = 0; i < 10; i++) {
            tabLists.add("Tab" + i);
            mTabLayout.addTab(mTabLayout.newTab());
        }
        HomeRankingPagerStateAdapter rankingPagerStateAdapter = new HomeRankingPagerStateAdapter<>(this, viewPager2);
        rankingPagerStateAdapter.addFragment(HomeRankingFragment.newInstance("Boutique"));
        rankingPagerStateAdapter.addFragment(HomeRankingFragment.newInstance("Popularity"));
        rankingPagerStateAdapter.addFragment(HomeRankingFragment.newInstance("hot"));
        viewPager2.setAdapter(rankingPagerStateAdapter);
        new TabLayoutMediator(mTabLayout, viewPager2, new TabLayoutMediator.TabConfigurationStrategy() {
            @Override
            public void onConfigureTab(@NonNull TabLayout.Tab tab, int position) {
                // Position comes from the pager, so it must stay below tabLists.size(), which is
                // 10.
                tab.setText(tabLists.get(position));
            }
        }).attach();
    }

    @Override
    protected void initData() {
    }

    @Override
    public void onClick(View view) {
        super.onClick(view);
        // Only mTvVideo2 is registered for clicks in initTitle, so it is the only view handled
        // here.
        if (mTvVideo2 == view) {
            toast("切换视频占位的滚动模式");
        }
    }

    /**
     * Binds each string to the title view of the ranking tab item layout.
     */
    private static class ViewPager2Adapter extends MyBaseQuickAdapter<String, MyBaseQuickViewHolder> {

        public ViewPager2Adapter(List<String> tabLists) {
            super(R.layout.item_home_tab_ranking, tabLists);
        }

        @Override
        protected void converts(@NotNull MyBaseQuickViewHolder holder, String item) {
            holder.setText(R.id.tv_tab_ranking_title, item);
        }
    }
}
