/*
 * Pays for a merchant membership in one of two modes, chosen in initData. With the "values" extra
 * it resumes an existing order, so mOrderCode is set from the start. With the "type" extra a tier
 * code from 1 to 4 is validated, and the tier is taken from the lists cached in CommentValues or
 * fetched from the server. On commit a new order goes through postForString steps: timestamp,
 * token, sign, then create order. Each step's lambda starts the next, and any HTTP failure ends
 * the chain in onPayStepFailed. The pay request follows, and its success or failure both lead to
 * checkPayResult, which looks for mOrderCode among paid orders. mTierCode, mTier, mToken and
 * mTimestamp are shared by these steps.
 */
package com.beldetec.zhishitong.ui.activity;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.hjq.http.EasyHttp;
import com.hjq.http.body.JsonBody;
import com.hjq.http.config.RequestUrl;
import com.hjq.http.listener.HttpCallback;
import com.beldetec.zhishitong.R;
import com.beldetec.zhishitong.app.AppActivity;
import com.beldetec.zhishitong.constants.MessageTag;
import com.beldetec.zhishitong.constants.PostEvent;
import com.beldetec.zhishitong.http.RequestApiManager;
import com.beldetec.zhishitong.http.api.EnterShopMembeanListValueBean;
import com.beldetec.zhishitong.http.api.ServiceOrderListBean;
import com.beldetec.zhishitong.http.exception.ResultException;
import com.beldetec.zhishitong.http.model.HttpData;
import com.beldetec.zhishitong.http.model.HttpData2;
import com.beldetec.zhishitong.ui.dialog.MessageDialog;
import com.beldetec.zhishitong.utils.CommentValues;
import com.beldetec.zhishitong.utils.DecimalUtils;
import com.beldetec.zhishitong.utils.JsonUtils;
import com.beldetec.zhishitong.utils.LogUtils;

import org.greenrobot.eventbus.EventBus;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 入驻会员支付页，两种打开方式：
 * <ul>
 *     <li>extra "type"（"1"~"4"）：购买会员等级（1 基础 2 VIP 3 SVIP 4 自选服务项目），先下单再支付；</li>
 *     <li>extra "values"（会员订单的 Json）：继续支付已有的未支付订单。</li>
 * </ul>
 * 支付后以服务端订单状态为准：订单已支付才算成功，否则提示订单未支付。
 * {@link PaymentMemberActivity2} 是同一个页面的另一个入口名。
 */
public class PaymentMemberActivity extends AppActivity {

    /**
     * Extra keys for callers. initData checks "values" first, so when both are present "type" is
     * ignored.
     */
    public static final String INTENT_KEY_IN_TYPE = "type";
    public static final String INTENT_KEY_IN_VALUES = "values";

    /** 支付方式：微信 */
    private static final String PAY_TYPE_WECHAT = "1";
    /** 支付方式：支付宝 */
    private static final String PAY_TYPE_ALIPAY = "2";
    /** App 内下单的支付场景 */
    private static final int PAY_SCENE_APP = 2;

    private TextView mTvTierName;
    private TextView mTvTierDesc;
    private LinearLayout mLlItems;
    private TextView mTvOrderCode;
    private RadioButton mRbWechat;
    private RadioButton mRbAlipay;
    private TextView mTvTotal;
    private Button mBtnCommit;

