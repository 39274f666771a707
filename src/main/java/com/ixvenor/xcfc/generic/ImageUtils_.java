/*
 * Supplies one lazily built ImageUtils instance tied to the application context. The first call
 * fills the inherited mApp, context and file fields, and every later call returns that same
 * object.
 */
package com.ixvenor.xcfc.generic;

import android.content.Context;

import com.ixvenor.xcfc.MainApp_;
import com.ixvenor.xcfc.image.FileUtils_;

import org.androidannotations.api.view.OnViewChangedNotifier;

public final class ImageUtils_ extends ImageUtils {


    private Context appContext;
    private static ImageUtils_ instance;

    private ImageUtils_(Context context) {
        appContext = context;
    }

    /**
     * Uses getApplicationContext so that the shared instance does not keep a reference to
     * whichever Activity asked first.
     */
    public static ImageUtils_ getInstance_(Context context) {
        if (instance == null) {
            // The global notifier is set to null while the instance is built and put back
            // afterwards, so building it does not register with the current notifier.
            OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(null);
            instance = new ImageUtils_(context.getApplicationContext());
            instance.init_();
            OnViewChangedNotifier.replaceNotifier(previousNotifier);
        }
        return instance;
    }

    private void init_() {
        mApp = MainApp_.getInstance();
        context = appContext;
        file = FileUtils_.getInstance_(appContext);
    }

}
