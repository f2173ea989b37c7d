/*
 * Sets Glide's app-wide configuration: a disk cache of CACHE_SIZE bytes in internal storage, and
 * ARGB_8888 as the default decode format for every request.
 */
package com.aldetro.photo.utils;

import android.content.Context;

import com.bumptech.glide.GlideBuilder;
import com.bumptech.glide.annotation.GlideModule;
import com.bumptech.glide.load.DecodeFormat;
import com.bumptech.glide.load.engine.cache.InternalCacheDiskCacheFactory;
import com.bumptech.glide.module.AppGlideModule;
import com.bumptech.glide.request.RequestOptions;

@GlideModule
public class GlideConfiguration extends AppGlideModule {
    // 缓存大小，单位字节，100MB
    private static final long CACHE_SIZE = 100 * 1024 * 1024;

    /**
     * With manifest parsing off, Glide ignores modules declared in AndroidManifest, so only this
     * annotated module supplies options.
     */
    @Override
    public final boolean isManifestParsingEnabled() {
        // 禁用清单解析
        return false;
    }

    @Override
    public final void applyOptions(Context context, GlideBuilder builder) {
        // 使用 InternalCacheDiskCacheFactory 将缓存放到应用内部存储
        builder.setDiskCache(new InternalCacheDiskCacheFactory(context, CACHE_SIZE));

        // 配置默认解码格式为 ARGB_8888
        builder.setDefaultRequestOptions(
                new RequestOptions().format(DecodeFormat.PREFER_ARGB_8888)
        );
    }
}
