/*
 * Adds title bar handling to AppFragment. After the view is created, it looks up the first
 * TitleBar in the fragment's root, routes the bar's clicks here and, when isStatusBarEnabled is
 * overridden to return true, offsets the bar for the status bar. The same flag makes each onResume
 * re-apply this fragment's own lazily built ImmersionBar config. Back clicks on the title bar go
 * to the host activity.
 */
package com.beldetec.zhishitong.app;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.gyf.immersionbar.ImmersionBar;
import com.hjq.bar.OnTitleBarListener;
import com.hjq.bar.TitleBar;

/**
 * 带标题栏的 Fragment 基类：布局中有 TitleBar 时自动处理点击和沉浸，
 * isStatusBarEnabled() 为 true 时在页面可见时应用自己的状态栏配置
 */
public abstract class TitleBarFragment<A extends AppActivity> extends AppFragment<A>
        implements OnTitleBarListener {

    /** 标题栏对象 */
    private TitleBar mTitleBar;
    /** 状态栏沉浸 */
    private ImmersionBar mImmersionBar;

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        // super runs first, so initView and initData have already run when the title bar is wired
        // up.
        super.onViewCreated(view, savedInstanceState);
        // getView is already set here, so the search covers the root returned by onCreateView.
        TitleBar titleBar = getTitleBar();
        if (titleBar != null) {
            titleBar.setOnTitleBarListener(this);
            if (isStatusBarEnabled()) {
                // 标题栏让出状态栏的高度
                ImmersionBar.setTitleBar(this, titleBar);
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Re-applied on every resume, since the host or another fragment may have changed the
        // status bar in the meantime.
        if (isStatusBarEnabled()) {
            // 重新初始化状态栏（和宿主 Activity 的状态栏配置可能不同）
            getStatusBarConfig().init();
        }
    }

    /**
     * 是否在 Fragment 使用沉浸式
     */
    public boolean isStatusBarEnabled() {
        // Off by default, which leaves the status bar to the host activity.
        return false;
    }

    /**
     * 状态栏字体深色模式
     */
    protected boolean isStatusBarDarkFont() {
        return true;
    }

    /**
     * 获取状态栏沉浸的配置对象
     */
    @NonNull
    protected ImmersionBar getStatusBarConfig() {
        // The config is built once, so overrides of isStatusBarDarkFont are read only on first
        // access.
        if (mImmersionBar == null) {
            mImmersionBar = createStatusBarConfig();
        }
        return mImmersionBar;
    }

    /**
     * 初始化沉浸式
     */
    @NonNull
    protected ImmersionBar createStatusBarConfig() {
        return ImmersionBar.with(this)
                // 默认状态栏字体颜色为黑色
                .statusBarDarkFont(isStatusBarDarkFont());
    }

    /**
     * 获取布局中的标题栏（没有时为空）
     */
    @Nullable
    public TitleBar getTitleBar() {
        // A null result is not cached, so a lookup made before the view exists searches again
        // later.
        if (mTitleBar == null && getView() instanceof ViewGroup) {
            mTitleBar = AppActivity.findTitleBar((ViewGroup) getView());
        }
        return mTitleBar;
    }

    /**
     * {@link OnTitleBarListener}
     */
    @Override
    public void onLeftClick(TitleBar titleBar) {
        // 标题栏左边的返回键交给宿主处理
        A activity = getAttachActivity();
        // The host is null after detach, and the click is then ignored.
        if (activity != null) {
            activity.onBackPressed();
        }
    }

    @Override
    public void onTitleClick(TitleBar titleBar) {
    }

    @Override
    public void onRightClick(TitleBar titleBar) {
    }
}
