/*
 * Returns a decoded bitmap at once when the process-wide LRU cache holds it. Otherwise it starts
 * an asynchronous Universal Image Loader request and returns null, so callers must handle both the
 * return value and the later listener call. The loader's own memory cache is switched off for
 * these requests, because decoded bitmaps are kept in memoryCache instead. The cache is static and
 * shared by every instance.
 */
package com.ixvenor.xcfc.image;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.LruCache;
import android.text.TextUtils;
import android.view.View;

import com.ixvenor.xcfc.generic.ImageUtils_;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

/**
 * 图片下载：内存里有就直接返回，否则返回 null 并异步下载（Universal Image Loader），
 * 下载完成后放入内存缓存并回调 onImageLoaderListener。
 */
public class ImageDownLoader {

    /**
     * 进程内共用的内存缓存，占最大内存的 1/8（按 KB 计）。
     */
    private static final LruCache<String, Bitmap> memoryCache =
            new LruCache<String, Bitmap>((int) (Runtime.getRuntime().maxMemory() / 1024 / 8)) {
                @Override
                protected int sizeOf(String key, Bitmap bitmap) {
                    // Sizes are in KB to match the limit. A maxMemory of 256 MB gives a cap of
                    // 262144 / 8 = 32768 KB, and a 1080×1920 ARGB_8888 bitmap (4320 row bytes)
                    // counts 4320 × 1920 / 1024 = 8100 KB.
                    return bitmap.getRowBytes() * bitmap.getHeight() / 1024;
                }
            };

    private Context context;

    public ImageDownLoader(Context context) {
        this.context = context;
    }

    /**
     * @param url         图片地址
     * @param listener    异步下载完成时回调（失败时 bitmap 为 null）
     * @param cacheOnDisk 是否同时存入磁盘缓存
     * @return 内存缓存中的图片，没有则为 null
     */
    public Bitmap downloadImage(String url, onImageLoaderListener listener, boolean cacheOnDisk) {
        return downloadImage(url, listener, cacheOnDisk, false);
    }

    /**
     * @param original 为 true 时按原图尺寸解码（全景图、户型大图），否则按屏幕尺寸缩小解码
     */
    public Bitmap downloadImage(final String url, final onImageLoaderListener listener, boolean cacheOnDisk,
            boolean original) {
        if (TextUtils.isEmpty(url)) {
            return null;
        }
        // Full-size and downscaled decodes of one address are cached under different keys, for
        // example "u" and "u#original".
        final String key = original ? url + "#original" : url;
        Bitmap bitmap = memoryCache.get(key);
        if (bitmap != null) {
            return bitmap;
        }
        ImageLoader loader = ImageLoader.getInstance();
        // Initialises the shared loader when nothing has done so yet.
        if (!loader.isInited()) {
            ImageUtils_.getInstance_(context).initImageLoader();
        }
        DisplayImageOptions options = new DisplayImageOptions.Builder()
                .cacheInMemory(false)
                .cacheOnDisk(cacheOnDisk)
                .imageScaleType(original ? ImageScaleType.NONE : ImageScaleType.IN_SAMPLE_POWER_OF_2)
                .build();
        // The listener is called later, when loading ends, and never from within this call.
        loader.loadImage(url, options, new SimpleImageLoadingListener() {
            @Override
            public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                if (loadedImage != null) {
                    memoryCache.put(key, loadedImage);
                }
                if (listener != null) {
                    listener.onImageLoader(loadedImage, url);
                }
            }

            // A cancelled load reaches neither of these methods, so the listener gets no call for
            // it.
            @Override
            public void onLoadingFailed(String imageUri, View view,
                    FailReason failReason) {
                if (listener != null) {
                    listener.onImageLoader(null, url);
                }
            }
        });
        return null;
    }

    /**
     * 异步下载完成的回调。
     */
    public interface onImageLoaderListener {
        void onImageLoader(Bitmap bitmap, String url);
    }

}
