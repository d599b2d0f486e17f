/*
 * Shows the first-launch guide as a three-image Banner, and once the last page settles it swaps
 * the page indicator for a pulsing complete button. initView looks up the views and sends both
 * complete buttons to onClick. initData builds the banner, whose page listener toggles the
 * indicator, the button and a repeating scale animation. A ViewPager2 path set up by initVp2
 * applies the same show/hide rule to mCompleteView. A button click records the start, opens
 * interest-tag selection or the home screen, and closes the guide.
 */
package com.beldetec.zhishitong.ui.activity;

import android.view.View;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;

import androidx.viewpager2.widget.ViewPager2;

import com.gyf.immersionbar.ImmersionBar;
import com.youth.banner.Banner;
import com.youth.banner.listener.OnPageChangeListener;
import com.beldetec.zhishitong.R;
import com.beldetec.zhishitong.aop.SingleClick;
import com.beldetec.zhishitong.app.AppActivity;
import com.beldetec.zhishitong.ui.adapter.GuideAdapter;
import com.beldetec.zhishitong.ui.adapter.GuideAdapter1;
import com.beldetec.zhishitong.utils.AppFirstConfig;
import com.beldetec.zhishitong.utils.LogUtils;
import com.youth.banner.indicator.DrawableIndicator;

import java.util.ArrayList;
import java.util.List;

import me.relex.circleindicator.CircleIndicator3;

/**
 *    desc   : 应用引导页
 */
public final class GuideActivity extends AppActivity {

    private Banner mGuideBanner;
    private ViewPager2 mViewPager;
    private CircleIndicator3 mIndicatorView;
    private View mCompleteView;
    private View mCompleteView1;

    private GuideAdapter mAdapter;

    /**
     * Pager-path counterpart of the banner listener; it reads mAdapter, so it depends on initVp2
     * having assigned it.
     */
    private final ViewPager2.OnPageChangeCallback mCallback = new ViewPager2.OnPageChangeCallback() {

        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            LogUtils.loge("position:" + position + "\tpositionOffset:" + positionOffset + "\tpositionOffsetPixels:" + positionOffsetPixels + "\tmVpCurrentItem:" + mViewPager.getCurrentItem());
            // On the last page, a positive pixel offset means the pager has started moving off it.
            // The indicator returns and the button hides before the scroll settles.
            if (mViewPager.getCurrentItem() == mAdapter.getItemCount() - 1 && positionOffsetPixels > 0) {
                mIndicatorView.setVisibility(View.VISIBLE);
                mCompleteView.setVisibility(View.INVISIBLE);
                mCompleteView.clearAnimation();
            }
        }

