/*
 * Shows one category of course orders in a paged, pull-to-refresh list and offers per-order
 * actions: paying, cancelling, requesting or withdrawing a refund, and viewing an invoice. Each
 * fragment gets its category through newInstance; initView builds the adapter over mOrderList, and
 * initData wires refresh and load-more to requestOrders, which records the requested page and
 * sends the keyword with the category converted to the server's numbering. Responses for the list,
 * the course-purchase check and refund withdrawal come back through onSuccess or onFail keyed by
 * tag, while order cancellation uses its own EasyHttp callback. onOrderList merges each page,
 * filters it by keyword and decides whether more pages remain.
 */
package com.beldetec.zhishitong.ui.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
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
import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener;
import com.beldetec.zhishitong.R;
import com.beldetec.zhishitong.app.TitleBarFragment;
import com.beldetec.zhishitong.http.HttpRequest;
import com.beldetec.zhishitong.http.IResponseCallBack;
import com.beldetec.zhishitong.http.RequestApiManager;
import com.beldetec.zhishitong.http.api.OrderInfoBean;
import com.beldetec.zhishitong.http.model.HttpData;
import com.beldetec.zhishitong.http.model.HttpListPagingData;
import com.beldetec.zhishitong.ui.activity.AgencyActivity;
import com.beldetec.zhishitong.ui.activity.CourseLearningActivity;
import com.beldetec.zhishitong.ui.activity.CoursePurchaseActivity;
import com.beldetec.zhishitong.ui.activity.InvoiceDetailsActivity;
import com.beldetec.zhishitong.ui.activity.OrderActivity;
import com.beldetec.zhishitong.ui.activity.PaymentActivity;
import com.beldetec.zhishitong.ui.activity.RefundApplyActivity;
import com.beldetec.zhishitong.ui.adapter.OrderUnCompleteAdapter;
import com.beldetec.zhishitong.ui.dialog.MenuDialog;
import com.beldetec.zhishitong.ui.dialog.MessageDialog;
import com.beldetec.zhishitong.utils.CommentValues;
import com.beldetec.zhishitong.utils.JsonUtils;
import com.beldetec.zhishitong.utils.LogUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * 课程订单列表（订单页的一个分类），可以按课程名称或订单号搜索。
 * 分类（与 OrderUnCompleteAdapter 一致）：1 待支付  2 已完成  3 售后  4 已取消。
 * <ul>
 *     <li>待支付：去支付、取消订单；</li>
 *     <li>已完成：申请退款、查看发票；</li>
 *     <li>售后：取消退款申请。</li>
 * </ul>
 */
public final class OrderFragment extends TitleBarFragment<OrderActivity> implements IResponseCallBack {

    /**
     * Argument keys written by newInstance and read back in initView and initData.
     */
    private static final String ARG_ORDER_TYPE = "order_type";
    private static final String ARG_ORDER_LABEL = "order_label";

    /** 待支付 */
    public static final int ORDER_TYPE_UNPAID = 1;
    /** 已完成 */
    public static final int ORDER_TYPE_COMPLETE = 2;
    /** 售后（退款） */
    public static final int ORDER_TYPE_REFUND = 3;
    /** 已取消 */
    public static final int ORDER_TYPE_CANCEL = 4;

    /**
     * Tags that tell onSuccess and onFail which request a response belongs to.
     */
    private static final String TAG_ORDER_LIST = "api/Order/GetOrders";
    private static final String TAG_COURSE_BUY = "api/Order/IsLearningCourseBuy";
    private static final String TAG_CANCEL_REFUND = "api/Order/CancelRefund";

    /**
     * Page size sent to the server and used again in onOrderList to decide whether another page
     * exists.
     */
    private static final int PAGE_SIZE = 10;

    /**
     * @param type      订单分类
     * @param label     分类说明（只用于日志）
     */
    public static OrderFragment newInstance(int type, String label) {
        OrderFragment fragment = new OrderFragment();
        Bundle bundle = new Bundle();
        bundle.putInt(ARG_ORDER_TYPE, type);
        bundle.putString(ARG_ORDER_LABEL, label);
        fragment.setArguments(bundle);
        return fragment;
    }

    private SmartRefreshLayout mRefreshLayout;
    private RecyclerView mRvOrder;
    private TextView mTvEmpty;

