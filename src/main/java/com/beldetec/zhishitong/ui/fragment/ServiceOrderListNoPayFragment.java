/*
 * Shows a paged list of membership service orders filtered by OrderState 2 and isRefundState 0,
 * fetched ten at a time from the transaction server into a RecyclerView whose adapter shares the
 * fragment's own list. initView binds the views, requests page 1 and registers with EventBus,
 * while initData wires pull-to-refresh, which resets to page 1 and clears the list, and load-more,
 * which advances the page. Each successful response is appended, and the server's total decides
 * whether load-more stays enabled. A sticky cancel event starts a two-step chain: fetch a token,
 * then post the cancel with that token and the order code, and on success trigger a refresh that
 * reloads from page 1.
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
import com.beldetec.zhishitong.constants.MessageTag;
import com.beldetec.zhishitong.constants.PostEvent;
import com.beldetec.zhishitong.http.RequestApiManager;
import com.beldetec.zhishitong.http.api.ServiceOrderListBean;
import com.beldetec.zhishitong.http.exception.ResultException;
import com.beldetec.zhishitong.http.model.HttpData;
import com.beldetec.zhishitong.ui.activity.ServiceOrderActivity;
import com.beldetec.zhishitong.ui.adapter.ServiceOrderListAdapter;
import com.beldetec.zhishitong.utils.JsonUtils;
import com.beldetec.zhishitong.utils.LogUtils;
import com.beldetec.zhishitong.widget.StatusLayout;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * @decs:  服务订单-待付款
 */
public class ServiceOrderListNoPayFragment extends TitleBarFragment<ServiceOrderActivity> implements StatusAction {

    /**
     * Argument key under which newInstance stores the position passed in.
     */
    public static final String RANKING_TAG_COLOR_INT = "colorInt";

