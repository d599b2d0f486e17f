package com.beldetec.umeng;

/**
 * 友盟分享相关的回调定义
 */
public final class UmengShare {

    private UmengShare() {
    }

    /**
     * 分享结果监听
     */
    public interface OnShareListener {

        /**
         * 分享成功
         *
         * @param platform 分享平台
         */
        void onSucceed(Platform platform);

        /**
         * 分享出错
         *
         * @param platform 分享平台
         * @param t        错误原因
         */
        void onError(Platform platform, Throwable t);

        /**
         * 分享取消
         *
         * @param platform 分享平台
         */
        void onCancel(Platform platform);
    }
}
