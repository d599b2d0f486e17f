/*
 * Lists an agency's teachers page by page. initData takes the agency code from the hosting
 * AgencyActivity, requests page 1, and builds the adapter over mTeacherLists, which each
 * successful reply appends to. Pull-to-refresh resets to page 1 and clears the list, while
 * load-more advances mPageIndex and requests the next page. onSuccess and onFail, matched on the
 * endpoint path, drive the status layout and the load-more state. Tapping a row opens that
 * teacher's details, and a back-to-top view appears once scrolled past 600.
 */
package com.beldetec.zhishitong.ui.fragment;

import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.beldetec.zhishitong.R;
import com.beldetec.zhishitong.action.StatusAction;
import com.beldetec.zhishitong.app.TitleBarFragment;
import com.beldetec.zhishitong.http.HttpRequest;
import com.beldetec.zhishitong.http.IResponseCallBack;
import com.beldetec.zhishitong.http.api.AgencyTeacherInfoBean;
import com.beldetec.zhishitong.http.model.HttpListPagingData;
import com.beldetec.zhishitong.ui.activity.AgencyActivity;
import com.beldetec.zhishitong.ui.activity.TeacherDetailsActivity;
import com.beldetec.zhishitong.ui.adapter.AgencyTeachersAdapter;
import com.beldetec.zhishitong.utils.JsonUtils;
import com.beldetec.zhishitong.widget.StatusLayout;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class AgencyTeachersFragment extends TitleBarFragment<AgencyActivity> implements StatusAction, OnItemClickListener, IResponseCallBack {

    public static final String RANKING_TAG_COLOR_INT = "colorInt";
    /**
     * Rows per request, and also the end-of-data test: a reply with fewer rows, such as 7 of 10,
     * is treated as the last page.
     */
    private static final int PAGE_SIZE = 10;

    private StatusLayout mSlCourses;
    private SmartRefreshLayout mRefreshLayout;

    private AgencyTeachersAdapter mAdapterTeachers;
    private RecyclerView mRvTeachers;
    private List<AgencyTeacherInfoBean> mTeacherLists;

    /**
     * 1-based page number sent as pageIndex. Load-more increments it, refresh resets it, and a
     * failed later page steps it back.
     */
    private int mPageIndex = 1;
    /**
     * Stays empty unless the host is an AgencyActivity, in which case the request is sent with an
     * empty customerNo.
     */
    private String mAgencyCode = "";
    private NestedScrollView nestedScrollview;
    private TextView text_bottom;
    private RelativeLayout relative_top;

    public static AgencyTeachersFragment newInstance(int colorInt) {
        AgencyTeachersFragment fragment = new AgencyTeachersFragment();
        Bundle bundle = new Bundle();
        bundle.putInt(RANKING_TAG_COLOR_INT, colorInt);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_agency_teachers;
    }

    @Override
    public StatusLayout getStatusLayout() {
        return mSlCourses;
    }

    @Override
    protected void initView() {
        mRefreshLayout = findViewById(R.id.srl_fragment_agency_teacher);
        mSlCourses = findViewById(R.id.sl_fragment_agency_teacher);
        mRvTeachers = findViewById(R.id.rv_agency_teachers);
        text_bottom = findViewById(R.id.text_bottom);

        nestedScrollview = findViewById(R.id.nestedScrollview);
        relative_top = findViewById(R.id.relative_top);

        nestedScrollview.setOnScrollChangeListener(new NestedScrollView.OnScrollChangeListener() {
            @Override
            public void onScrollChange(NestedScrollView v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
                if(scrollY>600){
                    relative_top.setVisibility(View.VISIBLE);
                }else {
                    relative_top.setVisibility(View.GONE);
                }
            }
        });

        relative_top.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                nestedScrollview.scrollTo(0,0);
            }
        });

    }

    @Override
    protected void initData() {
        if (getActivity() instanceof AgencyActivity) {
            mAgencyCode = ((AgencyActivity) getActivity()).mAgencyCode;
        }
        getInt(RANKING_TAG_COLOR_INT);
        // The request is sent before setRvData creates mTeacherLists and the adapter, so onSuccess
        // depends on the reply arriving after setRvData has run.
        requestTeacherData();
        setRvData();
        initRefresh();
    }

    /**
     * Clears the rows before requesting, so the page-1 reply is not appended to old results.
     */
    private void getFirstData() {
        mPageIndex = 1;
        if (mTeacherLists != null) {
            mTeacherLists.clear();
            mAdapterTeachers.notifyDataSetChanged();
        }
        requestTeacherData();
    }

    /**
     * 请求讲师数据
     */
    private void requestTeacherData() {
        Map<String, Object> map = new HashMap<>();
        map.put("customerNo", mAgencyCode);
        map.put("pageIndex", mPageIndex);
        map.put("pageSize", PAGE_SIZE);
        // The path is both the endpoint and the key that onSuccess and onFail switch on, and this
        // fragment receives the callbacks.
        HttpRequest.getAgencyTeacherInfo(this, JsonUtils.mapToJson(map), this, this, "api/Expert/GetCustomerExpert");
    }

    private void setRvData() {
        mTeacherLists = new ArrayList<>();
        // The adapter is built over the same list instance that onSuccess appends to.
        mAdapterTeachers = new AgencyTeachersAdapter(mTeacherLists);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getAttachActivity());
        layoutManager.setOrientation(RecyclerView.VERTICAL);
        mRvTeachers.setLayoutManager(layoutManager);
        mRvTeachers.setAdapter(mAdapterTeachers);
        mAdapterTeachers.setOnItemClickListener(this);
    }

    private void initRefresh() {
        //刷新数据
        mRefreshLayout.setOnRefreshListener(refreshLayout -> post(() -> {
            mRefreshLayout.setEnableLoadMore(true);
            getFirstData();
            mRefreshLayout.finishRefresh();
            text_bottom.setVisibility(View.INVISIBLE);
        }));
        //加载更多数据
        mRefreshLayout.setOnLoadMoreListener(refreshLayout -> post(() -> {
            // Advances the page before requesting; onFail undoes this step if the request fails.
            mPageIndex++;
            requestTeacherData();
        }));
    }

    @Override
    public void onItemClick(BaseQuickAdapter<?, ?> adapter, View view, int position) {
        //点击跳转到老师个人详情
        Object item = adapter.getData().get(position);
        if (adapter == mAdapterTeachers) {
            if (!(item instanceof AgencyTeacherInfoBean)) {
                return;
            }
            AgencyTeacherInfoBean teacherInfoBean = (AgencyTeacherInfoBean) item;
            int id = teacherInfoBean.getId();
            if (id <= 0) {
                return;
            }
            TeacherDetailsActivity.start(getAttachActivity(), Integer.toString(id));
        }
    }

    @Override
    public void onSuccess(String url, Object response) {
        switch (url) {
            case "api/Expert/GetCustomerExpert":
                // A reply with no list object returns here, leaving both the status view and the
                // load-more state as they were.
                HttpListPagingData pagingData = (HttpListPagingData) response;
                HttpListPagingData.ListBean listBean = (HttpListPagingData.ListBean) pagingData.getData();
                if (listBean == null) {
                    return;
                }
                List<AgencyTeacherInfoBean> item1 = listBean.getItem1();

                // New rows are appended and the whole list is handed to the adapter; the empty
                // view appears only when nothing has been loaded at all.
                mTeacherLists.addAll(item1);
                mAdapterTeachers.setList(mTeacherLists);
                if (mTeacherLists.size() <= 0) {
                    showEmpty();
                } else {
                    showComplete();
                    // For example, 10 rows keeps load-more enabled, while 4 rows stops paging and
                    // shows the bottom marker.
                    if (item1.size() < PAGE_SIZE) {
                        mRefreshLayout.finishLoadMore();
                        mRefreshLayout.setEnableLoadMore(false);
                        text_bottom.setVisibility(View.VISIBLE);
                    } else {
                        mRefreshLayout.finishLoadMore();
                    }
                }
                break;
        }
    }

    @Override
    public void onFail(String url, Object error) {
        switch (url) {
            case "api/Expert/GetCustomerExpert":
                // A failed later page keeps the loaded rows; a failed first page shows the error state.
                if (mPageIndex > 1) {
                    // Stepping the page back means the next load-more retries the same page
                    // instead of skipping it.
                    mPageIndex--;
                    mRefreshLayout.finishLoadMore(false);
                } else {
                    showError(null);
                }
                break;
        }
    }

}
