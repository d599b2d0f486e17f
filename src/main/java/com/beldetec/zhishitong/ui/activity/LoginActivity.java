/*
 * Runs the login screen, where password mode and SMS code mode share one phone field. start()
 * either registers a result callback on a BaseActivity or stores the listener in the static
 * sLoginListener for other contexts. Clicks go through onClick: switchLoginType flips
 * mPasswordLogin and the visible inputs, and sendVerifyCode requests a code and starts a resend
 * countdown. commitLogin validates the input, asks for agreement consent when the box is
 * unchecked, then calls requestLogin. When the response carries a token, loginSucceed stores the
 * session, posts EventBus events, sets the result and calls the static listener. onDestroy reports
 * cancel to that listener if login never succeeded.
 */
package com.beldetec.zhishitong.ui.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import com.hjq.http.EasyHttp;
import com.hjq.http.listener.HttpCallback;
import com.beldetec.base.BaseActivity;
import com.beldetec.base.BaseDialog;
import com.beldetec.zhishitong.R;
import com.beldetec.zhishitong.app.AppActivity;
import com.beldetec.zhishitong.constants.MessageTag;
import com.beldetec.zhishitong.constants.PostEvent;
import com.beldetec.zhishitong.http.api.GetSmsCodeApi;
import com.beldetec.zhishitong.http.api.LoginApi;
import com.beldetec.zhishitong.http.api.LoginInfoBean;
import com.beldetec.zhishitong.http.exception.ResultException;
import com.beldetec.zhishitong.http.model.HttpData;
import com.beldetec.zhishitong.ui.dialog.ProtocolDialog;
import com.beldetec.zhishitong.ui.fragment.MineFragment;
import com.beldetec.zhishitong.utils.AppInfo;
import com.beldetec.zhishitong.utils.AppSpConfig;
import com.beldetec.zhishitong.utils.CommentValues;
import com.beldetec.zhishitong.utils.JudgeUtils;
import com.beldetec.zhishitong.utils.LogUtils;

import org.greenrobot.eventbus.EventBus;

/**
 * 登录页：密码登录 / 短信验证码登录（未注册的手机号用验证码登录时自动注册）。
 * 登录成功后保存 token 和登录状态，发出 loginInSuccess，回调 {@link OnLoginListener} 并关闭页面。
 */
public final class LoginActivity extends AppActivity {

    private static final String INTENT_KEY_IN_PHONE = "phone";
    private static final String INTENT_KEY_OUT_USER_ID = "user_id";
    private static final String INTENT_KEY_OUT_ACCOUNT = "account";

    /** 用户协议、隐私政策（与协议弹窗里的链接相同） */
    private static final String URL_USER_AGREEMENT = "https://www.agreement.example/Home/Agreement?type=1&companyname=示例公司";
    private static final String URL_PRIVACY_POLICY = "https://www.agreement.example/Home/Agreement?type=2&companyname=示例公司";

    /** 验证码重发间隔（秒） */
    private static final int SMS_COUNTDOWN_SECONDS = 60;

    public interface OnLoginListener {

        /**
         * 登录成功
         *
         * @param userId    用户标识（没有数字标识时为 0）
         * @param account   登录的手机号
         */
        void onSucceed(int userId, String account);

        /**
         * 没有登录就返回了
         */
        default void onCancel() {}
    }

    /**
     * 从非 BaseActivity 的上下文打开时，结果通过这个监听回调
     */
    private static OnLoginListener sLoginListener;

    public static void start(Context context, OnLoginListener listener) {
        start(context, null, listener);
    }

