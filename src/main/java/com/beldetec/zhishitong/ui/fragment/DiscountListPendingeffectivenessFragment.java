/*
 * Shows the user's coupons as a paged list loaded from the user-account service, ten per page,
 * with Type 1 and Status 0 in each request. initView builds the list around the shared
 * item1BeanList, requests page 1 and registers with EventBus. initData then wires pull-to-refresh,
 * which resets to page 1 and clears the list, and load-more, which asks for the next page. Each
 * successful response appends its items and compares the server total with the count held to
 * decide whether more pages remain. A failure steps the page number back so the next load-more
 * asks for the same page again.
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
import com.beldetec.zhishitong.constants.MessageTag;
import com.beldetec.zhishitong.constants.PostEvent;
import com.beldetec.zhishitong.http.RequestApiManager;
import com.beldetec.zhishitong.http.api.DiscountListBean;
import com.beldetec.zhishitong.http.exception.ResultException;
import com.beldetec.zhishitong.http.model.HttpData;
import com.beldetec.zhishitong.ui.activity.DiscountListActivity;
import com.beldetec.zhishitong.ui.adapter.DiscountPedingeffectiveAdapter;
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

public class DiscountListPendingeffectivenessFragment extends TitleBarFragment<DiscountListActivity> implements StatusAction {
    public static final String RANKING_TAG_COLOR_INT = "colorInt";
    private TextView text_bottom;
    private SmartRefreshLayout mRefreshLayout;
    private StatusLayout mStatusLayout;
    private RecyclerView recycleView;
    /**
     * One-based page number sent with each request: load-more raises it, refresh resets it to 1
     * and a failed request lowers it again.
     */
    private int pageIndex = 1;
    private DiscountPedingeffectiveAdapter discountPedingeffectiveAdapter;
    /**
     * Holds every page loaded so far; the adapter is built on this same list, so clearing it and
     * notifying the adapter empties the view.
     */
    private List<DiscountListBean.DataBean.Item1Bean> item1BeanList;
    private String orderCode = "";
    private String mToken = "";     // 登录标识

    /**
     * Stores the int in the fragment arguments under RANKING_TAG_COLOR_INT.
     */
    public static DiscountListPendingeffectivenessFragment newInstance(int i) {
        DiscountListPendingeffectivenessFragment fragment = new DiscountListPendingeffectivenessFragment();
        Bundle bundle = new Bundle();
        bundle.putInt(RANKING_TAG_COLOR_INT, i);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_discount_pendeffectiveess;
    }

    @Override
    protected void initView() {
        mRefreshLayout = findViewById(R.id.srl_order_refresh);
        mStatusLayout = findViewById(R.id.sl_order_status);
        recycleView = (RecyclerView) findViewById(R.id.rv_serviceorder_nopay);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity());
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recycleView.setLayoutManager(linearLayoutManager);
        text_bottom = (TextView) findViewById(R.id.text_bottom);
        // The list must exist before the adapter is built on it and before getDiscountList appends
        // to it in the success callback.
        item1BeanList = new ArrayList<>();
        discountPedingeffectiveAdapter = new DiscountPedingeffectiveAdapter(item1BeanList);
        recycleView.setAdapter(discountPedingeffectiveAdapter);
        getDiscountList();
        EventBus.getDefault().register(this);
    }

    @Override
    protected void initData() {
        mRefreshLayout.setOnRefreshListener(refreshLayout -> {
            post(() -> {
                // The last page turns load-more off, so refresh turns it back on.
                mRefreshLayout.setEnableLoadMore(true);
                mRefreshLayout.finishRefresh();
                text_bottom.setVisibility(View.INVISIBLE);
                // Page 1 and an empty list are set before the request, so the fresh first page
                // replaces the old rows instead of being appended to them.
                pageIndex = 1;
                item1BeanList.clear();
                discountPedingeffectiveAdapter.notifyDataSetChanged();
                getDiscountList();
            });
        });
        mRefreshLayout.setOnLoadMoreListener(refreshLayout -> {
            post(() -> {
                // The page is raised before the request; onFail lowers it again if the request
                // fails.
                pageIndex++;
                getDiscountList();
            });
        });
    }

    @Override
    public StatusLayout getStatusLayout() {
        return mStatusLayout;
    }

    // 获取优惠券列表
    private void getDiscountList() {
        Map<String, String> map = new HashMap<>();
        // Each field is sent as a string value in a JSON body built from this map.
        map.put("pageIndex", String.valueOf(pageIndex));
        map.put("pageSize", "10");
        map.put("Type", "1");
        map.put("Status", "0");
        String commontValues = JsonUtils.mapToJson(map);
        LogUtils.showMessage("commit values：" + commontValues);
        EasyHttp.post(this)
                .api(new RequestUrl(RequestApiManager.BASE_URL_USER_ACCOUNT, "api/UserCoupon/GetUserCouponList"))
                .body(new JsonBody(commontValues))
                .request(new HttpCallback<HttpData<DiscountListBean.DataBean>>(this) {
                    @Override
                    public void onSucceed(HttpData<DiscountListBean.DataBean> data) {
                        super.onSucceed(data);
                        // item1 carries this page's rows and item2 carries the total count on the
                        // server; getData() is dereferenced without a null check.
                        List<DiscountListBean.DataBean.Item1Bean> items = data.getData().getItem1();
                        int total = data.getData().getItem2();
                        item1BeanList.addAll(items);
                        discountPedingeffectiveAdapter.setList(item1BeanList);
                        if (item1BeanList.size() > 0) {
                            showComplete();
                            // Example: with a total of 23, pages 1 and 2 leave 20 rows, 23 > 20,
                            // so load-more stays on; page 3 adds 3, 23 is not > 23, so load-more
                            // is turned off and the bottom text is shown.
                            if (total > item1BeanList.size()) {
                                mRefreshLayout.finishLoadMore();
                            } else {
                                mRefreshLayout.finishLoadMore();
                                mRefreshLayout.setEnableLoadMore(false);
                                text_bottom.setVisibility(View.VISIBLE);
                            }
                        } else {
                            // No rows at all, even after appending, switches the status layout to
                            // its empty state and hides the bottom text entirely.
                            showEmpty();
                            text_bottom.setVisibility(View.GONE);
                        }
                    }

                    @Override
                    public void onFail(Exception e) {
                        super.onFail(e);
                        // Passing false tells the refresh layout that this load did not succeed.
                        mRefreshLayout.finishLoadMore(false);
                        // The guard keeps the page at 1 or above, so a failed first page is not
                        // lowered to 0.
                        if (pageIndex > 1) pageIndex--;
                        if (e instanceof ResultException) {
                            String msg = ((ResultException) e).getHttpData().getErrorMsg();
                        } else {
                            String msg = e.getMessage();
                        }
                    }
                });
    }


    @Override
    public void onDestroy() {
        super.onDestroy();

        // 解册EventBus
        EventBus.getDefault().unregister(this);
    }

    /**
     * EventBus 取消订单通知
     */
    @Subscribe(priority = 5, sticky = true, threadMode = ThreadMode.MAIN)
    public void onEvent(PostEvent event) {
        // msgTag is dereferenced here, so a PostEvent with a null tag would throw
        // NullPointerException.
        if (event.msgTag.equals(MessageTag.itemCancleOrder)) {
        }
    }

}
