/*
 * Builds the settings screen: it binds views and click targets, shows the cache size and app
 * version, and on entry posts the installed version code to a remote endpoint to learn whether a
 * newer build exists. The reply is kept in result1, localCode, verSionCode and versionFailed.
 * getVersionContent reads these fields when the user taps the update bar, and either retries the
 * request, reports the app is current, or opens UpdateDialog. The personalized switch writes
 * straight to the static CommentValues.isShowViewLike flag. Logout and a successful account
 * deletion both end in exitLogin.
 */
package com.beldetec.zhishitong.ui.activity;

import android.view.View;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.hjq.http.EasyHttp;
import com.hjq.http.body.JsonBody;
import com.hjq.http.config.RequestUrl;
import com.hjq.http.listener.HttpCallback;
import com.m7.imkfsdk.utils.ToastUtils;
import com.beldetec.widget.layout.SettingBar;
import com.beldetec.widget.view.SwitchButton;
import com.beldetec.zhishitong.R;
import com.beldetec.zhishitong.aop.SingleClick;
import com.beldetec.zhishitong.app.AppActivity;
import com.beldetec.zhishitong.http.HttpRequest;
import com.beldetec.zhishitong.http.IResponseCallBack;
import com.beldetec.zhishitong.http.RequestApiManager;
import com.beldetec.zhishitong.http.api.UpdataVersionBean;
import com.beldetec.zhishitong.http.exception.ResultException;
import com.beldetec.zhishitong.http.glide.GlideApp;
import com.beldetec.zhishitong.http.model.HttpData5;
import com.beldetec.zhishitong.manager.ActivityManager;
import com.beldetec.zhishitong.manager.CacheDataManager;
import com.beldetec.zhishitong.manager.ThreadPoolManager;
import com.beldetec.zhishitong.ui.dialog.MessageDialog;
import com.beldetec.zhishitong.ui.dialog.UpdateDialog;
import com.beldetec.zhishitong.utils.AppSpConfig;
import com.beldetec.zhishitong.utils.AppUtils;
import com.beldetec.zhishitong.utils.CommentValues;
import com.beldetec.zhishitong.utils.JsonUtils;
import com.beldetec.zhishitong.utils.LogUtils;

import java.util.HashMap;

/**
 * @desc : 设置页面
 */
