/*
 * Shows a refund form for one order and submits the refund in two network steps. initData parses
 * the order JSON passed in the intent to fill in the order number, course name and price. The user
 * picks a reason from a dialog and types a description. On submit, both inputs are checked and a
 * token is fetched from api/Order/GetToken; its success callback passes that token to
 * requestRefund, which posts to api/Order/Refund. A successful refund sets RESULT_OK and finishes,
 * which the listener overload of start turns into onSucceed; any other result code becomes
 * onCancel.
 */
package com.beldetec.zhishitong.ui.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.blankj.utilcode.util.StringUtils;
import com.beldetec.base.BaseActivity;
import com.beldetec.base.BaseDialog;
import com.beldetec.zhishitong.R;
import com.beldetec.zhishitong.aop.SingleClick;
import com.beldetec.zhishitong.app.AppActivity;
import com.beldetec.zhishitong.http.HttpRequest;
import com.beldetec.zhishitong.http.IResponseCallBack;
import com.beldetec.zhishitong.http.api.OrderInfoBean;
import com.beldetec.zhishitong.http.model.HttpData;
import com.beldetec.zhishitong.ui.dialog.RefundReasonDialog;
import com.beldetec.zhishitong.utils.DecimalUtils;
import com.beldetec.zhishitong.utils.JsonUtils;
import com.beldetec.zhishitong.utils.LogUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * @describe : 订单管理-退款页面
 */
public class RefundApplyActivity extends AppActivity implements IResponseCallBack {
    private final static String INTENT_KEY_IN_ORDER_INFO = "order_info";

    /**
     * Adds FLAG_ACTIVITY_NEW_TASK when the context is not an Activity, because Android requires a
     * new task when an activity is started from a non-Activity context.
     */
    public static void start(Context context,String orderInfo) {
        Intent intent = new Intent(context, RefundApplyActivity.class);
        intent.putExtra(INTENT_KEY_IN_ORDER_INFO, orderInfo);
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    public interface OnResultListener {
        /**
         * 退款申请成功
         */
        void onSucceed();

        /**
         * 未完成退款申请
         */
        default void onCancel() {
        }
    }

    /**
     * Starts the screen and waits for its result, then maps RESULT_OK to onSucceed and any other
     * code to onCancel. With a null listener the result is dropped.
     */
    public static void start(BaseActivity activity, String orderInfo, OnResultListener listener) {
        Intent intent = new Intent(activity, RefundApplyActivity.class);
        intent.putExtra(INTENT_KEY_IN_ORDER_INFO, orderInfo);
        activity.startActivityForResult(intent, (resultCode, data) -> {
            if (listener == null) {
                return;
            }

            if (resultCode == RESULT_OK) {
                listener.onSucceed();
            } else {
                listener.onCancel();
            }
        });
    }

    private String mOrderNo = "";
    private String mCourseName = "";
    private double mOrderPrice;
    private double mShouXuFei;

    private TextView mTvOrderNo;//订单号
    private TextView mTvCourseName;// 课程名称
    private TextView mTvRefundPrice;//退款金额
    private TextView mTvResidualInput;// 剩余可输入
    private TextView mTvPhone;//手机号码
    private EditText mEtRefundDesc;//退款说明
    private Button mBtnCommit;//提交申请

    TextView mTvRefundReason;
    /**
     * Maps each reason label shown in the dialog to the numeric code sent as refundReason. Because
     * it is a LinkedHashMap, the dialog lists the labels in the order they are inserted.
     */
    Map<String, Integer> mRefundReasonMap;
    String mRefundReasonText = "";
    private String mRefundDes;
    /**
     * Stays null until a reason is chosen. Becomes -1 if the chosen label is not a key of
     * mRefundReasonMap.
     */
    Integer mReasonTag;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_refund_apply;
    }

