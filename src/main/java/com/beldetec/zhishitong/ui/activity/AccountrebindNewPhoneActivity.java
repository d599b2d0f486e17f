/*
 * Binds a new mobile number to the account once identity has been proved, either by an SMS code to
 * the old number or by the account password. The launching extras pick the route: path "code"
 * sends modifyWay 1, and any other path sends the hashed password with modifyWay 2. Tapping the
 * countdown view asks the server to text a code to the typed number. The commit button validates
 * input and posts the old number from CommentValues.phoneNumber, the new number and the code. A
 * result code of "0" replaces the stored token and closes the screen.
 */
package com.beldetec.zhishitong.ui.activity;

import android.os.Bundle;
import android.widget.Button;
import android.widget.EditText;

import com.hjq.http.EasyHttp;
import com.hjq.http.body.JsonBody;
import com.hjq.http.config.RequestUrl;
import com.hjq.http.listener.HttpCallback;
import com.m7.imkfsdk.utils.ToastUtils;
import com.beldetec.widget.view.CountdownView;
import com.beldetec.zhishitong.R;
import com.beldetec.zhishitong.app.AppActivity;
import com.beldetec.zhishitong.http.RequestApiManager;
import com.beldetec.zhishitong.http.exception.ResultException;
import com.beldetec.zhishitong.http.model.HttpData;
import com.beldetec.zhishitong.http.model.HttpData6;
import com.beldetec.zhishitong.utils.AppInfo;
import com.beldetec.zhishitong.utils.AppSpConfig;
import com.beldetec.zhishitong.utils.CommentValues;
import com.beldetec.zhishitong.utils.JsonUtils;
import com.beldetec.zhishitong.utils.LogUtils;

import java.util.HashMap;
import java.util.Map;

public class AccountrebindNewPhoneActivity extends AppActivity {
    String path;
    /**
     * Plain password handed over by the password route; it stays null on the SMS route and is
     * hashed only when the request body is built.
     */
    String password;
    private EditText et_reset_phone_new;
    private EditText et_reset_phone_sms_code;
    private CountdownView cv_reset_phone_send_code;
    private Button btn_reset_phone_commit;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_bindnewphone;
    }

    @Override
    protected void getBundleExtras(Bundle extras) {
        super.getBundleExtras(extras);
        // A missing "path" extra leaves this null, and the update request then takes the password
        // branch, because only "code" selects SMS mode.
        path = extras.getString("path");
        LogUtils.showMessage("来源路径：" + path) ;
        // The password is read only when path is exactly "password"; for "code" or any other value
        // the field keeps its current value, which is null on a fresh start.
        if (!"code".equals(path) && "password".equals(path)) {
            password = extras.getString("password");
        }
    }

    @Override
    protected void initView() {
        et_reset_phone_new = findViewById(R.id.et_reset_phone_new);
        et_reset_phone_sms_code = findViewById(R.id.et_reset_phone_sms_code);
        cv_reset_phone_send_code = findViewById(R.id.cv_reset_phone_send_code);
        btn_reset_phone_commit = findViewById(R.id.btn_reset_phone_commit);
        // Only an empty field is rejected here, so a short number can still be sent for a code;
        // the 11-character minimum applies only at commit.
        cv_reset_phone_send_code.setOnClickListener(v -> {
            if (et_reset_phone_new.getText().toString().trim().length() > 0) {
                getPhoneNumber(et_reset_phone_new.getText().toString().trim());
            } else {
                ToastUtils.showShort(getActivity(), "请输入有效的手机号码");
            }
        });

        btn_reset_phone_commit.setOnClickListener(v -> {
            // Trimmed input shorter than 11 characters is refused, e.g. "1380013" (7 characters)
            // shows the prompt, while any input of 11 or more characters passes.
            if (et_reset_phone_new.getText().toString().trim().length() < 11) {
                ToastUtils.showShort(getActivity(), "请输入手机号");
                return;
            }
            if (et_reset_phone_sms_code.getText().toString().trim().length() == 0) {
                ToastUtils.showShort(getActivity(), "请输入验证码");
                return;
            }
            updateBindNewPhoneValues(et_reset_phone_new.getText().toString().trim(), et_reset_phone_sms_code.getText().toString().trim());
        });
    }

    /**
     * Requests an SMS code of smsType 3 with the number placed in the query string as typed; the
     * countdown starts only in onSucceed, so a failed request leaves the view free to tap again.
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
                        // Server-side rejections arrive as ResultException and show the server's
                        // error text; other failures, such as network errors, show the exception's
                        // own message.
                        String msg = e instanceof ResultException ? ((ResultException) e).getHttpData().getErrorMsg()
                                : e.getMessage();
                        toast(msg);
                    }
                });
    }

    private void updateBindNewPhoneValues(String newPhone, String smsCode) {
        showDialog();
        Map<String, Object> mHashMap = new HashMap<String, Object>();
        mHashMap.put("oldMobile", CommentValues.phoneNumber);//旧手机号
        mHashMap.put("newMobile", newPhone);// 新手机号
        // Any path other than "code" lands here, so the password is hashed with AppInfo.mmd5
        // before it goes into the body.
        if (!"code".equals(path)) {
            mHashMap.put("password", AppInfo.mmd5(password)); //密码
            mHashMap.put("modifyWay", "2");// 1是短信验证码，2是使用密码
        } else {
            mHashMap.put("modifyWay", "1");// 1是短信验证码，2是使用密码
        }
        mHashMap.put("verifyCode", smsCode);//短信验证码
        String json = JsonUtils.mapToJson(mHashMap);

        EasyHttp.post(this)
                .api(new RequestUrl(RequestApiManager.BASE_URL_USER_ACCOUNT, "api/UserAccount/V2/UpdateMobile"))
                .body(new JsonBody(json))
                .request(new HttpCallback<HttpData6<String>>(this) {
                    @Override
                    public void onSucceed(HttpData6<String> data) {
                        super.onSucceed(data);
                        hideDialog();
                        // Only code "0" counts as success, and then the data field is the new
                        // token; any other code shows the data field itself as the message.
                        if ("0".equals(data.getCode())) {
                            AppSpConfig.setString("token", String.valueOf(data.getData()));//更换绑定手机号 token 值更新
                            ToastUtils.showShort(getActivity(), "换绑成功");
                            finish();
                        } else {
                            ToastUtils.showShort(getActivity(), data.getData().toString());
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
     * Nothing is loaded up front; all work is driven by the two listeners set in initView.
     */
    @Override
    protected void initData() {

    }
}
