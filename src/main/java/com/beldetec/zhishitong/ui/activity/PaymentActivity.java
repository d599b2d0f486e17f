/*
 * Sells one course. initData reads the course JSON from the intent, shows the payable price, and
 * picks up a pending order code from the shared CommentValues.orderValues. On commit with no order
 * code, four HttpRequest calls run in a chain: timestamp, token, sign, then add order. Each reply
 * arrives in onSuccess, keyed by its tag, and starts the next call, ending in requestPay. Whether
 * the payment call succeeds or fails, checkPayResult asks the server whether the course is bought.
 * That answer alone decides between paySucceed and showUnpaid. The button stays disabled and the
 * progress dialog stays up from commit until one of those outcomes or a failed step.
 */
package com.beldetec.zhishitong.ui.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.hjq.http.EasyHttp;
import com.hjq.http.body.JsonBody;
import com.hjq.http.config.RequestUrl;
import com.hjq.http.listener.HttpCallback;
import com.beldetec.zhishitong.R;
import com.beldetec.zhishitong.app.AppActivity;
import com.beldetec.zhishitong.constants.MessageTag;
import com.beldetec.zhishitong.constants.PostEvent;
import com.beldetec.zhishitong.http.HttpRequest;
import com.beldetec.zhishitong.http.IResponseCallBack;
import com.beldetec.zhishitong.http.RequestApiManager;
import com.beldetec.zhishitong.http.api.CourseDetailsInfoBean;
import com.beldetec.zhishitong.http.model.HttpData;
import com.beldetec.zhishitong.http.model.HttpData2;
import com.beldetec.zhishitong.ui.dialog.MessageDialog;
import com.beldetec.zhishitong.utils.CommentValues;
import com.beldetec.zhishitong.utils.DecimalUtils;
import com.beldetec.zhishitong.utils.JsonUtils;
import com.beldetec.zhishitong.utils.LogUtils;

import org.greenrobot.eventbus.EventBus;

import java.util.HashMap;
import java.util.Map;

/**
 * 课程支付页：显示要购买的课程和应付金额，选择支付方式后支付。
 * 已有未支付订单（CommentValues.orderValues）时直接支付该订单，否则先下单（时间戳 → token → 签名 → 下单）。
 * 支付后以服务端的“是否已购买”为准：已购买才算支付成功，否则提示订单未支付。
 */
public final class PaymentActivity extends AppActivity implements IResponseCallBack {

    /**
     * Intent extra key; its value is the CourseDetailsInfoBean JSON that initData parses.
     */
    private static final String INTENT_KEY_IN_COURSE_INFO = "course_info";

    /**
     * These path strings are passed as the last argument to the HttpRequest calls, and onSuccess
     * and onFail switch on them. Each must stay distinct, or one step's reply would be routed to
     * another step's case.
     */
    private static final String TAG_TIMESTAMP = "api/Order/GetTimestamp";
    private static final String TAG_TOKEN = "api/Order/GetToken";
    private static final String TAG_SIGN = "api/Order/GetOrdeSign";
    private static final String TAG_ADD_ORDER = "api/Order/AddOrder";
    private static final String TAG_COURSE_BUY = "api/Order/IsLearningCourseBuy";

    /** 支付方式：微信 */
    private static final String PAY_TYPE_WECHAT = "1";
    /** 支付方式：支付宝 */
    private static final String PAY_TYPE_ALIPAY = "2";
    /** App 内下单的支付场景（与领取免费课程一致） */
    private static final int PAY_SCENE_APP = 2;

    /**
     * @param courseInfo 课程详情（CourseDetailsInfoBean 的 Json）
     */
    public static void start(Context context, String courseInfo) {
        Intent intent = new Intent(context, PaymentActivity.class);
        intent.putExtra(INTENT_KEY_IN_COURSE_INFO, courseInfo);
        // Starting an activity from a non-Activity context, such as the application, needs
        // FLAG_ACTIVITY_NEW_TASK, or Android throws when startActivity runs.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    private ImageView mIvCoursePic;
    private TextView mTvCourseName;
    private TextView mTvCourseTeacher;
    private TextView mTvCoursePrice;
    private TextView mTvOrderCode;
    private RadioButton mRbWechat;
    private RadioButton mRbAlipay;
    private TextView mTvTotal;
    private Button mBtnCommit;

    private CourseDetailsInfoBean mCourseInfo;
    /**
     * Empty means no order exists yet. onClick uses this to choose between the four-step ordering
     * chain and paying directly.
     */
    private String mOrderCode = "";
    /**
     * The timestamp and token are kept in fields between chained callbacks because both the sign
     * request and the add-order request need the same pair.
     */
    private String mTimestamp;
    private String mToken;
    /** 支付接口返回的提示 */
    private String mPayMessage;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_payment;
    }

