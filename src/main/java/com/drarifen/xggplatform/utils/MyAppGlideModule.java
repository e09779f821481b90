/*
 * Sets Glide's global defaults. It decodes images as RGB_565 and sizes the memory cache and bitmap
 * pool from the device's screen dimensions.
 */
package com.drarifen.xggplatform.utils;

import android.content.Context;

import com.bumptech.glide.GlideBuilder;
import com.bumptech.glide.annotation.GlideModule;
import com.bumptech.glide.load.DecodeFormat;
import com.bumptech.glide.load.engine.bitmap_recycle.LruBitmapPool;
import com.bumptech.glide.load.engine.cache.LruResourceCache;
import com.bumptech.glide.load.engine.cache.MemorySizeCalculator;
import com.bumptech.glide.module.AppGlideModule;
import com.bumptech.glide.request.RequestOptions;

@GlideModule
public class MyAppGlideModule extends AppGlideModule {
    /**
     * 1024 * 1024 * 200 = 209,715,200 bytes, which fits in an int.
     */
    int diskCacheSize = 1024 * 1024 * 200;
    /**
     * The cast applies to maxMemory() before dividing, e.g. a 256 MiB heap gives 32 MiB.
     */
    int memorySize = (int) Runtime.getRuntime().maxMemory() / 8;

    @Override
    public void applyOptions(Context context, GlideBuilder builder) {
        // RGB_565 uses 2 bytes per pixel instead of 4 and has no alpha channel.
        RequestOptions requestOptions = new RequestOptions()
                .format(DecodeFormat.PREFER_RGB_565);
        builder.setDefaultRequestOptions(requestOptions);

        // Sizes the memory cache as two screens' worth of pixels; other settings keep the
        // calculator's defaults.
        MemorySizeCalculator memorySizeCalculator = new MemorySizeCalculator.Builder(context)
                .setMemoryCacheScreens(2)
                .build();
        builder.setMemoryCache(new LruResourceCache(memorySizeCalculator.getMemoryCacheSize()));

        // A second calculator sizes the bitmap pool as three screens' worth.
        MemorySizeCalculator calculator = new MemorySizeCalculator.Builder(context)
                .setBitmapPoolScreens(3)
                .build();
        builder.setBitmapPool(new LruBitmapPool(calculator.getBitmapPoolSize()));

    }

}