public class SettingActivity extends AppActivity
        implements SwitchButton.OnCheckedChangeListener, IResponseCallBack {

    /**
     * Mirrors CommentValues.isShowViewLike. Its listener is attached only after initData sets the
     * starting state.
     */
    private SwitchButton mSwitchPersonalized;
    /**
     * Its right text shows the total cache size and is refreshed after a clear finishes.
     */
    private SettingBar mSBCache;
    /**
     * Badge shown only when the server version code is greater than the installed one.
     */
    TextView tv_setting_update_new;
    private TextView beian_layout;
    private TextView version_layout;
    /**
     * localCode holds the installed version code and verSionCode the parsed server code. Both stay
     * 0 until a reply carries a non-empty code, so verSionCode > localCode is false before then.
     */
    int localCode = 0, verSionCode = 0;
    /**
     * Latest server payload. It is null until a successful reply, and stays null if that reply had
     * no data.
     */
    UpdataVersionBean.DataBean result1;
    /**
     * Set by a failed version request and reset by a successful one. While it is true, an update
     * tap re-requests instead of comparing codes.
     */
    boolean versionFailed = false;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_setting;
    }

    @Override
    protected void initView() {
        mSwitchPersonalized = findViewById(R.id.sb_setting_personalized_switch);
        mSBCache = findViewById(R.id.sb_setting_cache);
        beian_layout = findViewById(R.id.beian_layout);
        version_layout = findViewById(R.id.version_layout);
        tv_setting_update_new = findViewById(R.id.tv_setting_update_new);
        //个人建议
        findViewById(R.id.view_yj_view).setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        startActivity(UserSuggestionActivity.class);
                    }
                });
        //账号绑定
        findViewById(R.id.view_hb_view)
                .setOnClickListener(
                        new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                startActivity(AccountunbandrebActivity.class);
                            }
                        });
        //退款
        findViewById(R.id.view_tk)
                .setOnClickListener(
                        new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                startActivity(UseRefundActivity.class);
                            }
                        });

    }

    @Override
    protected void initData() {
        mSwitchPersonalized.setColor(
                ContextCompat.getColor(SettingActivity.this, R.color.common_color_base));
        // The listener is not registered yet, so this setChecked does not reach onCheckedChanged.
        if (CommentValues.isShowViewLike) {
            mSwitchPersonalized.setChecked(true);
        } else {
            mSwitchPersonalized.setChecked(false);
        }
        mSBCache.setRightText(CacheDataManager.getTotalCacheSize(SettingActivity.this));
        beian_layout.setText("APP备案号：" + getString(R.string.beian_values));
        String APPVersion = AppUtils.getVersionName(SettingActivity.this.getActivity());
        // Only the "test" environment gets the debug label; any other tag shows the plain one.
        if (RequestApiManager.environmentTag.equals("test")) {
            version_layout.setText("debug版本号: " + APPVersion);
        } else {
            version_layout.setText("版本号: " + APPVersion);
        }
        // 通过网络获取信息
        getNetWorkVersion();
        mSwitchPersonalized.setOnCheckedChangeListener(this);
        // All nine ids are routed to onClick below.
        setOnClickListener(
                R.id.sb_setting_account,
                R.id.sb_setting_personalized,
                R.id.sb_setting_update,
                R.id.sb_setting_logout,
                R.id.sb_setting_user_protocol,
                R.id.sb_setting_agreement,
                R.id.sb_setting_cache,
                R.id.sb_setting_about,
                R.id.sb_setting_exit);
    }

    @SingleClick
    @Override
    public void onClick(View view) {
        // Dispatches on the view id. Tapping the personalized bar flips the switch, which then
        // fires onCheckedChanged and updates the global flag.
        if (view.getId() == R.id.sb_setting_account) {
            // 账号管理
            startActivity(AccountManagerActivity.class);
        } else if (view.getId() == R.id.sb_setting_personalized) {
            // 个性化广告
            mSwitchPersonalized.setChecked(!mSwitchPersonalized.isChecked());
        } else if (view.getId() == R.id.sb_setting_update) {
            // 检查APP更新
            getVersionContent();
        } else if (view.getId() == R.id.sb_setting_logout) {
            // 账户注销
            new MessageDialog.Builder(SettingActivity.this)
                    .setTitle("注销账户")
                    .setMessage("注销账户后当前账户信息将会被清除，包括但不限于已购买的课程、收藏、关注等，请谨慎操作！")
                    .setConfirm("确认注销")
                    .setListener(
                            dialog -> {
                                // The API path passed here is the string onSuccess switches on.
                                // The two must stay equal for a deletion to trigger exitLogin.
                                HttpRequest.logOffAccount(
                                        SettingActivity.this,
                                        SettingActivity.this,
                                        SettingActivity.this,
                                        "api/UserAccount/LogOffUser");
                            })
                    .show();
        } else if (view.getId() == R.id.sb_setting_user_protocol) {
            // 用户协议
            LogUtils.loge("用户协议");
            // Differs from the privacy-policy call below only in its type query value and its
            // title.
            BrowserActivity.start(SettingActivity.this,"https://www.sample-edu.example/Home/Agreement?type=1&companyname=示例公司",getString(R.string.setting_user_protocol));
        } else if (view.getId() == R.id.sb_setting_agreement) {
            // 隐私政策
            LogUtils.loge("隐私政策");
            BrowserActivity.start(SettingActivity.this,"https://www.sample-edu.example/Home/Agreement?type=2&companyname=示例公司",getString(R.string.setting_privacy_policy));
        } else if (view.getId() == R.id.sb_setting_cache) {
            // 清除缓存
            LogUtils.loge("清除缓存");
            // The cache is cleared only after the user confirms in the dialog.
            new MessageDialog.Builder(SettingActivity.this).setTitle(getString(R.string.setting_cache))
                    .setMessage("清除后，图片等相关信息需要重新下载查看，确定清除？")
                    .setListener(dialog -> clearCache())
                    .show();
        } else if (view.getId() == R.id.sb_setting_about) {
            // 关于我们
            LogUtils.loge("关于我们");
            AboutUsActivity.start(SettingActivity.this,"https://www.sample-app.example/about","关于我们");
        } else if (view.getId() == R.id.sb_setting_exit) {
            // 退出登录
            LogUtils.loge("退出登录");
            new MessageDialog.Builder(SettingActivity.this)
                    .setMessage("是否退出登录")
                    .setListener(dialog -> exitLogin())
                    .show();
        }
    }

    /**
     * Called by the logout dialog and by a successful account deletion. Navigation to HomeActivity
     * happens before AppSpConfig.clearAll wipes the stored data.
     */
    private void exitLogin() {
        HomeActivity.start(SettingActivity.this);
        ActivityManager.getInstance().finishAllActivities(HomeActivity.class);
        // 清除数据
        AppSpConfig.clearAll();
    }

    private void clearCache() {
        // Glide requires clearMemory on the main thread, so it runs here before the work moves to
        // a background thread.
        GlideApp.get(getActivity()).clearMemory();
        ThreadPoolManager.getInstance()
                .execute(
                        () -> {
                            // Glide requires clearDiskCache off the main thread, which is why both
                            // clears run inside the pool task.
                            CacheDataManager.clearAllCache(SettingActivity.this);
                            GlideApp.get(getActivity()).clearDiskCache();
                            // Posts back to the UI thread because the bar and the toast are views.
                            // The size is measured again after the clear.
                            post(
                                    () -> {
                                        mSBCache.setRightText(
                                                CacheDataManager.getTotalCacheSize(getActivity()));
                                        toast("清除成功");
                                    });
                        });
    }

    @Override
    public void onCheckedChanged(SwitchButton view, boolean isChecked) {
        // Only the static CommentValues.isShowViewLike flag is written. initData reads it to
        // restore the switch when this screen opens again.
        LogUtils.showMessage("debug is checkout :" + isChecked);
        if (isChecked) {
            CommentValues.isShowViewLike = true;
        } else {
            CommentValues.isShowViewLike = false;
        }
    }

    @Override
    public void onSuccess(String api, Object data) {
        // Only the account-deletion path is handled; any other api string falls to default and
        // does nothing.
        switch (api) {
            case "api/UserAccount/LogOffUser":
                ToastUtils.showShort(SettingActivity.this.getActivity(), "注销成功");
                exitLogin();
                break;
            default:
                break;
        }
    }

    @Override
    public void onFail(String api, Object data) {
        // Delegates to the interface's default onFail.
        IResponseCallBack.super.onFail(api, data);
    }

    /**
     * 网络获取最新版本信息
     */
    private void getNetWorkVersion() {
        // 参数提交
        HashMap<String, String> pwdmap = new HashMap<>();
        // The JSON body has two string fields, the customer number and the installed version code,
        // for example "VersionCode":"12".
        pwdmap.put("CustomerNo", CommentValues.CUSTOMERNO);
        pwdmap.put("VersionCode", String.valueOf(AppUtils.getVersionCode(getActivity())));
        String participant = JsonUtils.mapToJson(pwdmap);
        LogUtils.showMessage("commit values：" + participant);
        EasyHttp.post(this)
                .api(new RequestUrl("https://newapi.sample-edu.example/api/", "APPVersions/GetListByWhere"))
                .body(new JsonBody(participant))
                .request(
                        new HttpCallback<HttpData5<UpdataVersionBean.DataBean>>(this) {
                            @Override
                            public void onSucceed(HttpData5<UpdataVersionBean.DataBean> data) {
                                // 请求成功
                                super.onSucceed(data);
                                // Clearing the flag lets the next update tap use this reply
                                // instead of requesting again.
                                versionFailed = false;
                                // 数据填充
                                result1 = data.getData();
                                // A reply with no data or no version code returns early.
                                // localCode, verSionCode and the badge keep their earlier values,
                                // and getVersionContent then reports the app is current.
                                if (result1 == null || result1.getVersionCode() == null) {
                                    return;
                                }
                                // 更新版本号
                                localCode = AppUtils.getVersionCode(SettingActivity.this.getActivity());
                                LogUtils.showMessage("本地App版本号：" + localCode);
                                String versionCode = result1.getVersionCode();
                                // An empty code skips the parse and leaves the badge as it was.
                                // For example, a server code "15" against local 14 shows the
                                // badge, while "14" hides it.
                                if (versionCode.length() > 0) {
                                    verSionCode = Integer.parseInt(versionCode);
                                    if (verSionCode > localCode) {
                                        // 数据有更新
                                        tv_setting_update_new.setVisibility(View.VISIBLE);
                                    } else {
                                        tv_setting_update_new.setVisibility(View.GONE);
                                    }
                                }
                            }

                            // A failed request leaves result1 and both codes unchanged. Tapping
                            // the update bar then requests the version again.
                            @Override
                            public void onFail(Exception e) {
                                // 请求失败
                                versionFailed = true;
                                super.onFail(e);
                                if (e instanceof ResultException) {
                                    ((ResultException) e).getHttpData().getErrorMsg();
                                } else {
                                    e.getMessage();
                                }
                            }
                        });
    }

    /**
     * 获取升级内容
     */
    private void getVersionContent() {
        // After a failure this tap only starts a new request; the dialog can appear only on a
        // later tap, once the reply has arrived.
        if (versionFailed) {
            getNetWorkVersion();
            return;
        }
        // Same guard as in the reply handler: without a server version code there is nothing to
        // offer.
        if (result1 == null || result1.getVersionCode() == null) {
            toast("已经是最新版");
            return;
        }
        // Same comparison that controls the badge, so the dialog appears exactly when the badge is
        // visible.
        if (verSionCode > localCode) {
            Boolean forceUpdate = false;
            // Only the value 1 makes the update forced; any other value gives an optional update.
            if (result1.getIsForceUpdates() == 1) {
                forceUpdate = true;
            }
            // Every field shown in the dialog comes from the stored payload, not from a fresh
            // request.
            new UpdateDialog.Builder(getActivity())
                    .setVersionName(result1.getVersionName())
                    .setDownloadUrl(result1.getDownloadUrl())
                    .setForceUpdate(forceUpdate)
                    .setUpdateLog(result1.getUpdateContent())
                    .show();
        } else {
            toast("已经是最新版");
        }
    }
}
