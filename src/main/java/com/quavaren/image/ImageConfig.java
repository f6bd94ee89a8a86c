/*
 * Builds the Universal Image Loader setup: one global loader configuration and the options used
 * per display. createImageLoaderConfiguration sets up a four-thread FIFO loader with a disk cache
 * under Config.PICTURE_CACHE. It installs createDisplayImageOptions() as the default, so any
 * display call without its own options gets the shared placeholder, memory and disk caching,
 * RGB_565 decoding and a fade-in. Callers that want rounded corners pass a pixel radius to the
 * one-argument overload instead.
 */
package com.quavaren.image;

import android.content.Context;
import android.graphics.Bitmap;

import com.nostra13.universalimageloader.cache.disc.impl.UnlimitedDiskCache;
import com.nostra13.universalimageloader.cache.disc.naming.HashCodeFileNameGenerator;
import com.nostra13.universalimageloader.core.DefaultConfigurationFactory;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;
import com.nostra13.universalimageloader.core.download.BaseImageDownloader;
import com.quavaren.Config;
import com.quavaren.R;

import java.io.File;

public class ImageConfig {

    public static ImageLoaderConfiguration createImageLoaderConfiguration(Context context) {
        // Sizes worked out: the disk cache limit is 50*1024*1024 = 52,428,800 bytes and the memory
        // cache size is 2*1024*1024*10 = 20,971,520 bytes. denyCacheImageMultipleSizesInMemory
        // keeps only one decoded size per image in memory.
        return new ImageLoaderConfiguration.Builder(context)
                        .memoryCacheExtraOptions(480, 800) // 内存缓存文件的最大长宽
                        .threadPoolSize(4)
                        .threadPriority(Thread.NORM_PRIORITY)
                        .tasksProcessingOrder(QueueProcessingType.FIFO)
                        .diskCache(new UnlimitedDiskCache(new File(Config.PICTURE_CACHE)))
                        .diskCacheSize(50 * 1024 * 1024)
                        .diskCacheFileCount(150)
                        .diskCacheFileNameGenerator(new HashCodeFileNameGenerator())
                        .imageDownloader(new BaseImageDownloader(context))
                        .imageDecoder(DefaultConfigurationFactory.createImageDecoder(false))
                        .defaultDisplayImageOptions(createDisplayImageOptions())
                        .denyCacheImageMultipleSizesInMemory()
                        .memoryCacheSize(2 * 1024 * 1024 * 10)
                        .memoryCacheSizePercentage(15)
                        .build();
    }

    public static DisplayImageOptions createDisplayImageOptions() {
        // A radius of zero selects the fade-in displayer below, so the default options never round
        // corners.
        return createDisplayImageOptions(0);
    }

    public static DisplayImageOptions createDisplayImageOptions(int roundPixels) {
        DisplayImageOptions.Builder builder = new DisplayImageOptions.Builder();
        // One error drawable serves as the loading placeholder, the empty-URI image and the
        // failure image. RGB_565 uses two bytes per pixel, half of ARGB_8888.
        builder.showImageOnLoading(R.drawable.base_img_error) // 在ImageView加载过程中显示图片
                .showImageForEmptyUri(R.drawable.base_img_error) // image连接地址为空时
                .showImageOnFail(R.drawable.base_img_error) // image加载失败
                .resetViewBeforeLoading(false)
                .cacheInMemory(true) // 是否缓存在内存中
                .cacheOnDisk(true) // 是否缓存到硬盘上
                .imageScaleType(ImageScaleType.EXACTLY)
                .bitmapConfig(Bitmap.Config.RGB_565)
        ;
        // Zero means a 300 ms fade-in with square corners. Any other value, negatives included,
        // becomes the corner radius; for example, 8 gives 8-pixel rounded corners.
        if (roundPixels == 0) {
                   builder.displayer(new FadeInBitmapDisplayer(300));
        } else {
            builder.displayer(new RoundedBitmapDisplayer(roundPixels));
        }
        return builder.build();

    }
}
