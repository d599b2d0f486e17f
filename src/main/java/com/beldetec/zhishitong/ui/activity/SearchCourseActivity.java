/*
 * Searches courses by keyword page by page and shows up to six hot recommendations above the
 * results. initData wires pull-to-refresh and load-more to requestSearch, requests the
 * recommendations, pre-fills the keyword from the intent and runs search(). Every response comes
 * back through onSuccess or onFail, which branch on the request tag. mPageIndex is set when a page
 * is requested and read when its result arrives, so page 1 replaces the list and later pages
 * append to it. Tapping a course in either list first asks the server whether it was bought, and
 * only one such check runs at a time.
 */
package com.beldetec.zhishitong.ui.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.gyf.immersionbar.ImmersionBar;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener;
import com.beldetec.zhishitong.R;
import com.beldetec.zhishitong.app.AppActivity;
import com.beldetec.zhishitong.http.HttpRequest;
import com.beldetec.zhishitong.http.IResponseCallBack;
import com.beldetec.zhishitong.http.api.CourseListInfoBean;
import com.beldetec.zhishitong.http.api.CourseRecommendBean;
import com.beldetec.zhishitong.http.api.PromotionInfoBean;
import com.beldetec.zhishitong.http.model.HttpData;
import com.beldetec.zhishitong.http.model.HttpListPagingData;
import com.beldetec.zhishitong.ui.adapter.SearchCourseAdapter;
import com.beldetec.zhishitong.ui.adapter.SearchCoursesTopRecommendAdapter;
import com.beldetec.zhishitong.utils.JsonUtils;
import com.beldetec.zhishitong.utils.LogUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 课程搜索页：按关键字分页搜索课程，顶部显示热门推荐。
 * 点击课程先查是否已购买：已购买进学习页，否则进购买页。
 */
