/*
 * Gives implementers one shared main-thread Handler and posts every task with the implementing
 * object as its token. post and postDelayed both pass through postAtTime, so removeCallbacks() can
 * later clear exactly the tasks that object posted.
 */
package com.beldetec.base.action;

import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

/**
 * Handler 意图处理：所有任务都投递到主线程的同一个 Handler，
 * 并以实现类对象作为 token，方便页面销毁时一次性移除自己投递的任务
 */
public interface HandlerAction {

    Handler HANDLER = new Handler(Looper.getMainLooper());

    /**
     * 获取主线程 Handler
     */
    default Handler getHandler() {
        return HANDLER;
    }

    /**
     * 立即在主线程执行
     */
    default boolean post(Runnable runnable) {
        return postDelayed(runnable, 0);
    }

    /**
     * 延迟一段时间后在主线程执行
     *
     * @param delayMillis 延迟时间（毫秒），小于 0 按 0 处理
     */
    default boolean postDelayed(Runnable runnable, long delayMillis) {
        if (delayMillis < 0) {
            delayMillis = 0;
        }
        // For example, a delay of -50 becomes 0, so the task is scheduled at the current uptime.
        return postAtTime(runnable, SystemClock.uptimeMillis() + delayMillis);
    }

    /**
     * 在指定的时间（基于 SystemClock.uptimeMillis）执行
     */
    default boolean postAtTime(Runnable runnable, long uptimeMillis) {
        return HANDLER.postAtTime(runnable, this, uptimeMillis);
    }

    /**
     * 移除单个任务
     */
    default void removeCallbacks(Runnable runnable) {
        // This removes the runnable under any token, including copies posted by other implementers
        // of this interface.
        HANDLER.removeCallbacks(runnable);
    }

    /**
     * 移除当前对象投递的全部任务
     */
    default void removeCallbacks() {
        // Matching is by token, so only tasks posted through postAtTime by this same object are
        // removed.
        HANDLER.removeCallbacksAndMessages(this);
    }
}
