/*
 * Routes notifications between pages by string tag, keeping one listener per tag in a map. A
 * listener is replaced when its tag is registered again and stays until removed explicitly. Map
 * access is synchronized on the instance.
 */
package com.beldetec.zhishitong.manager;

import android.os.Bundle;

import java.util.HashMap;
import java.util.Map;

/**
 * desc   : 页面之间的通知：按标记注册监听，发送方按标记通知
 */
public final class ListenerManager {

    private static volatile ListenerManager sInstance;

    /** 标记 -> 监听 */
    private final Map<String, OnNotifyListener> mListeners = new HashMap<>();

    private ListenerManager() {}

    public static ListenerManager getInstance() {
        if (sInstance == null) {
            synchronized (ListenerManager.class) {
                if (sInstance == null) {
                    sInstance = new ListenerManager();
                }
            }
        }
        return sInstance;
    }

    /**
     * 注册监听，同一个标记只保留最后注册的监听
     */
    public synchronized void addListener(String tag, OnNotifyListener listener) {
        // A null listener is stored as given, and sendNotify then skips it.
        mListeners.put(tag, listener);
    }

    public synchronized void removeListener(String tag) {
        mListeners.remove(tag);
    }

    /**
     * 通知标记对应的监听，没有注册时什么也不做
     */
    public void sendNotify(String tag, Bundle bundle) {
        OnNotifyListener listener;
        // The lookup happens under the lock but the call happens outside it. A listener can
        // therefore add or remove listeners without blocking, and onNotify runs on the sender's
        // thread.
        synchronized (this) {
            listener = mListeners.get(tag);
        }
        if (listener != null) {
            listener.onNotify(tag, bundle);
        }
    }

    public interface OnNotifyListener {

        void onNotify(String tag, Bundle bundle);
    }
}
