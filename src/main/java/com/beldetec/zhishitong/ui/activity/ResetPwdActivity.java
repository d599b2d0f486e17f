/*
 * Resets a forgotten password through a chain of server calls that all report back to this
 * activity. The user first requests an SMS code for a phone number, then submits the phone number,
 * the code and a new password. On submit, all three fields are validated locally and the phone and
 * code are sent to the identity-verification endpoint. When that succeeds, the returned token is
 * stored and the hashed new password is posted to the update endpoint. Each request passes its
 * path string along with this activity as callback, and onSuccess and onFail branch on that same
 * string, so the literals in requests and handlers must match exactly.
 */
package com.beldetec.zhishitong.ui.activity;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.beldetec.widget.view.CountdownView;
import com.beldetec.zhishitong.R;
import com.beldetec.zhishitong.aop.SingleClick;
import com.beldetec.zhishitong.app.AppActivity;
import com.beldetec.zhishitong.http.HttpRequest;
import com.beldetec.zhishitong.http.IResponseCallBack;
import com.beldetec.zhishitong.http.api.GetSmsCodeApi;
import com.beldetec.zhishitong.http.api.LoginInfoBean;
import com.beldetec.zhishitong.http.model.HttpData;
import com.beldetec.zhishitong.manager.InputTextManager;
import com.beldetec.zhishitong.utils.AppInfo;
import com.beldetec.zhishitong.utils.AppSpConfig;
import com.beldetec.zhishitong.utils.JsonUtils;
import com.beldetec.zhishitong.utils.JudgeUtils;
import com.beldetec.zhishitong.utils.LogUtils;

import java.util.HashMap;
import java.util.Map;

public class ResetPwdActivity extends AppActivity implements IResponseCallBack {


    private EditText mEtPhone, mEtSmsCode, mEtNewPwd;
    private CountdownView mTvSendCode;
    private Button mBtnCommit;

