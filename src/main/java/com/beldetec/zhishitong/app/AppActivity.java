/*
 * Base activity that registers itself with the default EventBus in onCreate and unregisters in
 * onDestroy. In initLayout it finds the first TitleBar in the content view, routes its clicks here
 * and applies an ImmersionBar status bar configuration that subclasses can change by overriding.
 * The title bar and status bar config are looked up lazily and cached in fields. A loading dialog
 * is built in code on first use and reused until the activity is destroyed. Failed HTTP requests
 * show their exception message as a toast by default.
 */
package com.beldetec.zhishitong.app;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.beldetec.base.BaseActivity;
import com.beldetec.base.BaseDialog;
import com.beldetec.zhishitong.action.ToastAction;
import com.beldetec.zhishitong.constants.PostEvent;
import com.beldetec.zhishitong.http.RequestApiManager;
import com.gyf.immersionbar.ImmersionBar;
import com.hjq.bar.OnTitleBarListener;
import com.hjq.bar.TitleBar;
import com.hjq.http.listener.OnHttpListener;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 业务 Activity 基类：标题栏、沉浸式状态栏、加载对话框、吐司、网络请求回调、EventBus 事件
 */
public abstract class AppActivity extends BaseActivity
        implements ToastAction, OnTitleBarListener, OnHttpListener<Object> {

    /** 标题栏对象 */
    private TitleBar mTitleBar;
    /** 状态栏沉浸 */
    private ImmersionBar mImmersionBar;

    /** 加载对话框 */
    private BaseDialog mDialog;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // 页面事件（子类覆写 onEvent 即可收到，无需再注册）
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    @Override
    protected void initLayout() {
        super.initLayout();

        // The lookup searches the window content view, so it runs after super.initLayout.
        TitleBar titleBar = getTitleBar();
        if (titleBar != null) {
            titleBar.setOnTitleBarListener(this);
        }

        // 初始化沉浸式状态栏
        if (isStatusBarEnabled()) {
            // init applies the configuration built by createStatusBarConfig to this window.
            getStatusBarConfig().init();
            // 设置标题栏沉浸
            if (titleBar != null) {
                // ImmersionBar offsets the title bar by the status bar height so the two do not
                // overlap.
                ImmersionBar.setTitleBar(this, titleBar);
            }
        }
    }

    /**
     * 是否使用沉浸式状态栏
     */
    protected boolean isStatusBarEnabled() {
        return true;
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
    public ImmersionBar getStatusBarConfig() {
        // The config is created once per activity, so overrides of isStatusBarDarkFont are read
        // only on first access.
        if (mImmersionBar == null) {
            mImmersionBar = createStatusBarConfig();
        }
        return mImmersionBar;
    }

    /**
     * 初始化沉浸式状态栏
     */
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
        // A null result is not cached, so a call made before the layout exists searches again next
        // time.
        if (mTitleBar == null) {
            View content = findViewById(Window.ID_ANDROID_CONTENT);
            if (content instanceof ViewGroup) {
                mTitleBar = findTitleBar((ViewGroup) content);
            }
        }
        return mTitleBar;
    }

    /**
     * 在布局中找标题栏（布局本身也可以是标题栏）
     */
    @Nullable
    static TitleBar findTitleBar(ViewGroup group) {
        // The search is depth-first in child order and returns the first TitleBar it meets.
        if (group instanceof TitleBar) {
            return (TitleBar) group;
        }
        for (int i = 0; i < group.getChildCount(); i++) {
            View view = group.getChildAt(i);
            if (view instanceof TitleBar) {
                return (TitleBar) view;
            }
            if (view instanceof ViewGroup) {
                TitleBar titleBar = findTitleBar((ViewGroup) view);
                if (titleBar != null) {
                    return titleBar;
                }
            }
        }
        return null;
    }

    /**
     * 设置标题（同时显示在标题栏上）
     */
    @Override
    public void setTitle(CharSequence title) {
        super.setTitle(title);
        TitleBar titleBar = getTitleBar();
        if (titleBar != null) {
            // Writing to the title view keeps the bar in step with the window title.
            titleBar.getTitleView().setText(title);
        }
    }

    /**
     * {@link OnTitleBarListener}
     */
    @Override
    public void onLeftClick(TitleBar titleBar) {
        // 标题栏左边的返回键
        onBackPressed();
    }

    @Override
    public void onTitleClick(TitleBar titleBar) {
    }

    @Override
    public void onRightClick(TitleBar titleBar) {
    }

    /**
     * 页面事件，子类覆写后处理自己关心的 msgTag
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(PostEvent event) {
    }

    /**
     * 头像地址：完整地址原样返回，相对路径拼上图片服务器地址，空值返回 null
     */
    @Nullable
    public String getHeadImagePath(String headPic) {
        // Null or empty input gives null.
        if (TextUtils.isEmpty(headPic)) {
            return null;
        }
        if (headPic.startsWith("http://") || headPic.startsWith("https://")) {
            return headPic;
        }
        // Only one leading slash is removed. "/a/b.png" becomes the base plus "a/b.png", while
        // "//a.png" keeps one slash.
        return RequestApiManager.BASE_URL_IMG_HEAD + (headPic.startsWith("/") ? headPic.substring(1) : headPic);
    }

    /**
     * 当前加载对话框是否在显示中
     */
    public boolean isShowDialog() {
        return mDialog != null && mDialog.isShowing();
    }

    /**
     * 显示加载对话框
     */
    public void showDialog() {
        // Showing a dialog on a finishing or destroyed activity can fail, so the call does nothing
        // then.
        if (isFinishing() || isDestroyed()) {
            return;
        }
        if (mDialog == null) {
            // The dialog is built once and reused by later calls.
            mDialog = new WaitDialogBuilder(this).create();
        }
        if (!mDialog.isShowing()) {
            mDialog.show();
        }
    }

    /**
     * 隐藏加载对话框
     */
    public void hideDialog() {
        // Only destruction is checked here, so a dialog can still be dismissed while the activity
        // is finishing.
        if (isDestroyed()) {
            return;
        }
        if (mDialog != null && mDialog.isShowing()) {
            mDialog.dismiss();
        }
    }

    /**
     * {@link OnHttpListener}
     */
    @Override
    public void onSucceed(Object result) {
    }

    @Override
    public void onFail(Exception e) {
        // Exceptions that are null or carry no message are dropped without a toast.
        if (e != null && !TextUtils.isEmpty(e.getMessage())) {
            toast(e.getMessage());
        }
    }

    @Override
    protected void onDestroy() {
        // The dialog is dismissed before the window goes away, and the field is cleared so the
        // dialog is not held after destruction.
        if (mDialog != null && mDialog.isShowing()) {
            mDialog.dismiss();
        }
        mDialog = null;
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        // super.onDestroy runs last, after this class's own cleanup.
        super.onDestroy();
    }

    /**
     * 加载对话框：一个转圈的进度条加一行提示文字，视图在代码中创建
     */
    private static final class WaitDialogBuilder extends BaseDialog.Builder<WaitDialogBuilder> {

        /**
         * Builds a centred vertical box with a rounded, semi-transparent dark background, a 40 dp
         * spinner and a "loading" caption.
         */
        WaitDialogBuilder(Context context) {
            super(context);
            int padding = dp2px(context, 20);
            LinearLayout layout = new LinearLayout(context);
            layout.setOrientation(LinearLayout.VERTICAL);
            layout.setGravity(Gravity.CENTER);
            layout.setPadding(padding, padding, padding, padding);
            layout.setMinimumWidth(dp2px(context, 110));
            GradientDrawable background = new GradientDrawable();
            background.setColor(Color.parseColor("#B3000000"));
            background.setCornerRadius(dp2px(context, 8));
            layout.setBackground(background);

            ProgressBar progressBar = new ProgressBar(context);
            layout.addView(progressBar, new LinearLayout.LayoutParams(
                    dp2px(context, 40), dp2px(context, 40)));

            TextView messageView = new TextView(context);
            messageView.setText("加载中...");
            messageView.setTextColor(Color.WHITE);
            messageView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
            LinearLayout.LayoutParams messageParams = new LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            messageParams.topMargin = dp2px(context, 10);
            layout.addView(messageView, messageParams);

            // The box keeps its content size and is centred in its parent.
            layout.setLayoutParams(new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER));
            setContentView(layout);
            setAnimStyle(BaseDialog.ANIM_TOAST);
            // The screen behind is not dimmed, and touching outside does not cancel the dialog.
            setBackgroundDimEnabled(false);
            setCanceledOnTouchOutside(false);
        }

        private static int dp2px(Context context, float dp) {
            return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp,
                    context.getResources().getDisplayMetrics());
        }
    }
}
