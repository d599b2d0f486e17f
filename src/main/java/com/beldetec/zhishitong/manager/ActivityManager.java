/*
 * Tracks live activities in a list fed by the Application lifecycle callbacks, and offers the top
 * activity and bulk finishing. init registers the callbacks and must run before anything is
 * tracked; calling it with a different Application moves the registration over. Created and
 * resumed activities are moved to the end and destroyed ones removed, so the last element is the
 * one most recently brought to the front.
 */
package com.beldetec.zhishitong.manager;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * desc   : Activity 管理类（通过 Application 的生命周期回调记录打开的 Activity）
 */
public final class ActivityManager implements Application.ActivityLifecycleCallbacks {

    private static volatile ActivityManager sInstance;

    /** 打开中的 Activity，按打开顺序排列，最后一个在栈顶 */
    private final List<Activity> mActivityList = new ArrayList<>();

    private Application mApplication;

    private ActivityManager() {}

    public static ActivityManager getInstance() {
        if (sInstance == null) {
            synchronized (ActivityManager.class) {
                if (sInstance == null) {
                    sInstance = new ActivityManager();
                }
            }
        }
        return sInstance;
    }

    /**
     * 在 Application 创建时调用一次
     */
    public void init(Application application) {
        // Passing the same Application again returns early, so the callbacks are not registered
        // twice and no event is handled twice.
        if (mApplication == application) {
            return;
        }
        if (mApplication != null) {
            mApplication.unregisterActivityLifecycleCallbacks(this);
        }
        mApplication = application;
        mApplication.registerActivityLifecycleCallbacks(this);
    }

    public Application getApplication() {
        return mApplication;
    }

    /**
     * 获取栈顶的 Activity，没有时返回 null
     */
    @Nullable
    public Activity getTopActivity() {
        // Null before any activity is created, or after all of them are destroyed.
        return mActivityList.isEmpty() ? null : mActivityList.get(mActivityList.size() - 1);
    }

    /**
     * 销毁所有的 Activity
     */
    public void finishAllActivities() {
        // The cast selects the varargs overload with a null array, which the next method treats as
        // keeping nothing.
        finishAllActivities((Class<? extends Activity>[]) null);
    }

    /**
     * 销毁所有的 Activity，除这些 Class 之外的
     */
    @SafeVarargs
    public final void finishAllActivities(Class<? extends Activity>... classArray) {
        List<Class<? extends Activity>> keepList = classArray == null ?
                new ArrayList<>() : Arrays.asList(classArray);
        // 复制一份再遍历：finish 之后的回调会修改列表
        for (Activity activity : new ArrayList<>(mActivityList)) {
            // Matches the exact runtime class, so a subclass of a kept class is still finished.
            if (keepList.contains(activity.getClass())) {
                continue;
            }
            // Skips activities that are already finishing, so finish is not called on them twice.
            if (!activity.isFinishing()) {
                activity.finish();
            }
        }
    }

    @Override
    public void onActivityCreated(@NonNull Activity activity, @Nullable Bundle savedInstanceState) {
        // Removing first keeps each activity in the list only once, even if creation is reported
        // for an instance that is already present.
        mActivityList.remove(activity);
        mActivityList.add(activity);
    }

    @Override
    public void onActivityStarted(@NonNull Activity activity) {}

    @Override
    public void onActivityResumed(@NonNull Activity activity) {
        // 回到前台的 Activity 移到栈顶
        mActivityList.remove(activity);
        mActivityList.add(activity);
    }

    @Override
    public void onActivityPaused(@NonNull Activity activity) {}

    @Override
    public void onActivityStopped(@NonNull Activity activity) {}

    @Override
    public void onActivitySaveInstanceState(@NonNull Activity activity, @NonNull Bundle outState) {}

    @Override
    public void onActivityDestroyed(@NonNull Activity activity) {
        // This runs after finish completes, so activities closed by finishAllActivities leave the
        // list here and not in that loop.
        mActivityList.remove(activity);
    }
}
