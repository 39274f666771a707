/*
 * Adds the AndroidAnnotations wiring around AppHelpActivity: init_ sets the network helper and app
 * reference before the superclass onCreate, and setting the layout runs onViewChanged, which binds
 * the back button and the expandable help list and then calls afterViews. doLoadData is moved onto
 * a BackgroundExecutor worker, and goBackMainThread posts its body to the UI thread, so a worker
 * thread may call it. IntentBuilder_ launches the screen.
 */
package com.ixvenor.xcfc.activity;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import com.ixvenor.xcfc.MainApp_;
import com.ixvenor.xcfc.R;
import com.ixvenor.xcfc.net.NetHandler_;
import org.androidannotations.api.BackgroundExecutor;
import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class AppHelpActivity_
    extends AppHelpActivity
    implements HasViews, OnViewChangedListener
{

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    private Handler handler_ = new Handler(Looper.getMainLooper());

    @Override
    public void onCreate(Bundle savedInstanceState) {
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // Goes through the setContentView override, which fires onViewChanged for this activity.
        setContentView(R.layout.activity_app_help);
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        // Set before super.onCreate so the superclass onCreate can already use netHandler.
        netHandler = NetHandler_.getInstance_(this);
        mApp = MainApp_.getInstance();
    }

    @Override
    public void setContentView(int layoutResID) {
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

    public static AppHelpActivity_.IntentBuilder_ intent(Context context) {
        return new AppHelpActivity_.IntentBuilder_(context);
    }

    public static AppHelpActivity_.IntentBuilder_ intent(android.support.v4.app.Fragment supportFragment) {
        return new AppHelpActivity_.IntentBuilder_(supportFragment);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        ivBack = ((ImageView) hasViews.findViewById(R.id.iv_back));
        // Null if the layout lacks the id; the cast throws if the view there is not an
        // ExpandableListView.
        elvHelpList = ((ExpandableListView) hasViews.findViewById(R.id.elv_help_list));
        {
            View view = hasViews.findViewById(R.id.iv_back);
            if (view!= null) {
                view.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View view) {
                        AppHelpActivity_.this.ivBack();
                    }
                }
                );
            }
        }
        // Runs after both fields and the back listener are set.
        afterViews();
    }

    @Override
    public void goBackMainThread(final String msg, final boolean success) {
        // Queued on the UI thread; the msg and success values are fixed when the call is made.
        handler_.post(new Runnable() {

            @Override
            public void run() {
                AppHelpActivity_.super.goBackMainThread(msg, success);
            }
        }
        );
    }

    @Override
    public void doLoadData() {
        // The call returns at once; the superclass body runs later on a BackgroundExecutor thread
        // under the task id "queryData", not on the UI thread, so it must not touch views
        // directly.
        BackgroundExecutor.execute(new BackgroundExecutor.Task("queryData", 0, "") {

            @Override
            public void execute() {
                try {
                    AppHelpActivity_.super.doLoadData();
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }
        }
        );
    }

    public static class IntentBuilder_
        extends ActivityIntentBuilder<AppHelpActivity_.IntentBuilder_>
    {

        private android.support.v4.app.Fragment fragmentSupport_;

        public IntentBuilder_(Context context) {
            super(context, AppHelpActivity_.class);
        }

        public IntentBuilder_(android.support.v4.app.Fragment fragment) {
            // The intent's context is the fragment's host activity; the fragment itself is kept so
            // results return to it.
            super(fragment.getActivity(), AppHelpActivity_.class);
            fragmentSupport_ = fragment;
        }

        @Override
        public void startForResult(int requestCode) {
            if (fragmentSupport_!= null) {
                fragmentSupport_.startActivityForResult(intent, requestCode);
            } else {
                // An Activity context can receive a result and gets the stored launch options; any
                // other Context starts the screen plainly and requestCode has no effect.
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