    /** 新下单时的会员等级（1~4） */
    private int mTierCode;
    /** 新下单时的会员等级数据 */
    private EnterShopMembeanListValueBean.DataBean mTier;
    /** 订单号（继续支付时一开始就有，新下单时下单后才有） */
    private String mOrderCode = "";
    /**
     * The timestamp and token are kept between the chained steps because the sign and create-order
     * requests both send the same pair.
     */
    private String mTimestamp;
    private String mToken;
    private String mPayMessage;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_payment_member;
    }

    @Override
    protected void initView() {
        mTvTierName = findViewById(R.id.tv_member_tier_name);
        mTvTierDesc = findViewById(R.id.tv_member_tier_desc);
        mLlItems = findViewById(R.id.ll_member_items);
        mTvOrderCode = findViewById(R.id.tv_member_order_code);
        mRbWechat = findViewById(R.id.rb_member_wechat);
        mRbAlipay = findViewById(R.id.rb_member_alipay);
        mTvTotal = findViewById(R.id.tv_member_total);
        mBtnCommit = findViewById(R.id.btn_member_commit);
        setOnClickListener(mBtnCommit);
    }

    @Override
    protected void initData() {
        // WeChat is pre-selected. onClick does not check the method, so getPayType falls back to
        // WeChat whenever Alipay is unchecked.
        mRbWechat.setChecked(true);
        String values = getString(INTENT_KEY_IN_VALUES);
        if (!TextUtils.isEmpty(values)) {
            // 继续支付已有订单
            ServiceOrderListBean.DataBean.Item1Bean order = null;
            // A parse error is only logged and leaves order null, which the check below turns into
            // closing the page.
            try {
                order = JSON.parseObject(values, ServiceOrderListBean.DataBean.Item1Bean.class);
            } catch (Exception e) {
                LogUtils.loge("订单信息解析失败：" + e.getMessage());
            }
            if (order == null || TextUtils.isEmpty(order.getOrderCode())) {
                toast("订单信息异常");
                finish();
                return;
            }
            showOrder(order);
            // Returning here leaves mTier null. That is fine because onClick only needs a tier
            // when there is no order code.
            return;
        }

        String type = getString(INTENT_KEY_IN_TYPE);
        // A null or non-numeric type throws NumberFormatException. It is mapped to 0, which the
        // range check then rejects.
        try {
            mTierCode = Integer.parseInt(type);
        } catch (Exception e) {
            mTierCode = 0;
        }
        if (mTierCode < 1 || mTierCode > 4) {
            toast("会员类型异常");
            finish();
            return;
        }
        // A cached tier is shown at once; otherwise the page waits for requestTierList, and
        // onClick refuses to submit until mTier is set.
        mTier = getLoadedTier(mTierCode);
        if (mTier != null) {
            showTier(mTier);
        } else {
            // 入驻页还没加载到会员等级时自己加载
            requestTierList();
        }
    }

    /**
     * 入驻页已经加载的会员等级
     */
    private static EnterShopMembeanListValueBean.DataBean getLoadedTier(int tierCode) {
        List<EnterShopMembeanListValueBean.DataBean> list;
        // Codes map as 1 → jcItemValues, 2 → vipItemValues, 3 → svipItemValues. Code 4 falls to
        // default and reads zyItemValues, since initData has already rejected anything outside 1
        // to 4.
        switch (tierCode) {
            case 1:
                list = CommentValues.jcItemValues;
                break;
            case 2:
                list = CommentValues.vipItemValues;
                break;
            case 3:
                list = CommentValues.svipItemValues;
                break;
            default:
                list = CommentValues.zyItemValues;
                break;
        }
        if (list == null || list.isEmpty()) {
            return null;
        }
        // Only the first entry of the cached list is used as the tier.
        return list.get(0);
    }

    private void requestTierList() {
        showDialog();
        EasyHttp.post(this)
                .api(new RequestUrl(RequestApiManager.BASE_URL_MERCHANT, RequestApiManager.MEMBERSHIPLISTVALUES))
                .request(new HttpCallback<HttpData<List<EnterShopMembeanListValueBean.DataBean>>>(this) {

                    @Override
                    public void onSucceed(HttpData<List<EnterShopMembeanListValueBean.DataBean>> data) {
                        hideDialog();
                        if (data.getData() != null) {
                            // There is no break, so if several tiers share the code, the last
                            // match is kept.
                            for (EnterShopMembeanListValueBean.DataBean tier : data.getData()) {
                                if (tier.getTierCode() == mTierCode) {
                                    mTier = tier;
                                }
                            }
                        }
                        if (mTier == null) {
                            toast("没有找到该会员类型");
                            finish();
                            return;
                        }
                        showTier(mTier);
                    }

                    @Override
                    public void onFail(Exception e) {
                        // Without tier data there is nothing to pay, so the page closes after
                        // showing the error.
                        hideDialog();
                        toast(getErrorMessage(e));
                        finish();
                    }
                });
    }

    /**
     * 新购买：显示会员等级和服务项目（自选服务只显示选中的项目）
     */
    private void showTier(EnterShopMembeanListValueBean.DataBean tier) {
        mTvTierName.setText(tier.getTierName());
        mTvTierDesc.setText(tier.getMembershipDesc());
        // Old rows are removed first, so calling this again does not duplicate the item list.
        mLlItems.removeAllViews();
        List<EnterShopMembeanListValueBean.DataBean.CustomerMembershipServiceItemsBean> items = getChosenItems(tier);
        // The sum of item prices is the total only for tier 4. Example: items "100" and "50.5"
        // give 150.5. For tiers 1 to 3 the sum is replaced by the membership price, though the
        // item rows are still shown.
        double total = 0;
        for (EnterShopMembeanListValueBean.DataBean.CustomerMembershipServiceItemsBean item : items) {
            String unit = item.getPriceUnit() == null ? "" : item.getPriceUnit();
            addItemRow(item.getServiceItemName(), item.getServicePrice() + unit);
            total += parsePrice(item.getServicePrice());
        }
        if (mTierCode != 4) {
            // 会员等级按年费计价，自选服务按所选项目计价
            total = tier.getMembershipPrice();
        }
        mTvTotal.setText("￥" + DecimalUtils.getDecimalTwoPlaces(total));
        showOrderCode();
    }

    /**
     * 继续支付：显示订单内容
     */
    private void showOrder(ServiceOrderListBean.DataBean.Item1Bean order) {
        // Setting mOrderCode here makes onClick skip ordering and go straight to requestPay.
        mOrderCode = order.getOrderCode();
        mTvTierName.setText(order.getMembershipTierName());
        mTvTierDesc.setText(order.getMembershipDesc());
        mLlItems.removeAllViews();
        if (order.getMembershipOrderDetails() != null) {
            for (ServiceOrderListBean.DataBean.Item1Bean.MembershipOrderDetailsBean detail : order.getMembershipOrderDetails()) {
                String unit = detail.getOrderItemPriceUnit() == null ? "" : detail.getOrderItemPriceUnit();
                addItemRow(detail.getOrderItemName(), detail.getOrderItemPrice() + unit);
            }
        }
        // The order's own price string is the total. An empty or unparseable price shows as 0.00.
        mTvTotal.setText("￥" + DecimalUtils.getDecimalTwoPlaces(parsePrice(order.getOrderPrice())));
        showOrderCode();
    }

    /**
     * Tiers 1 to 3 keep every item. Tier 4 keeps items whose isshow is true or null. Example:
     * isshow values true, false and null keep the first and third items.
     */
    private List<EnterShopMembeanListValueBean.DataBean.CustomerMembershipServiceItemsBean> getChosenItems(
            EnterShopMembeanListValueBean.DataBean tier) {
        List<EnterShopMembeanListValueBean.DataBean.CustomerMembershipServiceItemsBean> chosen = new ArrayList<>();
        if (tier.getCustomerMembershipServiceItems() == null) {
            return chosen;
        }
        for (EnterShopMembeanListValueBean.DataBean.CustomerMembershipServiceItemsBean item : tier.getCustomerMembershipServiceItems()) {
            // 只有自选服务按入驻页的勾选过滤
            if (mTierCode != 4 || item.getIsshow() == null || item.getIsshow()) {
                chosen.add(item);
            }
        }
        return chosen;
    }

    private void addItemRow(String name, String price) {
        // The row is inflated with parent params but not attached, then added explicitly so it is
        // added only once.
        View row = LayoutInflater.from(this).inflate(R.layout.item_payment_member_service, mLlItems, false);
        ((TextView) row.findViewById(R.id.tv_member_item_name)).setText(name);
        ((TextView) row.findViewById(R.id.tv_member_item_price)).setText(price);
        mLlItems.addView(row);
    }

    /**
     * A null, empty or unparseable value gives 0. Surrounding spaces are trimmed, so " 12.5 "
     * parses to 12.5.
     */
    private static double parsePrice(String price) {
        if (TextUtils.isEmpty(price)) {
            return 0;
        }
        try {
            return Double.parseDouble(price.trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    private void showOrderCode() {
        mTvOrderCode.setText(TextUtils.isEmpty(mOrderCode) ? "订单号：提交后生成" : "订单号：" + mOrderCode);
    }

    @Override
    public void onClick(View view) {
        super.onClick(view);
        if (view == mBtnCommit) {
            // When there is no order code and the tier is still loading, nothing can be ordered
            // yet.
            if (TextUtils.isEmpty(mOrderCode) && mTier == null) {
                toast("会员信息加载中，请稍后");
                return;
            }
            // The button stays disabled until onPayStepFailed or either checkPayResult callback
            // re-enables it.
            mBtnCommit.setEnabled(false);
            showDialog();
            if (TextUtils.isEmpty(mOrderCode)) {
                requestTimestamp();
            } else {
                requestPay();
            }
        }
    }

    private String getPayType() {
        return mRbAlipay.isChecked() ? PAY_TYPE_ALIPAY : PAY_TYPE_WECHAT;
    }

    /**
     * 下单第一步：时间戳
     */
    private void requestTimestamp() {
        // This step sends no request body.
        postForString(RequestApiManager.URL_TRANSACTION_GET_TIMESTAMP, null, result -> {
            mTimestamp = result;
            requestToken();
        });
    }

    /**
     * 下单第二步：一次性 token
     */
    private void requestToken() {
        postForString(RequestApiManager.URL_TRANSACTION_TOKEN, null, result -> {
            mToken = result;
            requestSign();
        });
    }

    /**
     * 下单第三步：签名
     */
    private void requestSign() {
        // The item ids come from the same filter used for display, so the signed list matches what
        // the user saw.
        Map<String, Object> params = new HashMap<>();
        params.put("tierCode", mTierCode);
        params.put("token", mToken);
        params.put("timestamp", mTimestamp);
        params.put("serviceItemIds", getServiceItemIds());
        // The sign string returned by this step is handed straight to requestAddOrder as its
        // argument.
        postForString(RequestApiManager.MEMBERORDERSIGN, JsonUtils.mapToJson(params), this::requestAddOrder);
    }

    /**
     * 下单第四步：创建会员订单，返回订单号
     */
    private void requestAddOrder(String sign) {
        // The create-order request repeats the tier, token, timestamp and item ids that were
        // signed, and adds the sign and payscene.
        Map<String, Object> params = new HashMap<>();
        params.put("tierCode", mTierCode);
        params.put("token", mToken);
        params.put("timestamp", mTimestamp);
        params.put("sign", sign);
        params.put("payscene", PAY_SCENE_APP);
        params.put("serviceItemIds", getServiceItemIds());
        postForString(RequestApiManager.MEMBERCREATEPAYORDER, JsonUtils.mapToJson(params), orderCode -> {
            // A null or empty order code, including a null Data, counts as a failed step and stops
            // before payment.
            if (TextUtils.isEmpty(orderCode)) {
                onPayStepFailed("下单失败，请重试");
                return;
            }
            mOrderCode = orderCode;
            showOrderCode();
            requestPay();
        });
    }

    /**
     * This reads mTier, which is only reached in the new-order path, where onClick has already
     * ensured mTier is not null.
     */
    private List<Integer> getServiceItemIds() {
        List<Integer> ids = new ArrayList<>();
        for (EnterShopMembeanListValueBean.DataBean.CustomerMembershipServiceItemsBean item : getChosenItems(mTier)) {
            ids.add(item.getServiceItemId());
        }
        return ids;
    }

    /**
     * 支付订单
     */
    private void requestPay() {
        Map<String, Object> params = new HashMap<>();
        params.put("orderCode", mOrderCode);
        params.put("payType", getPayType());
        params.put("payscene", PAY_SCENE_APP);
        String json = JsonUtils.mapToJson(params);
        LogUtils.loge("支付会员订单：" + json);
        // Whether this succeeds or fails, only the stored message changes; checkPayResult makes
        // the decision in both cases.
        EasyHttp.post(this)
                .api(new RequestUrl(RequestApiManager.BASE_URL_TRANSACTION, RequestApiManager.URL_GET_PAY_INFONEW))
                .body(new JsonBody(json))
                .request(new HttpCallback<HttpData2<String>>(this) {

                    @Override
                    public void onSucceed(HttpData2<String> data) {
                        LogUtils.loge("支付结果：" + data.getIsSuccess() + "\t" + data.getErrorMessage());
                        mPayMessage = data.getErrorMessage();
                        checkPayResult();
                    }

                    @Override
                    public void onFail(Exception e) {
                        mPayMessage = e.getMessage();
                        checkPayResult();
                    }
                });
    }

    /**
     * 在已支付的会员订单里找这个订单号，找到才算支付成功
     */
    private void checkPayResult() {
        // Only the first page of 10 orders with OrderState "1" and isRefundState "0" is fetched.
        // Payment counts as done only if mOrderCode appears among those entries.
        Map<String, String> params = new HashMap<>();
        params.put("pageIndex", "1");
        params.put("pageSize", "10");
        params.put("OrderState", "1");
        params.put("isRefundState", "0");
        EasyHttp.post(this)
                .api(new RequestUrl(RequestApiManager.BASE_URL_TRANSACTION, RequestApiManager.MEMBERLISTORDERVALUES))
                .body(new JsonBody(JsonUtils.mapToJson(params)))
                .request(new HttpCallback<HttpData<ServiceOrderListBean.DataBean>>(this) {

                    @Override
                    public void onSucceed(HttpData<ServiceOrderListBean.DataBean> data) {
                        hideDialog();
                        mBtnCommit.setEnabled(true);
                        boolean paid = false;
                        if (data.getData() != null && data.getData().getItem1() != null) {
                            for (ServiceOrderListBean.DataBean.Item1Bean order : data.getData().getItem1()) {
                                // mOrderCode is not null here because a pay request was only sent
                                // with a non-empty code.
                                if (mOrderCode.equals(order.getOrderCode())) {
                                    paid = true;
                                    break;
                                }
                            }
                        }
                        if (paid) {
                            paySucceed();
                        } else {
                            showUnpaid();
                        }
                    }

                    @Override
                    public void onFail(Exception e) {
                        // If the order list cannot be fetched, the result is shown as unpaid.
                        hideDialog();
                        mBtnCommit.setEnabled(true);
                        showUnpaid();
                    }
                });
    }

    private void paySucceed() {
        toast("支付成功");
        // The event carries an empty code and the mine-page refresh tag.
        EventBus.getDefault().post(new PostEvent("", MessageTag.minePageShouldRefresh));
        finish();
    }

    /**
     * 订单还没有支付：提示后关闭，订单保留在“服务订单-待付款”里
     */
    private void showUnpaid() {
        String message = "订单未支付，可稍后在“服务订单”中继续支付";
        if (!TextUtils.isEmpty(mPayMessage)) {
            message = mPayMessage + "\n" + message;
        }
        // The dialog cannot be dismissed and has no cancel button, so confirming closes the page.
        new MessageDialog.Builder(this)
                .setTitle("支付结果")
                .setMessage(message)
                .setConfirm("我知道了")
                .setCancel(null)
                .setCancelable(false)
                .setListener(dialog -> finish())
                .show();
    }

    private void onPayStepFailed(String message) {
        hideDialog();
        mBtnCommit.setEnabled(true);
        // Every caller passes a non-null message, either a literal or getErrorMessage, which never
        // returns null.
        toast(message);
    }

    /**
     * Receives the Data string of a transaction reply, which is handed on to the next ordering
     * step.
     */
    private interface OnStringResult {
        void onResult(String result);
    }

    /**
     * 交易接口的 POST，返回 HttpData&lt;String&gt; 的 Data；失败时结束下单流程并提示
     */
    private void postForString(String path, String json, OnStringResult next) {
        // A null json sends the POST with no body.
        EasyHttp.post(this)
                .api(new RequestUrl(RequestApiManager.BASE_URL_TRANSACTION, path))
                .body(json == null ? null : new JsonBody(json))
                .request(new HttpCallback<HttpData<String>>(this) {

                    @Override
                    public void onSucceed(HttpData<String> data) {
                        // Data may be null. Timestamp and token store it as is, while
                        // requestAddOrder rejects an empty order code.
                        next.onResult(data.getData());
                    }

                    @Override
                    public void onFail(Exception e) {
                        LogUtils.loge(path + " 失败：" + e);
                        // Any failed step ends the whole chain here, and the next step is never
                        // started.
                        onPayStepFailed(getErrorMessage(e));
                    }
                });
    }

    /**
     * A server error message from a ResultException is preferred. Otherwise the exception's own
     * message is used, then a fixed fallback, so the result is never null.
     */
    private static String getErrorMessage(Exception e) {
        if (e instanceof ResultException) {
            String message = ((ResultException) e).getHttpData().getErrorMsg();
            if (!TextUtils.isEmpty(message)) {
                return message;
            }
        }
        return e.getMessage() == null ? "请求失败" : e.getMessage();
    }
}