    /**
     * @param phone     预先填好的手机号，可以为空
     */
    public static void start(Context context, String phone, OnLoginListener listener) {
        // phone may be null; initData then falls back to the last saved number.
        Intent intent = new Intent(context, LoginActivity.class);
        intent.putExtra(INTENT_KEY_IN_PHONE, phone);
        // From a BaseActivity the result comes back through this callback and the static listener
        // is not touched; a non-OK result or missing data reports cancel.
        if (context instanceof BaseActivity) {
            ((BaseActivity) context).startActivityForResult(intent, (resultCode, data) -> {
                if (listener == null) {
                    return;
                }
                if (resultCode == RESULT_OK && data != null) {
                    listener.onSucceed(data.getIntExtra(INTENT_KEY_OUT_USER_ID, 0),
                            data.getStringExtra(INTENT_KEY_OUT_ACCOUNT));
                } else {
                    listener.onCancel();
                }
            });
            return;
        }
        // Other contexts rely on sLoginListener, which loginSucceed or onDestroy reads and clears;
        // calling start again before the screen closes replaces it.
        sLoginListener = listener;
        // A non-Activity context has no task to join, so startActivity needs the new-task flag.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    private TextView mTvTabPassword;
    private TextView mTvTabCode;
    private EditText mEtPhone;
    private View mLlPasswordRoot;
    private EditText mEtPassword;
    private View mLlCodeRoot;
    private EditText mEtCode;
    private TextView mTvSendCode;
    private TextView mTvForget;
    private CheckBox mCbAgreement;
    private TextView mTvUserAgreement;
    private TextView mTvPrivacyPolicy;
    private Button mBtnCommit;

    /** 当前是否是密码登录 */
    private boolean mPasswordLogin = true;
    /**
     * Kept so a resend cancels the old timer instead of running two, and so onDestroy can cancel
     * it.
     */
    private CountDownTimer mCountDownTimer;
    /**
     * Set by loginSucceed; onDestroy reads it to decide whether the static listener gets onCancel.
     */
    private boolean mLoginSucceed;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_login;
    }

    @Override
    protected void initView() {
        mTvTabPassword = findViewById(R.id.tv_login_tab_password);
        mTvTabCode = findViewById(R.id.tv_login_tab_code);
        mEtPhone = findViewById(R.id.et_login_phone);
        mLlPasswordRoot = findViewById(R.id.ll_login_password_root);
        mEtPassword = findViewById(R.id.et_login_password);
        mLlCodeRoot = findViewById(R.id.ll_login_code_root);
        mEtCode = findViewById(R.id.et_login_code);
        mTvSendCode = findViewById(R.id.tv_login_send_code);
        mTvForget = findViewById(R.id.tv_login_forget);
        mCbAgreement = findViewById(R.id.cb_login_agreement);
        mTvUserAgreement = findViewById(R.id.tv_login_user_agreement);
        mTvPrivacyPolicy = findViewById(R.id.tv_login_privacy_policy);
        mBtnCommit = findViewById(R.id.btn_login_commit);

        // Every clickable view is handled by the onClick below.
        setOnClickListener(mTvTabPassword, mTvTabCode, mTvSendCode, mTvForget,
                mTvUserAgreement, mTvPrivacyPolicy, mBtnCommit);
    }

    @Override
    protected void initData() {
        String phone = getString(INTENT_KEY_IN_PHONE);
        // An explicit phone wins over the stored MOBILE value, which loginSucceed writes on each
        // successful login.
        if (TextUtils.isEmpty(phone)) {
            // 上次登录用过的手机号
            phone = AppSpConfig.getString(AppSpConfig.MOBILE);
        }
        if (!TextUtils.isEmpty(phone)) {
            mEtPhone.setText(phone);
            mEtPhone.setSelection(phone.length());
        }
        // Password mode is applied at start so the tabs and inputs match the initial value of
        // mPasswordLogin.
        switchLoginType(true);
    }

    @Override
    public void onClick(View view) {
        super.onClick(view);
        if (view == mTvTabPassword) {
            switchLoginType(true);
        } else if (view == mTvTabCode) {
            switchLoginType(false);
        } else if (view == mTvSendCode) {
            sendVerifyCode();
        } else if (view == mTvForget) {
            // 忘记密码：短信验证后重设密码
            startActivity(ResetPwdActivity.class);
        } else if (view == mTvUserAgreement) {
            BrowserActivity.start(this, URL_USER_AGREEMENT, "用户协议");
        } else if (view == mTvPrivacyPolicy) {
            BrowserActivity.start(this, URL_PRIVACY_POLICY, "隐私政策");
        } else if (view == mBtnCommit) {
            commitLogin();
        }
    }

