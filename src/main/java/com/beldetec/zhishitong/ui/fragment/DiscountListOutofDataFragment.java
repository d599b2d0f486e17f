/*
 * Shows a paged list of the user's coupons, loaded by POSTing to the user-account service's
 * GetUserCouponList endpoint with Status "3". initView creates the list and adapter and requests
 * page 1. The listeners registered in initData let pull-to-refresh reload from page 1 and
 * load-more fetch the next page. Replies are appended to one shared list, and the total count each
 * reply carries decides whether more pages can be loaded.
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
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnLoadMoreListener;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;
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
import com.beldetec.zhishitong.ui.adapter.DiscountOutDataAdapter;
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
 * 已过期
 */
public class DiscountListOutofDataFragment extends TitleBarFragment<DiscountListActivity> implements StatusAction  {
    private SmartRefreshLayout mRefreshLayout;
    private StatusLayout mStatusLayout;
    private RecyclerView recycleView;

    public static final String RANKING_TAG_COLOR_INT = "colorInt";

    public static DiscountListOutofDataFragment newInstance(int colorInt) {
        DiscountListOutofDataFragment fragment = new DiscountListOutofDataFragment();
        Bundle bundle = new Bundle();
        bundle.putInt(RANKING_TAG_COLOR_INT, colorInt);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_discount_outofdata;
    }

    /**
     * 1-based page requested next: load-more increments it, refresh sets it back to 1, and a
     * failed request decrements it.
     */
    private int pageIndex = 1;
    private String orderCode ="";
    private String mToken ="";

    private DiscountOutDataAdapter discountOutDataAdapter;
    /**
     * Accumulates the rows of every page since the last refresh; the same instance is given to the
     * adapter's constructor and to setList, so it is created first.
     */
    private List<DiscountListBean.DataBean.Item1Bean>  item1BeanList;
    /**
     * Footer text: visible after the final page, invisible while refreshing, gone when the result
     * is empty.
     */
    private TextView text_bottom;


    @Override
    protected void initView() {
        mRefreshLayout = findViewById(R.id.srl_order_refresh);
        mStatusLayout = findViewById(R.id.sl_order_status);
        recycleView = findViewById(R.id.rv_serviceorder_nopay);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
        layoutManager.setOrientation(RecyclerView.VERTICAL);
        recycleView.setLayoutManager(layoutManager);
        text_bottom = findViewById(R.id.text_bottom);

        item1BeanList = new ArrayList<>();

        discountOutDataAdapter = new DiscountOutDataAdapter(item1BeanList);
        recycleView.setAdapter(discountOutDataAdapter);

        getDiscountList();

        // Matched by the unregister in onDestroy; as onEvent is sticky, the most recent sticky
        // PostEvent is delivered right after registering.
        EventBus.getDefault().register(this);
    }



    @Override
    protected void initData() {
        mRefreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                post(new Runnable() {
                    @Override
                    public void run() {
                        // Turned back on because onSucceed disables load-more once the last page
                        // is in.
                        mRefreshLayout.setEnableLoadMore(true);
                        // The header is closed straight away; new rows are delivered later by the
                        // request callback.
                        mRefreshLayout.finishRefresh();
                        text_bottom.setVisibility(View.INVISIBLE);
                        pageIndex =1;
                        // Cleared, with the adapter notified, before the request so page 1 is not
                        // stacked under earlier rows.
                        item1BeanList.clear();
                        discountOutDataAdapter.notifyDataSetChanged();
                        getDiscountList();
                    }
                });
            }
        });
        mRefreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                post(new Runnable() {
                    @Override
                    public void run() {
                        pageIndex++;
                        getDiscountList();
                    }
                });
            }
        });
    }

    @Override
    public StatusLayout getStatusLayout() {
        return mStatusLayout;
    }

    /**
     * Sends pageIndex with a fixed page size of 10 as a JSON body, then appends the returned rows
     * to item1BeanList and sets the status view, footer and load-more state.
     */
    private void getDiscountList() {

        Map<String,String> map = new HashMap<String,String>();

        map.put("pageIndex", String.valueOf(pageIndex));
        map.put("pageSize", "10");
        map.put("Type", "1");
        // Status is the single request value that differs among the three coupon list fragments.
        map.put("Status", "3");
        String values = JsonUtils.mapToJson(map);
        LogUtils.showMessage("commit values：" + values);
        EasyHttp.post(this).api(new RequestUrl(RequestApiManager.BASE_URL_USER_ACCOUNT, "api/UserCoupon/GetUserCouponList"))
                .body(new JsonBody(values))
                .request(new HttpCallback<HttpData<DiscountListBean.DataBean>>(this) {

                    @Override
                    public void onSucceed(HttpData<DiscountListBean.DataBean> result) {
                        super.onSucceed(result);
                        // item1 holds this page's rows; item2 is treated as the total number of
                        // matching coupons.
                        List<DiscountListBean.DataBean.Item1Bean> listdata = result.getData().getItem1();
                        int totalNum = result.getData().getItem2();
                        item1BeanList.addAll(listdata);
                        discountOutDataAdapter.setList(item1BeanList);
                        if (item1BeanList.size()>0){
                            showComplete();
                            // Further pages exist while the total is larger than the loaded count.
                            // With 30 coupons: pages 1 and 2 leave 10 and 20, both below 30; page
                            // 3 leaves 30, so load-more is turned off and the footer shown.
                            if (totalNum > item1BeanList.size()){
                                mRefreshLayout.finishLoadMore();
                            }else {
                                mRefreshLayout.finishLoadMore();
                                mRefreshLayout.setEnableLoadMore(false);
                                text_bottom.setVisibility(View.VISIBLE);
                            }
                        }else {
                            // Nothing was loaded, so the empty state replaces the list and the
                            // footer takes no space.
                            showEmpty();
                            text_bottom.setVisibility(View.GONE);
                        }

                    }

                    @Override
                    public void onFail(Exception e) {
                        super.onFail(e);
                        // Finishes the load-more animation as failed so the user can try again.
                        mRefreshLayout.finishLoadMore(false);
                        // Reverses the load-more increment so the retry requests the same page: a
                        // failed page 4 sets pageIndex back to 3, and the next pull makes it 4
                        // again; page 1 is left alone.
                        if (pageIndex > 1) pageIndex--;
                        if (e instanceof ResultException) {
                            ResultException resultException = (ResultException) e;
                            resultException.getHttpData().getErrorMsg();
                        }else {
                            e.getMessage();
                        }
                    }
                });
    }


    @Override
    public void onDestroy() {
        super.onDestroy();

        EventBus.getDefault().unregister(this);
    }

    /**
     * 收到EventBus消息
     */
    @Subscribe(priority = 5, sticky = true, threadMode = ThreadMode.MAIN)
    public void onEvent(PostEvent event) {
        // msgTag has to be non-null, as equals is called on it instead of on the constant.
        if (event.msgTag.equals(MessageTag.itemCancleOrder)){

        }
    }

}
