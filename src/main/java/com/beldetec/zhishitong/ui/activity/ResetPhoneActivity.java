/*
 * Lets a user enter a phone number and an SMS code, either to bind a QQ or WeChat login to that
 * phone or, with the reset tag, to change the phone. The static start overloads put the page tag,
 * login type, openId and nickname into the intent, and initData reads them back to choose the
 * title and the platform name used in prompts. Sending a code goes through HttpRequest and comes
 * back to this activity's onSuccess or onFail, keyed by the API path. In bind mode, submitting
 * posts a bind request; a "B-108" server error offers a forced rebind through a second request.
 * When either request succeeds, the token and client id are stored, the user is marked logged in,
 * and the activity finishes with RESULT_OK and the entered phone.
 */
package com.beldetec.zhishitong.ui.activity;

import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.alibaba.fastjson.JSON;
import com.blankj.utilcode.util.StringUtils;
import com.hjq.http.EasyHttp;
import com.hjq.http.listener.HttpCallback;
import com.beldetec.base.BaseActivity;
import com.beldetec.base.BaseDialog;
import com.beldetec.widget.view.CountdownView;
import com.beldetec.zhishitong.R;
import com.beldetec.zhishitong.aop.SingleClick;
import com.beldetec.zhishitong.app.AppActivity;
import com.beldetec.zhishitong.http.HttpRequest;
import com.beldetec.zhishitong.http.IResponseCallBack;
import com.beldetec.zhishitong.http.api.GetSmsCodeApi;
import com.beldetec.zhishitong.http.api.LoginInfoBean;
import com.beldetec.zhishitong.http.api.ThirdChangeBindApi;
import com.beldetec.zhishitong.http.api.ThirdPartBindApi;
import com.beldetec.zhishitong.http.exception.ResultException;
import com.beldetec.zhishitong.http.model.HttpData;
import com.beldetec.zhishitong.manager.InputTextManager;
import com.beldetec.zhishitong.ui.dialog.MessageDialog;
import com.beldetec.zhishitong.utils.AppSpConfig;
import com.beldetec.zhishitong.utils.JudgeUtils;
import com.beldetec.zhishitong.utils.LogUtils;

/**
 * desc   : 重置手机号Activity-更换绑定Activity
 */

public class ResetPhoneActivity extends AppActivity implements IResponseCallBack {

    ///Intent跳转的Key-来源页面
    private static final String INTENT_KEY_TAG = "pageTag";
    ///操作类型标签-绑定登录手机号
    private static final String INTENT_VALUE_TAG_BIND = "loginBind";
    ///操作类型标签-重置手机号
    private static final String INTENT_VALUE_TAG_RESET = "reset";
    ///需更改的用户手机号码
    private static final String LOGIN_USER_NEW_PHONE = "newPhone";
    ///第三方的登录类型
    private static final String INTENT_KEY_LOGIN_TYPE = "loginType";
    ///第三方登录的openId
    private static final String INTENT_KEY_OPEN_ID = "openId";
    ///第三方登录的昵称
    private static final String INTENT_KEY_NICK_NAME = "nickName";
    /**
     * Countdown view that also serves as the send-code button; its timer is started only in
     * onSuccess, after the code request succeeds.
     */
    private CountdownView mTvSendCode;
    private EditText mEtPhone;
    private EditText mEtSmsCode;
    private Button mBtnCommit;


    //------------不同进入页面的变量-------------------------------
    //------1.首次访问赋值,以此为标记-------------
    //页面来源
    private String mPageTag;
    //界面标题
    private String mTitleName;
    //------2.外部传入不同值-------------------
    //新的手机号
    private String mInputPhone;
    //短信验证码
    private String mInputSmsCode;
    //第三方登录回调的openId
    private String mOpenId;
    //三方登录的类型;1:QQ,3:微信
    private int mLoginType;
    //若绑定-保存第三方登录的昵称
    private String mNickName;
    //邀请码输入框
    private EditText mEInvite;
    /**
     * Read from mEInvite on each submit and sent only with the bind request.
     */
    private String mInviteCode;
    //三方登录的类型名
    private String mThirdLoginTypeName = "";


    /**
     * @param activity  宿主Activity
     * @param loginType 登录类型
     * @param openId    登录的openId
     * @param nickName  第三方登录的昵称
     * @param listener  回调,绑定成功/取消操作
     */
    public static void start(BaseActivity activity, int loginType, String openId, String nickName, OnResetPhoneListener listener) {
        // Bind mode fixes the page tag to the bind value, so a submit reaches requestBinding.
        start(activity, INTENT_VALUE_TAG_BIND, loginType, openId, nickName, listener);
    }

