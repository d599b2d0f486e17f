/*
 * Shows whether the account is bound to WeChat and QQ and lets the user unbind either one. The
 * user-info response arrives in onSuccess, keyed by the endpoint path. That response sets the two
 * bound flags and the row labels. Clicks read those flags to decide whether to unbind, and a
 * successful unbind re-requests user info so the flags and labels refresh.
 */
package com.beldetec.zhishitong.ui.activity;

import android.view.View;

import java.util.List;

import com.hjq.http.EasyHttp;
import com.hjq.http.listener.HttpCallback;
import com.beldetec.widget.layout.SettingBar;
import com.beldetec.zhishitong.R;
import com.beldetec.zhishitong.aop.SingleClick;
import com.beldetec.zhishitong.app.AppActivity;
import com.beldetec.zhishitong.http.HttpRequest;
import com.beldetec.zhishitong.http.IResponseCallBack;
import com.beldetec.zhishitong.http.api.ThirdAccountUnBindApi;
import com.beldetec.zhishitong.http.api.UserInfoBean;
import com.beldetec.zhishitong.http.model.HttpData;
import com.beldetec.zhishitong.utils.LogUtils;

/**
 *
 * 账号管理页
 */
public class AccountManagerActivity extends AppActivity implements IResponseCallBack {

    private SettingBar mSettingWechat;
    private SettingBar mSettingQQ;

    /**
     * Both flags stay false until the first user-info response arrives, so a tap before then is
     * treated as unbound.
     */
    private boolean hasBindWechat = false;
    private boolean hasBindQQ = false;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_account_manager;
    }

    @Override
    protected void initView() {
        mSettingWechat = findViewById(R.id.sb_account_manager_wechat);
        mSettingQQ = findViewById(R.id.sb_account_manager_qq);
    }

    @Override
    protected void initData() {
        requestUserInfo();
        setOnClickListener(mSettingWechat, mSettingQQ);
    }

    private void requestUserInfo(){
        // onSuccess matches the response by this same path string, so the two strings must stay
        // identical.
        HttpRequest.getUserInfo(this,this,this,"api/UserAccount/GetUser");
    }

    @SingleClick
    @Override
    public void onClick(View view) {
        if (view == mSettingWechat) {
            if (hasBindWechat) {
                LogUtils.loge("进行解绑");
                // Login type 3 is the WeChat code and 1 the QQ code, the same values onSuccess
                // looks for in the bound list.
                requestUnBindThird(3);
            } else {
                LogUtils.loge("绑定");

            }
        } else if (view == mSettingQQ) {
            if (hasBindQQ) {
                LogUtils.loge("进行解绑");
                requestUnBindThird(1);
            } else {
                LogUtils.loge("绑定");
            }
        }
    }

    public void requestUnBindThird(int loginType){
        LogUtils.loge("解绑三方账号-loginType：" + loginType);
        // On success user info is fetched again so the flags and labels reflect the unbind; on
        // failure only a toast is shown and the flags keep their old values.
        EasyHttp.post(this)
                .api(new ThirdAccountUnBindApi().setLoginType(loginType))
                .request(new HttpCallback<HttpData<String>>(this) {
                    @Override
                    public void onSucceed(HttpData<String> data) {
                        super.onSucceed(data);
                        requestUserInfo();
                    }

                    @Override
                    public void onFail(Exception e) {
                        toast("解绑失败");
                    }});
    }

    @Override
    public void onSuccess(String token, Object objects) {
        // Only the user-info path is handled; any other token falls through with no effect.
        switch (token){
            case "api/UserAccount/GetUser":
                LogUtils.showMessage("----json解绑信息："+((HttpData)objects).toString());
                // Assumes the response is an HttpData whose data is a UserInfoBean; any other type
                // throws ClassCastException.
                UserInfoBean user = (UserInfoBean) ((HttpData) objects).getData();
                // A null user or null type list counts as nothing bound; for example, a list of
                // [1] yields QQ bound and WeChat unbound.
                List<Integer> bound = user == null ? null : user.getThirdLoginTypes();
                hasBindQQ = bound != null && bound.contains(1);
                hasBindWechat = bound != null && bound.contains(3);
                mSettingQQ.setRightText(hasBindQQ ? "已绑定" : "未绑定");
                mSettingWechat.setRightText(hasBindWechat ? "已绑定" : "未绑定");
                break;
        }
    }

    @Override
    public void onFail(String token, Object objects) {

    }
}
