/*
 * Lists courses from api/Course/GetCourse, 10 per page, with pull-to-refresh and load-more, and on
 * tap asks the server whether the course is bought to open either the learning or the purchase
 * screen. initData makes no request itself; the first load comes from autoRefresh in initRefresh.
 * The page field is shared by the listener and both reply handlers, as in a paging loop.
 * mCheckingBuy blocks a second purchase check while one is in flight, and courseCodeValues keeps
 * the tapped course's code until that reply arrives.
 */
package com.beldetec.zhishitong.ui.activity;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener;
import com.beldetec.zhishitong.R;
import com.beldetec.zhishitong.action.StatusAction;
import com.beldetec.zhishitong.app.AppActivity;
import com.beldetec.zhishitong.http.HttpRequest;
import com.beldetec.zhishitong.http.IResponseCallBack;
import com.beldetec.zhishitong.http.api.CourseListInfoBean;
import com.beldetec.zhishitong.http.model.HttpData;
import com.beldetec.zhishitong.http.model.HttpListPagingData;
import com.beldetec.zhishitong.ui.adapter.CourseSupermarketAdapter;
import com.beldetec.zhishitong.utils.JsonUtils;
import com.beldetec.zhishitong.utils.LogUtils;
import com.beldetec.zhishitong.widget.StatusLayout;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * @desc: 课程展示列表
 */
