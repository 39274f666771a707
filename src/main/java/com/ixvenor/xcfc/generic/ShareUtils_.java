/*
 * Holds the single ShareUtils instance. It is created lazily on the first getInstance_ call, given
 * the application context, and has mApp filled from MainApp_.getInstance(). Later calls return it.
 */
package com.ixvenor.xcfc.generic;

import android.content.Context;

import com.ixvenor.xcfc.MainApp_;

import org.androidannotations.api.view.OnViewChangedNotifier;

public final class ShareUtils_
    extends ShareUtils
{

    private Context context_;
    private static ShareUtils_ instance_;

    public static ShareUtils_ getInstance_(Context context) {
        if (instance_ == null) {
            // Swaps out the active view-change notifier around construction and restores it
            // afterwards.
            OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(null);
            // Only the application context of the first caller is kept.
            instance_ = new ShareUtils_(context.getApplicationContext());
            instance_.init_();
            OnViewChangedNotifier.replaceNotifier(previousNotifier);
        }
        return instance_;
    }

    private void init_() {
        mApp = MainApp_ .getInstance();
    }

    private ShareUtils_(Context context) {
        context_ = context;
    }

}
