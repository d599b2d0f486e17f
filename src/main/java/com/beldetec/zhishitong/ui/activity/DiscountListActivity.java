/*
 * Shows a four-tab screen in which four TextViews act as tabs over a ViewPager2 that holds four
 * fragments. initView binds the views. initData builds the pager adapter, wires the click
 * listeners and then calls onClick on the first tab itself, so the screen opens on page 0. Each
 * tab click clears the selected state of all four tabs, marks the tapped one and jumps the pager
 * to the matching page without animation.
 */
package com.beldetec.zhishitong.ui.activity;

import android.graphics.Color;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.viewpager2.widget.ViewPager2;

import com.beldetec.zhishitong.R;
import com.beldetec.zhishitong.app.AppActivity;
import com.beldetec.zhishitong.ui.adapter.HomeRankingPagerStateAdapter;
import com.beldetec.zhishitong.ui.fragment.DiscountListAvailableFragment;
import com.beldetec.zhishitong.ui.fragment.DiscountListHaveUsedFragment;
import com.beldetec.zhishitong.ui.fragment.DiscountListOutofDataFragment;
import com.beldetec.zhishitong.ui.fragment.DiscountListPendingeffectivenessFragment;

public class DiscountListActivity extends AppActivity {

    private TextView mTvUnComplete;
    private TextView mTvComplete;
    private TextView mTvSaleCancle;
    private TextView mTvSaleService;

    /**
     * Index of the selected tab, 0 to 3, equal to the page shown in mVp2; only selectOrderType
     * writes it.
     */
    int mSelectionF = 0;
    private ViewPager2 mVp2;
    private HomeRankingPagerStateAdapter<Fragment> mVp2Adapter;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_discountlist;
    }

    @Override
    protected void initView() {
        getStatusBarConfig().keyboardEnable(true).init();
        mTvUnComplete = (TextView) findViewById(R.id.tv_order_not_complete);
        mTvComplete = (TextView) findViewById(R.id.tv_order_complete);
        mTvSaleCancle = (TextView) findViewById(R.id.tv_order_sale_cancle);
        mTvSaleService = (TextView) findViewById(R.id.tv_order_sale_service);
        mVp2 = (ViewPager2) findViewById(R.id.vp2_order_content);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected void initData() {

        // The adapter has to be set on the pager before the call below, because selectOrderType
        // calls setCurrentItem on mVp2.
        setViewPager2();
        setOnClickListener(mTvUnComplete, mTvComplete, mTvSaleService, mTvSaleCancle);

        // Calling onClick directly selects tab 0 at start: mTvUnComplete is highlighted and the
        // first fragment is shown.
        onClick(mTvUnComplete);
    }


    private void setViewPager2() {

        mVp2Adapter = new HomeRankingPagerStateAdapter<>(this, mVp2);

        // Page positions follow the order of these addFragment calls, 0 to 3, and the indices
        // passed in onClick address them in that order.
        mVp2Adapter.addFragment(DiscountListAvailableFragment.newInstance(Color.BLUE));
        mVp2Adapter.addFragment(DiscountListPendingeffectivenessFragment.newInstance(Color.BLUE));
        mVp2Adapter.addFragment(DiscountListHaveUsedFragment.newInstance(Color.BLUE));
        mVp2Adapter.addFragment(DiscountListOutofDataFragment.newInstance(Color.BLUE));

        // With swiping off, the page changes only through the tabs, so mSelectionF and the
        // highlighted tab stay in step with the visible page.
        mVp2.setUserInputEnabled(false);

        mVp2.setAdapter(mVp2Adapter);
    }

    @Override
    public void onClick(View view) {
        super.onClick(view);
        if (view == mTvUnComplete) {
            selectOrderType(mTvUnComplete, 0);

        } else if (view == mTvComplete) {
            selectOrderType(mTvComplete, 1);

        } else if (view == mTvSaleCancle) {
            selectOrderType(mTvSaleCancle, 2);

        } else if (view == mTvSaleService) {
            selectOrderType(mTvSaleService, 3);
        }
    }

    private void selectOrderType(TextView complete, int position) {
        // All four tabs are cleared first so that exactly one is left selected after the call.
        mTvUnComplete.setSelected(false);
        mTvComplete.setSelected(false);
        mTvSaleCancle.setSelected(false);
        mTvSaleService.setSelected(false);

        mSelectionF = position;
        complete.setSelected(true);
        // Passing false skips the scroll animation, so a jump such as page 0 to page 3 shows no
        // pages in between.
        mVp2.setCurrentItem(position, false);
    }

}
