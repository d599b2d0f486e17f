/*
 * Gives activities a fixed startup order and shortcuts for the launching Intent and for result
 * handling. onCreate hands off to initActivity, which sets the layout, passes any extras to
 * getBundleExtras, then calls initView and initData. The extras getters read getIntent() at call
 * time, and onNewIntent stores the newest Intent so later reads see it. startActivityForResult
 * with a callback files the callback under a free random request code in mActivityCallbacks;
 * onActivityResult looks it up, removes it and calls it once.
 */
package com.beldetec.base;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.SparseArray;
import android.view.View;

import androidx.annotation.IdRes;
import androidx.annotation.LayoutRes;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;

import com.beldetec.base.action.ClickAction;
import com.beldetec.base.action.HandlerAction;
import com.beldetec.base.action.KeyboardAction;

import java.io.Serializable;
import java.util.Random;

/**
 * Activity 技术基类：布局模板（getLayoutId → initView → initData）、Intent 参数读取、
 * 带回调的 startActivityForResult、点击注册、Handler 与软键盘的便捷方法
 */
public abstract class BaseActivity extends AppCompatActivity
        implements ClickAction, HandlerAction, KeyboardAction {

    /** startActivityForResult 回调集合（请求码 → 回调） */
    private SparseArray<OnActivityCallback> mActivityCallbacks;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initActivity();
    }

    /**
     * Subclasses that override this must keep the order: extras arrive after setContentView, so
     * getBundleExtras may already look up views, and before initView.
     */
    protected void initActivity() {
        initLayout();
        Bundle extras = getBundle();
        // An activity started without extras gets no getBundleExtras call at all, rather than an
        // empty Bundle.
        if (extras != null) {
            getBundleExtras(extras);
        }
        initView();
        initData();
    }

    /**
     * 获取布局 ID
     */
    @LayoutRes
    protected abstract int getLayoutId();

    /**
     * 初始化控件
     */
    protected abstract void initView();

    /**
     * 初始化数据
     */
    protected abstract void initData();

    /**
     * 初始化布局：设置内容视图
     */
    protected void initLayout() {
        // A layout id of 0 or below skips setContentView, for subclasses that build their views
        // another way; getLayoutId is called twice, so it should return the same value each time.
        if (getLayoutId() > 0) {
            setContentView(getLayoutId());
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // 之后读取的 Intent 参数（getString / getSerializable 等）以最新的 Intent 为准
        setIntent(intent);
    }

    /**
     * 读取 Intent 参数（仅在有参数时回调，早于 initView）
     */
    protected void getBundleExtras(Bundle extras) {
    }

    public Context getContext() {
        return this;
    }

    public Activity getActivity() {
        return this;
    }

    /**
     * 获取 Intent 中的参数
     */
    @Nullable
    public Bundle getBundle() {
        // The Intent is fetched on every call, so values come from whatever Intent setIntent last
        // stored; a missing Intent or one without extras yields null, and the typed getters below
        // then fall back to null or their default.
        Intent intent = getIntent();
        return intent == null ? null : intent.getExtras();
    }

    public String getString(String key) {
        Bundle bundle = getBundle();
        return bundle == null ? null : bundle.getString(key);
    }

    public int getInt(String key) {
        // A missing key and a stored 0 both read as 0 here; the two-argument form with another
        // default tells them apart.
        return getInt(key, 0);
    }

    public int getInt(String key, int defaultValue) {
        Bundle bundle = getBundle();
        return bundle == null ? defaultValue : bundle.getInt(key, defaultValue);
    }

    public boolean getBoolean(String key, boolean defaultValue) {
        Bundle bundle = getBundle();
        return bundle == null ? defaultValue : bundle.getBoolean(key, defaultValue);
    }

    @Nullable
    public Serializable getSerializable(String key) {
        Bundle bundle = getBundle();
        return bundle == null ? null : bundle.getSerializable(key);
    }

    /**
     * 跳转 Activity
     */
    public void startActivity(Class<? extends Activity> clazz) {
        startActivity(new Intent(this, clazz));
    }

    /**
     * 携带参数跳转 Activity
     */
    public void startActivityWithExtras(Class<? extends Activity> clazz, Bundle extras) {
        Intent intent = new Intent(this, clazz);
        // A null extras Bundle just starts the activity with a bare Intent.
        if (extras != null) {
            intent.putExtras(extras);
        }
        startActivity(intent);
    }

    /**
     * 带回调的 startActivityForResult：结果在 callback 中返回，无需覆写 onActivityResult
     */
    public void startActivityForResult(Intent intent, OnActivityCallback callback) {
        startActivityForResult(intent, null, callback);
    }

    public void startActivityForResult(Intent intent, @Nullable Bundle options, OnActivityCallback callback) {
        // The callback map is created on the first request only.
        if (mActivityCallbacks == null) {
            mActivityCallbacks = new SparseArray<>(1);
        }
        // 请求码只能使用低 16 位，随机取一个未被占用的
        int requestCode;
        Random random = new Random();
        do {
            // nextInt(0xFFFF) gives 0 to 65534, so the code lands in 1 to 65535: 0 is never used,
            // and a draw of 65534 maps to 0xFFFF. The loop draws again while the code is taken, so
            // pending requests never share a code.
            requestCode = random.nextInt(0xFFFF) + 1;
        } while (mActivityCallbacks.get(requestCode) != null);
        mActivityCallbacks.put(requestCode, callback);
        startActivityForResult(intent, requestCode, options);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        OnActivityCallback callback;
        // Only codes issued by the callback form of startActivityForResult are handled here; any
        // other code, such as one from a plain startActivityForResult call, falls through to
        // super.
        if (mActivityCallbacks != null && (callback = mActivityCallbacks.get(requestCode)) != null) {
            // The entry is removed before the callback runs, so each callback fires at most once
            // and its code can be drawn again, even by a request started inside the callback.
            mActivityCallbacks.remove(requestCode);
            callback.onActivityResult(resultCode, data);
            return;
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void finish() {
        // 关闭页面前先隐藏软键盘
        hideKeyboard(getCurrentFocus());
        super.finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        removeCallbacks();
    }

    /**
     * startActivityForResult 的结果回调
     */
    public interface OnActivityCallback {

        /**
         * @param resultCode 结果码
         * @param data       数据
         */
        void onActivityResult(int resultCode, @Nullable Intent data);
    }
}
