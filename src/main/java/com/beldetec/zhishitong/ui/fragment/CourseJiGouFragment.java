/*
 * A tab page that shows a banner carousel, a search box with a one-entry category spinner, and a
 * pull-to-refresh list of agencies loaded from the merchant service. initView sets up the title
 * bar, login prompt, banner and list in that order, then registers with EventBus; onDestroy
 * unregisters. Banner clicks whose event text carries a course code, and sticky PostEvent messages
 * tagged as item clicks, both end in getCourseBuyState. That method asks the transaction service
 * whether the course is bought and opens either the learning or the purchase screen. onResume
 * recomputes the login prompt's visibility from the stored login flag, and a successful login
 * hides the prompt again.
 */
package com.beldetec.zhishitong.ui.fragment;

import android.graphics.drawable.GradientDrawable;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSONObject;
import com.blankj.utilcode.util.StringUtils;
import com.gyf.immersionbar.ImmersionBar;
import com.hjq.http.EasyHttp;
import com.hjq.http.body.JsonBody;
import com.hjq.http.config.RequestUrl;
import com.hjq.http.listener.HttpCallback;
import com.hjq.http.request.GetRequest;
import com.hjq.http.request.PostRequest;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.youth.banner.Banner;
import com.youth.banner.indicator.CircleIndicator;
import com.youth.banner.listener.OnBannerListener;
import com.beldetec.spinner.NiceSpinner;
import com.beldetec.spinner.OnSpinnerItemSelectedListener;
import com.beldetec.zhishitong.R;
import com.beldetec.zhishitong.app.TitleBarFragment;
import com.beldetec.zhishitong.constants.MessageTag;
import com.beldetec.zhishitong.constants.PostEvent;
import com.beldetec.zhishitong.http.RequestApiManager;
import com.beldetec.zhishitong.http.api.HomeBananerBean;
import com.beldetec.zhishitong.http.api.SeacherBeanApi;
import com.beldetec.zhishitong.http.exception.ResultException;
import com.beldetec.zhishitong.http.model.HttpData;
import com.beldetec.zhishitong.http.model.HttpData3;
import com.beldetec.zhishitong.ui.activity.CourseLearningActivity;
import com.beldetec.zhishitong.ui.activity.CoursePurchaseActivity;
import com.beldetec.zhishitong.ui.activity.HomeActivity;
import com.beldetec.zhishitong.ui.activity.LoginActivity;
import com.beldetec.zhishitong.ui.activity.SearchEduAgencyActivity;
import com.beldetec.zhishitong.ui.adapter.AgencyIndexTabAdapter;
import com.beldetec.zhishitong.ui.adapter.HomeBannerAdapter2;
import com.beldetec.zhishitong.utils.AppSpConfig;
import com.beldetec.zhishitong.utils.JsonUtils;
import com.beldetec.zhishitong.utils.LogUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * @类名: CourseJiGouFragment
 * @包名: com.beldetec.zhishitong.ui.fragment
 * @简述: 机构版
 **/
public final class CourseJiGouFragment extends TitleBarFragment<HomeActivity> implements View.OnKeyListener {

    /**
     * Set by onKey to the trimmed search text just before the search screen is opened with it.
     */
    public String mSearchName = "";

    public static CourseJiGouFragment newInstance() {
        return new CourseJiGouFragment();
    }

    private EditText mEtHomeSearch;
    private NiceSpinner mNiceSpinner;
    private Banner mBanner;

    private SmartRefreshLayout mRefreshLayout;
    private RecyclerView rv_list;
    private List<SeacherBeanApi.DataBean.Item1Bean> mRvLists;//机构的集合
    private AgencyIndexTabAdapter agencyIndexTabAdapter;

