/*
 * Shows four course lists in a ViewPager2, one MyCourseCenterFragment per filter key ("courseAll",
 * "courseStudy", "courseFinish", "courseNoStart"), with four text tabs above it. Tapping a tab
 * moves the pager to that page, and swiping fires onPageSelected. Both paths call
 * setTabDeaultColor, so the highlighted tab always follows the current page. The order in which
 * pages are added to the adapter and tabs are added to textViewList must match, because one
 * position index is shared by both. The fragment registers with EventBus in initView and
 * unregisters in onDestroy.
 */
package com.beldetec.zhishitong.ui.fragment;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.viewpager2.widget.ViewPager2;

import com.gyf.immersionbar.ImmersionBar;
import com.beldetec.zhishitong.R;
import com.beldetec.zhishitong.app.AppFragment;
import com.beldetec.zhishitong.app.TitleBarFragment;
import com.beldetec.zhishitong.constants.MessageTag;
import com.beldetec.zhishitong.constants.PostEvent;
import com.beldetec.zhishitong.ui.activity.HomeActivity;
import com.beldetec.zhishitong.ui.adapter.HomeRankingPagerStateAdapter;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class MyCourseFragment extends TitleBarFragment<HomeActivity> {
    public static MyCourseFragment newInstance() {
        return new MyCourseFragment();
    }

    private TextView text_title1;
    private TextView text_title2;
    private TextView text_title3;
    private TextView text_title4;
    private ViewPager2 viewPager2;
    /**
     * Holds the four course pages in the order they are added, so each page's adapter position
     * equals its tab's index.
     */
    private HomeRankingPagerStateAdapter<AppFragment<?>> mVp2Adapter;
    /**
     * Tabs in page order, so a pager position can be looked up directly, for example position 2
     * gives text_title3.
     */
    private List<TextView>textViewList;


    @Override
    protected int getLayoutId() {
        return R.layout.fragment_my_course;
    }

    @Override
    protected void initView() {
        EventBus.getDefault().register(this);
        FrameLayout frameLayout = findViewById(R.id.fl_course_title_root);
        // ImmersionBar pads the title frame by the status bar height so the tab row is not drawn
        // underneath the status bar.
        ImmersionBar.setTitleBar(getAttachActivity(), frameLayout);
        viewPager2 = findViewById(R.id.vp2_study_list);
        mVp2Adapter = new HomeRankingPagerStateAdapter<>(this,viewPager2);
        // The order of these four addFragment calls fixes page indices 0 to 3, which the tab click
        // listeners and textViewList rely on.
        mVp2Adapter.addFragment(MyCourseCenterFragment.newInstance("courseAll",""));
        mVp2Adapter.addFragment(MyCourseCenterFragment.newInstance("courseStudy",""));
        mVp2Adapter.addFragment(MyCourseCenterFragment.newInstance("courseFinish",""));
        mVp2Adapter.addFragment(MyCourseCenterFragment.newInstance("courseNoStart",""));
        viewPager2.setAdapter(mVp2Adapter);
        text_title1 = findViewById(R.id.text_title1);
        text_title2 = findViewById(R.id.text_title2);
        text_title3 = findViewById(R.id.text_title3);
        text_title4 = findViewById(R.id.text_title4);
        textViewList = new ArrayList<>();
        textViewList.add(text_title1);
        textViewList.add(text_title2);
        textViewList.add(text_title3);
        textViewList.add(text_title4);
        // The pager starts on page 0, so the first tab is highlighted before any selection event
        // arrives.
        setTabDeaultColor(text_title1);
        text_title1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The highlight is applied directly as well as through onPageSelected, which also
                // runs when the page changes; the result is the same because setTabDeaultColor
                // resets every tab first.
                viewPager2.setCurrentItem(0);
               setTabDeaultColor(text_title1);
            }
        });
        text_title2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                viewPager2.setCurrentItem(1);
                setTabDeaultColor(text_title2);
            }
        });
        text_title3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                viewPager2.setCurrentItem(2);
                setTabDeaultColor(text_title3);
            }
        });
        text_title4.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                viewPager2.setCurrentItem(3);
                setTabDeaultColor(text_title4);
            }
        });
        viewPager2.registerOnPageChangeCallback(new ViewPager2.OnPageChangeCallback() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                super.onPageScrolled(position, positionOffset, positionOffsetPixels);
            }

            @Override
            public void onPageSelected(int position) {
                super.onPageSelected(position);
                // The position runs from 0 to 3, the same range as textViewList, so a swipe to
                // page 3 highlights text_title4.
                setTabDeaultColor(textViewList.get(position));
            }

            @Override
            public void onPageScrollStateChanged(int state) {
                super.onPageScrollStateChanged(state);
            }
        });
    }


    @Override
    protected void initData() {

    }

    /**
     * Resets all four tabs to the unselected background and black text, then marks the given one
     * with the selected background and white text, so after each call exactly that tab looks
     * selected whatever the previous state was.
     */
    private void setTabDeaultColor(TextView textView){
        text_title1.setBackgroundResource(R.drawable.tab_noselect_color);
        text_title2.setBackgroundResource(R.drawable.tab_noselect_color);
        text_title3.setBackgroundResource(R.drawable.tab_noselect_color);
        text_title4.setBackgroundResource(R.drawable.tab_noselect_color);
        text_title1.setTextColor(getColor(R.color.black));
        text_title2.setTextColor(getColor(R.color.black));
        text_title3.setTextColor(getColor(R.color.black));
        text_title4.setTextColor(getColor(R.color.black));
       textView.setBackgroundResource(R.drawable.tab_select_color);
       textView.setTextColor(getColor(R.color.white));
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with the register call in initView so the bus stops delivering events to a
        // destroyed fragment.
        EventBus.getDefault().unregister(this);
    }

    /**
     * Because the subscription is sticky, the most recent PostEvent posted before registration is
     * delivered on register. It is delivered on the main thread, and priority 5 places this
     * subscriber ahead of lower-priority subscribers.
     */
    @Subscribe(priority = 5, threadMode = ThreadMode.MAIN, sticky = true)
    public void onEvent(PostEvent msg) {
        if (msg.msgTag.equals(MessageTag.loginInSuccess)) {

        }
    }
}
