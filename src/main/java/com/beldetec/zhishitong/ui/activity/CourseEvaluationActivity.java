/*
 * Lists course evaluations built from locally generated strings, with pull-to-refresh and
 * load-more. setRvData fills mRvLists to 30 entries before the adapter is created. Refresh empties
 * the list after a delay and shows the empty layout, and load-more tops the list back up to 30
 * before marking no more data. Tapping a row's report view opens a ReportDialog, and the info
 * passed to start travels as the "course_info" extra.
 */
package com.beldetec.zhishitong.ui.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemChildClickListener;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.beldetec.zhishitong.R;
import com.beldetec.zhishitong.action.StatusAction;
import com.beldetec.zhishitong.app.AppActivity;
import com.beldetec.zhishitong.ui.adapter.CourseEvaluationAdapter;
import com.beldetec.zhishitong.ui.dialog.ReportDialog;
import com.beldetec.zhishitong.utils.LogUtils;
import com.beldetec.zhishitong.widget.StatusLayout;

import java.util.ArrayList;

/**
 * 课程评价
 */
public class CourseEvaluationActivity extends AppActivity implements StatusAction, OnItemChildClickListener {
    private SmartRefreshLayout mRefreshLayout;
    private RecyclerView mRv;
    private CourseEvaluationAdapter mAdapter;
    private ArrayList<String> mRvLists;

    /**
     * 展现布局
     *
     */
    private StatusLayout mStatusLayout;


    private static final String INTENT_KEY_IN_COURSE_INFO = "course_info";
    public static void start(Context context, String info) {
        Intent intent = new Intent(context, CourseEvaluationActivity.class);
        intent.putExtra(INTENT_KEY_IN_COURSE_INFO, info);
        // A non-Activity context needs FLAG_ACTIVITY_NEW_TASK to start an activity.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);

        LogUtils.loge("启动了课程评价页面：" + CourseEvaluationActivity.class);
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
        return R.layout.activity_course_evaluation;
    }

    @Override
    protected void initView() {
        mRefreshLayout = findViewById(R.id.srl_course_course_evaluation);
        mStatusLayout = findViewById(R.id.status_layout_course_evaluation);
        mRv = findViewById(R.id.rv_course_evaluation);
    }

    @Override
    protected void initData() {
        initRefresh();
        setRvData();
    }

    /**
     * 初始化刷新控件
     */
    private void initRefresh() {
        mRefreshLayout.setOnRefreshListener(refreshLayout -> {
            // The list is cleared 2000 ms after the pull, but the indicator closes after 1500 ms,
            // so the rows stay visible briefly after the indicator is gone.
            postDelayed(() -> {
                mRvLists.clear();
                mAdapter.setList(mRvLists);
                showLayout(ContextCompat.getDrawable(this, R.mipmap.ic_my_course_no_data), "这里是空的", null);
            }, 2000);
            // finishRefresh(1500, false, false) closes the indicator after 1500 ms, reports it as
            // not successful and does not mark no more data.
            mRefreshLayout.finishRefresh(1500, false, false);
        });


        mRefreshLayout.setOnLoadMoreListener(refreshLayout -> {
            // Load-more refills to 30 at once, so after a refresh has cleared the list it restores
            // entries 0 to 29; on a full list it adds nothing.
            getList(mRvLists);
            mAdapter.setList(mRvLists);
            postDelayed(() -> {
                mRefreshLayout.finishLoadMore();
                // Two seconds later the indicator closes, and setNoMoreData(true) blocks further
                // loading.
                mRefreshLayout.setNoMoreData(true);
            }, 2000);
        });
    }

    /**
     * 初始化rv布局
     */
    private void setRvData() {
        mRvLists = new ArrayList<>();
        // The list is filled before the adapter is created, so the first layout already shows 30
        // rows.
        getList(mRvLists);
        mAdapter = new CourseEvaluationAdapter(mRvLists, 3);
        mRv.setAdapter(mAdapter);

        mAdapter.setOnItemChildClickListener(this);

    }

    /**
     * 填充评价信息
     *
     * @param list 信息集
     */
    private void getList(ArrayList<String> list) {
        // Appends numbered entries from the current size up to index 29: an empty list gets 0 to
        // 29, a list of 12 gets 12 to 29, and a list of 30 or more is left unchanged.
        for (int i = list.size(); i < 30; i++) {
            list.add("评价记录：" + i);
        }
    }

    @Override
    public void onItemChildClick(@NonNull BaseQuickAdapter<?, ?> adapter, @NonNull View view, int position) {
        int id = view.getId();
        if (adapter == mAdapter) {
            // Only the tv_course_evaluation_report child opens the dialog, and every row passes
            // the same fixed info string to it.
            if (id == R.id.tv_course_evaluation_report) {
                //举报
                new ReportDialog.Builder(this)
                        .setCourseEvaluationInfo("评价信息-id")
                        .show();
            }
        }
    }
}
