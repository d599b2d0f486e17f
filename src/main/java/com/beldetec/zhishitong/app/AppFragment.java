/*
 * Base fragment that keeps its inflated root view across view destruction and returns it again, so
 * initView and initData run once per fragment instance. onDestroy resets that state so a reused
 * instance initialises again. The host activity is cached between attach and detach. The loading
 * dialog calls go to that host and do nothing when it is gone. onResume tells subclasses whether
 * this is the first time the fragment is shown.
 */
package com.beldetec.zhishitong.app;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.ColorInt;
import androidx.annotation.ColorRes;
import androidx.annotation.IdRes;
import androidx.annotation.LayoutRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

import com.beldetec.base.action.ClickAction;
import com.beldetec.base.action.HandlerAction;
import com.beldetec.base.action.KeyboardAction;
import com.beldetec.zhishitong.action.ToastAction;
import com.hjq.http.listener.OnHttpListener;

/**
 * 业务 Fragment 基类：布局模板（getLayoutId → initView → initData，每个实例只执行一次）、
 * 宿主 Activity、参数读取、点击注册、吐司、加载对话框、网络请求回调
 */
public abstract class AppFragment<A extends AppActivity> extends Fragment
        implements ClickAction, HandlerAction, KeyboardAction, ToastAction, OnHttpListener<Object> {

    /** 宿主 Activity */
    private A mActivity;
    /** 根布局（视图被销毁后再次创建时复用，避免重复初始化） */
    private View mRootView;
    /** 是否已经初始化过 */
    private boolean mInitialized;
    /** 是否是第一次可见 */
    private boolean mFirstResume = true;

    @SuppressWarnings("unchecked")
    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        // The cast is unchecked; a host that is not an AppActivity fails with ClassCastException
        // here.
        mActivity = (A) requireActivity();
    }

    @Override
    public void onDetach() {
        super.onDetach();
        mActivity = null;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        // A view cannot be added to a second parent while it still has one, so the kept root is
        // removed from its old parent first.
        if (mRootView != null) {
            // ViewPager 回收后重新添加：复用原来的视图，已经初始化过的内容保持不变
            ViewGroup parent = (ViewGroup) mRootView.getParent();
            if (parent != null) {
                parent.removeView(mRootView);
            }
            return mRootView;
        }
        // A layout ID of zero or less returns a null view, and the fragment manager then skips
        // onViewCreated, so nothing is initialised.
        if (getLayoutId() > 0) {
            mRootView = inflater.inflate(getLayoutId(), container, false);
        }
        return mRootView;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // A reused root view already holds its state, so setup is skipped.
        if (mInitialized) {
            return;
        }
        mInitialized = true;
        initFragment();
    }

    /**
     * 初始化 Fragment：先控件后数据
     */
    protected void initFragment() {
        // Views are set up before data so initData can fill them.
        initView();
        initData();
    }

    @Override
    public void onResume() {
        super.onResume();
        // The flag is read and cleared before the callback, so only the first resume after
        // creation or reset passes true.
        boolean first = mFirstResume;
        mFirstResume = false;
        onFragmentResume(first);
    }

    /**
     * Fragment 可见时回调
     *
     * @param first 是否是第一次可见
     */
    protected void onFragmentResume(boolean first) {
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Posted callbacks are removed through HandlerAction before the state is reset.
        removeCallbacks();
        // 同一个实例再次被添加（例如 ViewPager2 移除后重新创建页面）时重新初始化
        mRootView = null;
        mInitialized = false;
        mFirstResume = true;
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
     * 获取宿主 Activity
     */
    public A getAttachActivity() {
        return mActivity;
    }

    /**
     * 根据 id 查找根布局中的 View
     */
    public <V extends View> V findViewById(@IdRes int id) {
        // Only the root view is searched; before the view exists, the result is null.
        if (mRootView == null) {
            return null;
        }
        return mRootView.findViewById(id);
    }

    /**
     * 获取参数
     */
    @Nullable
    public Bundle getBundle() {
        return getArguments();
    }

    public String getString(String key) {
        Bundle bundle = getArguments();
        // Missing arguments give null, just as a missing key does.
        return bundle == null ? null : bundle.getString(key);
    }

    public int getInt(String key) {
        return getInt(key, 0);
    }

    public int getInt(String key, int defaultValue) {
        Bundle bundle = getArguments();
        // The default covers both missing arguments and a missing key.
        return bundle == null ? defaultValue : bundle.getInt(key, defaultValue);
    }

    /**
     * 获取颜色
     */
    @ColorInt
    public int getColor(@ColorRes int id) {
        // requireContext throws when the fragment is not attached.
        return ContextCompat.getColor(requireContext(), id);
    }

    /**
     * 跳转 Activity
     */
    public void startActivity(Class<? extends Activity> clazz) {
        startActivity(new Intent(requireContext(), clazz));
    }

    /**
     * 关闭宿主 Activity
     */
    public void finish() {
        Activity activity = getActivity();
        // Returns early when there is no host or it is already finishing.
        if (activity == null || activity.isFinishing()) {
            return;
        }
        activity.finish();
    }

    /**
     * 显示加载对话框
     */
    public void showDialog() {
        // The call does nothing while the fragment has no host.
        if (mActivity != null) {
            mActivity.showDialog();
        }
    }

    /**
     * 隐藏加载对话框
     */
    public void hideDialog() {
        if (mActivity != null) {
            mActivity.hideDialog();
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
}
