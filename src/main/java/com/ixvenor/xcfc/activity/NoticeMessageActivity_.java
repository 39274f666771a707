/*
 * Subclass of NoticeMessageActivity that injects the application reference, binds the title view
 * and moves the fetch and delete steps onto the main thread. After the notifier swap and init_,
 * super.onCreate runs and the layout is set, which triggers onViewChanged and then afterViews.
 * fetchData, dealFetchedData, deleteMessage and finishDeleting are each posted to handler_, so a
 * caller on any thread only queues the superclass body, and a callback posted after its request
 * runs after it.
 */
package com.ixvenor.xcfc.activity;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.TextView;
import com.ixvenor.xcfc.MainApp_;
import com.ixvenor.xcfc.R;
import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class NoticeMessageActivity_
    extends NoticeMessageActivity
    implements HasViews, OnViewChangedListener
{

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    /**
     * Bound to the main looper, so each posted Runnable runs on the UI thread whatever thread made
     * the call.
     */
    private Handler handler_ = new Handler(Looper.getMainLooper());

    @Override
    public void onCreate(Bundle savedInstanceState) {
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // activity_my_message is set last, after the previous notifier is restored; the overridden
        // setContentView then binds tv_title.
        setContentView(R.layout.activity_my_message);
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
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

    public static NoticeMessageActivity_.IntentBuilder_ intent(Context context) {
        return new NoticeMessageActivity_.IntentBuilder_(context);
    }

    public static NoticeMessageActivity_.IntentBuilder_ intent(android.support.v4.app.Fragment supportFragment) {
        return new NoticeMessageActivity_.IntentBuilder_(supportFragment);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        tvTitle = ((TextView) hasViews.findViewById(R.id.tv_title));
        // Only tv_title is bound here, so afterViews can rely on that field and on no other view
        // from this class.
        afterViews();
    }

    @Override
    public void fetchData() {
        handler_.post(new Runnable() {

            @Override
            public void run() {
                NoticeMessageActivity_.super.fetchData();
            }
        }
        );
    }

    /**
     * msg and rstCode are copied into final parameters, so the Runnable keeps the values passed in
     * even if the caller's variables change.
     */
    @Override
    public void dealFetchedData(final String msg, final boolean rstCode) {
        handler_.post(new Runnable() {

            @Override
            public void run() {
                NoticeMessageActivity_.super.dealFetchedData(msg, rstCode);
            }
        }
        );
    }

    @Override
    public void deleteMessage(final int index) {
        // index is fixed when the call is made, not when the Runnable later runs.
        handler_.post(new Runnable() {

            @Override
            public void run() {
                NoticeMessageActivity_.super.deleteMessage(index);
            }
        }
        );
    }

    @Override
    public void finishDeleting(final String msg, final boolean rstCode, final int index) {
        // Posting keeps this callback on the UI thread even when the caller is a worker thread.
        handler_.post(new Runnable() {

            @Override
            public void run() {
                NoticeMessageActivity_.super.finishDeleting(msg, rstCode, index);
            }
        }
        );
    }

    public static class IntentBuilder_
        extends ActivityIntentBuilder<NoticeMessageActivity_.IntentBuilder_>
    {

        private android.support.v4.app.Fragment fragmentSupport_;

        public IntentBuilder_(Context context) {
            super(context, NoticeMessageActivity_.class);
        }

        public IntentBuilder_(android.support.v4.app.Fragment fragment) {
            super(fragment.getActivity(), NoticeMessageActivity_.class);
            fragmentSupport_ = fragment;
        }

        @Override
        public void startForResult(int requestCode) {
            // Results go to the fragment when one was given; otherwise an Activity context starts
            // for result, and any other context starts the Intent without one.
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
