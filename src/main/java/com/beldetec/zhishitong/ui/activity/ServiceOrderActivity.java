/*
 * Shows four order lists in a ViewPager2 whose swiping is turned off, so the four text headers are
 * the only way to switch pages. A header click clears all four selected states, marks the clicked
 * one, stores its index in mSelectionF and jumps to that page without animation. initData builds
 * the pager before simulating a click on the first header, so page 0 exists when it is selected.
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
import com.beldetec.zhishitong.ui.fragment.ServiceOrderListCancleFragment;
import com.beldetec.zhishitong.ui.fragment.ServiceOrderListHavePayFragment;
import com.beldetec.zhishitong.ui.fragment.ServiceOrderListNoPayFragment;
import com.beldetec.zhishitong.ui.fragment.ServiceOrderListSaleserviceFragment;

public class ServiceOrderActivity extends AppActivity {
    private TextView mTvUnComplete, mTvComplete, mTvSaleCancle, mTvSaleService;
    private ViewPager2 mVp2;
    private HomeRankingPagerStateAdapter<Fragment> mVp2Adapter;

    int mSelectionF = 0;      //0:未完成订单 1：已完成订单 2：售后订单 3:已售后的列表

    @Override
    protected int getLayoutId() {
        return R.layout.activity_serviceorder;
    }

    @Override
    protected void initView() {
        getStatusBarConfig().keyboardEnable(true).init();
        mTvUnComplete = findViewById(R.id.tv_order_not_complete);
        mTvComplete = findViewById(R.id.tv_order_complete);
        mTvSaleCancle = findViewById(R.id.tv_order_sale_cancle);
        mTvSaleService = findViewById(R.id.tv_order_sale_service);
        mVp2 = findViewById(R.id.vp2_order_content);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected void initData() {
        setViewPager2();
        // The listener order here does not matter; the header-to-index mapping lives in onClick,
        // where the cancel header is 2 and the after-sale header is 3.
        setOnClickListener(mTvUnComplete, mTvComplete, mTvSaleService, mTvSaleCancle);
        onClick(mTvUnComplete);
    }

    private void setViewPager2() {
        mVp2Adapter = new HomeRankingPagerStateAdapter<>(this, mVp2);
        // Pages are added in the order 0 no-pay, 1 have-pay, 2 cancel, 3 sale service, which must
        // match the indices used in onClick.
        mVp2Adapter.addFragment(ServiceOrderListNoPayFragment.newInstance(Color.BLUE));
        mVp2Adapter.addFragment(ServiceOrderListHavePayFragment.newInstance(Color.BLUE));
        mVp2Adapter.addFragment(ServiceOrderListCancleFragment.newInstance(Color.BLUE));
        mVp2Adapter.addFragment(ServiceOrderListSaleserviceFragment.newInstance(Color.BLUE));
//禁止滑动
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

    private void selectOrderType(TextView tv, int fragmentIndex) {
        // Clearing all four first leaves exactly one header in the selected state.
        mTvUnComplete.setSelected(false);
        mTvComplete.setSelected(false);
        mTvSaleCancle.setSelected(false);
        mTvSaleService.setSelected(false);
        mSelectionF = fragmentIndex;
        tv.setSelected(true);
        // false switches pages instantly instead of scrolling through the pages in between.
        mVp2.setCurrentItem(fragmentIndex, false);
    }

}