public class FreeCourseListActivity extends AppActivity implements
        StatusAction,
        OnItemClickListener
       , IResponseCallBack{


    private RecyclerView mRv;
    private SmartRefreshLayout mRefreshLayout;
    private StatusLayout mStatusLayout;
    /**
     * Accumulates all pages shown; unlike a page-1 check in the reply, it is emptied by onRefresh
     * before the request goes out.
     */
    private ArrayList<CourseListInfoBean> mRvLists;
    private CourseSupermarketAdapter mCourseSupermarketAdapter;
    private TextView text_bottom;
    @Override
    public StatusLayout getStatusLayout() {
        return mStatusLayout;
    }


    @Override
    protected int getLayoutId() {
        return R.layout.activity_freecourselist;
    }

    @Override
    protected void initView() {
        mRefreshLayout = findViewById(R.id.srl_notice_refresh);
        mStatusLayout = findViewById(R.id.sl_notice_status);
        mRv = findViewById(R.id.rv_notice);
        text_bottom = findViewById(R.id.text_bottom);
    }

    @Override
    protected void initData() {
        initRefresh();
        initRv();

    }

    /**
     * 1-based index of the page last requested.
     */
    private int page = 1;
    private void initRefresh() {
        // Starts the first load through the refresh listener.
        mRefreshLayout.autoRefresh();
        mRefreshLayout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                // Raised before sending; onFail steps it back on failure.
                page++;
                requestValues();

            }

            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                //refresh 只做请求接口
                mRefreshLayout.setEnableLoadMore(true);
                // The spinner closes at once instead of on reply.
                mRefreshLayout.finishRefresh();
                text_bottom.setVisibility(View.INVISIBLE);
                page = 1;
                // Cleared before requesting, so the page-1 reply is appended to an empty list; if
                // that request fails, the list stays empty and onFail shows the error screen.
                if (mRvLists !=null){
                    mRvLists.clear();
                }

                requestValues();
            }
        });
    }
    /**
     * Code of the course last tapped; read when the purchase-check reply arrives.
     */
    private String courseCodeValues = "";
    /** 正在查询购买状态 */
    private boolean mCheckingBuy;
    /**
     * Every filter field is fixed (empty key, categoryId "0", sort by createTime, both prices
     * "0"); only pageIndex changes between calls.
     */
    private void requestValues() {
        Map<String, Object> jsonMap = new HashMap<>();
        jsonMap.put("key", "");
        jsonMap.put("categoryId", "0");
        jsonMap.put("sortFeild", "createTime");
        jsonMap.put("minPrice", "0");
        jsonMap.put("maxPrice", "0");
        jsonMap.put("pageIndex", page);
        // This 10 must match the last-page threshold in onSuccess.
        jsonMap.put("pageSize", 10);
        String jsonString = JsonUtils.mapToJson(jsonMap);
        LogUtils.showMessage("commit values:" + jsonString);
        HttpRequest.getCourse(
                this, jsonString,
                this, this,
                "api/Course/GetCourse");
    }




    private void initRv() {
        mRvLists = new ArrayList<>();
        mCourseSupermarketAdapter = new CourseSupermarketAdapter(mRvLists);
        mCourseSupermarketAdapter.setOnItemClickListener(this);
        mRv.setAdapter(mCourseSupermarketAdapter);
    }

    @Override
    public void onSuccess(String jsonUrl, Object result) {
        switch (jsonUrl){
            case "api/Course/GetCourse":
                // A null paging body returns with the list and status view unchanged.
                HttpListPagingData.ListBean data = (HttpListPagingData.ListBean) ((HttpListPagingData) result).getData();
                if (data ==null)return;
                     List<CourseListInfoBean> item1Bean = data.getItem1();
                     // Appended without a page check, relying on onRefresh having emptied the list
                     // for page 1.
                     mRvLists.addAll(item1Bean);
                    LogUtils.showMessage("此时集合长度：" + mRvLists.size());
                    mCourseSupermarketAdapter.setList(mRvLists);
                    if (mRvLists.size() <= 0){
                        showLayout(R.mipmap.ic_my_course_no_data, R.string.status_layout_empty_data, null);
                        return;
                    }
                    showComplete();

                    LogUtils.showMessage("此次加载集合：" + item1Bean.size());
                    // Example: 25 courses give 10, 10 and 5; the 5-row third page disables
                    // load-more and shows the bottom text.
                    if (item1Bean.size() < 10) {
                        mRefreshLayout.finishLoadMore();
                        mRefreshLayout.setEnableLoadMore(false);
                        text_bottom.setVisibility(View.VISIBLE);
                    } else {
                        mRefreshLayout.finishLoadMore();
                    }
                break;
            case "api/Order/IsLearningCourseBuy":
                // Cleared first so the next tap can start a new check.
                mCheckingBuy = false;
                   // The Boolean reply is unboxed in the if: true opens the learning screen, false
                   // the purchase screen, both with the code stored at tap.
                   Boolean isBuyFlag = (Boolean) ((HttpData)result).getData();
                   LogUtils.showMessage("是否已购：" + isBuyFlag + ", 课程编码：" + courseCodeValues);
                   if (isBuyFlag){
                       CourseLearningActivity.start(getActivity(), courseCodeValues);
                   }else {
                       CoursePurchaseActivity.start(getActivity(), courseCodeValues);
                   }
                break;
        }
    }

    @Override
    public void onFail(String jsonUrl, Object error) {
        switch (jsonUrl){
            case "api/Order/IsLearningCourseBuy":
                // A failed check only clears the flag, so the user can tap again; no message is
                // shown.
                mCheckingBuy = false;
                break;
            case "api/Course/GetCourse":
                  // The error screen appears only when no courses are shown.
                  if (mRvLists ==null || mRvLists.size() <=0){
                      showError(null);
                  }
                  // Stepped back so the next load-more repeats the failed page.
                  if (page > 1) {
                      page--;
                  }
                  mRefreshLayout.finishLoadMore(false);
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onItemClick(@NonNull BaseQuickAdapter<?, ?> adapter, @NonNull View view, int position) {
        // Row data is read before the adapter check; only CourseListInfoBean rows go on.
        Object o = adapter.getData().get(position);
        if (adapter == mCourseSupermarketAdapter){
            if (!(o instanceof CourseListInfoBean))return;
            CourseListInfoBean courseListInfoBean = (CourseListInfoBean) o;
            String courseName = courseListInfoBean.getCourseName();
            // Ignores taps while a check is pending, and does so before courseCodeValues is set,
            // so the pending reply still opens the course first tapped.
            if (mCheckingBuy) return;
            courseCodeValues = courseListInfoBean.getCourseCode();
            requestIsBuy(courseCodeValues);
        }
    }

    /**
     * Sets the flag before sending; both reply handlers clear it for this endpoint.
     */
    private void requestIsBuy(String courseCode) {
        mCheckingBuy = true;
        HttpRequest.getLearnCourseBuy(this, courseCode,
                this, this,
                "api/Order/IsLearningCourseBuy");
    }
}
