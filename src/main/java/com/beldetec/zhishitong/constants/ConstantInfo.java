/*
 * Keeps app-wide static constants: QQ and WeChat login-type codes, the cache folder name, a
 * service phone number and web page URLs. The nested Receiver class holds a receiver class name
 * and two login action strings. The constructor always throws, so every value is read through the
 * class, never through an instance.
 */
package com.beldetec.zhishitong.constants;

/**
 * @Description 常量类
 */
public class ConstantInfo {

    //QQ登录类型
    public static final int LOGIN_TYPE_QQ = 1;
    //微信登录类型
    public static final int LOGIN_TYPE_WX = 3;
    //缓存文件夹
    public static final String FOLDER_PATH = "zhishitong";
    //拨打电话
    public static final String PHONE_KF = "4001234567";

    //用户协议
    public static final String URL_USER_AGREEMENT = "https://www.studyportal.example/Home/Agreement?type=1&companyname=示例公司";
    //隐私政策
    public static final String URL_PRIVACY_POLICY = "https://www.studyportal.example/Home/Agreement?type=2&companyname=示例公司";
    //关于我们
    public static final String URL_ABOUTUS = "https://www.learnhub.example/about";

    /**
     * Public, but it always throws, so any attempt to instantiate fails at run time rather than at
     * compile time.
     */
    public ConstantInfo() {
        throw new IllegalStateException("API常量类不可进行实例化");
    }

    /**
     * @Description 广播Receiver
     */
    public static final class Receiver {
        //登录Receiver
        public static final String RECEIVER_LOGIN = "com.beldetec.zhishitong.receiver.MyLoginReceiver";
        //action
        public static final String ACTION_LOGIN_QQ = "action_login_qq";
        /**
         * RECEIVER_LOGIN is a fully qualified class name held as text, so it must be edited by
         * hand if that class moves package.
         */
        public static final String ACTION_LOGIN_WX = "action_login_wx";
    }

}