    /**
     * Factory that puts the position into the fragment's arguments Bundle before returning it.
     */
    public static ServiceOrderListNoPayFragment newInstance(int position) {
        ServiceOrderListNoPayFragment fragment = new ServiceOrderListNoPayFragment();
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
     * Backing list handed to the adapter; pages are appended to it, and only the refresh handler
     * clears it.
     */
    private List<ServiceOrderListBean.DataBean.Item1Bean> item1BeanList;
    private ServiceOrderListAdapter serviceOrderListAdapter;
    /**
     * One-based page number sent to the server; load-more increments it, refresh resets it, and a
     * failed request rolls it back.
     */
    private int pageIndex = 1;
    /**
     * Order code taken from the last cancel event.
     */
    private String orderCode = "";
    /**
     * Token returned by GetToken and passed on to the cancel request.
     */
    private String mToken = "";


    @Override
    protected int getLayoutId() {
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
        // The list is created before the adapter so that the adapter and the fragment work on the
        // same instance.
        item1BeanList = new ArrayList<>();
        serviceOrderListAdapter = new ServiceOrderListAdapter(item1BeanList);
        recycleView.setAdapter(serviceOrderListAdapter);
        // Requests the first page as soon as the views are bound.
        getMemberOrderList();
        // Registers for EventBus events; because onEvent is sticky, a matching event posted
        // earlier is delivered on registration, and onDestroy undoes this.
        EventBus.getDefault().register(this);

    }

    @Override
    protected void initData() {
        // Refresh re-enables load-more (it is switched off once the last page is reached), stops
        // the spinner at once, hides the footer and starts again from page 1.
        mRefreshLayout.setOnRefreshListener(refreshLayout -> post(new Runnable() {
            @Override
            public void run() {
                mRefreshLayout.setEnableLoadMore(true);
                mRefreshLayout.finishRefresh();
                text_bottom.setVisibility(View.INVISIBLE);
                pageIndex = 1;
                // Clearing is needed because onSucceed appends; without it page 1 would be added
                // again after the old rows.
                item1BeanList.clear();
                serviceOrderListAdapter.notifyDataSetChanged();
                getMemberOrderList();
            }
        }));

        // Load-more asks for the next page; if the request fails, onFail moves pageIndex back.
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

    /**
     * Posts pageIndex, a page size of 10, OrderState 2 and isRefundState 0 as a JSON body to
     * GetMembershipOrders.
     */
    private void getMemberOrderList() {
        Map<String, String> map = new HashMap<>();
        map.put("pageIndex", String.valueOf(pageIndex));
        map.put("pageSize", "10");
        map.put("OrderState", "2");
        map.put("isRefundState", "0");
        String commitValues = JsonUtils.mapToJson(map);
        LogUtils.showMessage("commit values：" + commitValues);
        PostRequest postRequest = EasyHttp.post(this).api(new RequestUrl(RequestApiManager.BASE_URL_TRANSACTION, "api/membershipOrder/GetMembershipOrders"));
        JsonBody body = new JsonBody(commitValues);
        postRequest.body(body).request(new HttpCallback<HttpData<ServiceOrderListBean.DataBean>>(this) {
            @Override
            public void onSucceed(HttpData<ServiceOrderListBean.DataBean> data) {
                super.onSucceed(data);
                List<ServiceOrderListBean.DataBean.Item1Bean> item1 = data.getData().getItem1();
                // item2 is compared with the accumulated count as the total. For example, with
                // item2 = 23 and two pages loaded (20 rows), 23 > 20 keeps load-more on; page 3
                // adds 3 rows, 23 is not > 23, so load-more is disabled and the footer shows.
                int item2 = data.getData().getItem2();
                item1BeanList.addAll(item1);
                serviceOrderListAdapter.setList(item1BeanList);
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
                    // Nothing accumulated at all, so the empty state is shown and the footer
                    // removed.
                    showEmpty();
                    text_bottom.setVisibility(View.GONE);
                }
            }

            @Override
            public void onFail(Exception e) {
                super.onFail(e);
                // Marks the load-more as failed and steps the page back, so the next load-more
                // asks for the same page again; the guard keeps it from dropping below 1 when page
                // 1 fails.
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

    /**
     * First step of a cancel: a body-less POST for a token, whose success stores the token and
     * hands it to getCancleOrder along with the same order code.
     */
    private void getOrderToken(String orderCode) {
        EasyHttp.post(this).
                api(new RequestUrl(RequestApiManager.BASE_URL_TRANSACTION, "api/Order/GetToken")).
                request(new HttpCallback<HttpData<String>>(this) {

                    @Override
                    public void onSucceed(HttpData<String> data) {
                        super.onSucceed(data);
                        mToken = data.getData();
                        LogUtils.showMessage("token received");
                        getCancleOrder(mToken, orderCode);
                    }

                    @Override
                    public void onFail(Exception e) {
                        super.onFail(e);
                        if (e instanceof ResultException) {
                            ((ResultException) e).getHttpData().getErrorMsg();
                        } else {
                            e.getMessage();
                        }
                    }
                });
    }

    /**
     * Second step of a cancel: posts the token and order code; on success autoRefresh fires the
     * refresh listener, so the list is reloaded from page 1.
     */
    private void getCancleOrder(String token, String ordre_code) {
        Map<String, String> map = new HashMap<>();
        map.put("token", token);
        map.put("orderCode", ordre_code);
        String commitValues = JsonUtils.mapToJson(map);
        LogUtils.showMessage("order cancle commit orderCode：" + ordre_code);
        PostRequest postRequest = EasyHttp.post(this).api(new RequestUrl(RequestApiManager.BASE_URL_TRANSACTION, "api/MembershipOrder/CancelMembershipOrder"));
        JsonBody body = new JsonBody(commitValues);
        postRequest.body(body).request(new HttpCallback<HttpData<String>>(this) {
            @Override
            public void onSucceed(HttpData<String> data) {
                super.onSucceed(data);
                mRefreshLayout.autoRefresh();


            }

            @Override
            public void onFail(Exception e) {
                super.onFail(e);
                if (e instanceof ResultException) {
                    ((ResultException) e).getHttpData().getErrorMsg();
                } else {
                    e.getMessage();
                }
            }
        });
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Matches the register call in initView so that events stop reaching this fragment after
        // it is destroyed.
        EventBus.getDefault().unregister(this);
    }

    /**
     * Runs on the main thread with priority 5; only events tagged itemCancleOrder act, with obj's
     * string form used as the order code.
     */
    @Subscribe(priority = 5, sticky = true, threadMode = ThreadMode.MAIN)//参数接收
    public void onEvent(PostEvent event) {
        // Cancel the order whose code the event carries
        if (event.msgTag.equals(MessageTag.itemCancleOrder)) {
            orderCode = event.obj.toString();
            getOrderToken(orderCode);
        }
    }


}
