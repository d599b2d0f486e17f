/*
 * Decides the first screen after launch. If the agreement still has to be shown, a dialog that
 * only its buttons can close asks for it: agreeing records that and continues, and refusing closes
 * the page. startNextPage then opens the guide on first start, or the home page otherwise, and
 * closes the splash.
 */
package com.beldetec.zhishitong.ui.activity;

import com.beldetec.base.BaseDialog;
import com.beldetec.zhishitong.R;
import com.beldetec.zhishitong.app.AppActivity;
import com.beldetec.zhishitong.ui.dialog.ProtocolDialog;
import com.beldetec.zhishitong.utils.AppFirstConfig;
import com.beldetec.zhishitong.utils.LogUtils;

/**
 * 启动页：首次打开先征得用户对《用户协议》《隐私政策》的同意（不同意就退出），
 * 之后首次启动进入引导页，否则进入首页。
 */
public final class SplashActivity extends AppActivity {

    @Override
    protected int getLayoutId() {
        return R.layout.activity_splash;
    }

    @Override
    protected void initView() {
    }

    @Override
    protected void initData() {
        // When AppFirstConfig reports that the dialog is no longer needed, navigation happens
        // directly.
        if (!AppFirstConfig.isShowProtocol()) {
            startNextPage();
            return;
        }
        new ProtocolDialog.Builder(this)
                .setLocationLogin(false)
                .setTitle("用户协议和隐私政策")
                .setConfirm("同意")
                .setCancel("不同意")
                .setListener(new ProtocolDialog.OnListener() {

                    @Override
                    public void onConfirm(BaseDialog dialog) {
                        LogUtils.loge("同意用户协议和隐私政策");
                        // Recorded before navigating so that later launches skip the dialog.
                        AppFirstConfig.setIsShowProtocol();
                        startNextPage();
                    }

                    @Override
                    public void onCancel(BaseDialog dialog) {
                        // 不同意就不能使用，直接退出
                        finish();
                    }
                })
                // 只能通过按钮做选择
                .setCancelable(false)
                .show();
    }

    /**
     * 首次启动进引导页，否则进首页
     */
    private void startNextPage() {
        if (AppFirstConfig.isFirstStart(this)) {
            startActivity(GuideActivity.class);
        } else {
            HomeActivity.start(this);
        }
        // The splash is finished so that going back from the next page does not return here.
        finish();
    }
}
