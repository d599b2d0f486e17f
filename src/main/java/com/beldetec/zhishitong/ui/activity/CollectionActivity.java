/*
 * Shows the user's collected courses in a paged list with pull-to-refresh and load-more. A row can
 * be un-collected after a confirm dialog, and tapping a row asks the server whether the course is
 * bought before opening either the learning screen or the purchase screen. Every request passes
 * this activity as its callback, so all three responses come back through onSuccess and onFail,
 * told apart by their API path string. The shared page counter decides whether a list response
 * replaces or appends rows, and it is rolled back when a load fails. Cancel requests queue their
 * course codes in mRemoveCodes, and each response takes the oldest one.
 */
package com.beldetec.zhishitong.ui.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSONObject;
import com.blankj.utilcode.util.StringUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemChildClickListener;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener;
import com.beldetec.zhishitong.R;
import com.beldetec.zhishitong.action.StatusAction;
import com.beldetec.zhishitong.app.AppActivity;
import com.beldetec.zhishitong.http.HttpRequest;
import com.beldetec.zhishitong.http.IResponseCallBack;
import com.beldetec.zhishitong.http.api.MyCollectionInfoBean2;
import com.beldetec.zhishitong.http.model.HttpData;
import com.beldetec.zhishitong.ui.adapter.CollectionAdapter;
import com.beldetec.zhishitong.ui.dialog.MessageDialog;
import com.beldetec.zhishitong.utils.JsonUtils;
import com.beldetec.zhishitong.utils.LogUtils;
import com.beldetec.zhishitong.widget.StatusLayout;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 我的收藏页面
 */
