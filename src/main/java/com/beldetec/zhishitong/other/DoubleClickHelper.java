/*
 * Tells whether two calls came within an interval, such as a second back press that means exit. It
 * keeps one static timestamp that every caller shares.
 */
package com.beldetec.zhishitong.other;

import android.os.SystemClock;

/**
 * desc   : 防双击判断工具类（例如：再按一次返回键退出）
 */
public final class DoubleClickHelper {

    /** 默认的间隔时间（毫秒） */
    private static final int DEFAULT_INTERVAL = 1500;

    /** 上次点击的时间，0 表示没有点击过 */
    private static long sLastClickTime;

    private DoubleClickHelper() {}

    /**
     * 是否在短时间内进行了双击操作
     */
    public static boolean isOnDoubleClick() {
        return isOnDoubleClick(DEFAULT_INTERVAL);
    }

    /**
     * 是否在 time 毫秒内进行了双击操作；判定为双击后重新计时，第三次点击算新的第一次
     */
    public static synchronized boolean isOnDoubleClick(int time) {
        long now = SystemClock.uptimeMillis();
        // With 1500 ms, calls at 1000 and 2000 return false and then true. Resetting to 0 makes a
        // call at 2500 start a new pair. uptimeMillis does not jump when the wall clock changes.
        if (sLastClickTime != 0 && now - sLastClickTime < time) {
            sLastClickTime = 0;
            return true;
        }
        sLastClickTime = now;
        return false;
    }
}
