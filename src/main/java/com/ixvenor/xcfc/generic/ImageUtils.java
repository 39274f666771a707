/*
 * Wraps the shared Universal Image Loader singleton behind IImageUtils. initImageLoader configures
 * the loader once, with a disk cache in the FileUtils directory and defaultOptions as the
 * fallback. Each load method then picks one of the fixed option sets, which differ in placeholders
 * and in whether memory and disk caching apply. The injected context and file fields must be
 * filled before initImageLoader runs, and initImageLoader must run before any load.
 * ImageDownLoader calls it itself when the loader reports it is not yet initialised.
 */
package com.ixvenor.xcfc.generic;

import android.content.Context;
import android.graphics.Bitmap;
import android.widget.ImageView;

import com.ixvenor.xcfc.MainApp;
import com.ixvenor.xcfc.R;
import com.ixvenor.xcfc.generic.interfaces.IImageUtils;
import com.ixvenor.xcfc.image.FileUtils;
import com.ixvenor.xcfc.utils.ScreenUtils;
import com.nostra13.universalimageloader.cache.disc.impl.UnlimitedDiskCache;
import com.nostra13.universalimageloader.cache.disc.naming.Md5FileNameGenerator;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;

import org.androidannotations.annotations.App;
import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.EBean;
import org.androidannotations.annotations.RootContext;

/**
 * 图片加载，基于 Universal Image Loader；磁盘缓存放在 FileUtils 给出的目录。
 */
@EBean(scope = EBean.Scope.Singleton)
public class ImageUtils implements IImageUtils {

    /**
     * Injected by AndroidAnnotations, as are the two fields below.
     */
    @App
    MainApp mApp;
    /**
     * Handed to the loader configuration in initImageLoader.
     */
    @RootContext
    Context context;
    /**
     * Supplies the disk cache directory, so it must be injected before initImageLoader runs.
     */
    @Bean
    FileUtils file;

    /**
     * 一般图片：内存、磁盘都缓存，空地址或失败时显示缺省横幅图。
     */
    private final DisplayImageOptions defaultOptions = new DisplayImageOptions.Builder()
            .showImageForEmptyUri(R.drawable.default_house_banner)
            .showImageOnFail(R.drawable.default_house_banner)
            .cacheInMemory(true)
            .cacheOnDisk(true)
            .build();

    /**
     * The house icon stands in while loading, for an empty address and on failure, so a reused
     * view shows it instead of an earlier picture.
     */
    private final DisplayImageOptions orgOptions = new DisplayImageOptions.Builder()
            .showImageOnLoading(R.drawable.house)
            .showImageForEmptyUri(R.drawable.house)
            .showImageOnFail(R.drawable.house)
            .cacheInMemory(true)
            .cacheOnDisk(true)
            .build();

    /**
     * There are no placeholders and no caching, so each call fetches the address again.
     * resetViewBeforeLoading clears the view first, so an old picture is not shown while the fresh
     * copy downloads.
     */
    private final DisplayImageOptions noCacheOptions = new DisplayImageOptions.Builder()
            .resetViewBeforeLoading(true)
            .cacheInMemory(false)
            .cacheOnDisk(false)
            .build();

    /**
     * Nothing is cached, so a new picture stored under an unchanged address shows at once. The
     * previous image stays while loading, because no loading image is set.
     */
    private final DisplayImageOptions headerOptions = new DisplayImageOptions.Builder()
            .showImageForEmptyUri(R.drawable.moren)
            .showImageOnFail(R.drawable.moren)
            .cacheInMemory(false)
            .cacheOnDisk(false)
            .build();

    /**
     * 资讯详情里的图片：缓存，占位与失败图由调用方处理。
     */
    private final DisplayImageOptions detailOptions = new DisplayImageOptions.Builder()
            .cacheInMemory(true)
            .cacheOnDisk(true)
            .bitmapConfig(Bitmap.Config.RGB_565)
            .build();

