/*
 * Configures Glide for the whole app. It sets an in-memory resource cache sized to an eighth of
 * the heap limit, ARGB_8888 decoding by default, and a 50 MiB disk cache under the app cache
 * directory. HttpUrlLoader.Factory becomes the loader for GlideUrl requests.
 */
package com.sysatix.golfsales.imageloader;

import android.content.Context;

import com.bumptech.glide.Glide;
import com.bumptech.glide.GlideBuilder;
import com.bumptech.glide.Registry;
import com.bumptech.glide.load.DecodeFormat;
import com.bumptech.glide.load.engine.cache.DiskLruCacheFactory;
import com.bumptech.glide.load.engine.cache.LruResourceCache;
import com.bumptech.glide.load.model.GlideUrl;
import com.bumptech.glide.module.GlideModule;
import com.bumptech.glide.request.RequestOptions;

import java.io.File;
import java.io.InputStream;

public class CustomGlideModule implements GlideModule {
    @Override
    public void applyOptions(Context context, GlideBuilder builder) {
        /**
         * 确定最大的内存,使用这个来决定自定义的图片缓存大小
         */
        int maxMemory = (int) Runtime.getRuntime().maxMemory();

        /**
         * 设置内存图片缓存大小为运行内存的1/8
         */
        final int memoryCacheSize = maxMemory / 8;
        // With a 256 MiB heap limit, maxMemory / 8 gives a 32 MiB LruResourceCache.
        builder.setMemoryCache(new LruResourceCache(memoryCacheSize));

        // ARGB_8888 keeps full colour and alpha at four bytes per pixel for every request that
        // does not override the format.
        builder.setDefaultRequestOptions(new RequestOptions().format(DecodeFormat.PREFER_ARGB_8888));
        /**
         * 设置disk缓存位置到app的缓存目录，设置缓存的大小为50M
         */
        File cacheLocation = context.getCacheDir();
        // 50 * 1024 * 1024 = 52,428,800 bytes, stored in a "glide" folder inside getCacheDir().
        builder.setDiskCache(new DiskLruCacheFactory(cacheLocation.getPath(), "glide", 50 * 1024 * 1024));
    }

    @Override
    public void registerComponents(Context context, Glide glide, Registry registry) {
        // replace drops Glide's default GlideUrl-to-InputStream loaders, so network fetches go
        // only through this factory.
        registry.replace(GlideUrl.class, InputStream.class, new HttpUrlLoader.Factory());
    }
}
