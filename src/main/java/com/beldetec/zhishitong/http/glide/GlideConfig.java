/*
 * Registers the app's Glide module; with manifest parsing turned off, Glide uses only this module
 * and none declared in AndroidManifest.
 */
package com.beldetec.zhishitong.http.glide;

import com.bumptech.glide.annotation.GlideModule;
import com.bumptech.glide.module.AppGlideModule;

/**
 * desc   : Glide 全局配置（注解处理器据此在本包生成 GlideApp）
 */
@GlideModule
public final class GlideConfig extends AppGlideModule {

    @Override
    public boolean isManifestParsingEnabled() {
        // 不解析清单文件里的 GlideModule，加快初始化
        return false;
    }
}