    private LinearLayout mLLNotLoginRoot;//未登录

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_myagency;
    }

    @Override
    protected void initView() {
        LogUtils.showMessage("是否重新请求");
        initTitleBar();
        initLoginTips();
        initBanner();
        initRefresh();
        // Registered last because the subscriber is sticky, so a matching event posted earlier is
        // delivered right away and may start a buy-state request at once.
        EventBus.getDefault().register(this);
    }

    /**
     * 初始化标题栏
     */
    private void initTitleBar() {
        LinearLayoutCompat findTitleBar = findViewById(R.id.cl_title_root);
        ImmersionBar.setTitleBar(getAttachActivity(), findTitleBar);
        //初始化搜索框的下拉选项数据
        initSpinner();
        //搜索文本
        mEtHomeSearch = findViewById(R.id.et_home_search);
        mEtHomeSearch.setOnKeyListener(this);
    }

    private void initLoginTips() {
        mLLNotLoginRoot = findViewById(R.id.shape_ll_not_login_root);
        // Hidden at first; onResume decides whether it is shown.
        mLLNotLoginRoot.setVisibility(View.GONE);

        Button loginBtn = findViewById(R.id.shape_btn_go_login);
        TextView tvClose = findViewById(R.id.tv_not_login_close);
        // Both clicks are routed to onClick, which tells them apart by view id.
        setOnClickListener(loginBtn, tvClose);
    }

    private void initSpinner() {
        final float dimensionRadius = getResources().getDimension(R.dimen.dp_6);
        mNiceSpinner = findViewById(R.id.nsp_home_search);
        List<String> dataset = new ArrayList<>();
        dataset.add("机构");
        mNiceSpinner.setBackgroundResource(R.drawable.shape_spinner_border_bg);
        // The cast requires the spinner's border shape to inflate as a GradientDrawable, since the
        // corner radii below are changed on it directly.
        final GradientDrawable background = (GradientDrawable) mNiceSpinner.getBackground();

        // The dataset holds only "机构", so that is the only selection and the one onKey checks for.
        mNiceSpinner.attachDataSource(dataset, R.layout.item_home_spinner_pop);
        mNiceSpinner.setOnSpinnerItemSelectedListener(new OnSpinnerItemSelectedListener() {
            @Override
            public void onItemSelected(NiceSpinner parent, View view, int position, long id) {
                LogUtils.showMessage("选择了：" + parent.getItemAtPosition(position)
                        + "\t" + "position:" + position);
            }

            @Override
            public void onShowPop(Boolean mbool) {
                // The radii array holds x,y pairs for the top-left, top-right, bottom-right and
                // bottom-left corners. With the popup open, only the top-left corner is rounded so
                // the box joins the list below it. With the popup closed, the top-left and
                // bottom-left corners are both rounded.
                if (mbool) {
                    background.setCornerRadii(new float[]{
                            dimensionRadius, dimensionRadius,
                            0, 0,
                            0, 0,
                            0, 0});
                } else {
                    background.setCornerRadii(new float[]{dimensionRadius, dimensionRadius, 0, 0, 0, 0, dimensionRadius, dimensionRadius});
                }
                // Applies the changed drawable to the spinner again so the new corners show.
                mNiceSpinner.setBackgroundDrawable(background);
            }
        });
    }

    private void initBanner() {
        mBanner = findViewById(R.id.banner_home);
        //发起网络请求
        getNetHomeBananer();
    }

    /**
     * 初始化刷新
     */
    private void initRefresh() {
        mRefreshLayout = (SmartRefreshLayout) findViewById(R.id.srl_home);
        rv_list = (RecyclerView) findViewById(R.id.rv_list);

        mRefreshLayout.autoRefresh();//第一次进入触发自动刷新
        mRvLists = new ArrayList<>();
        /** 初始化列表  */
        agencyIndexTabAdapter = new AgencyIndexTabAdapter(mRvLists);
        rv_list.setAdapter(agencyIndexTabAdapter);
        // First load, sent with the key " " and page 1.
        getNetWorkDate(serchValues, page);

        //  监听事件
        mRefreshLayout.setOnRefreshListener(refreshLayout -> {
            // Each pull reloads page 1 with the same key. Because page 1 clears the list in
            // onSucceed, the result replaces the rows rather than appending to them.
            getNetWorkDate(serchValues, page);//请求数据
            // Ends the pull animation after 150 ms without waiting for the response; onSucceed
            // also calls finishRefresh.
            mRefreshLayout.finishRefresh(150);
        });
        // Load-more is off, so the listener below, which only marks the list as having no more
        // data after 2 seconds, does not run while this stays false.
        mRefreshLayout.setEnableLoadMore(false);//关闭上拉加载
        mRefreshLayout.setOnLoadMoreListener(refreshLayout -> {
            postDelayed(() -> {
                mRefreshLayout.finishLoadMore();
                mRefreshLayout.setNoMoreData(true);
            }, 2000);
        });
    }

    @Override
    protected void initData() {
    }

    /**
     * Updated from storage in onResume and set to true when login succeeds through the prompt's
     * button.
     */
    boolean hasLogin = false;//是否登录，默认false
    @Override
    public boolean onKey(View v, int keyCode, KeyEvent event) {
        // Only the key-up of Enter is handled, so one press opens the search once. false is
        // returned so the event is not consumed.
        if (keyCode == KeyEvent.KEYCODE_ENTER && event.getAction() == KeyEvent.ACTION_UP) {
            hideKeyboard(v);

            if (v == mEtHomeSearch) {
                String textStr = mEtHomeSearch.getText().toString().trim();
                String item = (String) mNiceSpinner.getSelectedItem();
                mSearchName = textStr;
                // The search screen opens only when the spinner holds "机构". The text may be empty
                // after trimming and is passed on unchanged.
                if ("机构".equals(item)) {
                    SearchEduAgencyActivity.start(getActivity(), mSearchName);
                }
            }
        }
        return false;
    }

    /**
     * Nothing in this class reassigns either field, so every list request asks for page 1 with the
     * key " ".
     */
    private String serchValues = " ";
    private int page = 1;

    /**
     * Posts a JSON body with the keys key, pageIndex and pageSize to the merchant QueryCustomer
     * endpoint. With the defaults that is key " ", pageIndex 1 and pageSize 10. The page parameter
     * shadows the field of the same name.
     */
    private void getNetWorkDate(String serView, int page) {
        HashMap<String, Object> paramMap = new HashMap<>();
        paramMap.put("key", serView);
        paramMap.put("pageIndex", page);
        paramMap.put("pageSize", 10);
        String paramValues = JsonUtils.mapToJson(paramMap);
        LogUtils.loge("commit values：" + paramValues);
        RequestUrl url = new RequestUrl(RequestApiManager.BASE_URL_MERCHANT, "api/Merchant/QueryCustomer");
        PostRequest getRequest = EasyHttp.post(this).api(url).body(new JsonBody(paramValues));
        getRequest.request(new HttpCallback<HttpData3<SeacherBeanApi.DataBean>>(this) {
            @Override
            public void onSucceed(HttpData3<SeacherBeanApi.DataBean> data) {
                super.onSucceed(data);
                // The view may already be gone when the response arrives, hence the null check.
                if (mRefreshLayout != null) {
                    mRefreshLayout.finishRefresh();
                }
                LogUtils.showMessage("values result0:" + JSONObject.toJSONString(data));
                LogUtils.showMessage("values result1:" + JSONObject.toJSONString(data.getData()));
                //请求回来解析
                SeacherBeanApi.DataBean mItemData = data.getData();
                // A response with no data returns early and keeps the rows already shown.
                if (mItemData == null) return;
                // Page 1 starts over, so a refresh replaces the rows; any later page would be
                // appended.
                if (page == 1) {
                    mRvLists.clear();
                }
                mRvLists.addAll(mItemData.getItem1());
                agencyIndexTabAdapter.setList(mRvLists);
                LogUtils.showMessage("此次加载集合：" + mRvLists.size());
            }

            @Override
            public void onFail(Exception e) {
                // The message comes from the server's reply when the failure is a ResultException;
                // otherwise the exception's own message is used. Either way it is shown as a
                // toast.
                String errorMsg = "";
                if (e instanceof ResultException) {
                    errorMsg = ((ResultException) e).getHttpData().getErrorMsg();
                } else {
                    errorMsg = e.getMessage();
                }
                toast(errorMsg);
            }
        });
    }

    @Override
    public void onClick(View view) {
        super.onClick(view);
        int id = view.getId();
        if (id == R.id.shape_btn_go_login) {
            // On success the flag is both kept in this fragment and persisted through AppSpConfig,
            // so later onResume calls keep the prompt hidden.
            LoginActivity.start(getAttachActivity(), new LoginActivity.OnLoginListener() {
                @Override
                public void onSucceed(int code, String data) {
                    //登录成功后，隐藏这个view,是否登录状态改变
                    hasLogin = true;
                    AppSpConfig.setHasLogin(true);
                    mLLNotLoginRoot.setVisibility(View.GONE);
                }
            });
        } else if (id == R.id.tv_not_login_close) {
            // Closing only hides the prompt until the next onResume, which shows it again while
            // not logged in.
            mLLNotLoginRoot.setVisibility(View.GONE);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        //刷新是否登录状态
        hasLogin = AppSpConfig.getHasLogin();
        // The prompt is shown exactly when the stored flag says the user is not logged in.
        mLLNotLoginRoot.setVisibility(hasLogin ? View.GONE : View.VISIBLE);
    }

    @Override
    public boolean isStatusBarEnabled() {
        // Inverts the base class's status-bar setting for this page.
        return !super.isStatusBarEnabled();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    boolean buy = false;//课程是否购买

    // 判断课程是否购买过，并尝试跳转学习页面，或者购买页面
    private void getCourseBuyState(String courseCode) {

        // The course code is appended to the query string as given.
        RequestUrl requestUrl = new RequestUrl("https://transactionapi.example/api/Order/IsLearningCourseBuy?courseCode=" + courseCode);
        PostRequest getRequest = EasyHttp.post(this).api(requestUrl);
        getRequest.request(new HttpCallback<HttpData<Boolean>>(this) {
            @Override
            public void onSucceed(HttpData<Boolean> data) {
                super.onSucceed(data);
                LogUtils.showMessage("课程是否购买：" + data.getData() + "");

                // true opens the learning screen for the code, false opens the purchase screen;
                // errors go to the base callback's onFail.
                boolean is_buy_state = data.getData();
                if (is_buy_state) {//已购买，去学习界面
                    CourseLearningActivity.start(getContext(), courseCode);
                } else {
                    //当前课程id
                    CoursePurchaseActivity.start(getContext(), courseCode);
                }
            }

            @Override
            public void onFail(Exception e) {
                super.onFail(e);
            }
        });
    }

    /**
     * 获取轮播图数据
     */
    private void getNetHomeBananer() {
        LogUtils.showMessage("获取bananer 数据");
        // Requests banners with count=10 from the metadata service.
        RequestUrl requestUrl = new RequestUrl(RequestApiManager.BASE_URL_META_DATA, "api/WebServices/GetMobileBanner?count=10");
        GetRequest getRequest = EasyHttp.get(this).api(requestUrl);
        getRequest.request(new HttpCallback<HttpData<List<HomeBananerBean.DataBean>>>(this) {
            @Override
            public void onSucceed(HttpData<List<HomeBananerBean.DataBean>> data) {
                super.onSucceed(data);//成功返回的数据
                List<HomeBananerBean.DataBean> dataBeans = data.getData();
                // Each successful response builds a new adapter and listener for the same banner
                // view.
                HomeBannerAdapter2 m = new HomeBannerAdapter2(getActivity(), dataBeans);
                mBanner.setIndicator(new CircleIndicator(getAttachActivity()), true)
                        .setIndicatorGravity(1).setAdapter(m);//指示器居中，适配器
                mBanner.isAutoLoop(true);
                mBanner.setOnBannerListener(new OnBannerListener<HomeBananerBean.DataBean>() {
                    @Override
                    public void OnBannerClick(HomeBananerBean.DataBean data, int position) {
                        LogUtils.showMessage("点击：" + data.getAppEvent() + "当前索引：" + position);
                        String appEvent = data.getAppEvent();

                        //截串
                        if (appEvent.length() > 0 && appEvent.contains("CourseCode=")) {
                            // substring(0, length) yields the whole string unchanged.
                            String strResult = appEvent.substring(0, appEvent.length());
                            String[] strarray = strResult.split("CourseCode=");
                            LogUtils.showMessage("截取1:" + strResult);
                            if (strarray.length < 2) return;
                            LogUtils.showMessage("截取2:" + strarray[1]);
                            if (strarray[1].length() > 0) {
                                //课程ID
                                getCourseBuyState(strarray[1]);
                            }
                        }
                    }
                });
            }

            @Override
            public void onFail(Exception e) {
                LogUtils.showMessage("debug2:错误信息");
                String errorMsg = "";
                if (e instanceof ResultException) {
                    errorMsg = ((ResultException) e).getHttpData().getErrorMsg();
                } else {
                    errorMsg = e.getMessage();
                }
                toast(errorMsg);
            }
        });
    }

    /** 收到课程点击事件后，查询购买状态并跳转 */
    @Subscribe(priority = 5, sticky = true, threadMode = ThreadMode.MAIN)
    public void onEvent(PostEvent postEvent) {
        // Only events tagged clickItemValuesToPage are handled. Their obj is read as a course
        // code, and a blank code is ignored.
        if (postEvent.msgTag.equals(MessageTag.clickItemValuesToPage)) {
            String values = postEvent.obj.toString();
            LogUtils.showMessage("课程Id:" + values);
            if (StringUtils.isTrimEmpty(values)) return;
            //获取课程状态，并尝试跳转到学习页面或者购买页面
            getCourseBuyState(values);
        }
    }
}