    @Override
    protected void initView() {
        getStatusBarConfig().keyboardEnable(true)   // 使用键盘模式
                .init();
        mTvOrderNo = findViewById(R.id.tv_refund_apply_order_number);
        mTvCourseName = findViewById(R.id.tv_refund_apply_course_name);
        mTvRefundReason = findViewById(R.id.tv_refund_apply_reason);
        mTvRefundPrice = findViewById(R.id.tv_refund_apply_price);
        mTvResidualInput = findViewById(R.id.tv_refund_apply_residual_input);
        mEtRefundDesc = findViewById(R.id.et_refund_apply_desc);
        mTvPhone = findViewById(R.id.tv_refund_apply_phone);
        mBtnCommit = findViewById(R.id.btn_refund_apply_commit);

        setOnClickListener(mTvRefundReason, mBtnCommit);
        mEtRefundDesc.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable e) {
                LogUtils.loge("更改后：" + e);
                LogUtils.loge("更改后 1：" + e.toString().trim());
                int length = e.length();
                // The remaining count is 150 minus the current length, so 20 typed characters show
                // 130.
                mTvResidualInput.setText("您还可以输入" + (150 - length) + "字");
            }
        });
        // Stops the parent from intercepting touches so the multi-line field can scroll its own
        // text. Interception is allowed again on ACTION_UP. Returning false leaves the normal
        // EditText touch handling in place.
        mEtRefundDesc.setOnTouchListener((v, event) -> {
            v.getParent().requestDisallowInterceptTouchEvent(true);
            switch (event.getAction() & MotionEvent.ACTION_MASK) {
                //手指离开后恢复滚动
                case MotionEvent.ACTION_UP:
                    v.getParent().requestDisallowInterceptTouchEvent(false);
                    break;
            }
            return false;
        });
    }

    @Override
    protected void initData() {
        mRefundReasonMap = new LinkedHashMap<>();
        mRefundReasonMap.put("不想要了", 0);
        mRefundReasonMap.put("画质问题", 1);
        mRefundReasonMap.put("其他问题", 2);


        String orderInfo = getString(INTENT_KEY_IN_ORDER_INFO);
        // If parsing gives null, the fields keep their defaults: empty order number and course
        // name, and a price of 0.
        OrderInfoBean orderInfoBean = JsonUtils.jsonToBean(orderInfo, OrderInfoBean.class);
        if (orderInfoBean != null) {
            mOrderNo = orderInfoBean.getOrderCode();
            mCourseName = orderInfoBean.getCourseName();
            mOrderPrice = orderInfoBean.getPrice();
            mShouXuFei = 1.00;
        }

        mTvOrderNo.setText("订单号：" + mOrderNo);
        mTvCourseName.setText("课程名称：" + mCourseName);
        String decimalTwoPlaces = DecimalUtils.getDecimalTwoPlaces(mOrderPrice);
        mTvRefundPrice.setText("退款金额：" + decimalTwoPlaces + "元");
    }

    @SingleClick
    @Override
    public void onClick(View view) {
        if (view == mTvRefundReason) {
            LogUtils.loge("选择退款原因");
            RefundReasonDialog.Builder builder = new RefundReasonDialog.Builder(this);
            // The labels are copied from the map keys, so the order of items in the dialog matches
            // the order of the map.
            builder.setList(new ArrayList<>(mRefundReasonMap.keySet()))
                    .setListener(new RefundReasonDialog.OnListener<String>() {
                        @Override
                        public void onSelected(BaseDialog dialog, int position, String s) {
                            mRefundReasonText = s;
                            mTvRefundReason.setText(mRefundReasonText);
                            // The code is looked up by label, so labels must match the map keys
                            // exactly. For example, "画质问题" gives 1.
                            mReasonTag = mRefundReasonMap.getOrDefault(mRefundReasonText, -1);
                            LogUtils.loge("选中数据信息：" + s + "\tvalue:" + mRefundReasonMap.get(s));

                        }
                    })
                    .setSelectItem(mRefundReasonText).show();


        } else if (view == mBtnCommit) {
            LogUtils.loge("提交申请");
            toast("提交申请");
            // Validation reads the label shown in the TextView, not mReasonTag.
            String reason = mTvRefundReason.getText().toString().trim();
            if (StringUtils.isTrimEmpty(reason)) {
                toast("请选择退款原因");
                return;
            }
            String refundDesc = mEtRefundDesc.getText().toString().trim();
            if (StringUtils.isTrimEmpty(refundDesc)) {
                toast("请输入退款说明");
                return;
            }
            // Stored in a field because requestRefund runs later, from the token callback, not
            // from this click.
            mRefundDes = refundDesc;
            LogUtils.loge("提交退款申请-退款原因：" + reason + "\n退款说明：" + refundDesc);
            requestToken();
        }
    }

    /**
     * 获取订单 token
     */
    private void requestToken() {
        // This activity handles the response. The apiName string is what onSuccess and onFail
        // switch on, so it must match their case labels exactly.
        HttpRequest.getOrderToken(this, this, this
                , "api/Order/GetToken");
    }

    /**
     * 申请退款
     */
    private void requestRefund(String token) {
        // The body holds the order code, the token just fetched, the numeric reason code and the
        // trimmed description, serialized to JSON.
        Map<String, Object> jsonMap = new HashMap<>();
        jsonMap.put("orderCode", mOrderNo);
        jsonMap.put("token", token);
        jsonMap.put("refundReason", mReasonTag);
        jsonMap.put("remark", mRefundDes);
        String json = JsonUtils.mapToJson(jsonMap);
        LogUtils.loge("申请退款：jsonMap：" + json);
        HttpRequest.sendRefund(this, json, this, this
                , "api/Order/Refund");
    }

    @Override
    public void onSuccess(String apiName, Object result) {
        switch (apiName) {
            case "api/Order/Refund":// 申请退款
                toast("申请成功");
                // The result must be set before finish so that the listener overload of start
                // receives RESULT_OK and calls onSucceed.
                setResult(RESULT_OK);
                finish();
                break;
            case "api/Order/GetToken":// 订单 token
                // The cast expects the token response to be an HttpData<String>. Its data is used
                // as the token for the refund call, which chains the two requests.
                requestRefund(((HttpData<String>) result).getData());
                break;
        }
    }

    @Override
    public void onFail(String apiName, Object errorMsg) {
        // A failure in either step only shows a toast. The screen stays open, so pressing submit
        // again repeats both steps.
        switch (apiName) {
            case "api/Order/Refund":// 申请退款
                toast(errorMsg);
                break;
            case "api/Order/GetToken":// 订单 token
                toast("加密失败，请稍后重试！:" + errorMsg);
                break;
        }
    }
}
