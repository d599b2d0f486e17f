/*
 * Shows a pull-to-refresh list of recommended courses, and on a tap checks whether the user has
 * bought that course, then opens either the learning or the purchase screen. The activity acts as
 * its own item click listener, status layout provider and response callback. Replies come back
 * through onSuccess and onFail, which branch on the API path string. mRvLists backs the adapter,
 * and courseCodeValues together with mCheckingBuy tie a tap to its purchase check reply.
 */
package com.beldetec.zhishitong.ui.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.blankj.utilcode.util.StringUtils;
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
import com.beldetec.zhishitong.http.api.PromotionInfoBean;
import com.beldetec.zhishitong.http.model.HttpData;
import com.beldetec.zhishitong.ui.adapter.HomeExcellentCoursesAdapter;
import com.beldetec.zhishitong.utils.LogUtils;
import com.beldetec.zhishitong.widget.StatusLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * 猜你喜欢页面
 */

public class GuessLikeActivity extends AppActivity implements OnItemClickListener, StatusAction, IResponseCallBack {

    private static final String INTENT_KEY_IN_COURSE_INFO = "course_info";
    private RecyclerView mRv;
    private SmartRefreshLayout mRefreshLayout;
    private StatusLayout mStatusLayout;

    /**
     * A context that is not an Activity has no task to start into, so FLAG_ACTIVITY_NEW_TASK is
     * added for it.
     */
    public static void start(Context context, String courseCode) {
        Intent intent = new Intent(context, GuessLikeActivity.class);
        intent.putExtra(INTENT_KEY_IN_COURSE_INFO, courseCode);
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_guess_like;
    }


    private List<PromotionInfoBean> mRvLists;

    private HomeExcellentCoursesAdapter mAdapter;

    private String courseCodeValues = "";
    /** 正在查询购买状态 */
    private boolean mCheckingBuy;

    @Override
    protected void initView() {
        mRefreshLayout = findViewById(R.id.srl_guess_like_refresh);
        mStatusLayout = findViewById(R.id.sl_guess_like_status);
        mRv = findViewById(R.id.rv_guess_like);
    }

    @Override
    protected void initData() {
        // initRv creates mRvLists and mAdapter, which the refresh callback and the replies use, so
        // they must exist before the first refresh callback runs.
        initRefresh();
        initPageStatus();
        initRv();
    }

    private void initRefresh() {
        mRefreshLayout.autoRefresh();
        // Only pull-to-refresh is active; the load-more callback is not triggered while this is
        // off.
        mRefreshLayout.setEnableLoadMore(false);
        mRefreshLayout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                LogUtils.loge("加载更多");
                if (mRvLists.size() > 20) {
                    mRefreshLayout.setNoMoreData(true);
                    mRefreshLayout.finishLoadMore();
                }
            }

            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                LogUtils.loge("刷新数据");
                // The list is emptied and redrawn before the request goes out; the spinner is
                // closed after 100 ms whether or not the reply has arrived.
                mRvLists.clear();
                mAdapter.notifyDataSetChanged();
                requestGuessLike();
                postDelayed(() -> mRefreshLayout.finishRefresh(), 100);
            }
        });
    }


    /**
     * 猜你喜欢
     */
    private void requestGuessLike() {
        // The reply arrives in onSuccess or onFail with this same path string, which selects the
        // branch there.
        HttpRequest.getGuessLike(this, this, this, "api/Course/GetLikeCourse");
    }

    private void initPageStatus() {
        // The page shows the empty state until the first course reply switches it.
        showEmpty();
    }

    private void initRv() {
        mRvLists = new ArrayList<>();
        mAdapter = new HomeExcellentCoursesAdapter(mRvLists);
        mRv.setAdapter(mAdapter);
        mAdapter.setOnItemClickListener(this);
    }

    private void getListData(List<String> list) {
        int start = list.size();
        for (int i = start; i < start + 10; i++) {
            list.add("猜你喜欢列表第一页：" + i);
        }
    }


    /**
     * 检测是否已经购买
     */
    private void requestIsBuy(String courseCode) {
        // Set before sending and cleared in both reply paths, so taps are ignored only while a
        // check is pending.
        mCheckingBuy = true;
        HttpRequest.getLearnCourseBuy(this, courseCode, this, this, "api/Order/IsLearningCourseBuy");
    }

    @Override
    public void onItemClick(BaseQuickAdapter<?, ?> adapter, View view, int position) {
        if (adapter == mAdapter) {
            PromotionInfoBean data = mAdapter.getData().get(position);
            if (data == null) return;
            // Kept in a field so the purchase-check reply knows which course to open; a tap while
            // a reply is pending is ignored.
            if (mCheckingBuy) return;
            courseCodeValues = data.getCourseCode();
            if (StringUtils.isTrimEmpty(courseCodeValues)) return;

            requestIsBuy(courseCodeValues);
        }
    }

    @Override
    public StatusLayout getStatusLayout() {
        return mStatusLayout;
    }

    @Override
    public void onSuccess(@NonNull String api, Object response) {
        switch (api) {
            case "api/Course/GetLikeCourse": {
                //猜你喜欢
                HttpData<List<PromotionInfoBean>> httpData = (HttpData<List<PromotionInfoBean>>) response;
                // The list is refilled in place and the same instance is handed to setList; the
                // empty or complete state is chosen 100 ms later from its size.
                mRvLists.clear();
                mRvLists.addAll(httpData.getData());
                mAdapter.setList(mRvLists);
                postDelayed(() -> {
                    if (mRvLists.size() == 0) {
                        showEmpty();
                    } else {
                        showComplete();
                    }
                }, 100);
            }
            break;
            case "api/Order/IsLearningCourseBuy": {
                mCheckingBuy = false;
                //是否已经购买
                HttpData<Boolean> httpData = (HttpData<Boolean>) response;
                Boolean isBuy = httpData.getData();
                LogUtils.showMessage("是否已购：" + isBuy + ", 课程编码：" + courseCodeValues);
                // True opens the learning screen and false the purchase screen, both for the
                // course code saved at tap time.
                if (isBuy) {
                    CourseLearningActivity.start(getActivity(), courseCodeValues);
                } else {
                    CoursePurchaseActivity.start(getActivity(), courseCodeValues);
                }

            }
            break;
            default:
                break;
        }
    }

    @Override
    public void onFail(@NonNull String api, Object response) {
        switch (api) {
            case "api/Order/IsLearningCourseBuy":
                // Clearing the flag on failure lets the next tap send a new check.
                mCheckingBuy = false;
                break;
            case "api/Course/GetLikeCourse": {
                //猜你喜欢
                if (mRvLists.size() > 0) {
                    return;
                }
                showError(null);
            }
            break;
            default:
                break;
        }
    }
}
