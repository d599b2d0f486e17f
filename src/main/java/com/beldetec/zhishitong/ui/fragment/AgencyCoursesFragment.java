/*
 * Lists an agency's courses in a two-column grid, ten per page, filtered by the column tab the
 * user picks. initData reads the agency code, wires refresh and load-more, builds the grid and
 * then adds one tab per column, with an "all courses" tab of id 0 first. Selecting a tab sets
 * currentId, clears the list and requests page 1 from the all-courses endpoint for id 0, or from
 * the column endpoint otherwise. Answers reach onSuccess or onFail keyed by endpoint path and are
 * dropped if currentId has changed meanwhile. Tapping a course first asks whether it was bought,
 * then opens either the learning screen or the purchase screen.
 */
package com.beldetec.zhishitong.ui.fragment;

import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSONObject;
import com.blankj.utilcode.util.StringUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.google.android.material.tabs.TabLayout;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.beldetec.zhishitong.R;
import com.beldetec.zhishitong.action.StatusAction;
import com.beldetec.zhishitong.app.TitleBarFragment;
import com.beldetec.zhishitong.http.HttpRequest;
import com.beldetec.zhishitong.http.IResponseCallBack;
import com.beldetec.zhishitong.http.api.AgencyDetailsInfoBean;
import com.beldetec.zhishitong.http.api.CourseListInfoBean;
import com.beldetec.zhishitong.http.model.HttpData;
import com.beldetec.zhishitong.http.model.HttpListPagingData;
import com.beldetec.zhishitong.ui.activity.AgencyActivity;
import com.beldetec.zhishitong.ui.activity.CourseLearningActivity;
import com.beldetec.zhishitong.ui.activity.CoursePurchaseActivity;
import com.beldetec.zhishitong.ui.adapter.CoursesRecommendAdapter;
import com.beldetec.zhishitong.utils.CommentValues;
import com.beldetec.zhishitong.utils.JsonUtils;
import com.beldetec.zhishitong.utils.LogUtils;
import com.beldetec.zhishitong.utils.UseUtils;
import com.beldetec.zhishitong.widget.StatusLayout;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 机构详情中课程的fragment
 */
public class AgencyCoursesFragment extends TitleBarFragment<AgencyActivity> implements OnItemClickListener, StatusAction, IResponseCallBack {
    public static final String RANKING_TAG_COLOR_INT = "colorInt";
    private TabLayout mTab;
    private SmartRefreshLayout mRefreshLayout;
    private StatusLayout mSlCourses;
    private RecyclerView mRvCourses;
    private NestedScrollView nestedScrollview;
    private RelativeLayout relative_top;
    private TextView text_bottom;

    // 课程列表数据
    private List<CourseListInfoBean> mCourseLists;
    private CoursesRecommendAdapter mAdapterCourse;

    /**
     * Page length sent with each request. A page shorter than this is taken as the last one and
     * turns load-more off.
     */
    private static final int PAGE_SIZE = 10;
    // 当前页码
    private int mPageIndex = 1;
    //列表总条目
    private int mTotalCount = 0;

    /**
     * Id of the selected column as text, where "0" means all courses. It starts empty, so
     * forColumn drops every answer until a tab has been selected.
     */
    private String currentId="";
    //参数
    private String mAgencyCode = "";
    /**
     * Code of the last tap that passed the busy check. onSuccess reads it to choose which course
     * to open.
     */
    private String courseCodeValues="";//记录点击时的编号
    /** 正在查询购买状态 */
    private boolean mCheckingBuy;

