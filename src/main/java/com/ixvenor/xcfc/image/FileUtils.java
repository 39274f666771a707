/*
 * Picks the directory ImageUtils uses for its disk cache, under the cache roots of the
 * constructor's Context. Each call checks the storage state again, so the result can move between
 * external and internal storage.
 */
package com.ixvenor.xcfc.image;

import android.content.Context;
import android.os.Environment;

import java.io.File;

import org.androidannotations.annotations.EBean;

/**
 * 图片文件的存放目录：SD 卡可用时用应用的外部缓存目录，否则用内部缓存目录。
 */
@EBean(scope = EBean.Scope.Singleton)
public class FileUtils {

    /**
     * Created below whichever cache root is chosen.
     */
    private static final String IMAGE_DIR = "xcfc/images";

    private Context context;

    public FileUtils(Context context) {
        this.context = context;
    }

    /**
     * 图片缓存目录，不存在时创建。
     */
    public File getStorageDirectory() {
        File root = null;
        if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
            root = context.getExternalCacheDir();
        }
        // getExternalCacheDir can return null even while storage is mounted, and falling back here
        // keeps root non-null.
        if (root == null) {
            root = context.getCacheDir();
        }
        File dir = new File(root, IMAGE_DIR);
        if (!dir.exists()) {
            dir.mkdirs();
        }
        return dir;
    }

}
