/*
 * Shows orders under four tabs. Each TextView tab selects one page of a ViewPager2 that holds four
 * OrderFragment instances, and swiping is off, so only the tabs change pages. Pressing Enter in
 * the search box passes the trimmed keyword to the fragment of the tab that is selected. initData
 * selects the first tab through onClick, so one tab is always selected before a search can run.
 * onDestroy clears the shared CommentValues.isHave flag.
 */
package com.beldetec.zhishitong.ui.activity;

import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.viewpager2.widget.ViewPager2;

import com.beldetec.zhishitong.R;
import com.beldetec.zhishitong.app.AppActivity;
import com.beldetec.zhishitong.ui.adapter.HomeRankingPagerStateAdapter;
import com.beldetec.zhishitong.ui.fragment.OrderFragment;
import com.beldetec.zhishitong.utils.CommentValues;

public class OrderActivity extends AppActivity implements View.OnKeyListener {

    private EditText mEtSearch;
    private TextView mTvUnComplete;
    private TextView mTvComplete;
    private TextView mTvSaleService;
    private TextView mTvSaleCancle;
    private ViewPager2 mVp2;
    private HomeRankingPagerStateAdapter<Fragment> mVp2Adapter;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_order;
    }

    @Override
    protected void initView() {
        // Turns on keyboard handling in the status bar setup before it is applied, since the
        // screen has a text input.
        getStatusBarConfig().keyboardEnable(true).init();
        mEtSearch = (EditText) findViewById(R.id.et_order_search);
        mTvUnComplete = (TextView) findViewById(R.id.tv_order_not_complete);
        mTvComplete = (TextView) findViewById(R.id.tv_order_complete);
        mTvSaleService = (TextView) findViewById(R.id.tv_order_sale_service);
        mTvSaleCancle = (TextView) findViewById(R.id.tv_order_sale_cancle);
        mVp2 = (ViewPager2) findViewById(R.id.vp2_order_content);

    }
    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Clears the shared static flag when this screen is destroyed.
        CommentValues.isHave = false;
    }
    @Override
    protected void initData() {
        setViewPager2();
        mEtSearch.setOnKeyListener(this);
        setOnClickListener(mTvUnComplete,mTvComplete,mTvSaleService,mTvSaleCancle);
        //调用点击事件，首次加载第一个未完成
        onClick(mTvUnComplete);
    }

    private void setViewPager2() {
        mVp2Adapter = new HomeRankingPagerStateAdapter<>(this,mVp2);
        // Pages are indexed in the order they are added: index 0 holds newInstance(1, ...), index
        // 1 holds type 2, index 2 holds type 3 and index 3 holds type 4.
        OrderFragment fragment = OrderFragment.newInstance(1, "1-已完成");
        OrderFragment fragment2 = OrderFragment.newInstance(2, "2-未完成");
        OrderFragment fragment3 = OrderFragment.newInstance(3, "3-售后");
        OrderFragment fragment4 = OrderFragment.newInstance(4, "4-取消");
        mVp2Adapter.addFragment(fragment);
        mVp2Adapter.addFragment(fragment2);
        mVp2Adapter.addFragment(fragment3);
        mVp2Adapter.addFragment(fragment4);
        // Swiping is turned off, so pages change only through selectOrderType.
        mVp2.setUserInputEnabled(false);
        mVp2.setAdapter(mVp2Adapter);

    }

    /**
     * Index of the page last picked through selectOrderType.
     */
    int mSelectionF = 0;

    @Override
    public void onClick(View v) {
        super.onClick(v);
        // Tabs map to pages by index: not-complete → 0, complete → 1, cancel → 2, sale service →
        // 3.
        if (v == mTvUnComplete) {
            selectOrderType(mTvUnComplete,0);
        } else if (v == mTvComplete) {
            selectOrderType(mTvComplete,1);
        } else if (v == mTvSaleCancle) {
            selectOrderType(mTvSaleCancle,2);
        } else if (v == mTvSaleService) {
            selectOrderType(mTvSaleService,3);
        }
    }

    private void selectOrderType(TextView selectTv,int index) {
        // Every tab is cleared before one is set, so only one is ever selected, and onKey relies
        // on that to choose the fragment.
        mTvUnComplete.setSelected(false);
        mTvComplete.setSelected(false);
        mTvSaleCancle.setSelected(false);
        mTvSaleService.setSelected(false);
        mSelectionF = index;
        selectTv.setSelected(true);
        // Passing false jumps to the page without the scroll animation.
        mVp2.setCurrentItem(index,false);
    }

    @Override
    public boolean onKey(View v, int keyCode, KeyEvent event) {
        // Only the release of Enter is handled, so one key press triggers one search rather than
        // two.
        if (keyCode == KeyEvent.KEYCODE_ENTER && event.getAction() == KeyEvent.ACTION_UP) {
            hideKeyboard(v);
            if (v == mEtSearch) {
                String keyword = mEtSearch.getText().toString().trim();
                // The selected tab gives the page index, using the same mapping as onClick.
                if (mTvUnComplete.isSelected()){
                    OrderFragment fragment = (OrderFragment) mVp2Adapter.getFragment(0);
                    fragment.setInputText(keyword);
                }else if (mTvComplete.isSelected()){
                    OrderFragment fragment = (OrderFragment) mVp2Adapter.getFragment(1);
                    fragment.setInputText(keyword);
                }else if (mTvSaleCancle.isSelected()){
                    OrderFragment fragment = (OrderFragment) mVp2Adapter.getFragment(2);
                    fragment.setInputText(keyword);
                }else if (mTvSaleService.isSelected()){
                    OrderFragment fragment = (OrderFragment) mVp2Adapter.getFragment(3);
                    fragment.setInputText(keyword);
                }
            }
        }

        // Returning false leaves the key event unconsumed, so the EditText's normal handling still
        // runs.
        return false;
    }
}
