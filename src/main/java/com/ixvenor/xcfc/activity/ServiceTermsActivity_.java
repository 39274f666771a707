/*
 * Wires ServiceTermsActivity to its layout for AndroidAnnotations. During onCreate it registers
 * itself with its own view-change notifier and then sets the terms layout. Each setContentView
 * overload fires that notifier, and onViewChanged binds the four views, hooks the back button and
 * runs afterViews. doLoadData and doBindData are deferred to the main thread through a Handler.
 * The static intent factories return an IntentBuilder_ that starts this activity from a Context or
 * a support Fragment.
 */
package com.ixvenor.xcfc.activity;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.ImageView;
import android.widget.TextView;
import com.ixvenor.xcfc.R;
import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class ServiceTermsActivity_
    extends ServiceTermsActivity
    implements HasViews, OnViewChangedListener
{

    /**
     * Per-instance notifier: listeners registered while it is the current static notifier, during
     * init_ and super.onCreate, are stored here and called from every setContentView overload.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    /**
     * Bound to the main looper, so the posted superclass calls below run on the UI thread even
     * when doLoadData or doBindData is called from another thread.
     */
    private Handler handler_ = new Handler(Looper.getMainLooper());

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Makes this instance's notifier the current one so registerOnViewChangedListener in init_
        // lands on it. The previous notifier is restored right after super.onCreate so no other
        // instance keeps receiving registrations.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // Called only after the notifier is restored. This triggers onViewChanged, so afterViews
        // runs after super.onCreate has finished.
        setContentView(R.layout.activity_service_trems);
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        // Each overload notifies after the content is set, so calling setContentView again
        // re-binds the views and runs afterViews again.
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

    /**
     * Returns a builder; the caller adds options and calls start or startForResult on it.
     */
    public static ServiceTermsActivity_.IntentBuilder_ intent(Context context) {
        return new ServiceTermsActivity_.IntentBuilder_(context);
    }

    /**
     * Keeps the fragment so that startForResult delivers the result to the fragment rather than to
     * its activity.
     */
    public static ServiceTermsActivity_.IntentBuilder_ intent(android.support.v4.app.Fragment supportFragment) {
        return new ServiceTermsActivity_.IntentBuilder_(supportFragment);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // Fields are looked up by id in the current content; an id missing from the layout leaves
        // that field null.
        ivBack = ((ImageView) hasViews.findViewById(R.id.iv_back));
        title = ((TextView) hasViews.findViewById(R.id.tv_title));
        tvServiceTitle = ((TextView) hasViews.findViewById(R.id.tv_service_title));
        tvServiceContent = ((TextView) hasViews.findViewById(R.id.tv_service_content));
        {
            View view = hasViews.findViewById(R.id.iv_back);
            // The click listener is attached only when the back view exists in this layout.
            if (view!= null) {
                view.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View view) {
                        ServiceTermsActivity_.this.ivBack();
                    }
                }
                );
            }
        }
        // Runs last, so afterViews can rely on all the fields above being assigned.
        afterViews();
    }

    @Override
    public void doLoadData() {
        // Defers the superclass method to a later main-thread message instead of running it
        // inline; the caller returns before it runs.
        handler_.post(new Runnable() {

            @Override
            public void run() {
                ServiceTermsActivity_.super.doLoadData();
            }
        }
        );
    }

    @Override
    public void doBindData() {
        // Same deferral as doLoadData. Since both post to one looper, a load posted before a bind
        // runs before it.
        handler_.post(new Runnable() {

            @Override
            public void run() {
                ServiceTermsActivity_.super.doBindData();
            }
        }
        );
    }

    public static class IntentBuilder_
        extends ActivityIntentBuilder<ServiceTermsActivity_.IntentBuilder_>
    {

        /**
         * Set only by the fragment constructor; it stays null for Context-based builders.
         */
        private android.support.v4.app.Fragment fragmentSupport_;

        public IntentBuilder_(Context context) {
            super(context, ServiceTermsActivity_.class);
        }

        public IntentBuilder_(android.support.v4.app.Fragment fragment) {
            super(fragment.getActivity(), ServiceTermsActivity_.class);
            fragmentSupport_ = fragment;
        }

        @Override
        public void startForResult(int requestCode) {
            // Chooses where the result returns: the fragment if one was given, else the Activity
            // context. A non-Activity context can't receive results, so it only starts the
            // activity and the request code is dropped.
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
