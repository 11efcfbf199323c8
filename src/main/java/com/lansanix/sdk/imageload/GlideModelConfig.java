package com.lansanix.sdk.imageload;

import android.content.Context;
import android.os.Build;

import com.bumptech.glide.c.b.a.k;
import com.bumptech.glide.c.b.b.f;
import com.bumptech.glide.c.b.b.g;
import com.bumptech.glide.c.b.b.h;
import com.bumptech.glide.c.b_2;
import com.bumptech.glide.d.a_2;
import com.bumptech.glide.f_2;

public class GlideModelConfig extends a_2 {
    //内存缓存大小，最大内存的1/8
    int memorySize = (int)Runtime.getRuntime().maxMemory()/8;
    //硬盘缓存大小，100M
    int diskSize = 1024*1024*100;

    /**
     * The memory cache and the bitmap pool both get memorySize, e.g. a 256 MB heap limit gives 32
     * MB each. Both disk entries get 100 MB (104857600 bytes).
     */
    @Override
    public void applyOptions(Context context, f_2 builder) {
        //磁盘缓存
        builder.a(new g(context, diskSize));
        //磁盘缓存，（目录名，大小）
        builder.a(new f(context, "cache", diskSize));
        //内存缓存
        builder.a(new h(memorySize));
        //Bitmap池
        builder.a(new k(memorySize));

        //设置图片解码格式
        com.bumptech.glide.f.g options = new com.bumptech.glide.f.g();
        options.format(b_2.PREFER_ARGB_8888);
        // Bitmap.Config.HARDWARE exists only from API 26, so older devices skip this call.
        if (Build.VERSION.SDK_INT >= 26) {
            options.disallowHardwareConfig();
        }
        builder.a(options);
        //日志级别
        builder.a(3);
    }

    @Override
    public boolean isManifestParsingEnabled() {
        return false;
    }

}
