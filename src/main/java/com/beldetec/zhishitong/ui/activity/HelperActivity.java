/*
 * Help screen with an intro video, two question tabs backed by a ViewPager2 of HelperFragment
 * pages, and entry points to online customer service or a phone call. initData sets up the video,
 * then the tabs and pager, then customer service, and finally wires the two click targets. Tabs
 * and pages stay in step both ways: a tab tap goes through onTabSelected to move the pager, and
 * the pager callback marks the matching tab. The customer-service user id is a four-digit number
 * derived from the stored uid when one exists, and random otherwise.
 */
package com.beldetec.zhishitong.ui.activity;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.ViewPager2;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.m7.imkfsdk.KfStartHelper;
import com.moor.imkf.requesturl.RequestUrl;
import com.shuyu.gsyvideoplayer.listener.GSYVideoProgressListener;
import com.shuyu.gsyvideoplayer.utils.CommonUtil;
import com.beldetec.zhishitong.R;
import com.beldetec.zhishitong.app.AppActivity;
import com.beldetec.zhishitong.app.AppFragment;
import com.beldetec.zhishitong.ui.adapter.HelperTabAdapter;
import com.beldetec.zhishitong.ui.adapter.HomeRankingPagerStateAdapter;
import com.beldetec.zhishitong.ui.adapter.base.MyBaseTabQuickAdapter;
import com.beldetec.zhishitong.ui.fragment.HelperFragment;
import com.beldetec.zhishitong.utils.AppSpConfig;
import com.beldetec.zhishitong.utils.LogUtils;
import com.beldetec.zhishitong.utils.UseUtils;
import com.beldetec.zhishitong.widget.MyVideoPlayer;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

/**
 * Implements the tab listener so the tab adapter reports taps to onTabSelected.
 */
public class HelperActivity extends AppActivity implements MyBaseTabQuickAdapter.OnTabListener {
    private MyVideoPlayer mVideoPlayer;
    private RecyclerView mRv;
    private ViewPager2 mVp2;