public final class SearchCourseActivity extends AppActivity
        implements IResponseCallBack, TextView.OnEditorActionListener {

    /**
     * Intent extra key under which start passes the initial keyword to initData.
     */
    private static final String INTENT_KEY_IN_KEYWORD = "keyword";

    /**
     * Request tags passed to HttpRequest and handed back as the url argument of onSuccess and
     * onFail, which switch on them to route each response.
     */
    private static final String TAG_SEARCH = "api/Course/GetCourse";
    private static final String TAG_RECOMMEND = "api/Course/GetRecommendCourse";
    private static final String TAG_COURSE_BUY = "api/Order/IsLearningCourseBuy";

    /**
     * Page size sent with each search; a page that returns fewer items than this turns load-more
     * off.
     */
    private static final int PAGE_SIZE = 10;
    /** 顶部推荐最多显示的条数 */
    private static final int RECOMMEND_COUNT = 6;

    /**
     * Opens the page with an initial keyword. A non-Activity context has no task to start into, so
     * Android requires FLAG_ACTIVITY_NEW_TASK in that case.
     */
    public static void start(Context context, String keyword) {
        Intent intent = new Intent(context, SearchCourseActivity.class);
        intent.putExtra(INTENT_KEY_IN_KEYWORD, keyword);
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    private EditText mEtSearch;
    private TextView mTvSearch;
    private View mLlRecommendRoot;
    private RecyclerView mRvRecommend;
    private SmartRefreshLayout mRefreshLayout;
    private RecyclerView mRvCourse;
    private TextView mTvEmpty;

    private final List<CourseListInfoBean> mCourseList = new ArrayList<>();
    private final List<CourseRecommendBean.DataBean> mRecommendList = new ArrayList<>();
    private SearchCourseAdapter mCourseAdapter;
    private SearchCoursesTopRecommendAdapter mRecommendAdapter;

    /** 当前搜索的关键字 */
    private String mKeyword = "";
    /**
     * One-based index of the page last requested. requestSearch sets it before the call is sent,
     * onSearchResult uses it to choose between replacing and appending, and onFail rolls it back
     * after a failed load-more.
     */
    private int mPageIndex = 1;
    /** 正在查询购买状态的课程，避免连点打开两次 */
    private String mCheckingCourseCode;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_search_course;
    }

    @Override
    protected void initView() {
        getStatusBarConfig().keyboardEnable(true).init();
        // 搜索栏让出状态栏的高度
        ImmersionBar.setTitleBar(this, findViewById(R.id.ll_search_course_bar));
        mEtSearch = findViewById(R.id.et_search_course_input);
        mTvSearch = findViewById(R.id.tv_search_course_search);
        mLlRecommendRoot = findViewById(R.id.ll_search_course_recommend_root);
        mRvRecommend = findViewById(R.id.rv_search_course_recommend);
        mRefreshLayout = findViewById(R.id.srl_search_course_refresh);
        mRvCourse = findViewById(R.id.rv_search_course_list);
        mTvEmpty = findViewById(R.id.tv_search_course_empty);

        mRvCourse.setLayoutManager(new LinearLayoutManager(this));
        mCourseAdapter = new SearchCourseAdapter(mCourseList);
        // Both lists send taps to checkCourseBuy with the tapped item's course code; the position
        // indexes the same list the adapter was built on.
        mCourseAdapter.setOnItemClickListener((adapter, view, position) ->
                checkCourseBuy(mCourseList.get(position).getCourseCode()));
        mRvCourse.setAdapter(mCourseAdapter);

        // Recommendations scroll horizontally in one row.
        mRvRecommend.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        mRecommendAdapter = new SearchCoursesTopRecommendAdapter(mRecommendList);
        mRecommendAdapter.setOnItemClickListener((adapter, view, position) ->
                checkCourseBuy(mRecommendList.get(position).getCourseCode()));
        mRvRecommend.setAdapter(mRecommendAdapter);

        mEtSearch.setOnEditorActionListener(this);
        setOnClickListener(R.id.tv_search_course_back, R.id.tv_search_course_search);
    }

    @Override
    protected void initData() {
        mRefreshLayout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                // Load-more asks for the page after the last requested one; refresh restarts at
                // page 1.
                requestSearch(mPageIndex + 1);
            }

            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                requestSearch(1);
            }
        });

        // Recommendations are requested once and do not depend on the keyword, so they can show
        // before any search.
        HttpRequest.getHotRecommend(this, this, this, TAG_RECOMMEND);

        // The keyword passed to start, if any, fills the input with the cursor at its end, and
        // search() then runs it; with no keyword, search() only shows its prompt toast and
        // requests nothing.
        String keyword = getString(INTENT_KEY_IN_KEYWORD);
        if (!TextUtils.isEmpty(keyword)) {
            mEtSearch.setText(keyword);
            mEtSearch.setSelection(keyword.length());
        }
        search();
    }

    @Override
    public void onClick(View view) {
        super.onClick(view);
        int viewId = view.getId();
        if (viewId == R.id.tv_search_course_back) {
            finish();
        } else if (viewId == R.id.tv_search_course_search) {
            search();
        }
    }

    /**
     * 软键盘的搜索键
     */
    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        // Fires on the keyboard's search action or on a hardware Enter key. Only the key-up is
        // accepted, so one press gives one search, and returning true consumes the event.
        if (actionId == EditorInfo.IME_ACTION_SEARCH
                || (event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER
                && event.getAction() == KeyEvent.ACTION_UP)) {
            search();
            return true;
        }
        return false;
    }

    /**
     * 用输入框里的关键字从第一页开始搜索
     */
    private void search() {
        // Blank or whitespace-only input is rejected with a toast, which leaves the previous
        // keyword and results in place.
        String keyword = mEtSearch.getText().toString().trim();
        if (TextUtils.isEmpty(keyword)) {
            toast("请输入课程名称");
            return;
        }
        hideKeyboard(mEtSearch);
        // The stored keyword is what requestSearch and later load-more pages use, so editing the
        // input without searching does not change the pages fetched.
        mKeyword = keyword;
        mCourseAdapter.setHighLightWord(keyword);
        requestSearch(1);
    }

    private void requestSearch(int pageIndex) {
        // Filters other than keyword and paging are fixed: categoryId "0", sort field "salesNum",
        // and empty min and max price.
        Map<String, Object> params = new HashMap<>();
        params.put("key", mKeyword);
        params.put("categoryId", "0");
        params.put("sortFeild", "salesNum");
        params.put("pageIndex", pageIndex);
        params.put("pageSize", PAGE_SIZE);
        params.put("minPrice", "");
        params.put("maxPrice", "");
        String json = JsonUtils.mapToJson(params);
        LogUtils.loge("搜索课程：" + json);
        // Set before sending so the result handler knows which page it is receiving.
        mPageIndex = pageIndex;
        HttpRequest.getCourse(this, json, this, this, TAG_SEARCH);
    }

    /**
     * 查询是否已购买，再进入学习页或购买页
     */
    private void checkCourseBuy(String courseCode) {
        // An empty code is ignored, and while one check is pending further taps are dropped. The
        // field is cleared again in onSuccess and onFail for TAG_COURSE_BUY.
        if (TextUtils.isEmpty(courseCode) || mCheckingCourseCode != null) {
            return;
        }
        mCheckingCourseCode = courseCode;
        HttpRequest.getLearnCourseBuy(this, courseCode, this, this, TAG_COURSE_BUY);
    }

    @SuppressWarnings("unchecked")
    @Override
    public void onSuccess(String url, Object data) {
        switch (url) {
            case TAG_SEARCH:
                // Each cast follows its request tag: the search tag carries paged data, the
                // recommend tag a list, and the purchase tag a Boolean.
                HttpListPagingData<CourseListInfoBean> result = (HttpListPagingData<CourseListInfoBean>) data;
                onSearchResult(result.getData());
                break;
            case TAG_RECOMMEND:
                List<PromotionInfoBean> hotList = ((HttpData<List<PromotionInfoBean>>) data).getData();
                showRecommend(hotList);
                break;
            case TAG_COURSE_BUY:
                // The code is read and cleared before navigating, so another course can be checked
                // when the user returns. A null Boolean counts as not bought and opens the
                // purchase page.
                String courseCode = mCheckingCourseCode;
                mCheckingCourseCode = null;
                Boolean isBuy = ((HttpData<Boolean>) data).getData();
                if (isBuy != null && isBuy) {
                    CourseLearningActivity.start(this, courseCode);
                } else {
                    CoursePurchaseActivity.start(this, courseCode);
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void onFail(String url, Object data) {
        // Every failure is logged; only the cleanup differs per tag.
        LogUtils.loge(url + " 请求失败：" + data);
        switch (url) {
            case TAG_SEARCH:
                // Both indicators are stopped because the failed call may have come from either
                // refresh or load-more.
                mRefreshLayout.finishRefresh();
                // 错误提示由页面的 OnHttpListener 统一弹出
                mRefreshLayout.finishLoadMore();
                // requestSearch already advanced the index, so a failed page rolls back and the
                // next load-more retries it. For example, if page 3 fails the index goes back to 2
                // and the next pull requests 3 again; page 1 is never rolled below 1.
                if (mPageIndex > 1) {
                    mPageIndex--;
                }
                break;
            case TAG_RECOMMEND:
                // A failed recommendation request hides the whole recommendation block.
                mLlRecommendRoot.setVisibility(View.GONE);
                break;
            case TAG_COURSE_BUY:
                // Releases the duplicate-tap guard so the course can be tapped again.
                mCheckingCourseCode = null;
                break;
            default:
                break;
        }
    }

    private void onSearchResult(HttpListPagingData.ListBean<CourseListInfoBean> page) {
        mRefreshLayout.finishRefresh();
        // A null page is treated as no items and a total of 0.
        List<CourseListInfoBean> items = page == null ? null : page.getItem1();
        int total = page == null ? 0 : page.getItem2();
        // Page 1 replaces the list and later pages append to it; the list scrolls to the top only
        // on page 1.
        if (mPageIndex == 1) {
            mCourseList.clear();
        }
        if (items != null) {
            mCourseList.addAll(items);
        }
        mCourseAdapter.setList(mCourseList);
        if (mPageIndex == 1) {
            mRvCourse.scrollToPosition(0);
        }

        // 总数之内还有下一页
        boolean hasMore = items != null && items.size() >= PAGE_SIZE && mCourseList.size() < total;
        // More pages are offered only when this page was full and the list is still short of the
        // server total. For example, a total of 25 gives pages of 10, 10 and 5; after the third
        // page, 5 is below 10, so load-more turns off.
        mRefreshLayout.finishLoadMore();
        mRefreshLayout.setEnableLoadMore(hasMore);

        // The empty text is refreshed with the current keyword on every result but shown only when
        // no course is listed.
        boolean empty = mCourseList.isEmpty();
        mTvEmpty.setVisibility(empty ? View.VISIBLE : View.GONE);
        mTvEmpty.setText("没有找到与“" + mKeyword + "”相关的课程");
    }

    /**
     * 顶部推荐：热门推荐课程
     */
    private void showRecommend(List<PromotionInfoBean> hotList) {
        // Rebuilds the recommendation list from scratch, copying at most RECOMMEND_COUNT items
        // into the type the adapter takes; for example, 9 hot courses give the first 6. Class
        // count and price become strings via String.valueOf.
        mRecommendList.clear();
        if (hotList != null) {
            for (PromotionInfoBean bean : hotList) {
                if (mRecommendList.size() >= RECOMMEND_COUNT) {
                    break;
                }
                CourseRecommendBean.DataBean item = new CourseRecommendBean.DataBean();
                item.setCourseCode(bean.getCourseCode());
                item.setCourseName(bean.getCourseName());
                item.setCourseImage(bean.getCourseImage());
                item.setMobileImage(bean.getMobileImage());
                item.setClassesNum(String.valueOf(bean.getClassesNum()));
                item.setPrice(String.valueOf(bean.getPrice()));
                item.setExpertName(bean.getExpertName());
                item.setSalesNum(bean.getSalesNum());
                mRecommendList.add(item);
            }
        }
        mRecommendAdapter.setList(mRecommendList);
        // The block is hidden when nothing was copied, which includes a null list.
        mLlRecommendRoot.setVisibility(mRecommendList.isEmpty() ? View.GONE : View.VISIBLE);
    }
}
