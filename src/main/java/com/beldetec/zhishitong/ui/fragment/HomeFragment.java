/*
 * Drives the app's home screen: a title bar with a course/agency spinner and a search box, a
 * banner, and several course sections (seckill, guess-like, excellent, hot recommend and a
 * three-page ranking pager). initView finds the views in initTitleBar before setRvData and
 * setRefreshListener attach adapters and listeners to them, and the pull-to-refresh then fires the
 * section requests. Every HttpRequest call passes this fragment as its callback along with a tag
 * string, and onSuccess/onFail switch on that tag to refill the shared backing lists and reveal
 * each section. All course taps, banner links and search-result events end in one purchase check,
 * which opens either the learning or the purchase screen.
 */
package com.beldetec.zhishitong.ui.fragment;

import android.content.Intent;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.Paint;
import android.graphics.drawable.GradientDrawable;
import android.os.Handler;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.ViewPager2;

import com.alibaba.fastjson.JSONObject;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemChildClickListener;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.gyf.immersionbar.ImmersionBar;
import com.hjq.http.EasyHttp;
import com.hjq.http.body.JsonBody;
import com.hjq.http.config.RequestUrl;
import com.hjq.http.listener.HttpCallback;
import com.m7.imkfsdk.utils.ToastUtils;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.youth.banner.Banner;
import com.youth.banner.indicator.CircleIndicator;
import com.youth.banner.listener.OnBannerListener;
import com.beldetec.spinner.NiceSpinner;
import com.beldetec.spinner.OnSpinnerItemSelectedListener;
import com.beldetec.zhishitong.R;
import com.beldetec.zhishitong.app.AppFragment;
import com.beldetec.zhishitong.app.TitleBarFragment;
import com.beldetec.zhishitong.constants.MessageTag;
import com.beldetec.zhishitong.constants.PostEvent;
import com.beldetec.zhishitong.http.HttpRequest;
import com.beldetec.zhishitong.http.IResponseCallBack;
import com.beldetec.zhishitong.http.RequestApiManager;
import com.beldetec.zhishitong.http.api.HomeBananerBean;
import com.beldetec.zhishitong.http.api.PromotionInfoBean;
import com.beldetec.zhishitong.http.api.SearchKeyContentBean;
import com.beldetec.zhishitong.http.api.SecKillTypeInfoBean;
import com.beldetec.zhishitong.http.api.UpdataVersionBean;
import com.beldetec.zhishitong.http.exception.ResultException;
import com.beldetec.zhishitong.http.model.HttpData;
import com.beldetec.zhishitong.http.model.HttpData5;
import com.beldetec.zhishitong.ui.activity.ContactCustomerActivity;
import com.beldetec.zhishitong.ui.activity.CourseLearningActivity;
import com.beldetec.zhishitong.ui.activity.CoursePurchaseActivity;
import com.beldetec.zhishitong.ui.activity.ExcellentCoursesActivity;
import com.beldetec.zhishitong.ui.activity.FreeCourseListActivity;
import com.beldetec.zhishitong.ui.activity.HomeActivity;
import com.beldetec.zhishitong.ui.activity.InstitutionEnterReviewStatusActivity;
import com.beldetec.zhishitong.ui.activity.LoginActivity;
import com.beldetec.zhishitong.ui.activity.NoticeActivity;
import com.beldetec.zhishitong.ui.activity.PersonEnterReviewValuesActivity;
import com.beldetec.zhishitong.ui.activity.PersonEnterWaitingActivity;
import com.beldetec.zhishitong.ui.activity.RankListActivity;
import com.beldetec.zhishitong.ui.activity.RuZhuShopActivityNew;
import com.beldetec.zhishitong.ui.activity.SearchCourseActivity;
import com.beldetec.zhishitong.ui.activity.SearchEduAgencyActivity;
import com.beldetec.zhishitong.ui.activity.SecKillListActivity;
import com.beldetec.zhishitong.ui.adapter.HomeBannerAdapter2;
import com.beldetec.zhishitong.ui.adapter.HomeExcellentCoursesAdapter;
import com.beldetec.zhishitong.ui.adapter.HomeGuessLikeAdapter;
import com.beldetec.zhishitong.ui.adapter.HomeHotRecommendAdapter;
import com.beldetec.zhishitong.ui.adapter.HomeRankingPagerStateAdapter;
import com.beldetec.zhishitong.ui.adapter.HomeRankingTabAdapter;
import com.beldetec.zhishitong.ui.adapter.HomeSearchHotAdapter;
import com.beldetec.zhishitong.ui.adapter.HomeSecKillAdapter;
import com.beldetec.zhishitong.ui.adapter.HomeSecKillTabAdapter;
import com.beldetec.zhishitong.ui.adapter.SearchBeanListItemAdapter;
import com.beldetec.zhishitong.ui.dialog.UpdateDialog;
import com.beldetec.zhishitong.ui.view.ScrollListenNestedScrollView;
import com.beldetec.zhishitong.utils.AppInfo;
import com.beldetec.zhishitong.utils.AppSpConfig;
import com.beldetec.zhishitong.utils.AppUtils;
import com.beldetec.zhishitong.utils.CommentValues;
import com.beldetec.zhishitong.utils.JsonUtils;
import com.beldetec.zhishitong.utils.LogUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * The fragment is its own listener for key presses, adapter item and child clicks, ranking tab
 * selection and network responses, so each handler below first checks which adapter, view or tag
 * it was called for.
 */