    private HomeRankingPagerStateAdapter<AppFragment<?>> mVp2Adapter;
    private HelperTabAdapter mAdapterTab;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_helper;
    }

    @Override
    protected void initView() {
        mVideoPlayer = findViewById(R.id.video_helper);
        mRv = findViewById(R.id.rv_helper_tab);
        mVp2 = findViewById(R.id.vp2_helper);
        TextView tvHelperPhone = findViewById(R.id.tv_helper_kf_phone);
    }

    @Override
    protected void initData() {
        //初始化视频
        initVideoPlayer();
        //初始化rv
        initRvTab();
        //初始化客服系统
        initKf();
        // Click targets are wired last, after helper has been created for the online button.
        setOnClickListener(R.id.fl_helper_online_kf, R.id.tv_helper_kf_phone);
    }

    private void initKf() {
        // Sets userId and userName, which initSdk sends when the online button is tapped.
        initKfIdName();
        // Applies the customer-service SDK theme to this activity before the helper is configured.
        setTheme(R.style.ykfsdk_KFSdkAppTheme);
        initKfHelper();
    }

    /**
     * Customer-service starter; it stays null until initKf runs and is passed to initSdk on click.
     */
    private KfStartHelper helper;
    private String userName = "";
    private String userId = "";
    private final String accessId = "YOUR_KF_ACCESS_ID";
    String mVideoUrl = "https://video.example/o_1ceo4qfu61u0k1cv817b61asr1dgi9.mp4?key=YOUR_VIDEO_KEY&time=2023-03-1814:44:24";

    private void initVideoPlayer() {
        //隐藏控件
        mVideoPlayer.getFullscreenButton().setVisibility(View.GONE);
        mVideoPlayer.getBackButton().setVisibility(View.GONE);
        mVideoPlayer.getTitleTextView().setVisibility(View.GONE);
        mVideoPlayer.loadCoverImage(mVideoUrl, 0);
        mVideoPlayer.setUp(mVideoUrl, true, "mCourseName");
        TextView mTryVideoCurrent = mVideoPlayer.getTryVideoCurrent();

        mVideoPlayer.getVideoNotesRoot().setVisibility(View.GONE);
        // The try-time label is reused to show the elapsed position, refreshed on every progress
        // callback.
        mTryVideoCurrent.setVisibility(View.VISIBLE);
        mVideoPlayer.setVideoProgressListener(new GSYVideoProgressListener() {
            @Override
            public void onProgress(long progress, long secProgress, long currentPosition, long duration) {
                // stringForTime turns the millisecond position into a clock-style string.
                mTryVideoCurrent.setText(CommonUtil.stringForTime(currentPosition));
            }
        });
    }

    private void initRvTab() {

        List<String> tabTextList = new ArrayList<>();
        // Tab order must match fragment order below, because tab index and page index are used
        // interchangeably.
        tabTextList.add("热门问题");
        tabTextList.add("帮助问答");
        mAdapterTab = new HelperTabAdapter(tabTextList);
        mRv.setAdapter(mAdapterTab);

        mVp2Adapter = new HomeRankingPagerStateAdapter<>(this, mVp2);

        mVp2Adapter.addFragment(HelperFragment.newInstance("热门问题-"));
        mVp2Adapter.addFragment(HelperFragment.newInstance("帮助问答-"));

        // Swiping is disabled, so pages change only through tab taps.
        mVp2.setUserInputEnabled(false);

        mVp2.setAdapter(mVp2Adapter);

        mAdapterTab.setOnTabListener(this);

        mVp2.registerOnPageChangeCallback(rankingPageChangeCallback);

    }

    private void initKfIdName() {
        String uidStr = AppSpConfig.getString("uid");
        LogUtils.loge("uidStr 0000:" + uidStr);
        String randomId = getRandomId();
        LogUtils.loge("randomId 0000:" + randomId);
        // A non-blank uid is parsed as an int; a non-numeric uid makes parseInt throw
        // NumberFormatException here.
        if (uidStr != null && uidStr.trim().length() > 0) {
            //string类型转换为int类型
            //使用Integer.parseInt()方法
            randomId = getRandomId(Integer.parseInt(uidStr));
        }
        LogUtils.loge("userId 1111:" + userId + "\t userName:" + userName);
        // userId is overwritten only here, so the log above shows the old values ("" on first
        // call).
        userId = randomId;
        userName = "用户" + userId;
        LogUtils.loge("userId 2222:" + userId + "\t userName:" + userName);
        LogUtils.loge("randomId 1111:" + randomId);
    }

    /**
     * With exactly one argument, the generator is seeded from it, so the same uid always gives the
     * same id. With no arguments, or more than one, it is unseeded. nextInt(9000) + 1000 yields
     * 1000 to 9999, always four digits.
     */
    private String getRandomId(int... rid) {
        int min = 1000;//--定义随机范围min～max
        int max = 10000;//--定义随机范围min～max
        Random rand;
        if (rid.length == 1) {
            rand = new Random(rid[0]);
            //当后台传入id值，那么随机数的范围和传入id相关,该产生的随机数能一一对应该id
        } else { //产生随机数的范围和id无关--》即使是获取的登陆用户信息，但是也是用的游客信息
            rand = new Random();
        }
        int randomText = rand.nextInt(max - min) + min;
        return Integer.toString(randomText);
    }

    /****
     * 初始化客服启动工具
     */
    private void initKfHelper() {
        //1、获取客服单例对象
        helper = KfStartHelper.getInstance();
        // Binds the shared singleton to this activity.
        helper.setHelper(HelperActivity.this);
        //2、调用内部请求的url
        RequestUrl.setRequestBasic(RequestUrl.Tencent_REQUEST);

    }

    /**
     * 进入客服会话
     *
     * @param helper 客服启动工具
     */
    private void initSdk(KfStartHelper helper) {
        // Sends the fixed access id with the name and id chosen in initKfIdName.
        helper.initSdkChat(accessId, userName, userId);
    }

    ViewPager2.OnPageChangeCallback rankingPageChangeCallback = new ViewPager2.OnPageChangeCallback() {

        // 页面被选中时同步选中对应的tab
        @Override
        public void onPageSelected(int position) {
            super.onPageSelected(position);
            // A position past the last tab is logged and ignored, guarding against tab and page
            // counts differing.
            if (position > mAdapterTab.getItemCount() - 1) {
                LogUtils.loge("tab越界了，需要检查tab是否与vp的数量一致");
                return;
            }
            mAdapterTab.setSelectedPosition(position);
        }

    };

    @Override
    public boolean onTabSelected(BaseQuickAdapter<?, ?> adapter, int position) {

        if (position > mVp2Adapter.getItemCount() - 1) {
            LogUtils.loge("viewpager越界了，需要检查vp是否和tab数量一致");
            return false;
        }
        // Example: current page 0, tap 1 gives a difference of 1, so it scrolls smoothly; tapping
        // the current page gives 0 and jumps without animation.
        final int currentItem = mVp2.getCurrentItem();
        //当前停留页-点击页 的绝对值是1，则为true，反正为false
        final boolean isSmooth = Math.abs(currentItem - position) == 1;
        //点击到第二,item是会有过渡动画
        mVp2.setCurrentItem(position, isSmooth);
        // Returns true only for positions inside the pager's range.
        return true;
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.fl_helper_online_kf) {
            LogUtils.loge("进入客服系统");
            initSdk(helper);
        } else if (id == R.id.tv_helper_kf_phone) {
            // If the dialer fails to open, the error is logged and swallowed so the screen stays
            // usable.
            try {
                UseUtils.callPhone("4001234567", this);
            } catch (Exception e) {
                LogUtils.loge("打开拨号面板失败");
            }
        }
    }
}
