/*
 * Subclass of SearchInfoActivity that sets imageUtils and mApp and reads the searchContant extra
 * from the launching intent. Once the activity_search_info layout is set, it binds tvTitle and
 * lvInfoes and calls afterViews. getInfoFromServer and bindInfo are rerouted through a main-looper
 * Handler, so callers on any thread may invoke them and the parent's code runs later on the UI
 * thread. IntentBuilder_ lets callers attach searchContant and launch from a Context or a support
 * Fragment.
 */
package com.ixvenor.xcfc.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.ListView;
import android.widget.TextView;
import com.ixvenor.xcfc.MainApp_;
import com.ixvenor.xcfc.R;
import com.ixvenor.xcfc.generic.ImageUtils_;
import com.ixvenor.xcfc.model.XcfcNewInfo;
import java.util.List;
import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class SearchInfoActivity_
    extends SearchInfoActivity
    implements HasViews, OnViewChangedListener
{

    /**
     * Key written by IntentBuilder_.searchContant and read by injectExtras_. Changing it on one
     * side alone would stop the value arriving.
     */
    public final static String SEARCH_CONTANT_EXTRA = "searchContant";
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    /**
     * Uses the main looper, so posted bodies always run on the UI thread.
     */
    private Handler handler_ = new Handler(Looper.getMainLooper());

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Registration made during init_ goes to this notifier, and the previous notifier is
        // restored after the parent's onCreate.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        setContentView(R.layout.activity_search_info);
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        imageUtils = ImageUtils_.getInstance_(this);
        mApp = MainApp_.getInstance();
        // Reading extras here, before super.onCreate, means searchContant is set before the
        // parent's onCreate runs.
        injectExtras_();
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

    public static SearchInfoActivity_.IntentBuilder_ intent(Context context) {
        return new SearchInfoActivity_.IntentBuilder_(context);
    }

    public static SearchInfoActivity_.IntentBuilder_ intent(android.support.v4.app.Fragment supportFragment) {
        return new SearchInfoActivity_.IntentBuilder_(supportFragment);
    }

    private void injectExtras_() {
        Bundle extras_ = getIntent().getExtras();
        // With no extras or no key, searchContant keeps its value. A key mapped to null sets it to
        // null, and a non-String value throws ClassCastException at the cast.
        if (extras_!= null) {
            if (extras_.containsKey(SEARCH_CONTANT_EXTRA)) {
                searchContant = ((String) extras_.get(SEARCH_CONTANT_EXTRA));
            }
        }
    }

    @Override
    public void setIntent(Intent newIntent) {
        super.setIntent(newIntent);
        // Re-injects after a new intent replaces the old one. A missing key leaves the previous
        // searchContant in place.
        injectExtras_();
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        tvTitle = ((TextView) hasViews.findViewById(R.id.tv_title));
        lvInfoes = ((ListView) hasViews.findViewById(R.id.lv_infoes));
        // Runs after tvTitle and lvInfoes are bound so afterViews can use them.
        afterViews();
    }

    @Override
    public void getInfoFromServer() {
        // The call returns immediately and the parent's body runs later, even from the main
        // thread. If getInfoFromServer and then bindInfo are both called on the main thread, their
        // bodies run in that order.
        handler_.post(new Runnable() {

            @Override
            public void run() {
                SearchInfoActivity_.super.getInfoFromServer();
            }
        }
        );
    }

    @Override
    public void bindInfo(final String msg, final List<XcfcNewInfo> infoes) {
        // msg and infoes are captured as finals and passed unchanged, so the parent fills lvInfoes
        // on the UI thread even when results arrive on a worker thread.
        handler_.post(new Runnable() {

            @Override
            public void run() {
                SearchInfoActivity_.super.bindInfo(msg, infoes);
            }
        }
        );
    }

    public static class IntentBuilder_
        extends ActivityIntentBuilder<SearchInfoActivity_.IntentBuilder_>
    {

        private android.support.v4.app.Fragment fragmentSupport_;

        public IntentBuilder_(Context context) {
            super(context, SearchInfoActivity_.class);
        }

        public IntentBuilder_(android.support.v4.app.Fragment fragment) {
            super(fragment.getActivity(), SearchInfoActivity_.class);
            fragmentSupport_ = fragment;
        }

        @Override
        public void startForResult(int requestCode) {
            // Fragment launches return the result to the fragment without lastOptions. A
            // non-Activity context cannot take a result, so requestCode is dropped.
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

        /**
         * Stores searchContant under SEARCH_CONTANT_EXTRA and returns the builder for chaining.
         */
        public SearchInfoActivity_.IntentBuilder_ searchContant(String searchContant) {
            return super.extra(SEARCH_CONTANT_EXTRA, searchContant);
        }

    }

}
