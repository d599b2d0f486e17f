/*
 * Shows the user's courses on one of four tabs chosen by the page tag. The all, not-started and
 * finished tabs fetch the user's orders, and the study tab fetches the learning orders. onSuccess
 * replaces the shared mMyCourseLists. For the not-started and finished tabs it then filters that
 * list by learning progress (exactly 0 or exactly 100) into a separate list and hands that list to
 * the adapter. showBottomView toggles the footer and the no-data view to match the list shown.
 * Pull-to-refresh reruns requestData and closes its indicator after one second, whether or not a
 * response has arrived. Tapping a course opens the learning screen for its code.
 */
package com.beldetec.zhishitong.ui.fragment;

import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.blankj.utilcode.util.StringUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.beldetec.zhishitong.R;
import com.beldetec.zhishitong.app.TitleBarFragment;
import com.beldetec.zhishitong.http.HttpRequest;
import com.beldetec.zhishitong.http.IResponseCallBack;
import com.beldetec.zhishitong.http.api.MyCourseInfoBean;
import com.beldetec.zhishitong.http.model.HttpData;
import com.beldetec.zhishitong.ui.activity.CourseLearningActivity;
import com.beldetec.zhishitong.ui.activity.HomeActivity;
import com.beldetec.zhishitong.ui.adapter.MyCourseAdapter;
import com.beldetec.zhishitong.utils.LogUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 功能：我的课程页面
 */
public class MyCourseCenterFragment extends TitleBarFragment<HomeActivity> implements OnItemClickListener , IResponseCallBack {

    // 课程信息参数
    public static final String INTENT_KEY_COURSE_INFO = "courseInfo";
    // 加载页面Tag
    public static final String INTENT_KEY_PAGE_TAG = "pageTag";

    //初始加载全部订单标识
    public static final String courseAll = "courseAll";
    //未开始
    public static final String courseNoStart = "courseNoStart";
    //进行中
    public static final String courseStudy = "courseStudy";
    //已结束
    public static final String courseFinish = "courseFinish";

    private SmartRefreshLayout mRefreshLayout;
    private RecyclerView mRecyclerView;
    private String courseInfoValues = "";
    /**
     * Holds the latest server response; the adapter is built on it, and both filters read from it.
     */
    private List<MyCourseInfoBean> mMyCourseLists;
    /**
     * Both filtered lists are reused across refreshes and cleared before they are refilled.
     */
    private List<MyCourseInfoBean> mMyCourseListsNoStartOrder;
    private List<MyCourseInfoBean> mMyCourseListsFinishOrder;
    private MyCourseAdapter mMyCourseAdapter;
    private String mPageTag;
    private TextView load_more_view;

    private String courseCode = "";

    public static MyCourseCenterFragment newInstance(String pageTag,String courseInfo) {
        MyCourseCenterFragment fragment = new MyCourseCenterFragment();
        Bundle bundle = new Bundle();
        bundle.putString(INTENT_KEY_PAGE_TAG, pageTag);
        bundle.putString(INTENT_KEY_COURSE_INFO, courseInfo);
        fragment.setArguments(bundle);
        return fragment;
    }
    @Override
    protected int getLayoutId() {
        return R.layout.fragment_coursecenter;
    }