    /**
     * @param activity 宿主Activity
     * @param listener 回调,绑定成功/取消操作
     */
    public static void start(BaseActivity activity, OnResetPhoneListener listener) {
        // Reset mode passes loginType 0, so initData matches neither 1 nor 3 and
        // mThirdLoginTypeName stays empty.
        start(activity, INTENT_VALUE_TAG_RESET, 0, null, null, listener);
    }

    /**
     * @param activity  宿主Activity
     * @param pageTag   页面标志,重置还是登录绑定
     * @param loginType 登录类型
     * @param openId    登录的openId
     * @param nickName  第三方登录的昵称
     * @param listener  回调,绑定成功/取消操作
     */
    public static void start(BaseActivity activity, String pageTag, int loginType, String openId, String nickName, OnResetPhoneListener listener) {
        // All four extras are always written, null ones included, so initData reads them back
        // under these same keys.
        Intent intent = new Intent(activity, ResetPhoneActivity.class);
        intent.putExtra(INTENT_KEY_TAG, pageTag);
        intent.putExtra(INTENT_KEY_LOGIN_TYPE, loginType);
        intent.putExtra(INTENT_KEY_OPEN_ID, openId);
        intent.putExtra(INTENT_KEY_NICK_NAME, nickName);

        // This activity sets data only together with RESULT_OK, so any other result,
        // including a plain back press, reaches onCancel.
        activity.startActivityForResult(intent, (resultCode, data) -> {
            // With a null listener the activity still runs; its result is just dropped.
            if (listener == null) return;

            if (resultCode == RESULT_OK && data != null) {
                listener.onSucceed(data.getStringExtra(LOGIN_USER_NEW_PHONE));
            } else {
                listener.onCancel();
            }
        });
    }

    /**
     * 结果回调:成功/取消
     */
    public interface OnResetPhoneListener {

        /**
         * 成功回调
         */
        void onSucceed(String newPhone);

        /**
         * 取消回调
         */
        default void onCancel() {
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_reset_phone;
    }

    @Override
    protected void initView() {

        getStatusBarConfig()
                .keyboardEnable(true)
                .init();

        mEtPhone = findViewById(R.id.et_reset_phone_new);
        mEtSmsCode = findViewById(R.id.et_reset_phone_sms_code);

        mTvSendCode = findViewById(R.id.cv_reset_phone_send_code);
        mEInvite = findViewById(R.id.et_invite);
        mBtnCommit = findViewById(R.id.btn_reset_phone_commit);

    }

    @Override
    protected void initData() {

        //-----获取页面来源标志--------
        mPageTag = getString(INTENT_KEY_TAG);

        // The -1 default applies only when the extra is absent; every start overload puts one, for
        // example 0 for reset.
        mLoginType = getInt(INTENT_KEY_LOGIN_TYPE, -1);
        mOpenId = getString(INTENT_KEY_OPEN_ID);
        mNickName = getString(INTENT_KEY_NICK_NAME);


        //-------标题根据之前的值决定,默认重置-----------
        mTitleName = "更改手机号";

        // Any other tag, null included, keeps the change-phone title.
        if (INTENT_VALUE_TAG_BIND.equals(mPageTag)) mTitleName = "绑定手机号";

        setTitle(mTitleName);


        //--------获取第三方登录类型名:提示用
        if (mLoginType == 1) mThirdLoginTypeName = "QQ";
        else if (mLoginType == 3) mThirdLoginTypeName = "微信";

        //-------输入框联动提交按钮,点击监听-------------------
        InputTextManager.with(this)
                .addView(mEtPhone)
                .addView(mEtSmsCode)
                .setMain(mBtnCommit).build();
        setOnClickListener(mTvSendCode, mBtnCommit);
    }