    /**
     * Stays null until the first loadRoundCornerImage call, because converting the corner radius
     * to pixels needs a Context.
     */
    private DisplayImageOptions roundCornerOptions;

    @Override
    public void initImageLoader() {
        // The lower thread priority keeps decoding from competing with the UI thread. Only one
        // decoded size per address is kept in memory. Disk files are named by the MD5 of the
        // address. LIFO serves the newest request first, such as the rows just scrolled into view.
        ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(context)
                .threadPriority(Thread.NORM_PRIORITY - 2)
                .denyCacheImageMultipleSizesInMemory()
                .diskCache(new UnlimitedDiskCache(file.getStorageDirectory()))
                .diskCacheFileNameGenerator(new Md5FileNameGenerator())
                .tasksProcessingOrder(QueueProcessingType.LIFO)
                .defaultDisplayImageOptions(defaultOptions)
                .build();
        ImageLoader.getInstance().init(config);
    }

    @Override
    public void loadImage(String url, ImageView imageView) {
        ImageLoader.getInstance().displayImage(url, imageView, defaultOptions);
    }

    /**
     * The context is not used; this behaves exactly like the two-argument form.
     */
    @Override
    public void loadImage(Context context, String url, ImageView imageView) {
        loadImage(url, imageView);
    }

    @Override
    public void loadOrgImage(String url, ImageView imageView) {
        ImageLoader.getInstance().displayImage(url, imageView, orgOptions);
    }

    /**
     * 圆角半径 5dp；加载中、空地址、失败时显示缺省缩略图，复用的行不会留着别的图。
     */
    @Override
    public void loadRoundCornerImage(Context context, String url, ImageView imageView) {
        // The radius comes from the context of the first call, and every later call reuses those
        // options.
        if (roundCornerOptions == null) {
            roundCornerOptions = new DisplayImageOptions.Builder()
                    .showImageOnLoading(R.drawable.default_info)
                    .showImageForEmptyUri(R.drawable.default_info)
                    .showImageOnFail(R.drawable.default_info)
                    .cacheInMemory(true)
                    .cacheOnDisk(true)
                    .displayer(new RoundedBitmapDisplayer(ScreenUtils.dpToPxInt(context, 5)))
                    .build();
        }
        ImageLoader.getInstance().displayImage(url, imageView, roundCornerOptions);
    }

    @Override
    public void loadNoCacheImage(String url, ImageView imageView) {
        ImageLoader.getInstance().displayImage(url, imageView, noCacheOptions);
    }

    @Override
    public void loadHeaderImage(String url, ImageView imageView) {
        ImageLoader.getInstance().displayImage(url, imageView, headerOptions);
    }

    /**
     * Returns the same singleton that the load methods use.
     */
    public ImageLoader getImagetLoader() {
        return ImageLoader.getInstance();
    }

    /**
     * RGB_565 stores 2 bytes a pixel instead of 4 and has no alpha channel.
     */
    public DisplayImageOptions getDetailDisplay() {
        return detailOptions;
    }

    /**
     * 按屏幕宽度等比缩放。
     */
    public Bitmap autoScaleBitmap(Context context, Bitmap bitmap) {
        // A null or zero-width bitmap comes back unchanged, which also keeps the division below
        // from dividing by zero.
        if (bitmap == null || bitmap.getWidth() == 0) {
            return bitmap;
        }
        int width = ScreenUtils.getScreenWidth(context);
        // Height scales by the same ratio as width, and the long product keeps height × screen
        // width from overflowing int. For example, 500×250 on a 1080-wide screen gives 250 × 1080
        // / 500 = 540.
        int height = (int) ((long) bitmap.getHeight() * width / bitmap.getWidth());
        // Integer division can round a very flat image down to 0, for example 5000×1 at width
        // 1080. The original is returned then, because createScaledBitmap rejects a zero height.
        if (height <= 0) {
            return bitmap;
        }
        return Bitmap.createScaledBitmap(bitmap, width, height, true);
    }

}
