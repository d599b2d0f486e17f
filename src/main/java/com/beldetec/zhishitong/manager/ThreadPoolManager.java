/*
 * Runs background tasks on one shared fixed-size pool that is created on first use with
 * double-checked locking.
 */
package com.beldetec.zhishitong.manager;

import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

/**
 * desc   : 后台线程池（耗时的 IO 操作放在这里执行）
 */
public final class ThreadPoolManager {

    private static volatile ThreadPoolManager sInstance;

    private final ThreadPoolExecutor mExecutor;

    private ThreadPoolManager() {
        // The pool has at least two threads: poolSize is 2 on a one-core device and 8 on an
        // eight-core one. Core and maximum sizes are equal, and the unbounded queue never fills,
        // so extra tasks wait in order instead of adding threads.
        int poolSize = Math.max(2, Runtime.getRuntime().availableProcessors());
        mExecutor = new ThreadPoolExecutor(poolSize, poolSize, 30, TimeUnit.SECONDS,
                new LinkedBlockingQueue<>());
        // 空闲时连核心线程也回收
        mExecutor.allowCoreThreadTimeOut(true);
    }

    public static ThreadPoolManager getInstance() {
        if (sInstance == null) {
            synchronized (ThreadPoolManager.class) {
                if (sInstance == null) {
                    sInstance = new ThreadPoolManager();
                }
            }
        }
        return sInstance;
    }

    public void execute(Runnable runnable) {
        mExecutor.execute(runnable);
    }
}
