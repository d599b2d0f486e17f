/*
 * Shows a paged list of membership service orders filtered by isRefundState 1, with no OrderState
 * filter, fetched ten at a time into a RecyclerView through an adapter that shares the fragment's
 * list. initView binds the views and requests page 1, while initData adds pull-to-refresh, which
 * resets to page 1 and clears the list, and load-more, which advances the page. Each success
 * appends the page and compares the server's total with the rows held to decide whether load-more
 * stays on. A failure rolls the page back.
 */
package com.beldetec.zhishitong.ui.fragment;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.hjq.http.EasyHttp;
import com.hjq.http.body.JsonBody;
import com.hjq.http.config.RequestUrl;
import com.hjq.http.listener.HttpCallback;
import com.hjq.http.request.PostRequest;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.beldetec.zhishitong.R;
import com.beldetec.zhishitong.action.StatusAction;
import com.beldetec.zhishitong.app.TitleBarFragment;
import com.beldetec.zhishitong.http.RequestApiManager;
import com.beldetec.zhishitong.http.api.ServiceOrderListBean;
import com.beldetec.zhishitong.http.exception.ResultException;
import com.beldetec.zhishitong.http.model.HttpData;
import com.beldetec.zhishitong.ui.activity.ServiceOrderActivity;
import com.beldetec.zhishitong.ui.adapter.ServiceOrderListSaleServiceAdapter;
import com.beldetec.zhishitong.utils.JsonUtils;
import com.beldetec.zhishitong.utils.LogUtils;
import com.beldetec.zhishitong.widget.StatusLayout;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ServiceOrderListSaleserviceFragment extends TitleBarFragment<ServiceOrderActivity> implements StatusAction {

    /**
     * Argument key under which newInstance stores the position.
     */
    public static final String RANKING_TAG_COLOR_INT = "colorInt";

    /**
     * Factory that puts the position into the arguments Bundle.
     */
    public static ServiceOrderListSaleserviceFragment newInstance(int position) {
        ServiceOrderListSaleserviceFragment fragment = new ServiceOrderListSaleserviceFragment();
        Bundle bundle = new Bundle();
        bundle.putInt(RANKING_TAG_COLOR_INT, position);
        fragment.setArguments(bundle);
        return fragment;
    }

    private SmartRefreshLayout mRefreshLayout;
    private StatusLayout mStatusLayout;
    private RecyclerView recycleView;
    private TextView text_bottom;
    /**
     * Shared with the adapter: pages are appended here, and only refresh clears it.
     */
    private List<ServiceOrderListBean.DataBean.Item1Bean> item1BeanList;
    private ServiceOrderListSaleServiceAdapter serviceOrderListSaleServiceAdapter;

    /**
     * One-based page number; incremented by load-more, reset by refresh, rolled back on failure.
     */
    private int pageIndex = 1;

    @Override
    protected int getLayoutId() {
        // Reuses the same layout resource as the order list above, so the view ids looked up in
        // initView are the same.
        return R.layout.fragment_serviceorder_nopay;
    }


    @Override
    protected void initView() {
        mRefreshLayout = findViewById(R.id.srl_order_refresh);
        mStatusLayout = findViewById(R.id.sl_order_status);
        recycleView = findViewById(R.id.rv_serviceorder_nopay);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity());
        //设置为垂直布局，这也是默认的
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recycleView.setLayoutManager(linearLayoutManager);
        text_bottom = findViewById(R.id.text_bottom);
        // Created before the adapter so that both refer to the same list.
        item1BeanList = new ArrayList<>();
        serviceOrderListSaleServiceAdapter = new ServiceOrderListSaleServiceAdapter(item1BeanList);
        recycleView.setAdapter(serviceOrderListSaleServiceAdapter);
        // Requests the first page right after the views are bound.
        getMemberOrderList();

    }

    @Override
    protected void initData() {
        // Refresh re-enables load-more, which is disabled once the last page arrives, hides the
        // footer and reloads from page 1.
        mRefreshLayout.setOnRefreshListener(refreshLayout -> post(new Runnable() {
            @Override
            public void run() {
                mRefreshLayout.setEnableLoadMore(true);
                mRefreshLayout.finishRefresh();
                text_bottom.setVisibility(View.INVISIBLE);
                pageIndex = 1;
                // Must be cleared before the request, because onSucceed appends rather than
                // replaces.
                item1BeanList.clear();
                serviceOrderListSaleServiceAdapter.notifyDataSetChanged();
                getMemberOrderList();
            }
        }));

        // Load-more fetches the next page; onFail undoes the increment.
        mRefreshLayout.setOnLoadMoreListener(refreshLayout -> post(new Runnable() {
            @Override
            public void run() {
                pageIndex++;
                getMemberOrderList();
            }
        }));

    }

    @Override
    public StatusLayout getStatusLayout() {
        return mStatusLayout;
    }

    private void getMemberOrderList() {
        Map<String, String> map = new HashMap<>();
        map.put("pageIndex", String.valueOf(pageIndex));
        map.put("pageSize", "10");
        // Only pageIndex, a page size of 10 and isRefundState 1 are sent.
        map.put("isRefundState", "1");
        String commitValues = JsonUtils.mapToJson(map);
        LogUtils.showMessage("commit values：" + commitValues);
        PostRequest postRequest = EasyHttp.post(this).api(new RequestUrl(RequestApiManager.BASE_URL_TRANSACTION, "api/membershipOrder/GetMembershipOrders"));
        JsonBody body = new JsonBody(commitValues);
        postRequest.body(body).request(new HttpCallback<HttpData<ServiceOrderListBean.DataBean>>(this) {
            @Override
            public void onSucceed(HttpData<ServiceOrderListBean.DataBean> data) {
                super.onSucceed(data);
                List<ServiceOrderListBean.DataBean.Item1Bean> item1 = data.getData().getItem1();
                // item2 acts as the total. For example, with item2 = 12, page 1 gives 10 rows, so
                // 12 > 10 keeps load-more on; page 2 adds 2, 12 is not > 12, so load-more stops
                // and the footer shows.
                int item2 = data.getData().getItem2();
                item1BeanList.addAll(item1);
                serviceOrderListSaleServiceAdapter.setList(item1BeanList);
                if (item1BeanList.size() > 0) {
                    showComplete();
                    if (item2 > item1BeanList.size()) {
                        mRefreshLayout.finishLoadMore();
                    } else {
                        mRefreshLayout.finishLoadMore();
                        mRefreshLayout.setEnableLoadMore(false);
                        text_bottom.setVisibility(View.VISIBLE);
                    }
                } else {
                    // No rows at all: the empty state is shown and the footer removed.
                    showEmpty();
                    text_bottom.setVisibility(View.GONE);
                }
            }

            @Override
            public void onFail(Exception e) {
                super.onFail(e);
                // Reports the load-more as failed and moves the page back, so the next attempt
                // asks for the same page; the guard keeps it from going below 1.
                mRefreshLayout.finishLoadMore(false);
                if (pageIndex > 1) pageIndex--;
                if (e instanceof ResultException) {
                    ((ResultException) e).getHttpData().getErrorMsg();
                } else {
                    e.getMessage();
                }
            }
        });
    }

}