    @Override
    protected void initView() {
        mIvCoursePic = findViewById(R.id.iv_payment_course_pic);
        mTvCourseName = findViewById(R.id.tv_payment_course_name);
        mTvCourseTeacher = findViewById(R.id.tv_payment_course_teacher);
        mTvCoursePrice = findViewById(R.id.tv_payment_course_price);
        mTvOrderCode = findViewById(R.id.tv_payment_order_code);
        mRbWechat = findViewById(R.id.rb_payment_wechat);
        mRbAlipay = findViewById(R.id.rb_payment_alipay);
        mTvTotal = findViewById(R.id.tv_payment_total);
        mBtnCommit = findViewById(R.id.btn_payment_commit);
        setOnClickListener(mBtnCommit);
    }

    @Override
    protected void initData() {
        // A missing course or course code closes the page, because every later request sends the
        // course code.
        mCourseInfo = JsonUtils.jsonToBean(getString(INTENT_KEY_IN_COURSE_INFO), CourseDetailsInfoBean.class);
        if (mCourseInfo == null || TextUtils.isEmpty(mCourseInfo.getCourseCode())) {
            toast("课程信息异常");
            finish();
            return;
        }
        mTvCourseName.setText(mCourseInfo.getCourseName());
        mTvCourseTeacher.setText("主讲人：" + (mCourseInfo.getExpertName() == null ? "" : mCourseInfo.getExpertName()));
        // The same formatted amount goes into both the price row and the total, since only one
        // course is bought.
        String price = "￥" + DecimalUtils.getDecimalTwoPlaces(getPayPrice());
        mTvCoursePrice.setText(price);
        mTvTotal.setText(price);
        Glide.with(this)
                .load("https://assets.example/" + mCourseInfo.getCourseImage())
                .into(mIvCoursePic);

        // 购买页查到的未支付订单
        mOrderCode = CommentValues.orderValues == null ? "" : CommentValues.orderValues;
        // This is called after mOrderCode is filled from the shared value, so a pending order's
        // code shows at once.
        showOrderCode();
        // WeChat is pre-selected, so the payment-method check in onClick only fails if the user
        // somehow clears both buttons.
        mRbWechat.setChecked(true);
    }

    /**
     * 应付金额：有优惠价（大于 0 且不同于原价）时按优惠价
     */
    private double getPayPrice() {
        // Example: price 199 and preferential 99 gives 99. Preferential 0 gives 199. A
        // preferential equal to the price also returns the price, which is the same amount.
        double preferential = mCourseInfo.getPreferentialPrice();
        if (preferential > 0 && preferential != mCourseInfo.getPrice()) {
            return preferential;
        }
        return mCourseInfo.getPrice();
    }

    private void showOrderCode() {
        if (TextUtils.isEmpty(mOrderCode)) {
            mTvOrderCode.setText("订单号：提交后生成");
        } else {
            mTvOrderCode.setText("订单号：" + mOrderCode);
        }
    }

    @Override
    public void onClick(View view) {
        super.onClick(view);
        if (view == mBtnCommit) {
            // The method is checked before the button is disabled, so this early return leaves the
            // page usable.
            if (!mRbWechat.isChecked() && !mRbAlipay.isChecked()) {
                toast("请选择支付方式");
                return;
            }
            // Disabling the button blocks a second chain while one is running. It is re-enabled by
            // onPayStepFailed or by the TAG_COURSE_BUY outcomes.
            mBtnCommit.setEnabled(false);
            showDialog();
            if (TextUtils.isEmpty(mOrderCode)) {
                // 还没有订单，先下单
                HttpRequest.getTimestamp(this, this, this, TAG_TIMESTAMP);
            } else {
                requestPay();
            }
        }
    }

