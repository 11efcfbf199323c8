/*
 * Glide app-level module, found through the @GlideModule annotation, that configures caches and
 * default request options when Glide is built. applyOptions sizes the memory cache and the bitmap
 * pool each at one eighth of the maximum heap. It sets the disk cache to 100 MB, asks for
 * ARGB_8888 decoding and turns on debug logging.
 */
package com.lansanix.sdk.imageload;

import android.content.Context;
import android.os.Build;
import android.util.Log;

import com.bumptech.glide.load.engine.bitmap_recycle.LruBitmapPool;
import com.bumptech.glide.load.engine.cache.ExternalPreferredCacheDiskCacheFactory;
import com.bumptech.glide.load.engine.cache.InternalCacheDiskCacheFactory;
import com.bumptech.glide.load.engine.cache.LruResourceCache;
import com.bumptech.glide.load.DecodeFormat;
import com.bumptech.glide.module.AppGlideModule;
import com.bumptech.glide.GlideBuilder;
import com.bumptech.glide.annotation.GlideModule;

@GlideModule
public class GlideModelConfig extends AppGlideModule {
    //内存缓存大小，最大内存的1/8
    int memorySize = (int)Runtime.getRuntime().maxMemory()/8;
    //硬盘缓存大小，100M
    int diskSize = 1024*1024*100;

    @Override
    public void applyOptions(Context context, GlideBuilder builder) {
        //磁盘缓存
        builder.setDiskCache(new InternalCacheDiskCacheFactory(context, diskSize));
        //磁盘缓存，（目录名，大小）
        builder.setDiskCache(new ExternalPreferredCacheDiskCacheFactory(context, "cache", diskSize));
        //内存缓存
        builder.setMemoryCache(new LruResourceCache(memorySize));
        //Bitmap池
        builder.setBitmapPool(new LruBitmapPool(memorySize));

        //设置图片解码格式
        com.bumptech.glide.request.RequestOptions options = new com.bumptech.glide.request.RequestOptions();
        options.format(DecodeFormat.PREFER_ARGB_8888);
        // On API 26 and above, hardware bitmaps are turned off. Decoded pixels then stay in
        // ordinary memory, where they can be read or drawn with a software Canvas.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            options.disallowHardwareConfig();
        }
        builder.setDefaultRequestOptions(options);
        //日志级别
        builder.setLogLevel(Log.DEBUG);
    }

    @Override
    public boolean isManifestParsingEnabled() {
        // Returning false stops Glide from also loading modules declared in the manifest.
        return false;
    }

}