    /**
     * 切换登录方式
     */
    private void switchLoginType(boolean passwordLogin) {
        mPasswordLogin = passwordLogin;
        mTvTabPassword.setSelected(passwordLogin);
        mTvTabCode.setSelected(!passwordLogin);
        // The selected tab gets the first color and the other tab the second. The forget link uses
        // INVISIBLE rather than GONE, so it keeps its space and the layout does not shift between
        // modes.
        mTvTabPassword.setTextColor(passwordLogin ? 0xFF0B73FF : 0xFF999999);
        mTvTabCode.setTextColor(passwordLogin ? 0xFF999999 : 0xFF0B73FF);
        mLlPasswordRoot.setVisibility(passwordLogin ? View.VISIBLE : View.GONE);
        mLlCodeRoot.setVisibility(passwordLogin ? View.GONE : View.VISIBLE);
        mTvForget.setVisibility(passwordLogin ? View.VISIBLE : View.INVISIBLE);
    }

    /**
     * 手机号不合格时提示并返回 true
     */
    private boolean checkPhone(String phone) {
        // Returns true on failure, so callers write if (checkPhone(phone)) return; empty input is
        // checked first so it gets its own message.
        if (phone.isEmpty()) {
            toast("请输入手机号");
            return true;
        }
        if (!JudgeUtils.isMobileNum(phone)) {
            toast("手机号错误，请重新填写");
            return true;
        }
        return false;
    }

    /**
     * 获取短信验证码
     */
    private void sendVerifyCode() {
        String phone = mEtPhone.getText().toString().trim();
        if (checkPhone(phone)) {
            return;
        }
        // Disabled while the request is in flight so repeated taps send nothing; success hands the
        // button to the countdown, and failure re-enables it.
        mTvSendCode.setEnabled(false);
        EasyHttp.get(this)
                .api(new GetSmsCodeApi().setMobile(phone))
                .request(new HttpCallback<HttpData<String>>(this) {

                    @Override
                    public void onSucceed(HttpData<String> data) {
                        LogUtils.loge("验证码已发送");
                        toast("验证码已发送");
                        startCountdown();
                        mEtCode.requestFocus();
                    }

                    @Override
                    public void onFail(Exception e) {
                        mTvSendCode.setEnabled(true);
                        toast("发送失败:" + getErrorMessage(e));
                    }
                });
    }

    /**
     * 验证码发送成功后开始倒计时，倒计时结束前不能重发
     */
    private void startCountdown() {
        // Cancelling a running timer first keeps two timers from writing to the same label.
        if (mCountDownTimer != null) {
            mCountDownTimer.cancel();
        }
        mTvSendCode.setEnabled(false);
        mCountDownTimer = new CountDownTimer(SMS_COUNTDOWN_SECONDS * 1000L, 1000L) {
            @Override
            public void onTick(long millisUntilFinished) {
                // Adding 1 rounds the count up: 59,400 ms left shows 60, and 400 ms left shows 1.
                mTvSendCode.setText((millisUntilFinished / 1000 + 1) + "秒后重发");
            }

            @Override
            public void onFinish() {
                mTvSendCode.setText("重新获取");
                mTvSendCode.setEnabled(true);
            }
        }.start();
    }

    private void commitLogin() {
        String phone = mEtPhone.getText().toString().trim();
        if (checkPhone(phone)) {
            return;
        }
        // The password is read untrimmed, so spaces are sent as typed, while the code is trimmed.
        String password = mEtPassword.getText().toString();
        String code = mEtCode.getText().toString().trim();
        // Only the active mode's field is required; the other value is passed along, and
        // requestLogin ignores it.
        if (mPasswordLogin) {
            if (password.isEmpty()) {
                toast("请输入密码");
                return;
            }
        } else if (code.isEmpty()) {
            toast("请输入验证码");
            return;
        }
        hideKeyboard(getCurrentFocus());

        if (!mCbAgreement.isChecked()) {
            // 没有勾选协议时先征得同意，同意后接着登录
            new ProtocolDialog.Builder(this)
                    .setLocationLogin(true)
                    .setTitle("用户协议和隐私政策")
                    .setConfirm("同意")
                    .setCancel("不同意")
                    .setListener(new ProtocolDialog.OnListener() {
                        @Override
                        public void onConfirm(BaseDialog dialog) {
                            // Checking the box means a later retry skips the dialog; the login
                            // uses the phone, password and code captured when commit was pressed.
                            mCbAgreement.setChecked(true);
                            requestLogin(phone, password, code);
                        }
                    })
                    .show();
            return;
        }
        requestLogin(phone, password, code);
    }

