/*
 * Generated singleton subclass of H5Helper: getInstance_ creates one instance on first call, bound
 * to the application context, and wires mApp before returning it; later calls return that same
 * object and ignore their context.
 */
package com.ixvenor.xcfc.net;

import android.content.Context;

import com.ixvenor.xcfc.MainApp_;

import org.androidannotations.api.view.OnViewChangedNotifier;

/**
 * Singleton scope
 */
public final class H5Helper_
    extends H5Helper
{

    private Context context_;
    private static H5Helper_ instance_;

    private H5Helper_(Context context) {
        context_ = context;
    }

    public static H5Helper_ getInstance_(Context context) {
        if (instance_ == null) {
            // Clears the current view notifier while the bean is built and restores it after, so
            // construction does not register with any notifier in use.
            OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(null);
            instance_ = new H5Helper_(context.getApplicationContext());
            instance_.init_();
            OnViewChangedNotifier.replaceNotifier(previousNotifier);
        }
        return instance_;
    }

    private void init_() {
        mApp = MainApp_.getInstance();
    }

}
