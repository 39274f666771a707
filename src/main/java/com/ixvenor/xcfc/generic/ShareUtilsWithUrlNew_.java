/*
 * Holds the single ShareUtilsWithUrlNew instance. The first getInstance_ call builds it around the
 * application context and sets mApp from MainApp_.getInstance(). Later calls return that same
 * object and ignore the context passed.
 */
package com.ixvenor.xcfc.generic;

import android.content.Context;

import com.ixvenor.xcfc.MainApp_;

import org.androidannotations.api.view.OnViewChangedNotifier;

public final class ShareUtilsWithUrlNew_
    extends ShareUtilsWithUrlNew
{

    private Context context_;
    private static ShareUtilsWithUrlNew_ instance_;

    public static ShareUtilsWithUrlNew_ getInstance_(Context context) {
        if (instance_ == null) {
            // Clears the current view-change notifier while the bean is built, then restores the
            // previous one once init_ returns.
            OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(null);
            // Keeps the application context rather than the passed context.
            instance_ = new ShareUtilsWithUrlNew_(context.getApplicationContext());
            instance_.init_();
            OnViewChangedNotifier.replaceNotifier(previousNotifier);
        }
        return instance_;
    }

    private void init_() {
        mApp = MainApp_ .getInstance();
    }

    private ShareUtilsWithUrlNew_(Context context) {
        context_ = context;
    }

}
