/*
 * Shows a pull-to-refresh list of courses fetched from the server. Tapping a course asks the
 * server whether it is bought, then opens either the learning screen or the purchase screen. Both
 * requests pass this activity as the callback, and onSuccess and onFail tell the responses apart
 * by their tag string. mRvLists is shared by the adapter and the list response handler.
 * courseCodeValues and mCheckingBuy carry the tapped course from the click to the purchase-check
 * response.
 */
package com.beldetec.zhishitong.ui.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import com.blankj.utilcode.util.StringUtils;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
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
import com.beldetec.zhishitong.http.glide.GlideApp;
import com.beldetec.zhishitong.http.model.HttpData;
import com.beldetec.zhishitong.ui.adapter.HomeExcellentCoursesAdapter;
import com.beldetec.zhishitong.utils.LogUtils;
import com.beldetec.zhishitong.widget.StatusLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * @Function 精品课程：
 */

public class ExcellentCoursesActivity extends AppActivity implements OnItemClickListener, StatusAction , IResponseCallBack {

    private SmartRefreshLayout mRefreshLayout;
    private StatusLayout mStatusLayout;
    private RecyclerView mRv;
    private HomeExcellentCoursesAdapter mAdapter;
    /**
     * Backing list for the adapter; it is cleared on each refresh and refilled from the
     * Tag_ExcellentCourse response.
     */
    private List<PromotionInfoBean> mRvLists;
    private ImageView iv_excellent_courses_tag_pic;

    /**
     * Extra key under which start stores the course_info string.
     */
    private static final String INTENT_KEY_IN_COURSE_INFO = "course_info";

    /**
     * A non-Activity context has no task of its own, so FLAG_ACTIVITY_NEW_TASK is added, as
     * Android requires when an activity is started from outside an Activity.
     */
    public static void start(Context context, String course_info) {
        Intent intent = new Intent(context, ExcellentCoursesActivity.class);
        intent.putExtra(INTENT_KEY_IN_COURSE_INFO, course_info);
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }


    @Override
    protected int getLayoutId() {
        return R.layout.activity_excellent_courses;
    }

    @Override
    protected void initView() {
        mRefreshLayout = findViewById(R.id.srl_excellent_courses_refresh);
        mStatusLayout = findViewById(R.id.sl_excellent_courses_status);
        mRv = findViewById(R.id.rv_excellent_courses);
        iv_excellent_courses_tag_pic = (ImageView) findViewById(R.id.iv_excellent_courses_tag_pic);
        // The corner radius is the dp_5 dimension resource, which getDimension converts to pixels
        // and the cast truncates to an int.
        RoundedCorners roundedCorners = new RoundedCorners((int) getContext().getResources().getDimension(R.dimen.dp_5));
        GlideApp.with(iv_excellent_courses_tag_pic)
                .load(R.mipmap.excellent_course_tag)
                .transform(roundedCorners)
                .into(iv_excellent_courses_tag_pic);
    }

    @Override
    protected void initData() {

        initRefresh();
        initPageStatus();
        initRv();

    }

