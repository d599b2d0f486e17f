/*
 * Shows a flash-sale screen: it fetches the sale types, lists them in a horizontal tab strip,
 * loads the promotion courses of the chosen type, and on a course click asks whether that course
 * was bought. All three requests reply through onSuccess and onFail, which switch on the endpoint
 * path string, so each case label must equal the path passed by the matching request method. The
 * type reply chains straight into a list request for the first type, and mSecKillType remembers
 * the last requested type for pull-to-refresh. mCheckingBuy and courseCodeValues pair each
 * purchase query with the click that started it.
 */
package com.beldetec.zhishitong.ui.activity;

import android.util.DisplayMetrics;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.blankj.utilcode.util.StringUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.google.android.material.tabs.TabLayout;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.beldetec.zhishitong.R;
import com.beldetec.zhishitong.action.StatusAction;
import com.beldetec.zhishitong.app.AppActivity;
import com.beldetec.zhishitong.http.HttpRequest;
import com.beldetec.zhishitong.http.IResponseCallBack;
import com.beldetec.zhishitong.http.api.PromotionInfoBean;
import com.beldetec.zhishitong.http.api.SecKillTypeInfoBean;
import com.beldetec.zhishitong.http.model.HttpData;
import com.beldetec.zhishitong.other.CenterLinearLayoutManager;
import com.beldetec.zhishitong.ui.adapter.SecKillListAdapter;
import com.beldetec.zhishitong.ui.adapter.SecKillTabAdapter;
import com.beldetec.zhishitong.ui.adapter.base.MyBaseTabQuickAdapter;
import com.beldetec.zhishitong.utils.LogUtils;
import com.beldetec.zhishitong.utils.UseUtils;
import com.beldetec.zhishitong.widget.StatusLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * 秒杀
 */
public class SecKillListActivity extends AppActivity implements OnItemClickListener, StatusAction, IResponseCallBack {
    private TabLayout mTab;
    private RecyclerView mRvTab;
    private SmartRefreshLayout mRefreshLayout;
    private StatusLayout mStatusLayout;
    private RecyclerView mRvCourse;

    /**
     * Same list instance handed to mSecKillTabAdapter; it is cleared and refilled on every type
     * reply, and its size decides whether a refresh reloads the types or only the list.
     */
    private List<SecKillTypeInfoBean> mListTabs;
    private SecKillTabAdapter mSecKillTabAdapter;