    /**
     * Stores the given colour int under RANKING_TAG_COLOR_INT in the arguments.
     */
    public static AgencyCoursesFragment newInstance(int colorInt) {
        AgencyCoursesFragment fragment = new AgencyCoursesFragment();
        Bundle bundle = new Bundle();
        bundle.putInt(RANKING_TAG_COLOR_INT, colorInt);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public StatusLayout getStatusLayout() {
        return mSlCourses;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_agency_courses;
    }

    @Override
    protected void initView() {
        mTab = findViewById(R.id.tab_fragment_agency_course);
        mRefreshLayout = findViewById(R.id.srl_fragment_agency_courses);
        mSlCourses = findViewById(R.id.sl_fragment_agency_courses);
        mRvCourses = findViewById(R.id.rv_fragment_agency_courses);
        text_bottom = findViewById(R.id.text_bottom);
        nestedScrollview= findViewById(R.id.nestedScrollview);
        relative_top= findViewById(R.id.relative_top);
        relative_top.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Tapping the floating header scrolls the content back to the top.
                nestedScrollview.scrollTo(0, 0);
            }
        });
        nestedScrollview.setOnScrollChangeListener(new NestedScrollView.OnScrollChangeListener() {
            @Override
            public void onScrollChange(NestedScrollView v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
                LogUtils.showMessage("----xx:"+scrollX+":----:"+scrollY);
                // The back-to-top header shows only when scrolled more than 600 pixels down. For
                // example, scrollY 601 shows it and 600 hides it.
                if(scrollY>600){
                    relative_top.setVisibility(View.VISIBLE);
                }else {
                    relative_top.setVisibility(View.GONE);
                }

            }
        });

    }

    @Override
    protected void initData() {
        if (getActivity() instanceof AgencyActivity) {
            // The agency code is copied once here. If the host is not an AgencyActivity, the code
            // stays empty and is sent as an empty customerNo.
            mAgencyCode = ((AgencyActivity) getActivity()).mAgencyCode;
        }
        // Refresh listeners and the adapter must exist before initTab. Adding the first tab
        // selects it, and the selection handler then clears mCourseLists and notifies
        // mAdapterCourse.
        initLoadingRefresh();
        setRvData();
        initTab();
    }

    //获取最新数据
    private void getFirstData() {
        // Resets to page 1 and empties the shared list before requesting, so the answer is
        // appended to an empty list.
        mPageIndex = 1;
        if (mCourseLists != null) {
            mCourseLists.clear();
            mAdapterCourse.notifyDataSetChanged();
        }
        requestCourseData();
    }
    /**
     *  获取全部课程数据
     */
    private void requestCourseData() {
        // Paging body for the unfiltered endpoint. Its answer passes through forColumn("0"), so it
        // is kept only while the all-courses tab is selected.
        Map<String, Object> paramsValues = new HashMap<>();
        paramsValues.put("customerNo", mAgencyCode);
        paramsValues.put("pageIndex", mPageIndex);
        paramsValues.put("pageSize", PAGE_SIZE);
        String params = JsonUtils.mapToJson(paramsValues);
        LogUtils.showMessage("commit values1:" + JSONObject.toJSONString(paramsValues));
        HttpRequest.getCourse(this, params, this, forColumn("0"), "api/Course/GetCourse");
    }
    /**
     *  获取分组全部课程数据
     */
    private void requestCourseDataForColumn(String columnId) {
        Map<String, Object> paramsValues = new HashMap<>();
        paramsValues.put("customerNo", mAgencyCode);
        paramsValues.put("pageIndex", mPageIndex);
        paramsValues.put("pageSize", PAGE_SIZE);
        // Same paging body as requestCourseData plus the column id. The answer comes back under
        // the GetColumnCourse path.
        paramsValues.put("columnId", columnId);
        String params = JsonUtils.mapToJson(paramsValues);
        LogUtils.showMessage("commit values2:" + JSONObject.toJSONString(paramsValues));
        HttpRequest.getCourseColunm(this, params, this, forColumn(columnId), "api/Course/GetColumnCourse");
    }

    /**
     * Hands a list answer on only while its column is still the selected one, so a late answer
     * for a column left meanwhile is not added to the new column's list.
     */
    private IResponseCallBack forColumn(String columnId) {
        return new IResponseCallBack() {
            @Override
            public void onSuccess(String url, Object data) {
                // The comparison is by string, so ids given to forColumn must use the same text
                // form as currentId, which onTabSelected builds by appending "" to the int id.
                if (columnId.equals(currentId)) {
                    AgencyCoursesFragment.this.onSuccess(url, data);
                }
            }

            @Override
            public void onFail(String url, Object data) {
                if (columnId.equals(currentId)) {
                    AgencyCoursesFragment.this.onFail(url, data);
                }
            }
        };
    }


    /**
     * 初始化加载刷新
     */
    private void initLoadingRefresh() {
        // Refresh reloads page 1 of the current tab and turns load-more back on, since an earlier
        // short page may have turned it off.
        mRefreshLayout.setOnRefreshListener(refreshLayout -> {
            post(() -> {
                mRefreshLayout.setEnableLoadMore(true);
                if (currentId.equals("0")){
                    getFirstData();
                }else {
                    mPageIndex = 1;
                    if (mCourseLists != null) {
                        mCourseLists.clear();
                        mAdapterCourse.notifyDataSetChanged();
                    }
                    requestCourseDataForColumn(currentId);
                }
                // The refresh indicator ends as soon as the request is sent, not when the answer
                // arrives.
                mRefreshLayout.finishRefresh();
                text_bottom.setVisibility(View.INVISIBLE);
            });
        });

        mRefreshLayout.setOnLoadMoreListener(refreshLayout -> {
            post(() -> {
                // The page advances before the request. onFail steps it back if that page fails,
                // so a retry asks for the same page again.
                mPageIndex ++;
                if (currentId.equals("0")){
                    requestCourseData();
                }else {
                    requestCourseDataForColumn(currentId);
                }
            });
        });
    }

    private void initTab() {
        mTab.addOnTabSelectedListener(onTabSelectedListener);
        //添加全部分组AllColumnsBean
        AgencyDetailsInfoBean.AllColumnsBean agencyBean=new AgencyDetailsInfoBean.AllColumnsBean();
        agencyBean.setColumnName("全部课程");
        agencyBean.setId(0);
        if (CommentValues.mAgencyData!=null&&CommentValues.mAgencyData.getAllColumns()!=null){
            // The entry is inserted into the shared CommentValues list itself, so tab positions
            // and list indexes match. onTabSelected depends on this when it indexes
            // getAllColumns() by tab position.
            CommentValues.mAgencyData.getAllColumns().add(0,agencyBean);
            for (int i = 0; i < CommentValues.mAgencyData.getAllColumns().size(); i++) {
                mTab.addTab(mTab.newTab().setText(CommentValues.mAgencyData.getAllColumns().get(i).getColumnName()));
            }
        }
        UseUtils.cancelTabLongClick(mTab);
    }
    //禁用tab长按并清除提示文字
    private void cancelTabLongClick(TabLayout tab) {
        // Turns off long-click on each tab. On API 26 and later, where view tooltips exist, it
        // also clears the tab's tooltip text.
        for (int index = 0; index < tab.getTabCount(); index++) {
            TabLayout.Tab tabAt = tab.getTabAt(index);
            if (tabAt != null) {
                tabAt.view.setLongClickable(false);
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    tabAt.view.setTooltipText(null);
                    tabAt.view.setTooltipText("");
                }
            }
        }

    }

    TabLayout.OnTabSelectedListener onTabSelectedListener = new TabLayout.OnTabSelectedListener() {
        @Override
        public void onTabSelected(@NonNull TabLayout.Tab tab) {
            final int i = tab.getPosition();
            // currentId is set before the reload is posted, so an answer still in flight for the
            // previous column is dropped by forColumn from this point on.
            currentId = CommentValues.mAgencyData.getAllColumns().get(i).getId()+"";
            LogUtils.showMessage(CommentValues.mAgencyData.getAllColumns().get(i).getId() + "----" + CommentValues.mAgencyData.getAllColumns().get(i).getColumnName());
            tab.getText();
            postDelayed(new Runnable() {
                @Override
                public void run() {
                    // Resets paging, clears the list, re-enables load-more and hides the
                    // end-of-list text before asking for page 1 of the new column.
                    mPageIndex = 1;
                    if (mCourseLists != null) {
                        mCourseLists.clear();
                        mAdapterCourse.notifyDataSetChanged();
                    }
                    mRefreshLayout.setEnableLoadMore(true);
                    mRefreshLayout.finishRefresh();
                    text_bottom.setVisibility(View.INVISIBLE);
                    if (currentId.equals("0")){
                        requestCourseData();
                    }else {
                        requestCourseDataForColumn(currentId);
                    }
                }
            }, 0);
        }

        @Override
        public void onTabUnselected(@NonNull TabLayout.Tab tab) {
            final int i = tab.getPosition();
            tab.getText();
        }

        @Override
        public void onTabReselected(@NonNull TabLayout.Tab tab) {
            final int i = tab.getPosition();
            tab.getText();
        }
    };

    private void setRvData() {
        // The adapter is built over this same list object. onSuccess appends each page to it and
        // passes it back through setList.
        mCourseLists = new ArrayList<>();

        mAdapterCourse = new CoursesRecommendAdapter(mCourseLists);

        // Two courses per row.
        GridLayoutManager layoutManager = new GridLayoutManager(getAttachActivity(), 2);
        layoutManager.setOrientation(RecyclerView.VERTICAL);
        mRvCourses.setLayoutManager(layoutManager);
        mRvCourses.setAdapter(mAdapterCourse);

        mAdapterCourse.setOnItemClickListener(this);
    }

    /**
     * 检测是否已经购买
     */
    private void requestIsBuy(String courseCodeValues) {
        // Set before the request and cleared on both the success and failure paths for this
        // endpoint, so taps in between are ignored.
        mCheckingBuy = true;
        HttpRequest.getLearnCourseBuy(this, courseCodeValues, this, this, "api/Order/IsLearningCourseBuy");
    }

    @Override
    public void onItemClick(@NonNull BaseQuickAdapter<?, ?> adapter, @NonNull View view, int position) {
        List<?> listObj = adapter.getData();
        // Only rows of the course adapter start the purchase check.
        if (adapter == mAdapterCourse) {
            CourseListInfoBean courseBean = (CourseListInfoBean) listObj.get(position);
            String code = courseBean.getCourseCode();
            // While a check is pending the tap is dropped, and courseCodeValues keeps the code
            // being checked.
            if (mCheckingBuy) return;
            courseCodeValues=code;
            // A blank code is still recorded, but no request is sent.
            if (StringUtils.isTrimEmpty(code)) return;
            //请求检测购买状态
            requestIsBuy(code);
        }
    }
    @Override
    public void onDestroy() {
        super.onDestroy();
        // Detaches the listener held in the field, so the TabLayout stops calling into this
        // fragment after it is destroyed.
        mTab.removeOnTabSelectedListener(onTabSelectedListener);
    }

    @Override
    public void onSuccess(String apiUrl, Object data) {
        switch (apiUrl) {
            case "api/Order/IsLearningCourseBuy":
                mCheckingBuy = false;
                // The cast assumes the answer for this path is an HttpData holding a Boolean.
                HttpData<Boolean> status = (HttpData<Boolean>) data;
                Boolean isBuy = status.getData();
                LogUtils.showMessage("是否已购：" + isBuy + ", 课程编码：" + courseCodeValues);
                // Opens the screen for courseCodeValues, the code stored when the row was tapped.
                if (isBuy) {
                    // 课程学习界面
                    CourseLearningActivity.start(getActivity(), courseCodeValues);
                } else {
                    // 课程购买界面
                    CoursePurchaseActivity.start(getActivity(), courseCodeValues);
                }
                break;
            case "api/Course/GetCourse":
                HttpListPagingData<CourseListInfoBean> httpData = (HttpListPagingData<CourseListInfoBean>) data;
                HttpListPagingData.ListBean<CourseListInfoBean> listBean = httpData.getData();
                // A missing data block leaves the list and the load-more state unchanged.
                if (listBean == null) return;
                mTotalCount = listBean.getItem2();
                List<CourseListInfoBean> listData = listBean.getItem1();
                mCourseLists.addAll(listData);
                mAdapterCourse.setList(mCourseLists);
                // The empty layout shows only when nothing has been loaded across all pages. For
                // example, an empty page 3 after 20 rows still shows the list.
                if (mCourseLists.size() <= 0) {
                    showEmpty();
                } else {
                    showComplete();
                    // A short page ends paging. With PAGE_SIZE 10, 23 courses arrive as 10, 10 and
                    // 3, and the third answer turns load-more off and shows the end text.
                    if (listData.size() < PAGE_SIZE) {
                        mRefreshLayout.finishLoadMore();
                        mRefreshLayout.setEnableLoadMore(false);//没有更多
                        text_bottom.setVisibility(View.VISIBLE);
                    } else {
                        mRefreshLayout.finishLoadMore();
                    }
                }
                break;
            case "api/Course/GetColumnCourse":
                // Same handling as GetCourse, applied to answers from the column endpoint.
                HttpListPagingData<CourseListInfoBean> httpDataC = (HttpListPagingData<CourseListInfoBean>) data;
                HttpListPagingData.ListBean<CourseListInfoBean> listBeanC = httpDataC.getData();
                if (listBeanC == null) return;
                mTotalCount = listBeanC.getItem2();
                List<CourseListInfoBean> listDataC = listBeanC.getItem1();
                mCourseLists.addAll(listDataC);
                mAdapterCourse.setList(mCourseLists);
                if (mCourseLists.size() <= 0) {
                    showEmpty();
                } else {
                    showComplete();
                    if (listDataC.size() < PAGE_SIZE) {
                        mRefreshLayout.finishLoadMore();
                        mRefreshLayout.setEnableLoadMore(false);//没有更多
                        text_bottom.setVisibility(View.VISIBLE);
                    } else {
                        mRefreshLayout.finishLoadMore();
                    }
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void onFail(String apiUrl, Object error) {
        switch (apiUrl) {
            case "api/Order/IsLearningCourseBuy":
                mCheckingBuy = false;
                break;
            case "api/Course/GetCourse":
                // Both list endpoints keep the loaded rows when a later page fails and show the
                // error layout when the first page fails; a failed purchase check falls to default
                // and changes nothing.
            case "api/Course/GetColumnCourse":
                // Only a failed later page steps the index back. For example, if page 3 fails,
                // mPageIndex returns to 2, so the next load-more asks for page 3 again.
                if (mPageIndex > 1) {
                    mPageIndex--;
                    mRefreshLayout.finishLoadMore(false);
                } else {
                    showError(null);
                }
                break;
            default:
                break;
        }
    }
}