    private final List<OrderInfoBean> mOrderList = new ArrayList<>();
    private OrderUnCompleteAdapter mAdapter;

    /**
     * Local category code 1–4; getServerOrderType converts it for requests, and the adapter
     * receives it unconverted.
     */
    private int mOrderType = ORDER_TYPE_UNPAID;
    private String mKeyword = "";
    /**
     * Last page applied to the list; load-more asks for the page after it.
     */
    private int mPageIndex = 1;
    /** 正在请求的页码 */
    private int mRequestPageIndex = 1;
    /** 正在查询购买状态的课程 */
    private String mCheckingCourseCode;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_order;
    }

    @Override
    protected void initView() {
        // Falls back to the unpaid category when no argument was set.
        mOrderType = getInt(ARG_ORDER_TYPE, ORDER_TYPE_UNPAID);
        mRefreshLayout = findViewById(R.id.srl_order_list_refresh);
        mRvOrder = findViewById(R.id.rv_order_list);
        mTvEmpty = findViewById(R.id.tv_order_list_empty);

        mRvOrder.setLayoutManager(new LinearLayoutManager(getContext()));
        // The adapter is built over mOrderList, so click positions and onOrderList work on the
        // same list instance the adapter shows.
        mAdapter = new OrderUnCompleteAdapter(mOrderList, mOrderType);
        mAdapter.setOnItemClickListener((adapter, view, position) -> openCourse(mOrderList.get(position)));
        mAdapter.setOnItemChildClickListener((adapter, view, position) -> onOrderChildClick(view, mOrderList.get(position)));
        mRvOrder.setAdapter(mAdapter);
    }

    @Override
    protected void initData() {
        LogUtils.loge("订单分类：" + getString(ARG_ORDER_LABEL));
        mRefreshLayout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                // mPageIndex only advances once this page's response arrives, so a failed
                // load-more asks for the same page again next time.
                requestOrders(mPageIndex + 1);
            }

            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                requestOrders(1);
            }
        });
        // Initial load of page 1; onFragmentResume skips its first call, so this load is not
        // doubled.
        requestOrders(1);
    }

    @Override
    protected void onFragmentResume(boolean first) {
        super.onFragmentResume(first);
        // 从支付、退款等页面回来时刷新
        if (!first) {
            requestOrders(1);
        }
    }

    /**
     * 按关键字（课程名称或订单号）搜索，空关键字显示全部
     */
    public void setInputText(String keyword) {
        // Null becomes empty and surrounding spaces are dropped, so a blank keyword shows all
        // orders. Before initView builds the adapter the keyword is only stored, and the first
        // load in initData then sends it.
        mKeyword = keyword == null ? "" : keyword.trim();
        if (mAdapter != null) {
            requestOrders(1);
        }
    }

    /**
     * 服务端的分类编号：1 已完成  2 未完成（待支付）  3 售后  4 已取消
     */
    private int getServerOrderType() {
        // Unpaid and completed swap numbers between local and server numbering; refund (3) and
        // cancelled (4) pass through unchanged. Example: ORDER_TYPE_UNPAID 1 becomes server type
        // 2.
        switch (mOrderType) {
            case ORDER_TYPE_UNPAID:
                return 2;
            case ORDER_TYPE_COMPLETE:
                return 1;
            default:
                return mOrderType;
        }
    }

    private void requestOrders(int pageIndex) {
        Map<String, Object> params = new HashMap<>();
        params.put("pageIndex", pageIndex);
        params.put("pageSize", PAGE_SIZE);
        params.put("orderType", getServerOrderType());
        params.put("key", mKeyword);
        String json = JsonUtils.mapToJson(params);
        LogUtils.loge("订单列表：" + json);
        // Remembered so onOrderList knows which page the response answers; a newer request
        // overwrites it, so the last requested number is the one applied.
        mRequestPageIndex = pageIndex;
        HttpRequest.getOrderList(this, json, this, this, TAG_ORDER_LIST);
    }

    /**
     * 关键字匹配课程名称或订单号（服务端不支持搜索时在这里过滤）
     */
    private boolean matchKeyword(OrderInfoBean order) {
        // Applied to each received order in onOrderList on top of the key sent to the server; the
        // test is a case-insensitive substring match in the root locale, so keyword "ab" matches
        // order code "XAB12".
        if (TextUtils.isEmpty(mKeyword)) {
            return true;
        }
        String keyword = mKeyword.toLowerCase(Locale.ROOT);
        String courseName = order.getCourseName() == null ? "" : order.getCourseName().toLowerCase(Locale.ROOT);
        String orderCode = order.getOrderCode() == null ? "" : order.getOrderCode().toLowerCase(Locale.ROOT);
        return courseName.contains(keyword) || orderCode.contains(keyword);
    }

    private void onOrderChildClick(View view, OrderInfoBean order) {
        int viewId = view.getId();
        // The agency row opens only when the order carries a customer number.
        if (viewId == R.id.ll_order_not_complete_agency_root) {
            if (!TextUtils.isEmpty(order.getCustomerNo())) {
                AgencyActivity.start(getAttachActivity(), order.getCustomerNo());
            }
        } else if (viewId == R.id.btn_order_not_complete_pay) {
            payOrder(order);
        } else if (viewId == R.id.iv_order_complete_more_arrow) {
            showOrderMenu(order);
        }
    }

    /**
     * 继续支付未支付的订单
     */
    private void payOrder(OrderInfoBean order) {
        // Rebuilds the course JSON that PaymentActivity takes from the order's own fields; the
        // order code travels separately through CommentValues.orderValues, which is set before the
        // activity starts.
        Map<String, Object> course = new HashMap<>();
        course.put("CourseCode", order.getCourseCode());
        course.put("CourseName", order.getCourseName());
        course.put("CourseImage", order.getCourseImage());
        course.put("MobileImage", order.getMobileImage());
        course.put("Price", order.getPrice());
        CommentValues.orderValues = order.getOrderCode();
        PaymentActivity.start(getAttachActivity(), JsonUtils.mapToJson(course));
    }

    private void showOrderMenu(OrderInfoBean order) {
        // Serialized up front, so the refund and invoice screens receive the order as it was when
        // the menu opened.
        String json = JsonUtils.beanToJson(order);
        if (mOrderType == ORDER_TYPE_REFUND) {
            // 退款中的订单可以撤回申请
            if (order.getRefundState() != 2) {
                toast("该订单没有进行中的退款");
                return;
            }
            confirm("是否撤回该订单的退款申请？", "撤回申请",
                    () -> HttpRequest.cancelRefund(this, orderCodeJson(order), this, this, TAG_CANCEL_REFUND));
            return;
        }
        // Menu items are matched by their text in the listener below, so the strings added here
        // and the ones compared there must stay identical.
        List<String> menu = new ArrayList<>();
        if (mOrderType == ORDER_TYPE_UNPAID) {
            // 未支付的订单只能取消，退款和发票留给已支付的订单
            menu.add("取消订单");
        } else {
            // Orders with a price of 0 or less get no refund item.
            if (order.getPrice() > 0) {
                menu.add("申请退款");
            }
            menu.add("发票详情");
        }
        new MenuDialog.Builder(getAttachActivity())
                .setList(menu)
                .setListener((dialog, position, data) -> {
                    if ("取消订单".equals(data)) {
                        cancelOrder(order);
                    } else if ("申请退款".equals(data)) {
                        RefundApplyActivity.start(getAttachActivity(), json, new RefundApplyActivity.OnResultListener() {
                            @Override
                            public void onSucceed() {
                                // Page 1 is reloaded only when the refund screen reports success.
                                requestOrders(1);
                            }
                        });
                    } else {
                        // Any other item, which here can only be the invoice entry, opens the
                        // invoice details.
                        InvoiceDetailsActivity.start(getAttachActivity(), json);
                    }
                })
                .setGravity(Gravity.BOTTOM)
                .show();
    }

    /**
     * 确认后取消未支付的订单，订单移到“已取消”
     */
    private void cancelOrder(OrderInfoBean order) {
        // The cancel request is sent only after confirmation, and on success page 1 is reloaded so
        // the order leaves this list.
        confirm("是否取消该订单？", "取消订单", () -> EasyHttp.post(this)
                .api(new RequestUrl(RequestApiManager.BASE_URL_TRANSACTION, RequestApiManager.ORDER_CANCLE))
                .body(new JsonBody(orderCodeJson(order)))
                .request(new HttpCallback<HttpData<String>>(this) {

                    @Override
                    public void onSucceed(HttpData<String> data) {
                        toast("订单已取消");
                        requestOrders(1);
                    }
                }));
    }

    /**
     * Wraps an action in a dialog with a fixed title and cancel text; action runs from the dialog
     * listener set here.
     */
    private void confirm(String message, String confirm, Runnable action) {
        new MessageDialog.Builder(getAttachActivity())
                .setTitle("提示")
                .setMessage(message)
                .setConfirm(confirm)
                .setCancel("再想想")
                .setListener(dialog -> action.run())
                .show();
    }

    /**
     * Builds the {"orderCode": ...} body shared by order cancellation and refund withdrawal.
     */
    private static String orderCodeJson(OrderInfoBean order) {
        Map<String, Object> params = new HashMap<>();
        params.put("orderCode", order.getOrderCode());
        return JsonUtils.mapToJson(params);
    }

    /**
     * 点击订单：查询是否已购买，进入学习页或购买页
     */
    private void openCourse(OrderInfoBean order) {
        String courseCode = order.getCourseCode();
        // mCheckingCourseCode doubles as an in-flight flag: while one purchase check is pending,
        // further taps are ignored, and orders without a course code do nothing.
        if (TextUtils.isEmpty(courseCode) || mCheckingCourseCode != null) {
            return;
        }
        mCheckingCourseCode = courseCode;
        HttpRequest.getLearnCourseBuy(this, courseCode, this, this, TAG_COURSE_BUY);
    }

    @SuppressWarnings("unchecked")
    @Override
    public void onSuccess(String url, Object data) {
        switch (url) {
            case TAG_ORDER_LIST:
                onOrderList(((HttpListPagingData<OrderInfoBean>) data).getData());
                break;
            case TAG_COURSE_BUY:
                // Read and cleared before routing, so a new tap is accepted once this answer is
                // handled; a null or false result means not bought and opens the purchase page.
                String courseCode = mCheckingCourseCode;
                mCheckingCourseCode = null;
                Boolean isBuy = ((HttpData<Boolean>) data).getData();
                if (isBuy != null && isBuy) {
                    CourseLearningActivity.start(getAttachActivity(), courseCode);
                } else {
                    CoursePurchaseActivity.start(getAttachActivity(), courseCode);
                }
                break;
            case TAG_CANCEL_REFUND:
                toast("已撤回退款申请");
                requestOrders(1);
                break;
            default:
                break;
        }
    }

    @Override
    public void onFail(String url, Object data) {
        // 错误提示由 OnHttpListener 统一弹出
        LogUtils.loge(url + " 请求失败：" + data);
        // Both refresh and load-more indicators are stopped because either could have started the
        // failed list load; a failed purchase check clears the in-flight flag so items can be
        // tapped again.
        if (TAG_ORDER_LIST.equals(url)) {
            mRefreshLayout.finishRefresh();
            mRefreshLayout.finishLoadMore();
        } else if (TAG_COURSE_BUY.equals(url)) {
            mCheckingCourseCode = null;
        }
    }

    private void onOrderList(HttpListPagingData.ListBean<OrderInfoBean> page) {
        // Commits the page number of the latest request; page 1 replaces the list and later pages
        // append to it.
        mPageIndex = mRequestPageIndex;
        mRefreshLayout.finishRefresh();
        // A null page is treated as zero items with a total of zero.
        List<OrderInfoBean> items = page == null ? null : page.getItem1();
        int total = page == null ? 0 : page.getItem2();
        if (mPageIndex == 1) {
            mOrderList.clear();
        }
        int received = 0;
        if (items != null) {
            received = items.size();
            for (OrderInfoBean order : items) {
                if (matchKeyword(order)) {
                    mOrderList.add(order);
                }
            }
        }
        // The adapter is handed the same list instance after every merge.
        mAdapter.setList(mOrderList);

        // 已取到的条数（含被关键字过滤掉的）少于总数时还有下一页
        boolean hasMore = received >= PAGE_SIZE && (mPageIndex * PAGE_SIZE) < total;
        mRefreshLayout.finishLoadMore();
        mRefreshLayout.setEnableLoadMore(hasMore);

        // The empty view follows the filtered list, so a page whose items were all filtered out
        // still shows it; its text depends on whether a keyword is set.
        mTvEmpty.setVisibility(mOrderList.isEmpty() ? View.VISIBLE : View.GONE);
        mTvEmpty.setText(TextUtils.isEmpty(mKeyword) ? "暂无订单" : "没有找到相关订单");
    }
}
