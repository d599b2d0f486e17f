/*
 * Shows the signed-in user's followed list, 10 rows per page, and lets the user open a row or
 * unfollow it after a confirm dialog. initData wires pull-to-refresh and load-more, attaches the
 * adapter, then fetches page 1. Both requests report to the same onSuccess/onFail, which branch on
 * the endpoint string. The page field is shared: load-more raises it before sending, refresh sets
 * it to 1, and a failed fetch steps it back. Each unfollow queues its customer number in
 * mPendingUnFollow, and each reply, success or failure, takes the oldest queued number.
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
import com.beldetec.zhishitong.http.api.FollowInfoBean2;
import com.beldetec.zhishitong.http.model.HttpData;
import com.beldetec.zhishitong.ui.adapter.FollowAdapter;
import com.beldetec.zhishitong.ui.dialog.MessageDialog;
import com.beldetec.zhishitong.utils.JsonUtils;
import com.beldetec.zhishitong.utils.LogUtils;
import com.beldetec.zhishitong.widget.StatusLayout;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 *
 * 我的--》我的关注
 */
public class FollowActivity extends AppActivity implements
        OnItemChildClickListener,
        StatusAction,
        OnItemClickListener,
        IResponseCallBack {

    private FollowAdapter mAdapter;
    int pageIndex = 1;
    /**
     * FLAG_ACTIVITY_NEW_TASK is added only when the context is not an Activity, because Android
     * requires it to start an activity from such a context.
     */
    public static void start(Context context, String stringData) {
        Intent intent = new Intent(context, FollowActivity.class);
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    private RecyclerView mRv;
    private StatusLayout mStatusLayout;
    private SmartRefreshLayout mRefreshLayout;
    /**
     * Holds every page loaded so far and is handed to the adapter; it is emptied only when a
     * page-1 reply arrives.
     */
    private ArrayList<FollowInfoBean2.DataBean.Item1Bean> mRvLists;
    /**
     * Sent as pageSize and also used as the last-page test: a reply with fewer than 10 rows ends
     * paging.
     */
    private static final int PAGE_SIZE = 10;
    private TextView text_bottom;
    @Override
    public StatusLayout getStatusLayout() {
        return mStatusLayout;
    }
    @Override
    protected int getLayoutId() {
        return R.layout.activity_follow;
    }

    @Override
    protected void initView() {
        mRefreshLayout = findViewById(R.id.srl_follow_refresh);
        mStatusLayout = findViewById(R.id.sl_follow_status);
        mRv = findViewById(R.id.rv_follow);
        text_bottom = findViewById(R.id.text_bottom);
    }

    @Override
    protected void initData() {
        initRefresh();
        initRv();
        requestGetFollowList();
    }

    int pageMaxCount;
    /**
     * Customer numbers of unfollow requests still awaiting a reply, oldest first; a reply is
     * matched to an entry only by order, so pairing holds when replies arrive in the order sent.
     */
    private final List<String> mPendingUnFollow = new ArrayList<>();
    /**
     * 1-based index of the page last requested, read by requestGetFollowList and by both reply
     * handlers.
     */
    private int page = 1;

    /**
     * Sends {"pageIndex": page, "pageSize": 10}; the last argument is the key that onSuccess and
     * onFail switch on, so it must match their case labels exactly.
     */
    private void requestGetFollowList() {
        Map<String, Object> jsonMap = new HashMap<>();
        jsonMap.put("pageIndex", page);
        jsonMap.put("pageSize", PAGE_SIZE);
        String jsonString = JsonUtils.mapToJson(jsonMap);
        LogUtils.showMessage("commit json:" + JSONObject.toJSONString(jsonString));
        HttpRequest.getFollowList(this, jsonString,
                this, this,
                "api/Merchant/GetAttention");
    }

    private void requestUnFollow(String customerNo) {
        // Stored before sending so the success handler knows which row to remove. Pending customer
        // numbers are kept in send order and the row is found again by its number on reply.
        mPendingUnFollow.add(customerNo);
        Map<String, Object> jsonMap = new HashMap<>();
        jsonMap.put("customerNo", customerNo);
        String jsonString = JsonUtils.mapToJson(jsonMap);
        LogUtils.showMessage("取消关注操作： jsonMap:" + jsonString);
        HttpRequest.courseAgencyUnFollow(this, jsonString,
                this, this,
                "api/MerchantOperate/ClearAttention");
    }
    //刷新
    private void initRefresh() {
        mRefreshLayout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                // Raised before the request so it carries the next index; onFail lowers it again
                // if the fetch fails.
                page++;
                requestGetFollowList();
            }

            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
               //refresh 只做请求接口
                mRefreshLayout.setEnableLoadMore(true);
                // The spinner closes at once instead of on reply; load-more is turned back on
                // because a short last page turns it off.
                mRefreshLayout.finishRefresh();
                text_bottom.setVisibility(View.INVISIBLE);

                // Rows are not cleared here but when the page-1 reply arrives, so a failed refresh
                // leaves the old rows on screen.
                page = 1;
                requestGetFollowList();
            }
        });
    }

    /**
     * The adapter is built over mRvLists, and this activity receives both whole-row and child-view
     * clicks.
     */
    private void initRv(){
        mRvLists = new ArrayList<>();
        mAdapter = new FollowAdapter(mRvLists);
        mRv.setAdapter(mAdapter);
        mAdapter.setOnItemClickListener(this);
        mAdapter.setOnItemChildClickListener(this);
    }

    @Override
    public void onItemClick(@NonNull BaseQuickAdapter<?, ?> adapter, @NonNull View view, int position) {
        if (adapter == mAdapter){
            FollowInfoBean2.DataBean.Item1Bean item1Bean = mAdapter.getData().get(position);
            String customerNo = item1Bean.getCustomerNo();
            LogUtils.showMessage("机构号:" + customerNo);
            // A blank or whitespace-only number opens nothing.
            if (StringUtils.isTrimEmpty(customerNo))return;
            AgencyActivity.start(this, customerNo);
        }
    }

    @Override
    public void onItemChildClick(@NonNull BaseQuickAdapter<?, ?> adapter, @NonNull View view, int position) {
            if (adapter == mAdapter){
            FollowInfoBean2.DataBean.Item1Bean item1Bean = mAdapter.getData().get(position);
            // 点击子控件了
            switch (view.getId()){
                // Confirming sends the row's customer number, by which the row is removed.
                case R.id.fl_item_follow_root:
                    // The dialog listener captures item1Bean at tap time, so the number sent is
                    // that row's even if positions change before the user confirms.
                    new MessageDialog.Builder(this)
                            .setTitle("取消关注")
                            .setMessage("是否取消对\"" + item1Bean.getCustomerName() + "\"的关注")
                            .setConfirm("确认取消")
                            .setCancel("暂不取消")
                            .setListener(dialog -> requestUnFollow(item1Bean.getCustomerNo()))
                            .show();
                    break;
            }
            }

    }


    @Override
    public void onSuccess(String jsonUrl, Object result) {
        switch (jsonUrl){
            case "api/Merchant/GetAttention":
                   // Unchecked cast: the GetAttention reply is assumed to be HttpData wrapping a
                   // DataBean.
                   FollowInfoBean2.DataBean data = ((HttpData<FollowInfoBean2.DataBean>) result).getData();
                   List<FollowInfoBean2.DataBean.Item1Bean> item1BeanList = data.getItem1();
                   // A null row list returns here, leaving the list, status view and load-more
                   // state as they were.
                   if (item1BeanList ==null){return;}
                   // Only a page-1 reply replaces the list; later pages are appended.
                   if (page == 1) {
                       mRvLists.clear();
                   }
                   mRvLists.addAll(item1BeanList);
                   mAdapter.setList(mRvLists);
                   // An empty list after merging shows the empty-data layout and returns before
                   // the load-more handling below.
                   if (mRvLists.size() <= 0) {
                        showLayout(R.mipmap.ic_my_course_no_data, R.string.status_layout_empty_data, null);return;
                   }
                   showComplete();

                   LogUtils.showMessage("此次加载集合：" + item1BeanList.size());
                   // Example with 23 follows: pages 1 and 2 bring 10 rows each, page 3 brings 3,
                   // so load-more is disabled and the bottom text shows; with exactly 20, page 3
                   // brings 0 and ends paging the same way.
                   if (item1BeanList.size() < PAGE_SIZE) {
                        mRefreshLayout.finishLoadMore();
                        mRefreshLayout.setEnableLoadMore(false);
                        text_bottom.setVisibility(View.VISIBLE);
                   } else {
                        mRefreshLayout.finishLoadMore();
                   }
                break;
            case "api/MerchantOperate/ClearAttention":
                    toast("取消成功");
                    // Runs 100 ms later on the UI. It looks up the row by the oldest pending
                    // customer number at that moment, so a changed list does not remove a wrong row.
                    final String removeNo = mPendingUnFollow.isEmpty() ? null : mPendingUnFollow.remove(0);
                    postDelayed(() -> {
                        int removePosition = -1;
                        List<FollowInfoBean2.DataBean.Item1Bean> rows = mAdapter.getData();
                        // With no pending number the loop does not run, so nothing is removed.
                        for (int i = 0; removeNo != null && i < rows.size(); i++) {
                            if (removeNo.equals(rows.get(i).getCustomerNo())) {
                                removePosition = i;
                                break;
                            }
                        }
                        if (removePosition >= 0) {
                            mAdapter.removeAt(removePosition);
                        }

                        // Removing the last row switches to the empty-data layout.
                        if (mAdapter.getData().size() <= 0) {
                            showLayout(R.mipmap.ic_my_course_no_data, R.string.status_layout_empty_data, null);
                        }
                        LogUtils.loge("列表数据条数：" + mRvLists.size()  + "\n适配器内数据条数：" + mAdapter.getData().size());
                    }, 100);

                break;
        }
    }

    @Override
    public void onFail(String jsonUrl, Object error) {
        switch (jsonUrl){
            case "api/Merchant/GetAttention":
                  // Stepping back lets the next load-more ask for the same page again: if page 3
                  // fails, page becomes 2 and the next pull requests 3.
                  if (page > 1) {
                      page--;
                  }
                  mRefreshLayout.finishLoadMore(false);
                  // The error screen appears only when no rows are shown; otherwise existing rows
                  // stay.
                  if (mRvLists ==null || mRvLists.size() <=0){
                      showError(null);
                  }
                break;
            case "api/MerchantOperate/ClearAttention":
                   // A failed unfollow also drops the oldest pending number, so later replies
                   // still line up with the right entries.
                   if (!mPendingUnFollow.isEmpty()) {
                       mPendingUnFollow.remove(0);
                   }
                   toast("取消失败\n" + error.toString());
                break;
        }


    }
}
