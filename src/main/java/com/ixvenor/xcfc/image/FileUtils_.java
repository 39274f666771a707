/*
 * Lazily builds and caches one FileUtils_ for the whole process, bound to the application context
 * so the cached instance does not keep a caller's short-lived context alive.
 */
package com.ixvenor.xcfc.image;

import android.content.Context;

import org.androidannotations.api.view.OnViewChangedNotifier;

public final class FileUtils_
        extends FileUtils
{

    private Context context_;
    private static FileUtils_ instance_;

    private FileUtils_(Context context) {
        super(context);
        context_ = context;
    }

    public static FileUtils_ getInstance_(Context context) {
        if (instance_ == null) {
            // Detaches the shared view notifier during construction, then restores it afterwards.
            OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(null);
            instance_ = new FileUtils_(context.getApplicationContext());
            instance_.init_();
            OnViewChangedNotifier.replaceNotifier(previousNotifier);
        }
        return instance_;
    }

    private void init_() {
    }

}