    private String getPayType() {
        // Alipay is used only when its button is checked; anything else is treated as WeChat.
        return mRbAlipay.isChecked() ? PAY_TYPE_ALIPAY : PAY_TYPE_WECHAT;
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
        LogUtils.loge("支付订单：" + json);
        // Both callbacks go on to checkPayResult, so the payment reply never decides the result
        // itself. Its message is only kept for the unpaid dialog.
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
                        LogUtils.loge("支付请求失败：" + e);
                        mPayMessage = e.getMessage();
                        checkPayResult();
                    }
                });
    }

    /**
     * 以服务端的购买状态为准判断是否支付成功
     */
    private void checkPayResult() {
        // The TAG_COURSE_BUY tag routes the bought or not-bought answer to the last case of
        // onSuccess, or to the special branch in onFail.
        HttpRequest.getLearnCourseBuy(this, mCourseInfo.getCourseCode(), this, this, TAG_COURSE_BUY);
    }

    @SuppressWarnings("unchecked")
    @Override
    public void onSuccess(String url, Object data) {
        // Steps run in the order timestamp → token → sign → add order → pay → bought check. Each
        // case starts the next request, so only one request is in flight at a time.
        switch (url) {
            case TAG_TIMESTAMP:
                mTimestamp = ((HttpData<String>) data).getData();
                HttpRequest.getOrderToken(this, this, this, TAG_TOKEN);
                break;
            case TAG_TOKEN:
                mToken = ((HttpData<String>) data).getData();
                // The sign is computed over course code, token and timestamp. The add-order step
                // sends those same three values with the sign.
                Map<String, Object> signParams = new HashMap<>();
                signParams.put("courseCode", mCourseInfo.getCourseCode());
                signParams.put("token", mToken);
                signParams.put("timestamp", mTimestamp);
                HttpRequest.getOrderSign(this, JsonUtils.mapToJson(signParams), this, this, TAG_SIGN);
                break;
            case TAG_SIGN:
                String sign = ((HttpData<String>) data).getData();
                Map<String, Object> orderParams = new HashMap<>();
                orderParams.put("courseCode", mCourseInfo.getCourseCode());
                orderParams.put("token", mToken);
                orderParams.put("timestamp", mTimestamp);
                orderParams.put("payscene", PAY_SCENE_APP);
                orderParams.put("sign", sign);
                HttpRequest.addOrder(this, JsonUtils.mapToJson(orderParams), this, this, TAG_ADD_ORDER);
                break;
            case TAG_ADD_ORDER:
                String orderCode = ((HttpData<String>) data).getData();
                // An empty order code counts as a failed step. The return skips requestPay, and
                // onPayStepFailed re-enables the button.
                if (TextUtils.isEmpty(orderCode)) {
                    onPayStepFailed("下单失败，请重试");
                    return;
                }
                mOrderCode = orderCode;
                // The new code is stored in shared state as well. Reopening the page then pays
                // this order instead of creating a second one.
                CommentValues.orderValues = orderCode;
                showOrderCode();
                requestPay();
                break;
            case TAG_COURSE_BUY:
                hideDialog();
                mBtnCommit.setEnabled(true);
                // A null answer is treated the same as false, so only an explicit true means paid.
                Boolean isBuy = ((HttpData<Boolean>) data).getData();
                if (isBuy != null && isBuy) {
                    paySucceed();
                } else {
                    showUnpaid();
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void onFail(String url, Object data) {
        LogUtils.loge(url + " 失败：" + data);
        // If the bought check itself fails, the order is shown as unpaid rather than as a step
        // error. The order code is kept for a later retry.
        if (TAG_COURSE_BUY.equals(url)) {
            // 查不到购买状态时按未支付处理
            hideDialog();
            mBtnCommit.setEnabled(true);
            showUnpaid();
            return;
        }
        // 下单各步失败时，错误提示由页面的 OnHttpListener 统一弹出
        onPayStepFailed(null);
    }

    private void onPayStepFailed(String message) {
        hideDialog();
        mBtnCommit.setEnabled(true);
        if (message != null) {
            toast(message);
        }
    }

    private void paySucceed() {
        toast("支付成功");
        // The shared order code is cleared so the next purchase creates a fresh order.
        CommentValues.orderValues = "";
        // 购买页收到后关闭，课程状态以重新进入时查询的为准
        EventBus.getDefault().post(new PostEvent(mCourseInfo.getCourseCode(),
                PAY_TYPE_ALIPAY.equals(getPayType()) ? MessageTag.aliPaySuccess : MessageTag.wxPaySuccess));
        finish();
    }

    /**
     * 订单还没有支付：提示后关闭，订单保留，可以稍后继续支付
     */
    private void showUnpaid() {
        String message = "订单未支付，可稍后在“我的订单”中继续支付";
        if (!TextUtils.isEmpty(mPayMessage)) {
            message = mPayMessage + "\n" + message;
        }
        // The dialog has no cancel button and cannot be dismissed, so confirming is the only way
        // out, and that closes the page. CommentValues.orderValues still holds the code for a
        // later attempt.
        new MessageDialog.Builder(this)
                .setTitle("支付结果")
                .setMessage(message)
                .setConfirm("我知道了")
                .setCancel(null)
                .setCancelable(false)
                .setListener(dialog -> finish())
                .show();
    }
}
