/*
 * Subclass of SearchBuildingActivity that sets mApp and imageUtils and reads the searchContant
 * extra from the launching intent. Once the activity_search_building layout is set, it binds
 * tvTitle and lvBuildings and calls afterViews. getBuildingFromServer and bindBuilding are
 * rerouted through a main-looper Handler: callers on any thread can invoke them, and the parent's
 * code runs later on the UI thread. IntentBuilder_ lets callers attach searchContant and start the
 * screen from a Context or a support Fragment.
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
import com.ixvenor.xcfc.model.XcfcHouse;
import java.util.List;
import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class SearchBuildingActivity_
    extends SearchBuildingActivity
    implements HasViews, OnViewChangedListener
{

    /**
     * Extra key shared by injectExtras_ and IntentBuilder_.searchContant. Both must use the same
     * text for the value to arrive.
     */
    public final static String SEARCH_CONTANT_EXTRA = "searchContant";
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    /**
     * Bound to the main looper, so every posted body runs on the UI thread, whichever thread
     * posted it.
     */
    private Handler handler_ = new Handler(Looper.getMainLooper());

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Makes this notifier current while init_ and the parent's onCreate run, then restores the
        // previous one.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        setContentView(R.layout.activity_search_building);
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        mApp = MainApp_.getInstance();
        imageUtils = ImageUtils_.getInstance_(this);
        // Extras are read during init_, before super.onCreate, so searchContant is already set
        // when the parent's onCreate runs.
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

    public static SearchBuildingActivity_.IntentBuilder_ intent(Context context) {
        return new SearchBuildingActivity_.IntentBuilder_(context);
    }

    public static SearchBuildingActivity_.IntentBuilder_ intent(android.support.v4.app.Fragment supportFragment) {
        return new SearchBuildingActivity_.IntentBuilder_(supportFragment);
    }

    private void injectExtras_() {
        Bundle extras_ = getIntent().getExtras();
        // If there are no extras or no key, searchContant keeps its current value. A key holding
        // null sets it to null, and a non-String value fails the cast with ClassCastException.
        if (extras_!= null) {
            if (extras_.containsKey(SEARCH_CONTANT_EXTRA)) {
                searchContant = ((String) extras_.get(SEARCH_CONTANT_EXTRA));
            }
        }
    }

    @Override
    public void setIntent(Intent newIntent) {
        super.setIntent(newIntent);
        // Re-reads the extras so a replacement intent's searchContant takes effect. An intent
        // without the key keeps the old value.
        injectExtras_();
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        tvTitle = ((TextView) hasViews.findViewById(R.id.tv_title));
        lvBuildings = ((ListView) hasViews.findViewById(R.id.lv_buildings));
        // Called after both fields are bound, so afterViews can use them.
        afterViews();
    }

    @Override
    public void getBuildingFromServer() {
        // Posting defers the parent body even when this is called on the main thread. The call
        // returns at once and the request starts on a later turn of the message loop.
        handler_.post(new Runnable() {

            @Override
            public void run() {
                SearchBuildingActivity_.super.getBuildingFromServer();
            }
        }
        );
    }

    @Override
    public void bindBuilding(final String msg, final List<XcfcHouse> buildings) {
        // msg and buildings are captured as finals and handed to the parent's bindBuilding on the
        // UI thread. The list is then filled on that thread even when results arrive on a worker
        // thread.
        handler_.post(new Runnable() {

            @Override
            public void run() {
                SearchBuildingActivity_.super.bindBuilding(msg, buildings);
            }
        }
        );
    }

    public static class IntentBuilder_
        extends ActivityIntentBuilder<SearchBuildingActivity_.IntentBuilder_>
    {

        private android.support.v4.app.Fragment fragmentSupport_;

        public IntentBuilder_(Context context) {
            super(context, SearchBuildingActivity_.class);
        }

        public IntentBuilder_(android.support.v4.app.Fragment fragment) {
            super(fragment.getActivity(), SearchBuildingActivity_.class);
            fragmentSupport_ = fragment;
        }

        @Override
        public void startForResult(int requestCode) {
            // A fragment launch delivers the result to the fragment without lastOptions. A
            // non-Activity context starts without a request code, so no result returns.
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
         * Stores the value under SEARCH_CONTANT_EXTRA, the key injectExtras_ later reads, and
         * returns the builder for chaining.
         */
        public SearchBuildingActivity_.IntentBuilder_ searchContant(String searchContant) {
            return super.extra(SEARCH_CONTANT_EXTRA, searchContant);
        }

    }

}