    private void requestLogin(String phone, String password, String code) {
        // Only the credential for the current mode is set on the request, next to the mode flag.
        LoginApi api = new LoginApi()
                .setHasPasswordLogin(mPasswordLogin)
                .setMobile(phone);
        if (mPasswordLogin) {
            // 密码只传摘要，与重设密码时一致
            api.setPassword(AppInfo.mmd5(password));
        } else {
            api.setVerificationCode(code);
        }
        // The progress dialog and disabled button block a second submit until either callback
        // restores them.
        showDialog();
        mBtnCommit.setEnabled(false);
        EasyHttp.post(this)
                .api(api)
                .request(new HttpCallback<HttpData<LoginInfoBean>>(this) {

                    @Override
                    public void onSucceed(HttpData<LoginInfoBean> data) {
                        hideDialog();
                        mBtnCommit.setEnabled(true);
                        LoginInfoBean loginInfo = data.getData();
                        // An empty Item1 counts as a failure even when the request succeeded, and
                        // nothing is saved.
                        if (loginInfo == null || TextUtils.isEmpty(loginInfo.getItem1())) {
                            toast("登录失败，请重试");
                            return;
                        }
                        loginSucceed(phone, loginInfo);
                    }

                    @Override
                    public void onFail(Exception e) {
                        hideDialog();
                        mBtnCommit.setEnabled(true);
                        LogUtils.loge("登录失败：" + e);
                        toast(getErrorMessage(e));
                    }
                });
    }

    /**
     * 保存登录信息，通知其他页面，返回结果
     */
    private void loginSucceed(String phone, LoginInfoBean loginInfo) {
        // Item1 是 token，Item2 是 client id
        String token = loginInfo.getItem1();
        // A null Item2 is stored as an empty string.
        String clientId = loginInfo.getItem2() == null ? "" : loginInfo.getItem2();
        AppSpConfig.setString(AppSpConfig.TOKEN, token);
        AppSpConfig.setString(AppSpConfig.CLINT_ID, clientId);
        AppSpConfig.setString(AppSpConfig.MOBILE, phone);
        int userId = 0;
        // 客服等处把 uid 当作整数使用，只保存数字形式的标识
        if (JudgeUtils.isInteger(clientId)) {
            // Example: clientId "1024" is saved as uid and returned as 1024; a non-numeric id
            // leaves the stored uid as it was and returns 0.
            AppSpConfig.setString("uid", clientId);
            userId = Integer.parseInt(clientId);
        }
        AppSpConfig.setHasLogin(true);
        CommentValues.phoneNumber = phone;
        // Set before finish so onDestroy does not also report cancel.
        mLoginSucceed = true;

        toast("登录成功");
        // 首页的入驻入口要用到入驻状态
        MineFragment.refreshMerchantStatus();
        EventBus.getDefault().post(new PostEvent("", MessageTag.loginInSuccess));
        EventBus.getDefault().post(new PostEvent("", MessageTag.minePageShouldRefresh));

        Intent data = new Intent();
        data.putExtra(INTENT_KEY_OUT_USER_ID, userId);
        data.putExtra(INTENT_KEY_OUT_ACCOUNT, phone);
        // The result serves callers that started from a BaseActivity; the static listener below
        // serves the rest.
        setResult(RESULT_OK, data);

        // The listener is cleared before it is called, so onDestroy cannot call it a second time.
        OnLoginListener listener = sLoginListener;
        sLoginListener = null;
        if (listener != null) {
            listener.onSucceed(userId, phone);
        }
        finish();
    }

    private String getErrorMessage(Exception e) {
        // Error text from a ResultException is preferred; otherwise the exception's own message is
        // used, and a generic text when that is null.
        if (e instanceof ResultException) {
            String message = ((ResultException) e).getHttpData().getErrorMsg();
            if (!TextUtils.isEmpty(message)) {
                return message;
            }
        }
        return e.getMessage() == null ? "请求失败" : e.getMessage();
    }

    @Override
    protected void onDestroy() {
        if (mCountDownTimer != null) {
            mCountDownTimer.cancel();
        }
        // Only the static-listener path is told about cancel here; the BaseActivity path reports
        // it from its own result callback.
        if (!mLoginSucceed && sLoginListener != null) {
            OnLoginListener listener = sLoginListener;
            sLoginListener = null;
            listener.onCancel();
        }
        super.onDestroy();
    }
}