public class CollectionActivity extends AppActivity implements
        OnItemChildClickListener, StatusAction, OnItemClickListener, IResponseCallBack {
    private SmartRefreshLayout mRefreshLayout;
    private RecyclerView mRv;
    private CollectionAdapter mAdapter;
    /**
     * Backing rows for the adapter; a page 1 response replaces its contents and later pages append
     * to it.
     */
    private ArrayList<MyCollectionInfoBean2.DataBean.Item1Bean> mRvLists;

    /**
     * 展现布局
     */
    private StatusLayout mStatusLayout;
    /**
     * Footer shown once a short page marks the end of the list, hidden again on refresh.
     */
    private TextView text_bottom;

    int pageMaxCount;
    int pageIndex = 1;

    /**
     * Course codes of cancel-collection requests waiting for a response, in sending order.
     */
    private final List<String> mRemoveCodes = new ArrayList<>();

    /**
     * Course code of the row whose purchase check is in flight; the IsLearningCourseBuy response
     * reads it to choose which course to open.
     */
    private String courseCodeValues = "";
    /** 正在查询购买状态 */
    private boolean mCheckingBuy;

    /**
     * 每页条数
     */
    private final static int PAGE_SIZE = 10;
    /**
     * 1-based page number sent as pageIndex; load-more raises it before the request and a failed
     * load lowers it again.
     */
    private int page = 1;

    public static void start(Context context, String info) {
        Intent intent = new Intent(context, CollectionActivity.class);

        // A non-Activity context has no task to start the activity into, so the intent needs
        // FLAG_ACTIVITY_NEW_TASK.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    /**
     * 暴露出自己的状态布局，让父类进行操作
     *
     * @return
     */
    @Override
    public StatusLayout getStatusLayout() {
        return mStatusLayout;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_collection;
    }

    @Override
    protected void initView() {
        mRefreshLayout = findViewById(R.id.srl_collection_refresh);
        mStatusLayout = findViewById(R.id.sl_collection_status);
        mRv = findViewById(R.id.rv_collection);
        text_bottom = findViewById(R.id.text_bottom);


    }

    @Override
    protected void initData() {
        initRefresh();
        // The empty layout is shown before the first request, and a non-empty list response
        // replaces it through showComplete.
        showEmptyLayout();
        initRvData();
        requestCollectionList();
    }

    /**
     *
     * 收藏课程列表
     */
    private void requestCollectionList() {
        Map<String, Object> map = new HashMap<>();
        map.put("pageIndex", page);
        map.put("pageSize", PAGE_SIZE);

        // Only json is sent; value is built just for the log line.
        String json = JsonUtils.mapToJson(map);
        String value = JSONObject.toJSONString(json);
        LogUtils.showMessage("commit json:" + value);
        // Because this activity is the callback, the result arrives in onSuccess or onFail under
        // the "api/Course/GetCollection" key.
        HttpRequest.getCollectionList(this, json, this, this, "api/Course/GetCollection");

    }

    /**
     *
     * 课程取消收藏
     */
    private void requestUnCollection(String courseCode) {
        // The code is queued before sending so that the matching response, in onSuccess or onFail,
        // can take it from the front of the list.
        mRemoveCodes.add(courseCode);

        Map<String, Object> map = new HashMap<>();
        map.put("courseCode", courseCode);

        String jsonMap = JsonUtils.mapToJson(map);
        LogUtils.loge("取消收藏操作： jsonMap:" + jsonMap);
        HttpRequest.courseCollectionCancel(this, jsonMap, this, this, "api/CourseOperation/ClearCollection");
    }

    /**
     * 显示空数据布局
     */
    private void showEmptyLayout() {
        showLayout(R.mipmap.ic_my_course_no_data, R.string.status_layout_empty_data, null);
    }

    /**
     * 初始化刷新组件
     */
    private void initRefresh() {
        mRefreshLayout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                //加载更多 ->
                page++;
                // page was incremented just before this call, so the request asks for the next
                // page; onFail undoes the step if the load fails.
                requestCollectionList();

            }

            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                // Refresh re-enables load-more, which a short last page may have turned off, and
                // hides the end-of-list footer; the refresh indicator is closed at once rather
                // than when the response arrives.
                mRefreshLayout.setEnableLoadMore(true);
                mRefreshLayout.finishRefresh();
                text_bottom.setVisibility(View.INVISIBLE);

                // Resetting to page 1 makes the response clear the old rows instead of appending
                // to them.
                page = 1;
                //刷新数据 ->
                requestCollectionList();

            }
        });
    }

    /**
     * 初始化rv 布局
     */
    private void initRvData() {
        mRvLists = new ArrayList<>();
        mAdapter = new CollectionAdapter(mRvLists);
        mRv.setAdapter(mAdapter);

        mAdapter.setOnItemClickListener(this);
        mAdapter.setOnItemChildClickListener(this);
    }


    /**
     * 查询此课程是否已购买
     */
    private void requestIsBuy(String code) {
        mCheckingBuy = true;
        HttpRequest.getLearnCourseBuy(this, code, this, this, "api/Order/IsLearningCourseBuy");
    }

    @Override
    public void onItemClick(@NonNull BaseQuickAdapter<?, ?> adapter, @NonNull View view, int position) {
        if (adapter == mAdapter) {
            //item 点击事件,也就是每一个课程选项
            MyCollectionInfoBean2.DataBean.Item1Bean bean = mAdapter.getData().get(position);
            // While a purchase check is pending, further taps are ignored; either
            // IsLearningCourseBuy response clears the flag.
            if (mCheckingBuy) return;
            courseCodeValues = bean.getCourseCode();
            // A row with a blank or whitespace-only course code starts no check.
            if (StringUtils.isTrimEmpty(courseCodeValues)) {
                return;
            }
            requestIsBuy(courseCodeValues);
        }
    }

    @Override
    public void onItemChildClick(@NonNull BaseQuickAdapter<?, ?> adapter, @NonNull View view, int position) {
        if (adapter == mAdapter) {
            //item 点击事件,也就是每一个课程选项
            MyCollectionInfoBean2.DataBean.Item1Bean bean = mAdapter.getData().get(position);

            int id = view.getId();
            // Only the fl_item_collection_root child view opens the dialog; confirming it sends
            // the cancel request for that row's course code.
            if (id == R.id.fl_item_collection_root) {
                //弹窗确认取消收藏
                new MessageDialog.Builder(this)
                        .setTitle("取消收藏")
                        .setMessage("是否取消对\"" + bean.getCourseName() + "\"的收藏")
                        .setConfirm("确认取消")
                        .setCancel("暂不取消")
                        .setListener(dialog -> {
                            //取消操作
                            requestUnCollection(bean.getCourseCode());
                        })
                        .show();

            }
        }
    }

    @Override
    public void onSuccess(String api, Object result) {
        switch (api) {
            case "api/Course/GetCollection": {
                //收藏列表
                HttpData<MyCollectionInfoBean2.DataBean> data = (HttpData<MyCollectionInfoBean2.DataBean>) result;
                MyCollectionInfoBean2.DataBean dataValues = data.getData();
                List<MyCollectionInfoBean2.DataBean.Item1Bean> item1 = dataValues.getItem1();
                // A null item list ends handling with no change to the rows or to the refresh
                // indicators.
                if (item1 == null) {
                    return;
                }
                //首页刷新
                if (page == 1) {
                    mRvLists.clear();
                }
                mRvLists.addAll(item1);
                mAdapter.setList(mRvLists);
                // Example: page 1 returning 0 rows leaves the list empty and shows the empty
                // layout; any rows switch to the content view.
                if (mRvLists.size() <= 0) {
                    showLayout(R.mipmap.ic_my_course_no_data, R.string.status_layout_empty_data, null);
                } else {
                    showComplete();

                    LogUtils.showMessage("此次加载集合：" + item1.size());

                    //刷新加载完成
                    if (item1.size() < 10) {
                        // A page with fewer than 10 rows (the PAGE_SIZE value) counts as the last
                        // one: page 3 returning 4 rows stops load-more and shows the footer, while
                        // 10 rows only close the load-more indicator.
                        mRefreshLayout.finishLoadMore();
                        mRefreshLayout.setEnableLoadMore(false);

                        text_bottom.setVisibility(View.VISIBLE);
                    } else {
                        mRefreshLayout.finishLoadMore();
                    }

                }
                break;
            }

            case "api/CourseOperation/ClearCollection": {
                //取消收藏
                toast("取消成功");
                // The oldest queued code is taken now, before the delay, so a later response
                // cannot take the same code; with an empty queue it is null and no row is removed.
                final String removeCode = mRemoveCodes.isEmpty() ? null : mRemoveCodes.remove(0);

                //刷新界面
                postDelayed(() -> {
                    // This runs 100 ms after the success toast and removes the row whose course
                    // code was sent in the matching cancel request.
                    int removeIndex = -1;
                    // The row is found by course code in the adapter's current data, so the result
                    // does not depend on the row's position at tap time; if no row matches,
                    // nothing is removed.
                    List<MyCollectionInfoBean2.DataBean.Item1Bean> rows = mAdapter.getData();
                    for (int i = 0; i < rows.size(); i++) {
                        if (removeCode != null && removeCode.equals(rows.get(i).getCourseCode())) {
                            removeIndex = i;
                            break;
                        }
                    }
                    if (removeIndex >= 0) {
                        mAdapter.removeAt(removeIndex);
                    }

                    // Removing the last row switches to the empty layout.
                    if (mAdapter.getData().size() <= 0) {
                        showEmptyLayout();
                    }

                    //数据源与 数据条数比较
                    LogUtils.loge("列表数据条数：" + mRvLists.size()
                            + "\n适配器内数据条数：" + mAdapter.getData().size());
                }, 100);
                break;
            }
            case "api/Order/IsLearningCourseBuy": {
                // Cleared first, so new taps are accepted again whatever the result is.
                mCheckingBuy = false;
                //是否已购买
                HttpData<Boolean> data = (HttpData<Boolean>) result;
                Boolean isBuy = data.getData();
                LogUtils.showMessage("是否已购：" + isBuy + ", 课程编码：" + courseCodeValues);
                // true opens the learning screen and false opens the purchase screen, both for
                // courseCodeValues.
                if (isBuy) {
                    //学习页面 （若购买）
                    CourseLearningActivity.start(getActivity(), courseCodeValues);
                } else {
                    //课程购买
                    CoursePurchaseActivity.start(getActivity(), courseCodeValues);
                }

                break;
            }
        }
    }

    @Override
    public void onFail(String api, Object result) {
        switch (api) {
            case "api/Order/IsLearningCourseBuy":
                // A failed check also clears the flag; otherwise every later row tap would stay
                // ignored.
                mCheckingBuy = false;
                break;
            case "api/Course/GetCollection": {
                //收藏
                mRefreshLayout.finishLoadMore(false);
                if (page > 1) {
                    // Undoes the increment made in onLoadMore, so the next load-more asks for the
                    // same page again; page 1 is never lowered.
                    page--;
                }
                // The error layout is used only when no rows are shown, so rows already loaded
                // stay visible after a failed load.
                if (mRvLists == null || mRvLists.size() <= 0) {
                    showError(null);
                }
                break;
            }

            case "api/CourseOperation/ClearCollection": {
                //取消收藏
                if (!mRemoveCodes.isEmpty()) {
                    // The failed request's code is dropped from the front of the queue, which
                    // keeps later responses paired with their own codes.
                    mRemoveCodes.remove(0);
                }
                toast("取消失败" + "\n" + result.toString());
            }
        }
    }
}