    /**
     * Values captured from the input fields at request time. requestUpdatePwd later reads
     * mInputPwd from here rather than from the field, so edits made after submitting do not change
     * the password that is sent.
     */
    private String mInputPhone, mInputSmsCode, mInputPwd;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_reset_pwd;
    }

    @Override
    protected void initView() {
        getStatusBarConfig().keyboardEnable(true).init();
        mEtPhone = findViewById(R.id.et_reset_pwd_phone);
        mEtSmsCode = findViewById(R.id.et_reset_pwd_sms_code);
        mTvSendCode = findViewById(R.id.cv_safe_countdown);
        mEtNewPwd = findViewById(R.id.et_reset_pwd);
        mBtnCommit = findViewById(R.id.btn_reset_pwd_commit);
    }

    @Override
    protected void initData() {
        //监听控件状态，设置提交按钮亮灭
        InputTextManager.with(this)
                .addView(mEtPhone)
                .addView(mEtSmsCode)
                .addView(mEtNewPwd)
                .setMain(mBtnCommit)
                .build();

        // The countdown view doubles as the send-code button; both it and the commit button are
        // handled in onClick.
        setOnClickListener(mTvSendCode, mBtnCommit);
    }

    @SingleClick
    @Override
    public void onClick(View view) {
        if (view == mTvSendCode) {
            LogUtils.loge("发送短信验证码");
            sendVerifyCode();
        } else if (view == mBtnCommit) {
            LogUtils.loge("提交重置密码");
            //验证验证码是否正确
            mInputPhone = mEtPhone.getText().toString();
            mInputSmsCode = mEtSmsCode.getText().toString();
            mInputPwd = mEtNewPwd.getText().toString();
            // Each check returns true on rejection after showing its own toast, so submission
            // stops at the first invalid field. JudgeUtils.checkPassword follows the same
            // true-means-reject convention.
            if (checkPhone(mInputPhone)) {
                return;
            }
            if (checkSmsCode(mInputSmsCode)) {
                return;
            }
            if (JudgeUtils.checkPassword(mInputPwd, true)) {
                return;
            }
            //验证
            Map<String, String> m = new HashMap<>();
            m.put("mobile", mInputPhone);
            m.put("verificationCode", mInputSmsCode);

            // Only the phone and code are sent for verification; the password goes out later in
            // requestUpdatePwd, and only if this call succeeds.
            HttpRequest.verifyIdentity(this, JsonUtils.mapToJson(m), this, this, "api/UserAccount/VerifyIdentity");
        }
    }

    /**
     * 获取短信验证码
     */
    private void sendVerifyCode() {
        // The phone is re-read here so the code is requested for the field's current text,
        // whatever an earlier submit captured.
        mInputPhone = mEtPhone.getText().toString();
        if (checkPhone(mInputPhone)) {
            return;
        }
        GetSmsCodeApi req = new GetSmsCodeApi();
        req.setMobile(mInputPhone);

        HttpRequest.sendMobileCode(this, req, this, this, "api/UserAccount/GetVerificationCode");
    }

    /**
     * Returns true when the phone cannot be used. A blank or whitespace-only value shows the
     * empty-input toast; a non-blank value rejected by JudgeUtils.isMobileNum shows the
     * format-error toast.
     */
    private boolean checkPhone(String phone) {
        if (phone.trim().isEmpty()) {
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
     * Only blankness is checked here; whether the code is correct is decided by the server during
     * verification.
     */
    private boolean checkSmsCode(String sms) {
        if (sms.trim().isEmpty()) {
            toast("请输入验证码");
            return true;
        }
        return false;
    }

    private void requestUpdatePwd() {
        Map<String, String> m = new HashMap<>();
        // The body carries the AppInfo.mmd5 hash of the captured password, not the typed text.
        m.put("password", AppInfo.mmd5(mInputPwd));

        HttpRequest.updatePwd(this, JsonUtils.mapToJson(m), this, this, "api/UserAccount/V2/UpdatePassword");
    }

    @Override
    public void onSuccess(String api, Object result) {
        switch (api) {
            case "api/UserAccount/VerifyIdentity":
                // The result's runtime type depends on which endpoint answered, so these casts
                // rely on the path-to-type pairing in HttpRequest.
                HttpData<LoginInfoBean> resultToken = (HttpData<LoginInfoBean>) result;
                LogUtils.loge("验证通过：" + resultToken.toString());
                // The token from the verification response is saved before the update request is
                // made right after it, so that request runs only once the token is stored.
                AppSpConfig.setString("token", resultToken.getData().getItem1());
                requestUpdatePwd();
                break;
            case "api/UserAccount/V2/UpdatePassword":
                //重置密码
                LogUtils.loge("密码重置成功");
                toast("重置成功");
                finish();
                break;
            case "api/UserAccount/GetVerificationCode":
                HttpData<String> result1 = (HttpData<String>) result;
                String smsCode = result1.getData();
                LogUtils.loge("验证码已获取");
                toast("验证码已发送");
                // The countdown starts only after the server confirms the send, so a failed send
                // leaves the button ready to be pressed again.
                mTvSendCode.start();
                break;
            default:
                break;
        }
    }

    @Override
    public void onFail(String api, Object errorMsg) {
        // The interface's default failure handling runs first, then the endpoint-specific log and
        // toast below.
        IResponseCallBack.super.onFail(api, errorMsg);
        LogUtils.loge("errorMsg:" + errorMsg.toString());
        switch (api) {
            case "api/UserAccount/VerifyIdentity":
                LogUtils.loge("验证失败，请重试-大概率是验证码错误：" + errorMsg);
                toast(errorMsg);
                break;
            case "api/UserAccount/V2/UpdatePassword":
                LogUtils.loge("密码重置失败：" + errorMsg);
                toast(errorMsg + "");
                break;
            case "api/UserAccount/GetVerificationCode":
                toast("发送失败:" + errorMsg);
                break;
            default:
                break;
        }
    }

}