@SuppressWarnings("All")
public final class HomeFragment extends TitleBarFragment<HomeActivity>
        implements View.OnKeyListener,
        OnItemClickListener,
        OnItemChildClickListener,
        HomeRankingTabAdapter.OnTabListener, IResponseCallBack {

    /**
     * Takes no arguments; all state is built later in initView and initData.
     */
    public static HomeFragment newInstance() {
        return new HomeFragment();
    }

    /*--- 顶部标题栏 Start ---*/
    // 顶部标题
    LinearLayoutCompat mTitleBarRoot;
    // 顶部标题 NiceSpinner
    private NiceSpinner mNiceSpinner;
    // 搜索框
    private EditText mEtHomeSearch;
    /**
     * Icon next to the guess-like "more" action; it spins with rotateAnim while a new batch is
     * requested.
     */
    private ImageView imageView_guessLike;

    /**
     * Loaded from R.anim.rotate_360 in initTitleBar and cleared by a delayed runnable 2000 ms
     * after each guess-like refresh.
     */
    private Animation rotateAnim;

    /**
     * Hidden by the layout until the seckill list response arrives, together with the banner and
     * title bar.
     */
    private ImageView view_bananer1;

    /**
     * Customer-service entry; the scroll listener hides it while the page moves and shows it again
     * when scrolling stops.
     */
    private LinearLayout line_kefu;

    private ScrollListenNestedScrollView nestedScrollview;
    private ConstraintLayout jingpin_view;

    /**
     * Same view id as mBanner; this reference is only used to make the banner visible after the
     * seckill response.
     */
    private Banner banner_home;
    private ConstraintLayout hot_view;
    private ConstraintLayout view_like;
    /**
     * Ranking header; shown with the tab list, pager and load-more label when hot-recommend data
     * arrives.
     */
    private TextView ph_view;
    private TextView load_more_view;
    private ConstraintLayout view_miaosha;

    /*--- 顶部标题栏 End ---*/

    /*--- 轮播图 Start ---*/
    private Banner mBanner;
    /*--- 轮播图 End ---*/

    private
    /*--- RefreshLayout Start ---*/
    SmartRefreshLayout mRefreshLayout;
    /*--- RefreshLayout End ---*/

    /*--- RecyclerView Start ---*/
    /* 精品秒杀 */
    private RecyclerView mRvSecKill;
    /**
     * Drop-down of keyword search results under the search box; shown only when a search returns
     * items and hidden again when a result is picked.
     */
    private RecyclerView recycler_view;

    private SearchBeanListItemAdapter searchBeanListItemAdapter;

    /**
     * Initial backing list for the search adapter; later searches hand the response list straight
     * to setList.
     */
    private List<SearchKeyContentBean.DataBean> dataBeanList;

    /**
     * One list instance for the adapter's lifetime: each seckill response clears and refills it in
     * place.
     */
    private List<PromotionInfoBean> mSecKillLists;

    private HomeSecKillAdapter mHomeSecKillAdapter;

    /* 猜你喜欢 */
    private RecyclerView mRvLike;

    /**
     * Cleared and refilled by each guess-like response, including the ones triggered by the "more"
     * button.
     */
    private List<PromotionInfoBean> mGuessLikeLists;

    private HomeGuessLikeAdapter mHomeGuessLikeAdapter;

    /* 精品课程 */
    private RecyclerView mRvExcellentCourses;

    /**
     * Refilled from the response tagged "Tag_ExcellentCourse".
     */
    private List<PromotionInfoBean> mExcellentLists;

    private HomeExcellentCoursesAdapter mHomeExcellentCoursesAdapter;

    /* 热门 推荐 */
    private RecyclerView mRvHotRecommend;

    /**
     * Refilled from the hot-recommend response, which also reveals the ranking section.
     */
    private List<PromotionInfoBean> mHotRecommendLists;

    private HomeHotRecommendAdapter mHomeHotRecommendAdapter;

    /* 秒杀类型 */
    private RecyclerView mRvRangingTab0;

    /**
     * Null until the first seckill-type response; a new adapter is built and attached on every
     * such response.
     */
    private HomeSecKillTabAdapter mHomeSecKillTabAdapter;

    /* 热门排行榜 */
    private RecyclerView mRvRangingTab;

    /**
     * Holds the three ranking tab labels; kept in step with mVP2Ranking through onTabSelected and
     * rankingPageChangeCallback.
     */
    private HomeRankingTabAdapter mHomeRankingTabAdapter;

    private ViewPager2 mVP2Ranking;

    /**
     * Three HomeRankingFragment pages, index-aligned with the three tab labels.
     */
    private HomeRankingPagerStateAdapter<AppFragment<?>> mVp2Adapter;
    /*--- RecyclerView End ---*/

    /*--- 搜索历史 / 热门搜索 Start ---*/
    public String mSearchName = "";
    /*--- 搜索历史 / 热门搜索 End ---*/

    /*--- 未登录视图 Start ---*/
    private LinearLayout mLLNotLoginRoot;
    /*--- 未登录视图 End ---*/

    private LinearLayout line_ruzhu;

    /*--- 顶部标题栏 Start ---*/
    @Override
    protected int getLayoutId() {
        // The layout must contain every id looked up in initTitleBar, initData and initSpinner,
        // since the results are used without null checks.
        return R.layout.fragment_home;
    }

    /**
     * Re-read from AppSpConfig in each onResume and set to true by the login callback; it decides
     * whether the not-logged-in prompt shows.
     */
    boolean hasLogin = false;

    boolean buy = false;

    @Override
    protected void initView() {
        // Shared item width: half the screen width in dp minus 15, e.g. a 360 dp wide screen gives
        // 360 / 2 - 15 = 165.
        CommentValues.appWidth = AppInfo.getScreenWidthValuesDp(getActivity()) / 2 - 15;
        // Order matters: initTitleBar looks up the recycler views, pager and refresh layout that
        // setRvData and setRefreshListener then dereference; initBanner starts the banner request
        // and getNetWorkVersion the update check.
        initTitleBar();
        initBanner();
        setRvData();
        setRefreshListener();
        getNetWorkVersion();
        // These ids are routed to onClick below; ids without a case there fall through with no
        // action beyond the base handler.
        setOnClickListener(R.id.iv_home_qr, R.id.iv_home_message, R.id.tv_home_boutique_seckill_more,
                R.id.tv_home_like_more, R.id.tv_home_excellent_courses_more,
                R.id.shape_ll_not_login_root, R.id.shape_btn_go_login, R.id.tv_not_login_close
        );
    }

    /**
     * Renders the whole fragment in grayscale by drawing its root view through a hardware layer
     * whose paint has a zero-saturation color matrix.
     */
    private void setPagerGary() {
        Paint paint = new Paint();
        ColorMatrix cm = new ColorMatrix();
        cm.setSaturation(0f);
        paint.setColorFilter(new ColorMatrixColorFilter(cm));
        // getView() is only non-null once the view exists, so this may only run after view
        // creation.
        getView().setLayerType(View.LAYER_TYPE_HARDWARE, paint);
    }

    @Override
    protected void initData() {
        // Merchant entry, chosen by CommentValues.merchantReviewStatus: 3 opens the application
        // form, 0 the waiting page, 1 with isJoin 1 shows a toast, and 2 opens the review result
        // (personal when registration type is 1, institution otherwise). Any other value, or
        // status 1 without isJoin 1, does nothing. Statuses 1 and 2 read
        // MineFragment.resultReviewData, so it must already be loaded.
        findViewById(R.id.line_ruzhu).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                LogUtils.showMessage("审核类型：" + CommentValues.merchantReviewStatus);
                if (CommentValues.merchantReviewStatus == 3) {
                    //入驻
                    startActivity(RuZhuShopActivityNew.class);
                } else if (CommentValues.merchantReviewStatus == 0) {
                    //审核进行中
                    LogUtils.showMessage("审核进行中");
                    startActivity(PersonEnterWaitingActivity.class);
                } else if (CommentValues.merchantReviewStatus == 1 && MineFragment.resultReviewData.getData().getIsJoin() == 1) {
                    //审核成功
                    ToastUtils.showShort(getActivity(), "您已入驻成功，无需再次入驻");
                } else if (CommentValues.merchantReviewStatus == 2) {
                    //审核失败进行查看
                    if (MineFragment.resultReviewData.getData().getRegistrationType() == 1) {
                        startActivity(PersonEnterReviewValuesActivity.class);
                    } else {
                        startActivity(InstitutionEnterReviewStatusActivity.class);
                    }
                }
            }
        });

        findViewById(R.id.line_news).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(NoticeActivity.class);
            }
        });

        // Latest-course entry: a non-empty CommentValues.newCourseCode goes through the same
        // purchase check as every other course tap; an empty one only shows a toast.
        findViewById(R.id.line_newitem).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (CommentValues.newCourseCode.length() > 0) {
                    startCourseDetails(CommentValues.newCourseCode);
                } else {
                    ToastUtils.showShort(getActivity(), "暂无最新课程");
                }
            }
        });

        findViewById(R.id.line_ph).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(RankListActivity.class);
            }
        });
        // Free-course list; like the notice and ranking entries it needs no login or state check
        // here.
        findViewById(R.id.line_free).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(FreeCourseListActivity.class);
            }
        });
    }

    /**
     * 网络请求数据
     */
    private void requestHomeData() {
        // Sends four requests at once; the seckill list is not among them because it needs a type
        // id that only the seckill-type response supplies.
        requestGuessLike();
        requestExcellentCourse();
        requestHotRecommend();
        requestSecKillType();
    }


    /**
     * 请求精品秒杀
     */
    private void requestSecKill(int index) {
        // index is a seckill type id taken from seckillValuesTabs, not a list position; the reply
        // comes back to onSuccess under this tag.
        HttpRequest.getSecKillList(this, index, this, this, "api/Promotion/GetSeckill");
    }

    /**
     * 请求猜你喜欢
     */
    private void requestGuessLike() {
        // The last argument is both the endpoint path and the tag that onSuccess switches on, so
        // it must match the case label exactly.
        HttpRequest.getGuessLike(this, this, this, "api/Course/GetLikeCourse");
    }

    /**
     * 请求精品课程
     */
    private void requestExcellentCourse() {
        // Here the tag is a plain key rather than a path; it only has to match the
        // "Tag_ExcellentCourse" case in onSuccess.
        HttpRequest.getExcellentCourse(this, this, this, "Tag_ExcellentCourse");
    }

    /**
     * 请求热门推荐
     */
    private void requestHotRecommend() {
        // Its success is what makes the ranking header, tabs, pager and load-more label visible.
        HttpRequest.getHotRecommend(this, this, this, "api/Course/GetRecommendCourse");
    }

    /**
     * 列表数据相关设置
     */
    private void setRvData() {
        // 精品秒杀 List
        mSecKillLists = new ArrayList<>();
        // Each adapter is built on the list that onSuccess later clears and refills, so these list
        // instances must never be replaced.
        mHomeSecKillAdapter = new HomeSecKillAdapter(mSecKillLists);
        mRvSecKill.setAdapter(mHomeSecKillAdapter);
        // 猜你喜欢 List
        mGuessLikeLists = new ArrayList<>();
        mHomeGuessLikeAdapter = new HomeGuessLikeAdapter(mGuessLikeLists);
        mRvLike.setAdapter(mHomeGuessLikeAdapter);
        // 精品课程 List
        mExcellentLists = new ArrayList<>();
        mHomeExcellentCoursesAdapter = new HomeExcellentCoursesAdapter(mExcellentLists);
        // 设置显示固定条目数
        mHomeExcellentCoursesAdapter.setShowFixedCountBase(4);
        mRvExcellentCourses.setAdapter(mHomeExcellentCoursesAdapter);
        // 热门推荐 List
        mHotRecommendLists = new ArrayList<>();
        mHomeHotRecommendAdapter = new HomeHotRecommendAdapter(mHotRecommendLists);
        mRvHotRecommend.setAdapter(mHomeHotRecommendAdapter);

        // 热门排行榜
        List<String> tabDatas = new ArrayList<>();
        // Tab labels; their order must match the three pages added to mVp2Adapter below, because
        // tab index and page index are used as the same number.
        tabDatas.add("精品榜");
        tabDatas.add("人气榜");
        tabDatas.add("热卖榜");

        mHomeRankingTabAdapter = new HomeRankingTabAdapter(tabDatas);
        mRvRangingTab.setAdapter(mHomeRankingTabAdapter);

        // Created here rather than at its declaration so that the seckill-type response and the
        // tab-click event can clear and index it.
        seckillValuesTabs = new ArrayList<>();

        mVp2Adapter = new HomeRankingPagerStateAdapter<>(this, mVP2Ranking);
        // Each page is created with the ranking key it shows: "Boutique", "Popularity" and "hot".
        mVp2Adapter.addFragment(HomeRankingFragment.newInstance("Boutique"));
        mVp2Adapter.addFragment(HomeRankingFragment.newInstance("Popularity"));
        mVp2Adapter.addFragment(HomeRankingFragment.newInstance("hot"));

        // 不允许手动滑动
        mVP2Ranking.setUserInputEnabled(false);
        // With user input disabled, pages change only through onTabSelected calling
        // setCurrentItem.
        mVP2Ranking.setAdapter(mVp2Adapter);

        // 设置 item 点击监听
        mHomeSecKillAdapter.setOnItemChildClickListener(this);
        // Both whole-item clicks and the buy button inside seckill items lead to the same purchase
        // check.
        mHomeSecKillAdapter.setOnItemClickListener(this);
        mHomeGuessLikeAdapter.setOnItemClickListener(this);
        mHomeExcellentCoursesAdapter.setOnItemClickListener(this);
        mHomeHotRecommendAdapter.setOnItemClickListener(this);

        // 设置 item tab 点击监听
        mHomeRankingTabAdapter.setOnTabListener(this);
        // Keeps the highlighted tab in step when the page changes; it is unregistered in
        // onDestroy.
        mVP2Ranking.registerOnPageChangeCallback(rankingPageChangeCallback);
    }

    /**
     * {@link ViewPager2.OnPageChangeCallback}
     */
    ViewPager2.OnPageChangeCallback rankingPageChangeCallback = new ViewPager2.OnPageChangeCallback() {
        @Override
        public void onPageSelected(int position) {
            super.onPageSelected(position);
            // Ignores page positions that have no matching tab, so setSelectedPosition never
            // receives an index beyond the three labels.
            if (position > mHomeRankingTabAdapter.getItemCount() - 1) {
                return;
            }
            mHomeRankingTabAdapter.setSelectedPosition(position);

        }
    };

    /**
     * 初始化标题栏
     */
    private void initTitleBar() {
        // Registered before any view lookup and unregistered in onDestroy; onEvent is a sticky
        // subscriber, so an earlier sticky PostEvent can be delivered as soon as this runs.
        EventBus.getDefault().register(this);

        mTitleBarRoot = findViewById(R.id.cl_title_root);
        // Lets ImmersionBar pad the title bar so it sits below the status bar in the immersive
        // layout.
        ImmersionBar.setTitleBar(getAttachActivity(), mTitleBarRoot);


        initSpinner();
        mEtHomeSearch = findViewById(R.id.et_home_search);

        // 二维码扫描按钮
        ImageView qrView = findViewById(R.id.iv_home_qr);
        // 信息通知按钮
        ImageView messageView = findViewById(R.id.iv_home_message);
        view_miaosha = findViewById(R.id.view_miaosha);
        view_like = findViewById(R.id.view_like);
        view_bananer1 = findViewById(R.id.view_bananer1);
        jingpin_view = findViewById(R.id.jingpin_view);
        banner_home = findViewById(R.id.banner_home);
        hot_view = findViewById(R.id.hot_view);
        ph_view = findViewById(R.id.ph_view);
        load_more_view = findViewById(R.id.load_more_view);
        // Enter in the search box is handled in onKey, which decides between course and agency
        // search.
        mEtHomeSearch.setOnKeyListener(this);
        mRefreshLayout = findViewById(R.id.srl_home);
        // Starts the refresh animation, whose refresh listener (set in setRefreshListener) calls
        // requestHomeData.
        mRefreshLayout.autoRefresh();

        line_kefu = findViewById(R.id.line_kefu);
        nestedScrollview = findViewById(R.id.nestedScrollview);

        imageView_guessLike = findViewById(R.id.icon_gusslike_other);

        // One animation instance, reused for every spin of the guess-like icon.
        rotateAnim = AnimationUtils.loadAnimation(getActivity(), R.anim.rotate_360);

        // 精品秒杀
        mRvSecKill = findViewById(R.id.rv_home_sec_kill);
        // Seckill items scroll sideways; a fresh LinearLayoutManager is needed because a layout
        // manager can belong to only one RecyclerView.
        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
        layoutManager.setOrientation(RecyclerView.HORIZONTAL);
        mRvSecKill.setLayoutManager(layoutManager);
        // 精品课程
        mRvExcellentCourses = findViewById(R.id.rv_home_excellent_courses);

        // 猜你喜欢
        mRvLike = findViewById(R.id.rv_home_like);
        // 热门推荐
        mRvHotRecommend = findViewById(R.id.rv_home_hot_recommend);

        // tab0 列表
        mRvRangingTab0 = findViewById(R.id.rv_home_ranking_tab0);
        // tab 列表
        mRvRangingTab = findViewById(R.id.rv_home_ranking_tab);
        // vp2 列表
        mVP2Ranking = findViewById(R.id.vp2_home_ranking);

        // 未登录视图相关
        mLLNotLoginRoot = findViewById(R.id.shape_ll_not_login_root);
        Button btnGoLogin = findViewById(R.id.shape_btn_go_login);
        TextView btnNotLoginClose = findViewById(R.id.tv_not_login_close);


        // The search adapter is attached here, separately from setRvData, because the text watcher
        // below can fill it as soon as typing starts.
        recycler_view = findViewById(R.id.recycler_view);
        dataBeanList = new ArrayList<>();
        searchBeanListItemAdapter = new SearchBeanListItemAdapter(dataBeanList);
        recycler_view.setAdapter(searchBeanListItemAdapter);


        line_kefu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens customer contact with an explicit Intent built on the attached activity.
                startActivity(new Intent(getAttachActivity(), ContactCustomerActivity.class));
            }
        });

        // Any motion (states 1 and 2) hides the customer-service entry and rest (state 0) shows it
        // again; any other state value leaves it unchanged.
        nestedScrollview.setOnScrollStateChangeListener(new ScrollListenNestedScrollView.OnScrollStateChangeListener() {
            @Override
            public void onScrollStateChanged(ScrollListenNestedScrollView v, int scrollState) {
                switch (scrollState) {
                    // 当滑动状态为静止时调用
                    case 0: {
                        line_kefu.setVisibility(View.VISIBLE);
                        LogUtils.showMessage("静止");
                        break;
                    }
                    // 当滑动状态为触摸滑动时调用
                    case 1: {
                        line_kefu.setVisibility(View.GONE);
                        LogUtils.showMessage("运动");
                        break;
                    }
                    // 当滑动状态为惯性滑动时调用
                    case 2: {
                        line_kefu.setVisibility(View.GONE);
                        LogUtils.showMessage("运动");
                        break;
                    }

                }
            }
        });


        // Each non-empty edit sends a keyword search at once, with no delay between keystrokes;
        // clearing the box sends nothing, so the last result list stays as it was.
        mEtHomeSearch.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                if (s.toString().length() > 0) {
                    getSearchList(s.toString());
                }

            }
        });
    }

    private void initSpinner() {
        // Corner radius for the spinner background, read from the dp_6 dimension resource so it
        // scales with density.
        float radius = getResources().getDimension(R.dimen.dp_6);
        mNiceSpinner = findViewById(R.id.nsp_home_search);
        List<String> dataSet = new ArrayList<>();
        dataSet.add("课程");
        dataSet.add("机构");

        mNiceSpinner.setBackgroundResource(R.drawable.shape_spinner_border_bg);
        // 使用 GradientDrawable 圆角属性
        GradientDrawable drawable = (GradientDrawable) mNiceSpinner.getBackground();
        // onKey compares the selected text with these exact two labels, so they must stay in sync.
        mNiceSpinner.attachDataSource(dataSet, R.layout.item_home_spinner_pop);
        // 设置自定义数据源的自选选中监听
        mNiceSpinner.setOnSpinnerItemSelectedListener(new OnSpinnerItemSelectedListener() {

            @Override
            public void onItemSelected(NiceSpinner parent, View view, int pos, long id) {
                String selected = (String) parent.getItemAtPosition(pos);
                LogUtils.showMessage("选择了：" + selected + "\tposition:" + pos);
            }

            @Override
            public void onShowPop(Boolean isShow) {
                // Radii run in pairs top-left, top-right, bottom-right, bottom-left: with the
                // popup open only the top-left corner is rounded so the box joins the list below,
                // and when it closes the top-left and bottom-left corners are rounded again.
                drawable.setCornerRadii(
                        isShow ? new float[]{radius, radius, 0, 0, 0, 0, 0, 0} : new float[]{radius, radius, 0, 0, 0, 0, radius, radius}
                );
                mNiceSpinner.setBackgroundDrawable(drawable);
            }
        });
    }

    private void initBanner() {
        // The banner is filled only by this one request; pull-to-refresh does not reload it.
        mBanner = findViewById(R.id.banner_home);
        getNetHomeBananer();
    }

    private void setRefreshListener() {
        // The refresh ends on its own after 2000 ms, or sooner when the guess-like or seckill
        // response calls finishRefresh().
        mRefreshLayout.setOnRefreshListener(refreshLayout -> {
            requestHomeData();
            mRefreshLayout.finishRefresh(2000);
        });

        // Load-more is turned off; if enabled, its listener would only end loading after 2000 ms
        // and mark that no more data exists.
        mRefreshLayout.setEnableLoadMore(false);
        mRefreshLayout.setOnLoadMoreListener(refreshLayout -> postDelayed(() -> {
            mRefreshLayout.finishLoadMore();
            mRefreshLayout.setNoMoreData(true);
        }, 2000));
    }
    /*--- 顶部标题栏 End ---*/

    /*--- 搜索历史 / 热门搜索 Start ---*/
    @Override
    public boolean onKey(View view, int keyCode, KeyEvent event) {
        // Acts only on the key-up half of Enter, so one press triggers a single search; returning
        // false lets the event carry on to other handlers.
        if (keyCode == KeyEvent.KEYCODE_ENTER
                && event.getAction() == KeyEvent.ACTION_UP) {
            hideKeyboard(view);
            if (view == mEtHomeSearch) {
                String searchStr = mEtHomeSearch.getText().toString().trim();

                // The spinner text picks the target: a course search with an empty query opens the
                // course supermarket tab of HomeActivity, while an agency search starts even with
                // an empty string.
                String spinnerValues = (String) mNiceSpinner.getSelectedItem();
                mSearchName = searchStr;
                if ("课程".equals(spinnerValues)) {
                    if (TextUtils.isEmpty(mSearchName)) {
                        HomeActivity.start(getActivity(), CourseSupermarketFragment.class);
                    } else {
                        SearchCourseActivity.start(getActivity(), mSearchName);
                    }
                } else if ("机构".equals(spinnerValues)) {
                    SearchEduAgencyActivity.start(getActivity(), mSearchName);
                }
            }
        }
        return false;
    }

    /**
     * Gives other screens the text of the last Enter search; resetSearchData clears it back to an
     * empty string.
     */
    public String getSearchData() {
        return mSearchName;
    }

    public void resetSearchData() {
        mSearchName = "";
    }
    /*--- 搜索历史 / 热门搜索 End ---*/

    @Override
    public void onItemClick(BaseQuickAdapter<?, ?> adapter, View view, int position) {
        // The adapter reference decides how the row is read: the hot-search adapter holds plain
        // strings that are copied into the search box, and the four course adapters hold
        // PromotionInfoBean items whose course code starts the purchase check.
        List<?> datas = adapter.getData();
        if (adapter == mSearchHotAdapter) {
            String values = (String) datas.get(position);
            mEtHomeSearch.setText(values);
            // Puts the cursor after the copied text; setting the text also fires the text watcher,
            // which sends a new keyword search.
            mEtHomeSearch.setSelection(mEtHomeSearch.getText().toString().length());
        } else if (adapter == mHomeSecKillAdapter) {
            PromotionInfoBean infoValues = (PromotionInfoBean) datas.get(position);
            String courseCode = infoValues.getCourseCode();
            startCourseDetails(courseCode);
        } else if (adapter == mHomeGuessLikeAdapter) {
            PromotionInfoBean infoValues = (PromotionInfoBean) datas.get(position);
            String courseCode = infoValues.getCourseCode();
            startCourseDetails(courseCode);
        } else if (adapter == mHomeExcellentCoursesAdapter) {
            PromotionInfoBean infoValues = (PromotionInfoBean) datas.get(position);
            String courseCode = infoValues.getCourseCode();
            startCourseDetails(courseCode);
        } else if (adapter == mHomeHotRecommendAdapter) {
            PromotionInfoBean infoValues = (PromotionInfoBean) datas.get(position);
            String courseCode = infoValues.getCourseCode();
            startCourseDetails(courseCode);
        }
    }

    /**
     * The course code shared by every purchase-check entry point; onSuccess reads it back to
     * choose which course screen to open.
     */
    private String courseCodeValues = "";
    /** 正在查询购买状态 */
    private boolean mCheckingBuy;

    /**
     * Blank or null codes are ignored. The code is kept in courseCodeValues because the
     * purchase-check response handler opens the course from that field. A code that comes while
     * a check is pending is ignored.
     */
    private void startCourseDetails(String values) {
        if (values != null && !values.trim().isEmpty()) {
            if (mCheckingBuy) return;
            courseCodeValues = values;
            requestIsBuy(courseCodeValues);
        }
    }

    /**
     * The flag set here blocks further course taps until onSuccess or onFail handles this tag and
     * clears it.
     */
    private void requestIsBuy(String values) {
        mCheckingBuy = true;
        HttpRequest.getLearnCourseBuy(this, values, this, this, "api/Order/IsLearningCourseBuy");
    }

    @Override
    public void onItemChildClick(BaseQuickAdapter<?, ?> adapter, View view, int position) {
        // Only the shopping button inside a seckill item reacts; child clicks from other views or
        // adapters are ignored.
        int viewId = view.getId();
        List<?> datas = adapter.getData();
        if (adapter == mHomeSecKillAdapter) {
            if (viewId == R.id.btn_item_sec_kill_shopping) {
                PromotionInfoBean infoValues = (PromotionInfoBean) datas.get(position);
                String courseCode = infoValues.getCourseCode();
                startCourseDetails(courseCode);
            }
        }
    }

    /*--- Tabs Start ---*/
    @Override
    public boolean onTabSelected(BaseQuickAdapter<?, ?> adapter, int position) {
        // Rejects tabs beyond the page count. The scroll animates only between neighbouring pages:
        // going from page 0 to 1 animates, while going from 0 to 2 jumps straight there.
        if (position > mVp2Adapter.getItemCount() - 1) {
            return false;
        }
        LogUtils.showMessage("tab values:");
        // 切换到其他页面时，是否需要相邻切换显示动画
        mVP2Ranking.setCurrentItem(position, Math.abs(mVP2Ranking.getCurrentItem() - position) == 1);
        return true;
    }
    /*--- Tabs End ---*/

    @Override
    public void onClick(View v) {
        // The base class gets the click first; the QR button then has an empty case, so tapping it
        // does nothing more here.
        super.onClick(v);
        int id = v.getId();

        switch (id) {
            case R.id.iv_home_qr:
                break;
            case R.id.iv_home_message:
                LogUtils.loge("进入公告信息页面");
                startActivity(NoticeActivity.class);
                break;
            case R.id.tv_home_boutique_seckill_more:
                LogUtils.loge("进入 精品秒杀 更多");
                startActivity(SecKillListActivity.class);
                break;

            case R.id.tv_home_like_more:
                LogUtils.loge("进入 猜你喜欢 随机切换");
                // Spins the icon, asks for a new guess-like batch and stops the spin after 2000 ms
                // whether or not the response has arrived.
                imageView_guessLike.startAnimation(rotateAnim);
                // 切换数据
                requestGuessLike();
                new Handler().postDelayed(new Runnable() {
                    public void run() {
                        imageView_guessLike.clearAnimation();
                    }
                }, 2000);
                break;

            case R.id.tv_home_excellent_courses_more:
                LogUtils.loge("进入 精品课程 更多");
                ExcellentCoursesActivity.start(getAttachActivity(), "");
                break;

            // 点击未登录按钮
            case R.id.shape_btn_go_login:
                // A successful login is stored in AppSpConfig so the next onResume also hides the
                // not-logged-in prompt.
                LoginActivity.start(getAttachActivity(), new LoginActivity.OnLoginListener() {
                    @Override
                    public void onSucceed(int userId, String account) {
                        hasLogin = true;
                        AppSpConfig.setHasLogin(true);
                        mLLNotLoginRoot.setVisibility(View.GONE);
                    }
                });
                break;

            // 点击未登录关闭按钮
            case R.id.tv_not_login_close:
                // Hides the prompt only until the next onResume, which shows it again while no
                // login is stored.
                mLLNotLoginRoot.setVisibility(View.GONE);
                break;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Re-read on every resume so that a login made on another screen hides the prompt here.
        hasLogin = AppSpConfig.getHasLogin();
        mLLNotLoginRoot.setVisibility(hasLogin ? View.GONE : View.VISIBLE);
        // The CommentValues.isShowViewLike switch hides or shows the whole guess-like section; a
        // later guess-like response makes view_like visible again either way.
        if (CommentValues.isShowViewLike) {
            LogUtils.showMessage("展示推荐");
            view_like.setVisibility(View.VISIBLE);
            mRvLike.setVisibility(View.VISIBLE);
        } else {
            LogUtils.showMessage("隐藏推荐");
            view_like.setVisibility(View.GONE);
            mRvLike.setVisibility(View.GONE);
        }
    }


    @Override
    public boolean isStatusBarEnabled() {
        // 使用沉浸式状态栏
        return !super.isStatusBarEnabled();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with the registration in initTitleBar; detaching the adapter and page callback
        // below stops the pager and tabs from calling back into this fragment.
        EventBus.getDefault().unregister(this);
        if (mVP2Ranking != null) {
            mVP2Ranking.setAdapter(null);
            mVP2Ranking.unregisterOnPageChangeCallback(rankingPageChangeCallback);
        }

        if (mHomeRankingTabAdapter != null) {
            mHomeRankingTabAdapter.setOnTabListener(null);
        }
    }

    /**
     * Seckill type tabs, filled by the type response; the tab-click event indexes it by position
     * to get the type id.
     */
    List<SecKillTypeInfoBean> seckillValuesTabs;

    @Override
    public void onSuccess(String useApi, Object object) {
        // Switches on the tag given with each request; every case casts getData() to the type that
        // endpoint returns, so a tag must never be reused for another request.
        switch (useApi) {
            case "Tag_ExcellentCourse":
                HttpData excellentData = (HttpData) object;
                mExcellentLists.clear();
                // The response items are copied into the list the adapter was built on, then
                // handed to setList to redraw.
                mExcellentLists.addAll((List<PromotionInfoBean>) excellentData.getData());
                mHomeExcellentCoursesAdapter.setList(mExcellentLists);
                jingpin_view.setVisibility(View.VISIBLE);
                break;
            case "api/Course/GetLikeCourse":
                HttpData likeData = (HttpData) object;
                mGuessLikeLists.clear();
                mGuessLikeLists.addAll((List<PromotionInfoBean>) likeData.getData());
                mHomeGuessLikeAdapter.setList(mGuessLikeLists);
                view_like.setVisibility(View.VISIBLE);
                // Ends the pull-to-refresh as soon as this section arrives instead of waiting for
                // the 2000 ms limit.
                mRefreshLayout.finishRefresh();
                break;
            case "api/Course/GetRecommendCourse":
                HttpData recommendData = (HttpData) object;
                mHotRecommendLists.clear();
                mHotRecommendLists.addAll((List<PromotionInfoBean>) recommendData.getData());
                mHomeHotRecommendAdapter.setList(mHotRecommendLists);
                ph_view.setVisibility(View.VISIBLE);
                mRvRangingTab.setVisibility(View.VISIBLE);
                load_more_view.setVisibility(View.VISIBLE);
                mVP2Ranking.setVisibility(View.VISIBLE);
                break;
            case "api/Promotion/GetSeckill":
                HttpData killData = (HttpData) object;
                mSecKillLists.clear();
                mSecKillLists.addAll((List<PromotionInfoBean>) killData.getData());
                LogUtils.showMessage("秒杀数据：" + JSONObject.toJSON(killData.getData()));
                mHomeSecKillAdapter.setList(mSecKillLists);
                view_miaosha.setVisibility(View.VISIBLE);
                view_bananer1.setVisibility(View.VISIBLE);
                banner_home.setVisibility(View.VISIBLE);
                // The banner block and title bar become visible only once seckill data has loaded.
                mTitleBarRoot.setVisibility(View.VISIBLE);
                mRefreshLayout.finishRefresh();
                break;
            case "api/Order/IsLearningCourseBuy":
                // Cleared first so the next course tap is accepted once this check has been
                // handled.
                mCheckingBuy = false;
                HttpData isBuyData = (HttpData) object;
                Boolean buyData = (Boolean) isBuyData.getData();
                LogUtils.showMessage("是否已购：" + buyData + ", 课程编码：" + courseCodeValues);
                // The Boolean is unboxed here: true opens the learning screen and false the
                // purchase screen, both for the code saved in courseCodeValues.
                if (buyData) {
                    CourseLearningActivity.start(getAttachActivity(), courseCodeValues);
                } else {
                    CoursePurchaseActivity.start(getAttachActivity(), courseCodeValues);
                }
                break;

            case "api/Promotion/GetSeckillType":
                HttpData killTypeData = (HttpData) object;
                seckillValuesTabs.clear();
                seckillValuesTabs.addAll((List<SecKillTypeInfoBean>) killTypeData.getData());
                // Builds and attaches a new tab adapter on every type response, replacing any
                // earlier one.
                mHomeSecKillTabAdapter = new HomeSecKillTabAdapter(seckillValuesTabs);
                mRvRangingTab0.setAdapter(mHomeSecKillTabAdapter);

                // Loads the seckill list for the first type; an empty type list sends no list
                // request, so the seckill section stays hidden.
                if (seckillValuesTabs.size() > 0) {
                    requestSecKill(seckillValuesTabs.get(0).getId());
                }
                break;
        }
    }

    @Override
    public void onFail(String useApi, Object object) {
        // Runs the interface's default failure handling first; only a failed purchase check needs
        // extra work here, clearing the flag so taps work again.
        IResponseCallBack.super.onFail(useApi, object);
        switch (useApi) {
            case "api/Order/IsLearningCourseBuy":
                mCheckingBuy = false;
                break;
            case "api/Promotion/GetSeckill":
                break;
        }
    }

    /**
     * 版本更新
     */
    private void getNetWorkVersion() {
        // Version-check body: the customer number and the installed version code, sent as a JSON
        // object.
        Map<String, String> params = new HashMap<>();
        params.put("CustomerNo", CommentValues.CUSTOMERNO);
        params.put("VersionCode", String.valueOf(AppUtils.getVersionCode(getActivity())));
        String jsonParams = JsonUtils.mapToJson(params);
        LogUtils.showMessage("commit values：" + jsonParams);
        EasyHttp.post(this)
                .api(new RequestUrl("https://update.example/api/", "APPVersions/GetListByWhere"))
                .body(new JsonBody(jsonParams))
                .request(new HttpCallback<HttpData5<UpdataVersionBean.DataBean>>(this) {
                    @Override
                    public void onSucceed(HttpData5<UpdataVersionBean.DataBean> data) {
                        super.onSucceed(data);
                        // The update dialog needs a non-empty numeric version code from the server
                        // greater than the installed one: e.g. server "12" against local 11 shows
                        // it, and IsForceUpdates equal to 1 makes the update forced.
                        if (data.getData() != null) {
                            if (data.getData().getVersionCode() != null) {
                                localCode = AppUtils.getVersionCode(getActivity());
                                LogUtils.showMessage("本地App版本号：" + localCode);
                                String serviceCodeValues = data.getData().getVersionCode();
                                if (serviceCodeValues.length() > 0) {
                                    verSionCode = Integer.parseInt(serviceCodeValues);
                                    if (verSionCode > localCode) {
                                        Boolean forceUpdate = false;
                                        if (data.getData().getIsForceUpdates() == 1) {
                                            forceUpdate = true;
                                        }
                                        new UpdateDialog.Builder(getActivity())
                                                .setVersionName(data.getData().getVersionName())
                                                .setDownloadUrl(data.getData().getDownloadUrl())
                                                .setForceUpdate(forceUpdate)
                                                .setUpdateLog(data.getData().getUpdateContent())
                                                .show();
                                    }
                                }
                            }
                        }
                    }

                    @Override
                    public void onFail(Exception e) {
                        if (e instanceof ResultException) {
                            HttpData mHttpData = ((ResultException) e).getHttpData();
                            String msg = mHttpData.getErrorMsg();
                        } else {
                            String msg = e.getMessage();
                        }
                    }
                });
    }

    /**
     * Last installed and server version codes compared by the update check.
     */
    int localCode = 0;
    int verSionCode = 0;

    /**
     * 首页 轮播图
     */
    private void getNetHomeBananer() {
        LogUtils.showMessage("获取bananer 数据");
        // Asks for up to 10 banner entries through the count query parameter.
        EasyHttp.get(this)
                .api(new RequestUrl(RequestApiManager.BASE_URL_META_DATA, "api/WebServices/GetMobileBanner?count=10"))
                .request(new HttpCallback<HttpData<List<HomeBananerBean.DataBean>>>(this) {
                    @Override
                    public void onSucceed(HttpData<List<HomeBananerBean.DataBean>> data) {
                        super.onSucceed(data);
                        List<HomeBananerBean.DataBean> bananerLists = data.getData();
                        HomeBannerAdapter2 homeBannerAdapter = new HomeBannerAdapter2(getActivity(), bananerLists);
                        // Attaches a circle indicator with gravity value 1 and turns on automatic
                        // looping.
                        mBanner.setIndicator(new CircleIndicator(getAttachActivity()), true);
                        mBanner.setIndicatorGravity(1);
                        mBanner.setAdapter(homeBannerAdapter).isAutoLoop(true);
                        mBanner.setOnBannerListener(new OnBannerListener<HomeBananerBean.DataBean>() {
                            @Override
                            public void OnBannerClick(HomeBananerBean.DataBean data, int position) {
                                LogUtils.showMessage("点击：" + data.getAppEvent() + "当前索引：" + position);
                                String appEventUrl = data.getAppEvent();
                                // Only links containing "CourseCode=" open a course: the text
                                // after the marker is taken as the code, e.g.
                                // "page?CourseCode=ABC" splits into "page?" and "ABC", giving
                                // "ABC".
                                if (appEventUrl.length() > 0) {
                                    if (appEventUrl.contains("CourseCode=")) {
                                        String pathValues = appEventUrl.substring(0, appEventUrl.length());
                                        // With limit -1 a link ending in the marker still yields
                                        // an empty second element, which the length check below
                                        // ignores.
                                        String[] pathSplitArray = pathValues.split("CourseCode=", -1);
                                        LogUtils.showMessage("截取1:" + pathValues);
                                        LogUtils.showMessage("截取2:" + pathSplitArray[1]);
                                        if (pathSplitArray[1].length() > 0) {
                                            // Same guard as startCourseDetails: a click while a
                                            // purchase check is pending is dropped.
                                            if (mCheckingBuy) return;
                                            courseCodeValues = pathSplitArray[1];
                                            requestIsBuy(courseCodeValues);
                                        }
                                    }
                                }
                            }
                        });
                    }

                    @Override
                    public void onFail(Exception e) {

                        LogUtils.showMessage("debug2:错误信息");
                        // A ResultException carries the server's own error text; any other failure
                        // shows the exception message.
                        String msg = e instanceof ResultException ?
                                ((ResultException) e).getHttpData().getErrorMsg() : e.getMessage();
                        toast(msg);
                    }
                });
    }

    /**
     * Hot-search adapter; onItemClick compares adapters against this field to recognise its string
     * items.
     */
    private ArrayList<String> mSearchHotLists;

    private HomeSearchHotAdapter mSearchHotAdapter;

    /**
     * Sends the typed text as SearchContent and fills the drop-down list of matching courses.
     */
    private void getSearchList(String searchValues) {

        Map<String, String> params = new HashMap<>();
        params.put("SearchContent", searchValues);
        String jsonParams = JsonUtils.mapToJson(params);
        LogUtils.showMessage("search values：" + jsonParams);
        EasyHttp.post(this)
                .api(new RequestUrl(RequestApiManager.BASE_URL_RESOURCES, "api/Course/GetDirectSearchCoursesByKeywords"))
                .body(new JsonBody(jsonParams))
                .request(new HttpCallback<HttpData<List<SearchKeyContentBean.DataBean>>>(this) {
                    @Override
                    public void onSucceed(HttpData<List<SearchKeyContentBean.DataBean>> data) {
                        super.onSucceed(data);
                        List<SearchKeyContentBean.DataBean> lists = data.getData();
                        // The drop-down appears only when the search finds something; an empty
                        // result hides it.
                        if (lists.size() > 0) {
                            recycler_view.setVisibility(View.VISIBLE);
                            searchBeanListItemAdapter.setList(lists);
                        } else {
                            recycler_view.setVisibility(View.GONE);
                        }
                    }

                    @Override
                    public void onFail(Exception e) {
                        if (e instanceof ResultException) {
                            HttpData mHttpData = ((ResultException) e).getHttpData();
                            String msg = mHttpData.getErrorMsg();
                        } else {
                            String msg = e.getMessage();
                        }
                    }
                });
    }


    /**
     * 请求精品秒杀 类型
     */
    private void requestSecKillType() {
        HttpRequest.getSecKillType(this, this, this, "api/Promotion/GetSeckillType");
    }

    /**
     * Sticky, priority-5 subscriber delivered on the main thread, so it may update views directly.
     */
    @Subscribe(priority = 5, sticky = true, threadMode = ThreadMode.MAIN)
    public void onEvent(PostEvent postEvent) {
        // A chosen search result carries its course code in obj: the drop-down is hidden, then the
        // usual purchase check runs unless one is already pending.
        if (postEvent.msgTag.equals(MessageTag.itemClickCourse)) { //搜索
            LogUtils.showMessage("click item search values list:" + postEvent.obj.toString());
            recycler_view.setVisibility(View.GONE);
            if (mCheckingBuy) return;
            courseCodeValues = postEvent.obj.toString();
            requestIsBuy(courseCodeValues);
        } else if (postEvent.msgTag.equals(MessageTag.homeSeckKillTabValues)) {
            // A seckill tab click carries the tab index as text, e.g. "1" selects the second entry
            // in seckillValuesTabs, whose id is used to request that type's seckill list.
            int indexValues = Integer.parseInt(postEvent.obj.toString());
            SecKillTypeInfoBean infoBean = seckillValuesTabs.get(indexValues);
            LogUtils.showMessage("click values :" + JSONObject.toJSONString(infoBean));
            requestSecKill(infoBean.getId());

        }

    }


}
