/*
 * Shows a paged list of notices from the GetExpressNews endpoint in a pull-to-refresh
 * RecyclerView. initData starts an automatic refresh and attaches one listener. Refresh resets the
 * page to 1 and load-more advances it, and both then call requestNotices, which sends type,
 * pageIndex and a page size of 10 with this activity as the callback. onSuccess replaces the list
 * on page 1 and appends on later pages, then switches between content and empty status. Once a
 * page returns fewer than 10 items it disables load-more and shows the bottom hint. onFail undoes
 * the page step when rows are already shown, and otherwise shows the error status.
 */
package com.beldetec.zhishitong.ui.activity;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSONObject;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener;
import com.beldetec.zhishitong.R;
import com.beldetec.zhishitong.action.StatusAction;
import com.beldetec.zhishitong.app.AppActivity;
import com.beldetec.zhishitong.http.HttpRequest;
import com.beldetec.zhishitong.http.IResponseCallBack;
import com.beldetec.zhishitong.http.api.NoticeInfoBean2;
import com.beldetec.zhishitong.http.model.HttpData;
import com.beldetec.zhishitong.ui.adapter.NoticeAdapter;
import com.beldetec.zhishitong.utils.JsonUtils;
import com.beldetec.zhishitong.utils.LogUtils;
import com.beldetec.zhishitong.widget.StatusLayout;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class NoticeActivity extends AppActivity implements StatusAction,IResponseCallBack {

    private SmartRefreshLayout mRefreshLayout;
    private StatusLayout mStatusLayout;
    private RecyclerView mRv;
    /**
     * Backing list handed to the adapter: cleared when page 1 arrives and appended to on later
     * pages.
     */
    private ArrayList<NoticeInfoBean2.DataBean.Item1Bean> mRvLists;
    private NoticeAdapter mAdapter;
    /**
     * 1-based index sent as pageIndex: raised before each load-more request, reset on refresh and
     * lowered again when a load-more fails while rows are shown.
     */
    private int page =1;
    /**
     * Made visible only when a page shorter than 10 marks the end of the data, and hidden again on
     * refresh.
     */
    private TextView text_bottom;

    @Override
    public StatusLayout getStatusLayout() {
        return mStatusLayout;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_notice;
    }

    @Override
    protected void initView() {
        mRefreshLayout = (SmartRefreshLayout) findViewById(R.id.srl_notice_refresh);
        mStatusLayout =(StatusLayout) findViewById(R.id.sl_notice_status);
        mRv = (RecyclerView) findViewById(R.id.rv_notice);
        text_bottom = (TextView) findViewById(R.id.text_bottom);

    }

    @Override
    protected void initData() {
        initRefresh();
        initRv();

    }

    private void initRefresh() {
        mRefreshLayout.autoRefresh();
        mRefreshLayout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                // The index is raised first so the request asks for the next page.
                page++;
                requestNotices();
            }

            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                // A short page earlier may have disabled load-more and shown the hint, so a
                // refresh undoes both before reloading page 1.
                mRefreshLayout.setEnableLoadMore(true);
                mRefreshLayout.finishRefresh();
                text_bottom.setVisibility(View.INVISIBLE);
                page = 1;
                requestNotices();
            }

        });
    }

    private void requestNotices() {
        HashMap<String, Object> stringObjectHashMap = new HashMap<>();
        stringObjectHashMap.put("type","0");
        stringObjectHashMap.put("pageIndex",page);
        stringObjectHashMap.put("pageSize",10);
        // For example, page 2 gives the map {type "0", pageIndex 2, pageSize 10} turned into JSON.
        String json = JsonUtils.mapToJson(stringObjectHashMap);
        LogUtils.showMessage("commit json:"+ JSONObject.toJSONString(json));
        // The last argument comes back as requestApi in onSuccess and onFail, so the switch cases
        // there must use the same string.
        HttpRequest.getNoticeLists(this,json,this, this,"api/WebServices/GetExpressNews");
    }

    private void initRv() {
        //1.创建适配器，设置数据
        mRvLists = new ArrayList<>();
        //2.设置适配器
        mAdapter = new NoticeAdapter(mRvLists,this);
        mRv.setAdapter(mAdapter);

    }

    @Override
    public void onSuccess(String requestApi, Object o) {
        switch (requestApi) {
            case "api/WebServices/GetExpressNews":
                HttpData<NoticeInfoBean2.DataBean> data = (HttpData<NoticeInfoBean2.DataBean>) o;
                List<NoticeInfoBean2.DataBean.Item1Bean> item1 = data.getData().getItem1();
                // A null item list leaves the shown list as it is and only ends the load-more spinner.
                if (item1 == null) {
                    mRefreshLayout.finishLoadMore();
                    return;
                }
                // Page 1 means a refresh, so old rows are dropped before the new ones are added.
                if (page == 1) {
                    mRvLists.clear();
                }
                mRvLists.addAll(item1);
                mAdapter.setList(mRvLists);
                // Only when no rows exist at all is the empty layout shown, and the return skips
                // the load-more handling.
                if (mRvLists.size() > 0) {
                    showComplete();
                } else {
                    showLayout(R.mipmap.ic_my_course_no_data, R.string.status_layout_empty_data, null);
                    return;
                }
                LogUtils.showMessage("此次加载集合："+item1.size());
                // A page shorter than 10 is taken as the last one. For example, 7 items on page 3
                // disable load-more and show the hint. When the final page holds exactly 10, the
                // next request returns 0 items, which lands here as well.
                if (item1.size() < 10) {
                    mRefreshLayout.finishLoadMore();
                    mRefreshLayout.setEnableLoadMore(false);
                    //没有更多数据时显示底部提示
                    text_bottom.setVisibility(View.VISIBLE);
                } else {
                    mRefreshLayout.finishLoadMore();

                }
                break;
            default:
                break;
        }
    }

    @Override
    public void onFail(String requestApi, Object o) {
        switch (requestApi) {
            case "api/WebServices/GetExpressNews":
                // A failure with rows already on screen keeps them and steps the page back, so the
                // next load-more asks for the same page. The guard keeps page at 1 or more.
                if (mRvLists != null && mRvLists.size() > 0) {
                    if (page > 1) page--;
                    mRefreshLayout.finishLoadMore();
                    return;
                }
                // With nothing to show, the whole list area switches to the error status.
                showError(null);
                break;
            default: break;
        }
    }
}