        @Override
        public void onPageScrollStateChanged(int state) {
            // Dragging and settling states are ignored, so visibility and animation change once
            // per finished swipe.
            if (state != ViewPager2.SCROLL_STATE_IDLE) {
                return;
            }
            final boolean isLastPager = mViewPager.getCurrentItem() == mAdapter.getItemCount() - 1;

            mIndicatorView.setVisibility(isLastPager ? View.INVISIBLE : View.VISIBLE);
            mCompleteView.setVisibility(isLastPager ? View.VISIBLE : View.INVISIBLE);

            if (isLastPager) {
                // Scales from 1.0 to 1.1 around the view's centre. With REVERSE and INFINITE
                // repeat, each grow or shrink takes 350 ms, so one full pulse lasts 700 ms until
                // clearAnimation stops it.
                ScaleAnimation scaleAnimation = new ScaleAnimation(1.0f, 1.1f, 1.0f, 1.1f,
                        Animation.RELATIVE_TO_SELF, 0.5f,
                        Animation.RELATIVE_TO_SELF, 0.5f);
                scaleAnimation.setDuration(350);
                scaleAnimation.setRepeatMode(Animation.REVERSE);
                scaleAnimation.setRepeatCount(Animation.INFINITE);
                mCompleteView.startAnimation(scaleAnimation);
            }
        }
    };
    @Override
    protected int getLayoutId() {
        return R.layout.activity_guide;
    }

    @Override
    protected void initView() {
        mViewPager = findViewById(R.id.vp_guide_pager);
        mIndicatorView = findViewById(R.id.cv_guide_indicator);
        mCompleteView = findViewById(R.id.btn_guide_complete);
        mCompleteView1 = findViewById(R.id.btn_guide_complete1);
        mGuideBanner = findViewById(R.id.guide_banner);
        // Both buttons reach onClick, which treats them the same.
        setOnClickListener(mCompleteView, mCompleteView1);
    }

    @Override
    protected void initData() {
        // Only the banner path is built here.
        initBanner();
    }

    private void initVp2() {
        //adapter
        mAdapter = new GuideAdapter();
        mViewPager.setAdapter(mAdapter);
        mViewPager.registerOnPageChangeCallback(mCallback);
        mIndicatorView.setViewPager(mViewPager);
    }

    private void initBanner() {
        // Drawable ids, one per guide page; the size of this list decides which index counts as
        // the last page.
        List<Integer> list = new ArrayList<>();
        list.add(R.drawable.guide_1_bg);
        list.add(R.drawable.guide_2_bg);
        list.add(R.drawable.guide_3_bg);
        GuideAdapter1 guideAdapter  = new GuideAdapter1(list);

        // This is half the indicator gap; it is doubled when passed to setIndicatorSpace, so the
        // space is twice dp_5.
        final float halfIndicatorSpace = getResources().getDimension(R.dimen.dp_5);

        OnPageChangeListener onPageChangeListener = new OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                LogUtils.loge("position:" + position + "\tpositionOffset:" + positionOffset + "\tpositionOffsetPixels:" + positionOffsetPixels + "\tmVpCurrentItem:" + mViewPager.getCurrentItem()+"\tmBannerCurrentItem:"+mGuideBanner.getCurrentItem());
                // Same rule as the pager callback, but it shows the banner's own indicator view
                // and hides mCompleteView1.
                if (mGuideBanner.getCurrentItem() == guideAdapter.getItemCount() - 1 && positionOffsetPixels > 0) {
                    mGuideBanner.getIndicator().getIndicatorView().setVisibility(View.VISIBLE);
                    mCompleteView1.setVisibility(View.INVISIBLE);
                    mCompleteView1.clearAnimation();
                }
            }

            @Override
            public void onPageSelected(int position) {

            }

            @Override
            public void onPageScrollStateChanged(int state) {
                if ( state != ViewPager2.SCROLL_STATE_IDLE) {
                    return;
                }
                // With three images, only index 2 is the last page.
                final boolean isLastPager = mGuideBanner.getCurrentItem() == guideAdapter.getItemCount() - 1;

                mGuideBanner.getIndicator().getIndicatorView().setVisibility(isLastPager ? View.INVISIBLE : View.VISIBLE);
                mCompleteView1.setVisibility(isLastPager ? View.VISIBLE : View.INVISIBLE);

                if (isLastPager) {
                    ScaleAnimation scaleAnimation = new ScaleAnimation(1.0f, 1.1f, 1.0f, 1.1f,
                            Animation.RELATIVE_TO_SELF, 0.5f,
                            Animation.RELATIVE_TO_SELF, 0.5f);
                    scaleAnimation.setDuration(350);
                    scaleAnimation.setRepeatMode(Animation.REVERSE);
                    scaleAnimation.setRepeatCount(Animation.INFINITE);
                    mCompleteView1.startAnimation(scaleAnimation);
                }
                //ViewPager2.SCROLL_STATE_DRAGGING 被拖
                //ViewPager2.SCROLL_STATE_SETTLING 松手自动滑动
                //ViewPager2.SCROLL_STATE_IDLE 无操作，
            }
        };
        // The lifecycle observer ties the banner to this activity. The two drawables give the
        // unselected and selected indicator states.
        mGuideBanner.setAdapter(guideAdapter, false)
                .addBannerLifecycleObserver(this)
                .setIndicator(new DrawableIndicator(this, R.drawable.guide_indicator_unselected,
                        R.drawable.guide_indicator_selected))
                .setIndicatorSpace((int) (halfIndicatorSpace + halfIndicatorSpace))
                .addOnPageChangeListener(onPageChangeListener);
    }
    @SingleClick
    @Override
    public void onClick(View view) {
        // Either button finishes the guide the same way.
        if (view == mCompleteView|| view == mCompleteView1) {
            // The not-first-start flag is written first, whichever screen follows.
            AppFirstConfig.setNotFirstStart( GuideActivity.this);
            String interestTag = AppFirstConfig.getInterestTag();
            // A null, empty or whitespace-only tag means no interests are stored, so the user goes
            // to tag selection with "page_tag_set" as its argument.
            if (interestTag == null || interestTag.trim().isEmpty()){
            InterestTagActivity.start(getContext(),"page_tag_set");
            }else{
            HomeActivity.start(getContext());
            }
            // Finishing removes the guide, so going back does not return to it.
            this.finish();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The anonymous callback refers to this activity's views, so it is unregistered here.
        mViewPager.unregisterOnPageChangeCallback(mCallback);
        mCompleteView.clearAnimation();
        mGuideBanner.addOnPageChangeListener(null);
    }

    @Override
    protected ImmersionBar createStatusBarConfig() {
        // Keeps the base status-bar settings and adds a white navigation bar.
        return super.createStatusBarConfig()
                .navigationBarColor(R.color.white);
    }
}