    private void initRefresh() {

        // autoRefresh plays the refresh animation and triggers onRefresh, which does the load;
        // with load-more disabled, only a refresh fetches data.
        mRefreshLayout.autoRefresh();
        mRefreshLayout.setEnableLoadMore(false);

        mRefreshLayout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                LogUtils.loge("加载更多");

                if (mRvLists.size() > 20) {
                    mRefreshLayout.finishLoadMore();
                    mRefreshLayout.setNoMoreData(true);
                }

            }

            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                LogUtils.loge("刷新数据");
                // The list is emptied while the request runs, and onSuccess replaces its contents.
                // The spinner stops after 150 ms whether or not the response has arrived.
                mRvLists.clear();
                mAdapter.notifyDataSetChanged();
                requestExcellentCourse();
                postDelayed(() -> mRefreshLayout.finishRefresh(), 150);
            }

        });

    }

    private void requestExcellentCourse() {
        /*
         * 精品课程列表请求
         * */
        HttpRequest.getExcellentCourse(this, this, this, "Tag_ExcellentCourse");
    }

    private void initPageStatus() {
        // The screen starts in the empty state; after a load, onSuccess either switches to the
        // content or stays empty, depending on the item count.
        showEmpty();
    }

    private void initRv() {
        mRvLists = new ArrayList<>();
        // The adapter is built on mRvLists, so clearing that list in onRefresh empties what is
        // shown once notifyDataSetChanged runs.
        mAdapter = new HomeExcellentCoursesAdapter(mRvLists);
        mRv.setAdapter(mAdapter);
        mAdapter.setOnItemClickListener(this);
    }

    private void getListData(List<String> list) {
        int size = list.size();
        for (int i = size; i < size + 10; i++) {
            list.add("课程列表第一页：" + i);
        }
    }

    private void requestIsBuy(String courseCode) {
        /*
         * 查询当前课程是否已购
         * */
        mCheckingBuy = true;
        // onSuccess and onFail both reset mCheckingBuy for this tag, so either outcome lets the
        // next tap through.
        HttpRequest.getLearnCourseBuy(this, courseCode, this, this, "api/Order/IsLearningCourseBuy");
    }

    @Override
    public void onItemClick(BaseQuickAdapter<?, ?> adapter, View view, int position) {

        if (mAdapter == adapter) {
            // position indexes the adapter's data, which setList fills from mRvLists after a load.
            PromotionInfoBean infoBean = mAdapter.getData().get(position);
            if (infoBean == null) return;
            // The code is kept in a field because the IsLearningCourseBuy response reads it to
            // open the next screen. A click while that response is pending is ignored.
            if (mCheckingBuy) return;
            courseCodeValues = infoBean.getCourseCode();
            // A blank or whitespace-only code sends no request and leaves mCheckingBuy false.
            if (StringUtils.isTrimEmpty(courseCodeValues)) return;
            requestIsBuy(courseCodeValues);
        }

    }

    @Override
    public StatusLayout getStatusLayout() {
        return mStatusLayout;
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    private String courseCodeValues = "";
    /** 正在查询购买状态 */
    private boolean mCheckingBuy;

    @Override
    public void onSuccess(@NonNull String tag, @Nullable Object response) {
        switch (tag) {
            case "Tag_ExcellentCourse":
                // The cast is unchecked; the tag alone determines that the response is HttpData
                // wrapping a list of PromotionInfoBean.
                HttpData<List<PromotionInfoBean>> listHttpData = (HttpData<List<PromotionInfoBean>>) response;
                // Clearing before addAll replaces the items rather than appending them, so
                // repeated refreshes never duplicate entries.
                mRvLists.clear();
                mRvLists.addAll(listHttpData.getData());
                mAdapter.setList(mRvLists);
                // The status switch waits 150 ms, the same delay as finishRefresh in onRefresh; a
                // result with zero courses keeps the empty view.
                postDelayed(() -> {
                    if (mRvLists.size() == 0) {
                        showEmpty();
                    } else {
                        showComplete();
                    }
                }, 150);
                break;
            case "api/Order/IsLearningCourseBuy":
                // The flag is cleared before the result is read, so taps are accepted again
                // whichever screen opens next.
                mCheckingBuy = false;

                HttpData<Boolean> booleanHttpData = (HttpData<Boolean>) response;
                Boolean isBuy = booleanHttpData.getData();
                LogUtils.showMessage("是否已购：" + isBuy + ", 课程编码：" + courseCodeValues);
                // isBuy is unboxed here; true opens the learning screen and false the purchase
                // screen, both with the code stored at click time.
                if (isBuy) {
                    CourseLearningActivity.start(getActivity(), courseCodeValues);
                } else {
                    CoursePurchaseActivity.start(getActivity(), courseCodeValues);
                }
                break;
        }
    }

    @Override
    public void onFail(@NonNull String tag, @Nullable Object failMsg) {
        switch (tag) {
            case "api/Order/IsLearningCourseBuy":
                mCheckingBuy = false;
                break;
            case "Tag_ExcellentCourse":
                // When the list still holds items, a failed load leaves them on screen; the error
                // view appears only when the list is empty.
                if (mRvLists.size() > 0) return;
                showError(null);
                break;
        }
    }

}