    /**
     * 初始化视图控件
     */
    @Override
    protected void initView() {
        mRefreshLayout = findViewById(R.id.srl_course_content);
        // Each request returns the whole list in one response, so only pull-to-refresh is enabled.
        mRefreshLayout.setEnableLoadMore(false);
        mRecyclerView = findViewById(R.id.rv_home_ranking_content);
        load_more_view = findViewById(R.id.load_more_view);
        mMyCourseLists = new ArrayList<>();
        mMyCourseListsFinishOrder = new ArrayList<>();
        mMyCourseListsNoStartOrder = new ArrayList<>();

        mMyCourseAdapter = new MyCourseAdapter(mMyCourseLists);
        mMyCourseAdapter.setOnItemClickListener(this);
        mRecyclerView.setAdapter(mMyCourseAdapter);
        mRefreshLayout.setOnRefreshListener(refreshLayout -> {
            post(() -> {
                requestData();
                // The one-second delay closes the refresh indicator on a timer, not when the
                // response arrives.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        mRefreshLayout.finishRefresh();
                    }
                }, 1000);

            });
        });
    }

    @Override
    protected void initData() {
        // 获取页面标示
        mPageTag = getString(INTENT_KEY_PAGE_TAG);
        courseInfoValues = getString(INTENT_KEY_COURSE_INFO);
        LogUtils.showMessage("页面标示："+mPageTag +"   课程信息："+courseInfoValues);
        requestData();
    }

    /**
     * 根据页面标示请求或筛选课程列表
     */
    private void requestData() {
        // A switch on a String throws NullPointerException if mPageTag is null.
        switch (mPageTag) {
            // 我的订阅
            case courseAll:
                requestMyCourseData();
                break;
            // 正在学习
            case courseStudy:
                requestLearnData();
                break;
            // These two tabs load all orders as well; onSuccess then keeps the ones not started or
            // finished (each page is its own instance, with no list of its own before that).
            case courseNoStart:
            case courseFinish:
                requestMyCourseData();
                break;
            default:
                break;
        }
    }

    /**
     * 我的课程
     */
    private void requestMyCourseData() {
        // Passes null for the second argument; the path string must match the case label in
        // onSuccess.
        HttpRequest.getMyCourseInfo(this,null,this,this,"api/Performance/GetUserOrders");
    }

    /**
     * 我的课程/正在学习
     */
    private void requestLearnData(){
        HttpRequest.getMyCourseLearnInfo(this,null,this,this,"api/Performance/GetUserLearningOrders");
    }

    /**
     * @param adapter the adapter
     * @param view the view that was clicked
     * @param position the position of the view in the adapter
     */
    @Override
    public void onItemClick(BaseQuickAdapter<?, ?> adapter, View view, int position) {
        Object o = adapter.getData().get(position);
        if (adapter == mMyCourseAdapter){
            // The cast assumes every row in this adapter is a MyCourseInfoBean.
            MyCourseInfoBean myCourseInfoBean = (MyCourseInfoBean)o;
            String courseCode = myCourseInfoBean.getCourseCode();
            LogUtils.showMessage("courseCode:"+courseCode +"     courseName:"+myCourseInfoBean.getCourseName());
            // 判断课程编码是否存在
            if (StringUtils.isTrimEmpty(courseCode)){
                toast("课程代码错误，无法观看视频");
                return;
            }
            CourseLearningActivity.start(getAttachActivity(), courseCode);
        }
    }

    @Override
    public void onSuccess(String apiPath, Object response) {
        switch (apiPath) {
            case "api/Performance/GetUserOrders":
                // 我的课程
                HttpData<List<MyCourseInfoBean>> data = (HttpData<List<MyCourseInfoBean>>)response;
                // 判断课程列表数据是否存在
                if (data.getData() == null) return;
                mMyCourseLists.clear();
                mMyCourseLists.addAll(data.getData());
                // The full list is shown first; on the filtered tabs the filter below replaces it
                // right away. Both showBottomView posts run in order, so the filtered list decides
                // the footer.
                mMyCourseAdapter.setList(mMyCourseLists);
                showBottomView(mMyCourseLists);
                // Example: orders with progress 0, 40 and 100 show one row on the not-started tab
                // (0) and one on the finished tab (100); the 40 row appears on neither.
                if (courseNoStart.equals(mPageTag)) {
                    selectNoStartOrder();
                } else if (courseFinish.equals(mPageTag)) {
                    selectFinishOrder();
                }
                break;
            case "api/Performance/GetUserLearningOrders":
                // 正在学习
                data = (HttpData<List<MyCourseInfoBean>>)response;

                mMyCourseLists.clear();
                // A null payload here becomes an empty list, so the no-data view is shown instead
                // of returning early.
                if (data.getData() == null){
                    mMyCourseLists.addAll(new ArrayList<>());
                } else {
                    mMyCourseLists.addAll(data.getData());
                }

                mMyCourseAdapter.setList(mMyCourseLists);
                showBottomView(mMyCourseLists);
                break;
        }
    }

    @Override
    public void onFail(String apiPath, Object response) {
        IResponseCallBack.super.onFail(apiPath, response);
    }

    /**
     * The parameter hides the field of the same name; posting with a zero delay runs the check
     * after the current message, using the list's size at that time.
     */
    private void showBottomView(List<MyCourseInfoBean> mMyCourseLists){
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                if (mMyCourseLists.size() > 0) {
                    load_more_view.setVisibility(View.VISIBLE);
                    findViewById(R.id.view_nodata).setVisibility(View.GONE);
                } else {
                    load_more_view.setVisibility(View.GONE);
                    findViewById(R.id.view_nodata).setVisibility(View.VISIBLE);
                }
            }
        }, 0);
    }

    /**
     * 已完成
     */
    private void selectFinishOrder() {
        LogUtils.showMessage("finish");
        mMyCourseListsFinishOrder.clear();

        for (int i = 0; i < mMyCourseLists.size(); i++) {
            // Only an exact 100 counts as finished; any value below or above it is left out.
            if (mMyCourseLists.get(i).getOrderLearningProcess() == 100)
                mMyCourseListsFinishOrder.add(mMyCourseLists.get(i));
        }

        mMyCourseAdapter.setList(mMyCourseListsFinishOrder);
        showBottomView(mMyCourseListsFinishOrder);
    }

    /**
     * 未开始
     */
    private void selectNoStartOrder() {
        LogUtils.showMessage("no start");
        mMyCourseListsNoStartOrder.clear();

        for (int i = 0; i < mMyCourseLists.size(); i++) {
            // Only an exact 0 counts as not started.
            if (mMyCourseLists.get(i).getOrderLearningProcess() == 0)
                mMyCourseListsNoStartOrder.add(mMyCourseLists.get(i));
        }

        mMyCourseAdapter.setList(mMyCourseListsNoStartOrder);
        showBottomView(mMyCourseListsNoStartOrder);
    }
}
