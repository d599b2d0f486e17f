/*
 * Searches agencies by name page by page and opens an agency's page when one is tapped. initData
 * wires refresh and load-more to requestSearch, pre-fills the keyword from the intent and runs
 * search(). Results come back through onSuccess, which replaces the list for page 1 and appends
 * later pages. An empty keyword is sent as is, not rejected.
 */
package com.beldetec.zhishitong.ui.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.gyf.immersionbar.ImmersionBar;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener;
import com.beldetec.zhishitong.R;
import com.beldetec.zhishitong.app.AppActivity;
import com.beldetec.zhishitong.http.HttpRequest;
import com.beldetec.zhishitong.http.IResponseCallBack;
import com.beldetec.zhishitong.http.api.AgencySearchInfoBean;
import com.beldetec.zhishitong.http.model.HttpListPagingData;
import com.beldetec.zhishitong.ui.adapter.SearchAgencyAdapter;
import com.beldetec.zhishitong.utils.JsonUtils;
import com.beldetec.zhishitong.utils.LogUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 机构搜索页：按名称分页搜索机构（关键字为空时列出全部机构），点击进入机构主页。
 */
public final class SearchEduAgencyActivity extends AppActivity
        implements IResponseCallBack, TextView.OnEditorActionListener {

    /**
     * Intent extra key under which start passes the initial keyword.
     */
    private static final String INTENT_KEY_IN_KEYWORD = "keyword";

    /**
     * The only request tag; onSuccess and onFail ignore any other url.
     */
    private static final String TAG_SEARCH = "api/Merchant/QueryCustomer";

    private static final int PAGE_SIZE = 10;

    /**
     * Opens the page with an initial keyword; FLAG_ACTIVITY_NEW_TASK is added when the context is
     * not an Activity, as Android requires.
     */
    public static void start(Context context, String keyword) {
        Intent intent = new Intent(context, SearchEduAgencyActivity.class);
        intent.putExtra(INTENT_KEY_IN_KEYWORD, keyword);
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    private EditText mEtSearch;
    private SmartRefreshLayout mRefreshLayout;
    private RecyclerView mRvAgency;
    private TextView mTvEmpty;

    private final List<AgencySearchInfoBean> mAgencyList = new ArrayList<>();
    private SearchAgencyAdapter mAgencyAdapter;

    /**
     * Keyword of the last search, used for every page and in the empty text; an empty value sends
     * no name filter.
     */
    private String mKeyword = "";
    /**
     * One-based page last requested; it is set before each call and rolled back when a load-more
     * fails.
     */
    private int mPageIndex = 1;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_search_edu_agency;
    }

    @Override
    protected void initView() {
        getStatusBarConfig().keyboardEnable(true).init();
        // 搜索栏让出状态栏的高度
        ImmersionBar.setTitleBar(this, findViewById(R.id.ll_search_agency_bar));
        mEtSearch = findViewById(R.id.et_search_agency_input);
        mRefreshLayout = findViewById(R.id.srl_search_agency_refresh);
        mRvAgency = findViewById(R.id.rv_search_agency_list);
        mTvEmpty = findViewById(R.id.tv_search_agency_empty);

        mRvAgency.setLayoutManager(new LinearLayoutManager(this));
        mAgencyAdapter = new SearchAgencyAdapter(mAgencyList);
        // Taps on an item with an empty customer number do nothing; otherwise the agency page
        // opens with that number.
        mAgencyAdapter.setOnItemClickListener((adapter, view, position) -> {
            String customerNo = mAgencyList.get(position).getCustomerNo();
            if (!TextUtils.isEmpty(customerNo)) {
                AgencyActivity.start(this, customerNo);
            }
        });
        mRvAgency.setAdapter(mAgencyAdapter);

        mEtSearch.setOnEditorActionListener(this);
        setOnClickListener(R.id.tv_search_agency_back, R.id.tv_search_agency_search);
    }

    @Override
    protected void initData() {
        mRefreshLayout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                // Load-more requests the page after the last requested one; refresh restarts at 1.
                requestSearch(mPageIndex + 1);
            }

            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                requestSearch(1);
            }
        });

        // The keyword passed to start fills the input with the cursor at its end, and search()
        // runs at once, so results load even when no keyword was given.
        String keyword = getString(INTENT_KEY_IN_KEYWORD);
        if (!TextUtils.isEmpty(keyword)) {
            mEtSearch.setText(keyword);
            mEtSearch.setSelection(keyword.length());
        }
        search();
    }

    @Override
    public void onClick(View view) {
        super.onClick(view);
        int viewId = view.getId();
        if (viewId == R.id.tv_search_agency_back) {
            finish();
        } else if (viewId == R.id.tv_search_agency_search) {
            search();
        }
    }

    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        // The search action or an Enter key-up triggers one search, and returning true consumes
        // the event.
        if (actionId == EditorInfo.IME_ACTION_SEARCH
                || (event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER
                && event.getAction() == KeyEvent.ACTION_UP)) {
            search();
            return true;
        }
        return false;
    }

    /**
     * 用输入框里的关键字从第一页开始搜索，空关键字列出全部机构
     */
    private void search() {
        // There is no empty check here: blank input clears mKeyword and requests page 1 with an
        // empty key.
        hideKeyboard(mEtSearch);
        mKeyword = mEtSearch.getText().toString().trim();
        mAgencyAdapter.setHighLightWord(mKeyword);
        requestSearch(1);
    }

    private void requestSearch(int pageIndex) {
        Map<String, Object> params = new HashMap<>();
        params.put("key", mKeyword);
        params.put("pageIndex", pageIndex);
        params.put("pageSize", PAGE_SIZE);
        String json = JsonUtils.mapToJson(params);
        LogUtils.loge("搜索机构：" + json);
        // Set before sending so onSuccess knows whether to replace or append.
        mPageIndex = pageIndex;
        HttpRequest.getAgencyList(this, json, this, this, TAG_SEARCH);
    }

    @SuppressWarnings("unchecked")
    @Override
    public void onSuccess(String url, Object data) {
        if (!TAG_SEARCH.equals(url)) {
            return;
        }
        // A null page is handled as no items and a total of 0.
        HttpListPagingData.ListBean<AgencySearchInfoBean> page =
                ((HttpListPagingData<AgencySearchInfoBean>) data).getData();
        mRefreshLayout.finishRefresh();
        List<AgencySearchInfoBean> items = page == null ? null : page.getItem1();
        int total = page == null ? 0 : page.getItem2();
        // Page 1 replaces the list and later pages append to it.
        if (mPageIndex == 1) {
            mAgencyList.clear();
        }
        if (items != null) {
            mAgencyList.addAll(items);
        }
        mAgencyAdapter.setList(mAgencyList);

        // Load-more stays on only when this page was full and the list is short of the total. For
        // example, with a total of 12, page 1 gives 10 items and keeps it on, while page 2 gives 2
        // items and turns it off.
        boolean hasMore = items != null && items.size() >= PAGE_SIZE && mAgencyList.size() < total;
        mRefreshLayout.finishLoadMore();
        mRefreshLayout.setEnableLoadMore(hasMore);

        mTvEmpty.setVisibility(mAgencyList.isEmpty() ? View.VISIBLE : View.GONE);
        // The empty text differs depending on whether a keyword was given.
        mTvEmpty.setText(TextUtils.isEmpty(mKeyword) ? "暂无机构" : "没有找到与“" + mKeyword + "”相关的机构");
    }

    @Override
    public void onFail(String url, Object data) {
        LogUtils.loge(url + " 请求失败：" + data);
        if (TAG_SEARCH.equals(url)) {
            mRefreshLayout.finishRefresh();
            // Rolls back the index that requestSearch advanced, so the next load-more retries the
            // failed page; page 1 stays at 1.
            if (mPageIndex > 1) {
                mPageIndex--;
            }
            // 错误提示由页面的 OnHttpListener 统一弹出
            mRefreshLayout.finishLoadMore();
        }
    }
}
