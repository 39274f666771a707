/*
 * Subclass that wires the integral shop screen. Before the parent's onCreate it sets mApp and
 * userSP. It then inflates the layout, and the view-changed notification from that step binds the
 * web view and runs afterViews. doAndReload and reload are queued onto a main-looper handler
 * rather than run in the caller's thread. The static intent methods return a builder that starts
 * this subclass, so callers must launch it for any of this wiring to happen.
 */
package com.ixvenor.xcfc.activity;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.webkit.WebView;
import com.ixvenor.xcfc.MainApp_;
import com.ixvenor.xcfc.R;
import com.ixvenor.xcfc.sp.UserSP_;
import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class IntegralShopActivity_
    extends IntegralShopActivity
    implements HasViews, OnViewChangedListener
{

    /**
     * Per-instance notifier. onCreate makes it the current one so the registration in init_
     * attaches here, then puts the previous one back.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    /**
     * Bound to the main looper, so each posted Runnable runs on the UI thread, in posting order,
     * whatever thread called doAndReload or reload.
     */
    private Handler handler_ = new Handler(Looper.getMainLooper());

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Order matters: fields are injected before super.onCreate so the parent already has mApp
        // and userSP there. Views are bound only when a setContentView call notifies.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        setContentView(R.layout.activity_integral_shop);
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        mApp = MainApp_.getInstance();
        userSP = new UserSP_(this);
    }

    @Override
    public void setContentView(int layoutResID) {
        // Each overload notifies after the content is set, so every call rebinds wvIntegral and
        // runs afterViews again.
        super.setContentView(layoutResID);
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    @Override
    public void setContentView(View view, LayoutParams params) {
        super.setContentView(view, params);
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    @Override
    public void setContentView(View view) {
        super.setContentView(view);
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    public static IntegralShopActivity_.IntentBuilder_ intent(Context context) {
        return new IntegralShopActivity_.IntentBuilder_(context);
    }

    public static IntegralShopActivity_.IntentBuilder_ intent(android.support.v4.app.Fragment supportFragment) {
        return new IntegralShopActivity_.IntentBuilder_(supportFragment);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // The cast assumes R.id.wvIntegral in the layout is a WebView. afterViews runs only after
        // this assignment.
        wvIntegral = ((WebView) hasViews.findViewById(R.id.wvIntegral));
        afterViews();
    }

    @Override
    public void doAndReload(final String originUrl) {
        // Returns at once; the parent's doAndReload runs later on the main thread with the
        // captured url, even when called from the main thread.
        handler_.post(new Runnable() {

            @Override
            public void run() {
                IntegralShopActivity_.super.doAndReload(originUrl);
            }
        }
        );
    }

    @Override
    public void reload(final String newUrl) {
        // Same queuing as doAndReload; a reload posted after a doAndReload from one thread runs
        // after it.
        handler_.post(new Runnable() {

            @Override
            public void run() {
                IntegralShopActivity_.super.reload(newUrl);
            }
        }
        );
    }

    public static class IntentBuilder_
        extends ActivityIntentBuilder<IntegralShopActivity_.IntentBuilder_>
    {

        private android.support.v4.app.Fragment fragmentSupport_;

        public IntentBuilder_(Context context) {
            super(context, IntegralShopActivity_.class);
        }

        public IntentBuilder_(android.support.v4.app.Fragment fragment) {
            super(fragment.getActivity(), IntegralShopActivity_.class);
            fragmentSupport_ = fragment;
        }

        /**
         * With a support fragment the result goes to that fragment's onActivityResult and
         * lastOptions is not passed. A non-Activity context gets no result back, so requestCode is
         * dropped.
         */
        @Override
        public void startForResult(int requestCode) {
            if (fragmentSupport_!= null) {
                fragmentSupport_.startActivityForResult(intent, requestCode);
            } else {
                if (context instanceof Activity) {
                    Activity activity = ((Activity) context);
                    activity.startActivityForResult(intent, requestCode, lastOptions);
                } else {
                    context.startActivity(intent, lastOptions);
                }
            }
        }

    }

}
