/*
 * Groups intent keys and values under two nested classes, IntentKey and IntentValue. The outer
 * constructor always throws, so only the nested members are meant to be used.
 */
package com.beldetec.zhishitong.constants;

/**
 * @Description intent传递参数
 */
public final class ConstantIntentInfo {

    public ConstantIntentInfo() {
        throw new IllegalStateException("常量类不可进行实例化");
    }

    /**
     * @Description intent关健字
     */
    public final class IntentKey {


    }

    /**
     * @Description intent value
     */
    public final class IntentValue {


    }
}
