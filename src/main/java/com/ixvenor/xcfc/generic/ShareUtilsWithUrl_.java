/*
 * Holds the single ShareUtilsWithUrl instance. It is built on the first getInstance_ call with the
 * application context and an mApp taken from MainApp_.getInstance(), and every later call returns
 * it unchanged.
 */
package com.ixvenor.xcfc.generic;

import android.content.Context;

import com.ixvenor.xcfc.MainApp_;

import org.androidannotations.api.view.OnViewChangedNotifier;

public final class ShareUtilsWithUrl_
    extends ShareUtilsWithUrl
{

    private Context context_;
    private static ShareUtilsWithUrl_ instance_;

    public static ShareUtilsWithUrl_ getInstance_(Context context) {
        if (instance_ == null) {
            // The notifier is set to null only during construction and init_, then the caller's
            // notifier is put back.
            OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(null);
            // Wraps the application context, so the passed context is kept only through its
            // application.
            instance_ = new ShareUtilsWithUrl_(context.getApplicationContext());
            instance_.init_();
            OnViewChangedNotifier.replaceNotifier(previousNotifier);
        }
        return instance_;
    }

    private void init_() {
        mApp = MainApp_ .getInstance();
    }

    private ShareUtilsWithUrl_(Context context) {
        context_ = context;
    }

}