    @SingleClick
    @Override
    public void onClick(View view) {
        if (view == mTvSendCode) {
            //发送短信验证码
            LogUtils.loge("发送短信验证码");
            sendVerifyCode();

        } else if (view == mBtnCommit) {
            //提交绑定/重置手机号
            LogUtils.loge("提交绑定/重置手机号");
            // The fields are read again on every submit, so the request uses the current text;
            // mInputPhone is also the value returned as the result.
            mInputPhone = mEtPhone.getText().toString();
            mInputSmsCode = mEtSmsCode.getText().toString();
            mInviteCode = mEInvite.getText().toString();

            //手机号校验:内部实现Toast
            if (checkPhone(mInputPhone)) return;
            // The phone is checked first, so an empty or malformed phone shows only its own toast
            // and the code is never checked.
            if (checkSmsCode(mInputSmsCode)) return;

            // Comparing constant.equals(tag) lets a null tag match neither branch instead of
            // throwing.
            if (INTENT_VALUE_TAG_BIND.equals(mPageTag)) {
                //第三方登录绑定手机号
                LogUtils.loge("第三方登录绑定手机号");
                requestBinding();

            } else if (INTENT_VALUE_TAG_RESET.equals(mPageTag)) {
                //重置手机号:仅记录日志
                LogUtils.loge("执行重置手机号操作");
            }
        }
    }

    /**
     * 发送验证码
     */
    private void sendVerifyCode() {
        //获取编辑框的文字
        mInputPhone = mEtPhone.getText().toString();
        //手机号校验
        if (checkPhone(mInputPhone)) return;
        //发送请求
        HttpRequest.sendMobileCode(this, new GetSmsCodeApi().setMobile(mInputPhone), this, this, "api/UserAccount/GetVerificationCode");
    }

    /**
     * 手机号验证
     *
     * @return 验证失败 true,否则内部提示;false为正确正确效验
     */
    private boolean checkPhone(String inputPhone) {

        // trim() makes whitespace-only input count as empty, e.g. "   " gives the enter-phone
        // toast.
        if (inputPhone.trim().isEmpty()) {
            toast("请输入手机号");
            return true;

        } else if (!JudgeUtils.isMobileNum(inputPhone)) {
            // Non-empty input that JudgeUtils.isMobileNum rejects gets this toast; a true return
            // means invalid, so callers return early.
            toast("手机号错误，请重新填写");
            return true;

        } else return false;

    }

    /**
     * 短信验证码验证
     *
     * @param inputSmsCode 输入的验证码
     * @return 验证失败 true,否则内部提示;false为正确正确效验
     */
    private boolean checkSmsCode(String inputSmsCode) {
        // Only emptiness after trimming is checked; whether the code is right is decided by the
        // server.
        if (StringUtils.isTrimEmpty(inputSmsCode)) {
            toast("请输入验证码");
            return true;
        }
        return false;
    }

    /**
     * 第三方登录部分
     * 用户选择覆盖绑定操作-保存用户信息
     */
    private void requestChangeBind(String userId) {
        // This api object is built only for the log; the one posted below is built the same way.
        LogUtils.showMessage("换绑-第三方openId:commit json:" + JSON.toJSONString(new ThirdChangeBindApi().setOpenId(mOpenId).setLoginType(mLoginType).setUserId(userId)));

        // The forced rebind sends openId, login type and the user id taken from the B-108 error
        // detail, without the phone or the code.
        EasyHttp.post(this)
                .api(new ThirdChangeBindApi().setOpenId(mOpenId).setLoginType(mLoginType).setUserId(userId))
                .request(new HttpCallback<HttpData<LoginInfoBean>>(this) {
                    @Override
                    public void onSucceed(HttpData<LoginInfoBean> data) {
                        super.onSucceed(data);
                        LogUtils.loge("换绑-登录操作结果 result:" + data.toString());
                        // A successful rebind follows the same path as a normal bind: store the
                        // credentials, then return the phone.
                        bindLoginSuccess(data);
                    }

                    @Override
                    public void onFail(Exception e) {
                        super.onFail(e);
                    }
                });
    }

    /**
     * @erro Code:B-108该手机号已被绑定其他QQ/微信账号，是否进行强制绑定，否或空则不绑定
     */
    private void requestBinding() {
        //二次校验-手机号,验证码
        LogUtils.showMessage("绑定手机号：" + new ThirdPartBindApi().setMobile(mInputPhone).setVerificationCode(mInputSmsCode).setOpenId(mOpenId).setLoginType(mLoginType).setNickName(mNickName));
        // The posted request carries the invite code in addition to the fields in the log line
        // above.
        EasyHttp.post(this)
                .api(new ThirdPartBindApi().setMobile(mInputPhone).setVerificationCode(mInputSmsCode).setInvite(mInviteCode).setOpenId(mOpenId).setLoginType(mLoginType).setNickName(mNickName))
                .request(new HttpCallback<HttpData<LoginInfoBean>>(this) {
                    @Override
                    public void onSucceed(HttpData<LoginInfoBean> data) {
                        super.onSucceed(data);
                        LogUtils.loge("绑定-登录操作结果 result:" + data.toString());
                        bindLoginSuccess(data);

                    }

                    /**
                     * @param e 失败时调用bindLoginFail()方法
                     */
                    @Override
                    public void onFail(Exception e) {

                        // Failure handling goes to bindLoginFail, which chooses between the rebind
                        // dialog and a toast.
                        bindLoginFail(e);
                    }
                });
    }

