/*
 * First step of the SMS route for changing the bound number, where the user proves ownership of
 * the currently bound number shown from CommentValues.phoneNumber. Tapping the countdown view
 * requests an SMS code for the typed number, and commit posts the number and code to
 * VerifyIdentity. When the server answers with code "0", this screen closes and opens
 * AccountrebindNewPhoneActivity with path "code", so that screen sends modifyWay 1. A link for
 * users who cannot use the old number swaps this screen for the password route in
 * AccountunbandrebUsePasswordActivity.
 */
package com.beldetec.zhishitong.ui.activity;

import android.os.Bundle;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.hjq.http.EasyHttp;
import com.hjq.http.body.JsonBody;
import com.hjq.http.config.RequestUrl;
import com.hjq.http.listener.HttpCallback;
import com.m7.imkfsdk.utils.ToastUtils;
import com.beldetec.widget.view.CountdownView;
import com.beldetec.zhishitong.R;
import com.beldetec.zhishitong.app.AppActivity;
import com.beldetec.zhishitong.http.RequestApiManager;
import com.beldetec.zhishitong.http.api.LoginInfoBean;
import com.beldetec.zhishitong.http.exception.ResultException;
import com.beldetec.zhishitong.http.model.HttpData;
import com.beldetec.zhishitong.utils.CommentValues;
import com.beldetec.zhishitong.utils.JsonUtils;
import com.beldetec.zhishitong.utils.LogUtils;

import java.util.HashMap;
import java.util.Map;

public class AccountunbandrebActivity extends AppActivity {
    private EditText et_reset_phone_new;
    private EditText et_reset_phone_sms_code;
    private CountdownView cv_reset_phone_send_code;
    private Button btn_reset_phone_commit;
    private TextView text_phone_inva;
    private TextView tvt_tip;


    @Override
    protected int getLayoutId() {
        return R.layout.activity_unbindandrebind;
    }

    @Override
    protected void initView() {
        text_phone_inva = findViewById(R.id.text_phone_inva);
        btn_reset_phone_commit = findViewById(R.id.btn_reset_phone_commit);
        tvt_tip = findViewById(R.id.tvt_tip);
        et_reset_phone_new = findViewById(R.id.et_reset_phone_new);
        et_reset_phone_sms_code = findViewById(R.id.et_reset_phone_sms_code);
        cv_reset_phone_send_code = findViewById(R.id.cv_reset_phone_send_code);
        // The bound number is shown in the hint so the user knows which number to type; the typed
        // number is not compared with it locally, and only the server's verification decides.
        tvt_tip.setText("请输入该账号绑定的原手机号" + CommentValues.phoneNumber + "完成手机验证");
        cv_reset_phone_send_code.setOnClickListener(v -> {
            if (et_reset_phone_new.getText().toString().trim().length() > 0) {
                getPhoneNumber(et_reset_phone_new.getText().toString().trim());
            } else {
                ToastUtils.showShort(getActivity(), "请输入有效的手机号码");
            }
        });
        // Calling finish() before starting the password screen keeps this screen off the back
        // stack, so backing out of the password route does not return here.
        text_phone_inva.setOnClickListener(v -> {
            finish();
            startActivity(AccountunbandrebUsePasswordActivity.class);
        });
        btn_reset_phone_commit.setOnClickListener(v -> {
            // Same 11-character minimum as on the new-number screen, while the send-code listener
            // above rejects only an empty field.
            if (et_reset_phone_new.getText().toString().trim().length() < 11) {
                ToastUtils.showShort(getActivity(), "请输入手机号");
                return;
            }
            if (et_reset_phone_sms_code.getText().toString().trim().length() == 0) {
                ToastUtils.showShort(getActivity(), "请输入验证码");
                return;
            }
            getPhoneDoesBelongTo(et_reset_phone_new.getText().toString().trim(), et_reset_phone_sms_code.getText().toString().trim());
        });
    }

    /**
     * Same request as on the new-number screen: an smsType 3 code, with the countdown started only
     * after the server accepts.
     */
    private void getPhoneNumber(String phoneNumber) {
        EasyHttp.get(this)
                .api(new RequestUrl(RequestApiManager.BASE_URL_USER_ACCOUNT + "api/UserAccount/GetVerificationCode?Mobile=" + phoneNumber + "&smsType=3"))
                .request(new HttpCallback<HttpData<String>>(this) {
                    @Override
                    public void onSucceed(HttpData<String> data) {
                        super.onSucceed(data);
                        LogUtils.showMessage("验证码：" + data.getData());
                        cv_reset_phone_send_code.start();
                    }

                    @Override
                    public void onFail(Exception e) {
                        String msg = e instanceof ResultException ? ((ResultException) e).getHttpData().getErrorMsg()
                                : e.getMessage();
                        toast(msg);
                    }
                });
    }

    private void getPhoneDoesBelongTo(String phone, String smsCode) {
        showDialog();
        Map<String, Object> mHashMap = new HashMap<String, Object>();
        mHashMap.put("mobile", phone);
        mHashMap.put("verificationCode", smsCode);
        String json = JsonUtils.mapToJson(mHashMap);
        // The logged body includes the SMS code as entered.
        LogUtils.showMessage("commit json:" + json);

        EasyHttp.post(this)
                .api(new RequestUrl(RequestApiManager.BASE_URL_USER_ACCOUNT, "api/UserAccount/VerifyIdentity"))
                .body(new JsonBody(json))
                .request(new HttpCallback<HttpData<LoginInfoBean>>(this) {
                    @Override
                    public void onSucceed(HttpData<LoginInfoBean> data) {
                        super.onSucceed(data);
                        hideDialog();
                        // Only code "0" moves on; any other result just closes the dialog in this
                        // method, leaving the user here to try again.
                        if (data != null && "0".equals(data.getCode())) {
                            // This screen is finished before the next one starts, so backing out
                            // of the new-number screen skips this step; the returned LoginInfoBean
                            // is not read.
                            finish();
                            Bundle bundle = new Bundle();
                            // Path "code" tells the next screen to leave out the password and send
                            // modifyWay 1.
                            bundle.putString("path", "code");
                            startActivityWithExtras(AccountrebindNewPhoneActivity.class, bundle);
                        }
                    }

                    @Override
                    public void onFail(Exception e) {
                        hideDialog();
                        String msg = e instanceof ResultException ? ((ResultException) e).getHttpData().getErrorMsg()
                                : e.getMessage();
                        toast(msg);
                    }
                });
    }

    /**
     * Nothing is loaded up front; the listeners set in initView drive the screen.
     */
    @Override
    protected void initData() {

    }
}
