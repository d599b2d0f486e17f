/*
 * Displays a paged, pull-to-refresh list of membership orders from GetMembershipOrders, filtered
 * with OrderState "1" and isRefundState "0". One list, item1BeanList, is shared by the adapter and
 * the request callback. Refresh empties it and sets pageIndex back to 1, and load-more advances
 * pageIndex by one. Each successful response is appended, and the accumulated size is checked
 * against the server total item2 to decide whether to keep load-more enabled. The first request is
 * made from initView, while the refresh and load-more listeners are set up in initData.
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
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.beldetec.zhishitong.R;
import com.beldetec.zhishitong.action.StatusAction;
import com.beldetec.zhishitong.app.TitleBarFragment;
import com.beldetec.zhishitong.http.RequestApiManager;
import com.beldetec.zhishitong.http.api.ServiceOrderListBean;
import com.beldetec.zhishitong.http.exception.ResultException;
import com.beldetec.zhishitong.http.model.HttpData;
import com.beldetec.zhishitong.ui.activity.ServiceOrderActivity;
import com.beldetec.zhishitong.ui.adapter.ServiceOrderListHavePayAdapter;
import com.beldetec.zhishitong.utils.JsonUtils;
import com.beldetec.zhishitong.utils.LogUtils;
import com.beldetec.zhishitong.widget.StatusLayout;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ServiceOrderListHavePayFragment extends TitleBarFragment<ServiceOrderActivity> implements StatusAction {
    /**
     * Key used by newInstance to store colorInt in the fragment arguments.
     */
    public static final String RANKING_TAG_COLOR_INT = "colorInt";

    public static ServiceOrderListHavePayFragment newInstance(int colorInt) {
        ServiceOrderListHavePayFragment fragment = new ServiceOrderListHavePayFragment();
        Bundle bundle = new Bundle();
        bundle.putInt(RANKING_TAG_COLOR_INT, colorInt);
        fragment.setArguments(bundle);
        return fragment;
    }

    private SmartRefreshLayout mRefreshLayout;
    private StatusLayout mStatusLayout;
    private RecyclerView recycleView;
    private TextView text_bottom;
    private ServiceOrderListHavePayAdapter serviceOrderListHavePayAdapter;
    /**
     * Page number starting at 1, sent with every request together with a fixed page size of 10.
     */
    private int pageIndex = 1;
    /**
     * Allocated once in initView and changed only in place, so adapter and callbacks share one
     * instance.
     */
    private List<ServiceOrderListBean.DataBean.Item1Bean> item1BeanList;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_serviceorder_nopay;
    }

    @Override
    protected void initView() {
        mRefreshLayout = findViewById(R.id.srl_order_refresh);
        mStatusLayout = findViewById(R.id.sl_order_status);
        recycleView = findViewById(R.id.rv_serviceorder_nopay);
        LinearLayoutManager manager = new LinearLayoutManager(getActivity());
        manager.setOrientation(LinearLayoutManager.VERTICAL);
        recycleView.setLayoutManager(manager);
        text_bottom = findViewById(R.id.text_bottom);
        item1BeanList = new ArrayList<>();
        // The adapter is built on the same list, so clear() plus notifyDataSetChanged on refresh
        // empties the rows shown.
        serviceOrderListHavePayAdapter = new ServiceOrderListHavePayAdapter(item1BeanList);
        recycleView.setAdapter(serviceOrderListHavePayAdapter);
        getMemberOrderList();
    }

    @Override
    protected void initData() {
        mRefreshLayout.setOnRefreshListener(refreshLayout -> post(() -> {
            // Turns load-more back on in case the previous pass reached the end and switched it
            // off.
            mRefreshLayout.setEnableLoadMore(true);
            // The refresh spinner is dismissed immediately, not when the new data arrives.
            mRefreshLayout.finishRefresh();
            text_bottom.setVisibility(View.INVISIBLE);
            // pageIndex and the list are reset together so the next response starts a fresh list
            // instead of being appended.
            pageIndex = 1;
            item1BeanList.clear();
            serviceOrderListHavePayAdapter.notifyDataSetChanged();
            getMemberOrderList();
        }));
        mRefreshLayout.setOnLoadMoreListener(refreshLayout -> post(() -> {
            // Requests the following page; a failed request undoes this increment in onFail.
            pageIndex++;
            getMemberOrderList();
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
        map.put("OrderState", "1");
        map.put("isRefundState", "0");
        // The request parameters are sent as a JSON body built from this map.
        String s = JsonUtils.mapToJson(map);
        LogUtils.showMessage("commit values：" + s);
        EasyHttp.post(this)
                .api(new RequestUrl(RequestApiManager.BASE_URL_TRANSACTION, "api/membershipOrder/GetMembershipOrders"))
                .body(new JsonBody(s))
                .request(new HttpCallback<HttpData<ServiceOrderListBean.DataBean>>(this) {
                    @Override
                    public void onSucceed(HttpData<ServiceOrderListBean.DataBean> data) {
                        super.onSucceed(data);
                        List<ServiceOrderListBean.DataBean.Item1Bean> item1 = data.getData().getItem1();
                        // item2 is the total number of orders on the server
                        int item2 = data.getData().getItem2();
                        // Adds this page to the pages already loaded since the last refresh.
                        item1BeanList.addAll(item1);
                        serviceOrderListHavePayAdapter.setList(item1BeanList);

                        if (item1BeanList.size() > 0) {
                            showComplete();
                            // Worked example with item2 = 12: page 1 gives 10 rows and 12 > 10
                            // allows another load, and page 2 brings the list to 12, so load-more
                            // is switched off and the bottom text appears.
                            if (item2 > item1BeanList.size()) {
                                mRefreshLayout.finishLoadMore();
                            } else {
                                mRefreshLayout.finishLoadMore();
                                mRefreshLayout.setEnableLoadMore(false);
                                text_bottom.setVisibility(View.VISIBLE);
                            }
                        } else {
                            // The empty state shows only when no orders have been accumulated at
                            // all, that is, when the first page came back empty.
                            showEmpty();
                            text_bottom.setVisibility(View.GONE);
                        }
                    }

                    @Override
                    public void onFail(Exception e) {
                        super.onFail(e);
                        // Marks the load-more attempt as unsuccessful in the refresh layout.
                        mRefreshLayout.finishLoadMore(false);
                        // Stepping back makes the next load-more retry the page that failed; the
                        // check keeps the value at 1 or above when the first page fails.
                        if (pageIndex > 1) pageIndex--;
                        if (e instanceof ResultException) {
                            String errorMsg = ((ResultException) e).getHttpData().getErrorMsg();
                        } else {
                            String errorMsg = e.getMessage();
                        }
                    }
                });
    }
}