    /**
     * Sorts failures: a ResultException with code "B-108" opens a confirm dialog; any other
     * ResultException toasts the server's error message; any other exception toasts
     * e.getMessage().
     */
    private void bindLoginFail(Exception e) {
        String errorMsg;

        //判断是自定义错误
        if (e instanceof ResultException) {
            //拿到错误
            HttpData httpData = ((ResultException) e).getHttpData();
            //拿到错误码,当前错误码B-108
            if ("B-108".equals(httpData.getCode())) {
                //Code:B-108提示
                new MessageDialog.Builder(this)
                        .setTitle("绑定提醒")
                        .setMessage("该手机号已被绑定其他" + mThirdLoginTypeName + "账号，是否进行强制绑定")
                        .setListener(new MessageDialog.OnListener() {
                            // Confirming passes httpData.getDetail() as the user id to
                            // requestChangeBind, so the rebind request goes out only after the
                            // user agrees.
                            @Override
                            public void onConfirm(BaseDialog dialog) {
                                //此处为强制绑定
                                String userId = httpData.getDetail();
                                requestChangeBind(userId);

                            }
                        }).show();
                // Returning here skips the toast below, so a B-108 failure shows only the dialog.
                return;

            } else errorMsg = httpData.getErrorMsg();

        } else errorMsg = e.getMessage();

        LogUtils.loge("错误信息：" + errorMsg);
        toast(errorMsg);
    }

    /**
     * 强制绑定-/绑定操作-登录成功回调
     *
     * @param data
     */
    private void bindLoginSuccess(HttpData<LoginInfoBean> data) {
        //---------获取数据--------------
        LoginInfoBean loginInfoBean = data.getData();
        // Item1 holds the token and Item2 the client id, as the log below records.
        String token = loginInfoBean.getItem1();
        String clientId = loginInfoBean.getItem2();


        LogUtils.loge("item1-token/item2-clientId 已获取");
        // The token and client id are stored under "token" and "client_id" before the logged-in
        // flag is set to true.
        AppSpConfig.setString("token", token);
        AppSpConfig.setString("client_id", clientId);
        AppSpConfig.setHasLogin(true);

        //返回结果
        loginSuccessResult();
    }


    private void loginSuccessResult() {
        LogUtils.loge("绑定手机号");
        // The result is set and the activity finished 100 ms later; the start callback then sees
        // RESULT_OK with data and calls onSucceed.
        postDelayed(() -> {
            // The returned phone is the number the user typed at the last submit, not a value read
            // from the server response.
            setResult(RESULT_OK, new Intent().putExtra(LOGIN_USER_NEW_PHONE, mInputPhone));
            finish();
        }, 100);
    }

    /**
     * 网络回调
     *
     * @param api      请求接口
     * @param response 返回数据
     */
    @Override
    public void onSuccess(String api, Object response) {
        // Routes by the path string given to HttpRequest.sendMobileCode; a success for any other
        // path is ignored.
        switch (api) {
            case "api/UserAccount/GetVerificationCode":
                // The cast assumes this path answers with HttpData<String>; the value is only
                // logged, and the user still types the code.
                String smsCode = ((HttpData<String>) response).getData();
                LogUtils.loge("验证码：" + smsCode);
                // The countdown starts only once the server has accepted the send request, so a
                // failed send leaves the button ready to retry.
                toast("验证码已发送");
                //开始计时
                mTvSendCode.start();
                break;

        }
    }

    /**
     * 网络回调
     *
     * @param api      请求接口
     * @param response 自定义数据
     */
    @Override
    public void onFail(String api, Object response) {
        // The interface's default onFail runs first, then the failure is logged; only the code
        // path shows a toast.
        IResponseCallBack.super.onFail(api, response);

        LogUtils.loge("errorMsg:" + response.toString());
        switch (api) {
            case "api/UserAccount/GetVerificationCode":
                // The response object is turned into text by string concatenation, through its
                // toString.
                toast("发送失败:" + response);
                break;

        }
    }
}
