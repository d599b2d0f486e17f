/*
 * Shows a ranking screen with a horizontal tab strip of three labels above a swipeable pager of
 * three ranking fragments, and keeps the two in step. Swiping the pager moves the tab highlight,
 * and tapping a tab moves the pager. Tabs and fragments are matched by index, so both lists must
 * stay in the same order and length.
 */
package com.beldetec.zhishitong.ui.activity;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.ViewPager2;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.beldetec.zhishitong.R;
import com.beldetec.zhishitong.app.AppActivity;
import com.beldetec.zhishitong.app.AppFragment;
import com.beldetec.zhishitong.other.CenterLinearLayoutManager;
import com.beldetec.zhishitong.ui.adapter.HomeRankingPagerStateAdapter;
import com.beldetec.zhishitong.ui.adapter.HomeRankingTabAdapter;
import com.beldetec.zhishitong.ui.fragment.HomeRankingFragment;
import com.beldetec.zhishitong.utils.LogUtils;

import java.util.ArrayList;
import java.util.List;

public class RankListActivity extends AppActivity {
    private RecyclerView mRvTab;

    private HomeRankingPagerStateAdapter<AppFragment<?>> mVp2Adapter;
    private ViewPager2 mVP2Ranking;
    private HomeRankingTabAdapter mHomeRankingTabAdapter;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_ranklist;
    }

    @Override
    protected void initView() {
        mRvTab = (RecyclerView) findViewById(R.id.rv_ranklist_tab);

        List<String> mRankingTabList = new ArrayList<>();
        mRankingTabList.add("精品榜");
        mRankingTabList.add("人气榜");
        mRankingTabList.add("热卖榜");
        mHomeRankingTabAdapter = new HomeRankingTabAdapter(mRankingTabList);
        CenterLinearLayoutManager centerLinearLayoutManager =
                new CenterLinearLayoutManager(this);
        centerLinearLayoutManager.setOrientation(RecyclerView.HORIZONTAL);
        mRvTab.setLayoutManager(centerLinearLayoutManager);
        mRvTab.setAdapter(mHomeRankingTabAdapter);

        mVP2Ranking = findViewById(R.id.vp2_home_ranking);
        mVp2Adapter = new HomeRankingPagerStateAdapter<>(this, mVP2Ranking);
        // The order here must match the tab labels: index 0 is "精品榜", index 1 is "人气榜" and index 2
        // is "热卖榜".
        mVp2Adapter.addFragment(HomeRankingFragment.newInstance("Boutique"));
        mVp2Adapter.addFragment(HomeRankingFragment.newInstance("Popularity"));
        mVp2Adapter.addFragment(HomeRankingFragment.newInstance("hot"));
        mVP2Ranking.setUserInputEnabled(true);
        mVP2Ranking.setAdapter(mVp2Adapter);
        findViewById(R.id.image_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        mVP2Ranking.registerOnPageChangeCallback(new ViewPager2.OnPageChangeCallback() {
            @Override
            public void onPageScrolled(
                    int position, float positionOffset, int positionOffsetPixels) {
                super.onPageScrolled(position, positionOffset, positionOffsetPixels);
            }

            @Override
            public void onPageSelected(int position) {
                super.onPageSelected(position);
                // A page index past the last tab is ignored, so a pager with more pages than tabs
                // never selects a missing tab.
                if (position > mHomeRankingTabAdapter.getItemCount() - 1) {
                    return;
                }
                mHomeRankingTabAdapter.setSelectedPosition(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {
                super.onPageScrollStateChanged(state);
            }
        });
        mHomeRankingTabAdapter.setOnTabListener(new HomeRankingTabAdapter.OnTabListener() {
            @Override
            public boolean onTabSelected(BaseQuickAdapter<?, ?> adapter, int position) {
                // A tab with no matching page returns false and leaves the pager where it is.
                if (position > mVp2Adapter.getItemCount() - 1) {
                    return false;
                }
                LogUtils.showMessage("tab values:");
                // Only a move to a neighbouring page animates. For example, going from page 0 to 1
                // scrolls smoothly, while going from 0 to 2 (distance 2) jumps straight there.
                boolean smoothScroll = Math.abs(mVP2Ranking.getCurrentItem() - position) == 1;
                mVP2Ranking.setCurrentItem(position, smoothScroll);
                return true;
            }
        });

    }

    @Override
    protected void initData() {

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Detaches the adapter when the screen is destroyed. The null check covers a destroy that
        // happens before initView has assigned the pager.
        if (mVP2Ranking != null) {
            mVP2Ranking.setAdapter(null);
        }
    }
}