    private List<PromotionInfoBean> mCourseItems;
    private SecKillListAdapter mCourseAdapter;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_seckill;
    }

    @Override
    protected void initView() {
        mTab = findViewById(R.id.tab_sec_kill);
        mRvTab = findViewById(R.id.rv_sec_kill_tab);
        mRefreshLayout = findViewById(R.id.srl_sec_kill);
        mStatusLayout = findViewById(R.id.sl_sec_kill);
        mRvCourse = findViewById(R.id.rv_sec_skill_list);

        DisplayMetrics dm = getResources().getDisplayMetrics();
        // Taking the smaller side gives the portrait width whatever the current orientation.
        int screenWidth = Math.min(dm.widthPixels, dm.heightPixels);
        // 屏幕密度
        float density = dm.density;
    }

    @Override
    protected void initData() {
        // initTab already sends the type request, and the list reply fills mCourseItems, which
        // initRvCourse creates.
        initRefresh();
        initTab();
        initRvCourse();
    }

    private boolean buy;
    private boolean hasLogin;

    /**
     * 初始化刷新
     */
    private void initRefresh() {
        mRefreshLayout.setEnableLoadMore(false);
        mRefreshLayout.setOnRefreshListener(refreshLayout -> {
            // The spinner is closed after a 150 ms delay whatever the request outcome; results
            // arrive later through onSuccess or onFail.
            mRefreshLayout.finishRefresh(150);

            /**
             * 获取秒杀类型
             */
            if (mListTabs.size() <= 0) {
                // With no types loaded yet, because the first load failed or was empty, refresh
                // retries the types, which then chains to the first type's list; otherwise only
                // the last requested list is reloaded.
                requestSecKillType();
            } else {
                requestSecKillList(mSecKillType);
            }

        });
    }

    /**
     * 初始化课程列表
     */
    private void initRvCourse() {
        mCourseItems = new ArrayList<>();
        mCourseAdapter = new SecKillListAdapter(mCourseItems);
        mRvCourse.setAdapter(mCourseAdapter);
        mCourseAdapter.setOnItemClickListener(this);
    }

    private void initTab() {
        mTab.addOnTabSelectedListener(onTabSelectedListener);
        // Sixteen fixed labels; each tab's text is the label, a line break, then the status text,
        // so every tab shows two lines.
        String[] strArr = new String[]{"9.9元", "8.9元", "7.9元", "6.9元",
                "5.9元", "4.9元", "3.9元", "2.9元",

                "9.9元", "8.9元", "7.9元", "6.9元",
                "5.9元", "4.9元", "3.9元", "2.9元",};
        for (int i = 0; i < strArr.length; i++) {
            mTab.addTab(mTab.newTab().setText(strArr[i] + "\n" + "秒杀中"));

            TabLayout.Tab tab = mTab.newTab().setCustomView(R.layout.item_sec_kill_tab_test);
            tab.setText("");
        }
        // TabLayout 去除长按事件
        UseUtils.cancelTabLongClick(mTab);

        mListTabs = new ArrayList<>();
        mSecKillTabAdapter = new SecKillTabAdapter(mListTabs);
        // Horizontal orientation turns the recycler into a side-scrolling tab strip fed by the
        // server types.
        CenterLinearLayoutManager layoutManager = new CenterLinearLayoutManager(this);
        layoutManager.setOrientation(RecyclerView.HORIZONTAL);
        mRvTab.setLayoutManager(layoutManager);
        mRvTab.setAdapter(mSecKillTabAdapter);
        mSecKillTabAdapter.setOnTabListener(new MyBaseTabQuickAdapter.OnTabListener() {
            @Override
            public boolean onTabSelected(BaseQuickAdapter<?, ?> adapter, int position) {
                // The listener type is generic over adapters, so the identity check confirms the
                // cast below matches the tab data.
                if (adapter == mSecKillTabAdapter) {
                    SecKillTypeInfoBean itemData = (SecKillTypeInfoBean) adapter.getData().get(position);
                    LogUtils.loge("tab_itemData:" + itemData + "\t--\t" + position);
                    if (itemData != null) {
                        // Each tab selection reloads the list for that type and records its id in
                        // mSecKillType, so a later refresh reloads the same type.
                        requestSecKillList(itemData.getId());
                    }
                }
                return true;
            }
        });

        /**
         * 获取秒杀类型
         */
        requestSecKillType();
    }

    /**
     * Holds the code of the last clicked course and is read only when the purchase-status response
     * arrives. A click before then is ignored.
     */
    private String courseCodeValues = "";
    /** 正在查询购买状态 */
    private boolean mCheckingBuy;

    private void requestSecKillType() {
        // The path string is also the key onSuccess and onFail switch on.
        HttpRequest.getSecKillType(this, this, this, "api/Promotion/GetSeckillType");
    }

    /**
     * Stays -1 until the first list request; afterwards it holds the id of the last type
     * requested.
     */
    private int mSecKillType = -1;

    private void requestSecKillList(int type) {
        this.mSecKillType = type;
        HttpRequest.getSecKillList(this, type, this, this, "api/Promotion/GetSeckill");
    }

    private void requestIsBuy(String courseCode) {
        // Set before sending so onItemClick drops further clicks until onSuccess or onFail for
        // this path clears it.
        mCheckingBuy = true;
        HttpRequest.getLearnCourseBuy(this, courseCode, this, this, "api/Order/IsLearningCourseBuy");
    }

    /**
     * Only logs; selecting one of the fixed TabLayout tabs loads no data.
     */
    TabLayout.OnTabSelectedListener onTabSelectedListener = new TabLayout.OnTabSelectedListener() {
        @Override
        public void onTabSelected(TabLayout.Tab tab) {
            int position = tab.getPosition();
            LogUtils.loge("选中了：" + tab.getText() + "\t" + position);
        }

        @Override
        public void onTabUnselected(TabLayout.Tab tab) {
            int position = tab.getPosition();
            LogUtils.loge("取消了：" + tab.getText() + "\t" + position);
        }

        @Override
        public void onTabReselected(TabLayout.Tab tab) {
            int position = tab.getPosition();
            LogUtils.loge("重复选中：" + tab.getText() + "\t" + position);
        }
    };

    int testI = 0;

    @Override
    public void onItemClick(BaseQuickAdapter<?, ?> adapter, View view, int position) {
        if (adapter == mCourseAdapter) {
            PromotionInfoBean itemData = (PromotionInfoBean) mCourseAdapter.getData().get(position);
            if (itemData == null) {
                return;
            }

            // Checked before courseCodeValues is overwritten, so the pending reply still reads the
            // code of the click that sent it.
            if (mCheckingBuy) return;
            courseCodeValues = itemData.getCourseCode();
            // Blank or whitespace-only codes send no request and leave mCheckingBuy false.
            if (StringUtils.isTrimEmpty(courseCodeValues)) {
                return;
            }

            requestIsBuy(courseCodeValues);
        }
    }

    @Override
    public StatusLayout getStatusLayout() {
        return mStatusLayout;
    }

    @Override
    public void onSuccess(String request, Object response) {
        switch (request) {
            /**
             * 秒杀类型
             */
            case "api/Promotion/GetSeckillType":
                HttpData<List<SecKillTypeInfoBean>> httpData = (HttpData<List<SecKillTypeInfoBean>>) response;
                mListTabs.clear();
                mListTabs.addAll(httpData.getData());
                mSecKillTabAdapter.setList(mListTabs);

                // No types means an empty status and no list request; otherwise the first type is
                // loaded, e.g. ids [3, 5] request the list for 3 and set mSecKillType to 3.
                if (mListTabs.size() <= 0) {
                    showEmpty();
                    return;
                }

                /**
                 * 列表
                 */
                requestSecKillList(mListTabs.get(0).getId());
                break;
            /**
             * 秒杀列表
             */
            case "api/Promotion/GetSeckill":
                HttpData<List<PromotionInfoBean>> itemHttpData = (HttpData<List<PromotionInfoBean>>) response;
                mCourseItems.clear();
                mCourseItems.addAll(itemHttpData.getData());
                mCourseAdapter.setList(mCourseItems);

                // An empty list shows the empty status; otherwise showComplete reveals the list.
                if (mCourseItems.size() <= 0) {
                    showEmpty();
                    return;
                }

                showComplete();
                break;
            /**
             * 是否已购买
             */
            case "api/Order/IsLearningCourseBuy":
                // Cleared first so course clicks are accepted again once this reply is handled.
                mCheckingBuy = false;
                HttpData<Boolean> buyHttpData = (HttpData<Boolean>) response;
                Boolean isBuy = buyHttpData.getData();
                LogUtils.showMessage("是否已购：" + isBuy + ", 课程编码：" + courseCodeValues);
                // true opens the learning screen and false the purchase screen, both with the
                // course code saved by the click.
                if (isBuy) {
                    CourseLearningActivity.start(getActivity(), courseCodeValues);
                } else {
                    CoursePurchaseActivity.start(getActivity(), courseCodeValues);
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void onFail(String request, Object response) {
        switch (request) {
            case "api/Order/IsLearningCourseBuy":
                // A failed purchase query must also clear the flag, or every later course click
                // would be dropped.
                mCheckingBuy = false;
                break;
            /**
             * 秒杀类型
             */
            case "api/Promotion/GetSeckillType":
                // Shows the empty status only when no types were ever loaded; existing tabs and
                // list stay on screen otherwise.
                if (mListTabs.size() <= 0) {
                    showEmpty();
                    return;
                }
                break;
            /**
             * 秒杀列表
             */
            case "api/Promotion/GetSeckill":
                // Any list failure replaces the content with the error status.
                showError(null);
                break;
            default:
                break;
        }
    }
}
