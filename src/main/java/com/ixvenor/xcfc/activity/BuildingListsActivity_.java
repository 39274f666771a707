/*
 * Subclass of BuildingListsActivity that supplies its collaborators, reads the "useForChoose"
 * launch extra, binds the list, title and location views, and makes two of its methods run on the
 * main thread. onCreate installs this instance's view-change notifier, injects beans and extras,
 * runs the parent onCreate, restores the notifier, then sets the layout. Setting the layout fires
 * onViewChanged, which looks up the views, hooks up the location row click and finally calls
 * afterViews. Callers start the screen through the static intent builders, which put the extra
 * that injectExtras_ later reads back.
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
import com.ixvenor.xcfc.database.DBHandler_;
import com.ixvenor.xcfc.generic.ImageUtils_;
import com.ixvenor.xcfc.model.XcfcHouse;
import java.util.List;
import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class BuildingListsActivity_
    extends BuildingListsActivity
    implements HasViews, OnViewChangedListener
{

    /**
     * Key shared by the builder's useForChoose setter and injectExtras_, so both sides of the
     * intent use the same name.
     */
    public final static String USE_FOR_CHOOSE_EXTRA = "useForChoose";
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    /**
     * Bound to the main looper, so every runnable posted by the overrides below runs on the UI
     * thread, whichever thread called them.
     */
    private Handler handler_ = new Handler(Looper.getMainLooper());

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // replaceNotifier makes this instance's notifier the current one and returns the old one.
        // The registration inside init_ goes to whichever notifier is current, so init_ has to run
        // between this call and the restore after super.onCreate.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // Setting the layout after the notifier work is what triggers onViewChanged, so this class
        // has bound no view fields until this line has run.
        setContentView(R.layout.activity_building_lists);
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        dbHandler = DBHandler_.getInstance_(this);
        mApp = MainApp_.getInstance();
        imageUtils = ImageUtils_.getInstance_(this);
        // Runs after the beans are set and before the parent onCreate, so the parent already sees
        // the extra's value.
        injectExtras_();
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        // Each setContentView variant notifies the registered listeners, so calling any of them
        // again re-binds the views and runs afterViews again.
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

    public static BuildingListsActivity_.IntentBuilder_ intent(Context context) {
        return new BuildingListsActivity_.IntentBuilder_(context);
    }

    public static BuildingListsActivity_.IntentBuilder_ intent(android.support.v4.app.Fragment supportFragment) {
        return new BuildingListsActivity_.IntentBuilder_(supportFragment);
    }

    private void injectExtras_() {
        // A launch intent with no extras leaves useForChoose at whatever value it already had.
        Bundle extras_ = getIntent().getExtras();
        if (extras_!= null) {
            if (extras_.containsKey(USE_FOR_CHOOSE_EXTRA)) {
                // Only assigned when the key is present; an intent built without calling
                // useForChoose keeps the field's current value.
                useForChoose = ((Boolean) extras_.get(USE_FOR_CHOOSE_EXTRA));
            }
        }
    }

    @Override
    public void setIntent(Intent newIntent) {
        super.setIntent(newIntent);
        // Re-reading the extras here lets a replacement intent overwrite the values taken from the
        // first one.
        injectExtras_();
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // findViewById returns null when the current layout has no such id, and the field is then
        // left null.
        lvBuildings = ((ListView) hasViews.findViewById(R.id.lv_buildings));
        tvTitle = ((TextView) hasViews.findViewById(R.id.tv_title));
        txtLocation = ((TextView) hasViews.findViewById(R.id.txt_location));
        {
            View view = hasViews.findViewById(R.id.rl_location);
            // Because of the null check, a layout without rl_location just gets no click handling
            // instead of failing.
            if (view!= null) {
                view.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View view) {
                        BuildingListsActivity_.this.rlLocation();
                    }
                }
                );
            }
        }
        // Called last so that afterViews can rely on every field above having been assigned.
        afterViews();
    }

    @Override
    public void getBuildingFromServer() {
        // The parent method is not run inline. It is queued to run on the UI thread after the
        // current message finishes, so this call returns before any of its work happens.
        handler_.post(new Runnable() {

            @Override
            public void run() {
                BuildingListsActivity_.super.getBuildingFromServer();
            }
        }
        );
    }

    @Override
    public void bindBuilding(final String msg, final List<XcfcHouse> buildings) {
        // msg and buildings are captured by reference at call time, so if the caller changes the
        // list before the runnable runs, the parent sees the changed list.
        handler_.post(new Runnable() {

            @Override
            public void run() {
                BuildingListsActivity_.super.bindBuilding(msg, buildings);
            }
        }
        );
    }

    public static class IntentBuilder_
        extends ActivityIntentBuilder<BuildingListsActivity_.IntentBuilder_>
    {

        private android.support.v4.app.Fragment fragmentSupport_;

        public IntentBuilder_(Context context) {
            super(context, BuildingListsActivity_.class);
        }

        public IntentBuilder_(android.support.v4.app.Fragment fragment) {
            // The fragment's host activity becomes the context, and the fragment is kept so that
            // results can be routed back to it.
            super(fragment.getActivity(), BuildingListsActivity_.class);
            fragmentSupport_ = fragment;
        }

        @Override
        public void startForResult(int requestCode) {
            // A builder made from a fragment starts the screen through that fragment, so the
            // result reaches the fragment; lastOptions is not passed on this path.
            if (fragmentSupport_!= null) {
                fragmentSupport_.startActivityForResult(intent, requestCode);
            } else {
                if (context instanceof Activity) {
                    Activity activity = ((Activity) context);
                    activity.startActivityForResult(intent, requestCode, lastOptions);
                } else {
                    // A context that is not an Activity cannot receive a result, so the request
                    // code is dropped and the screen is only started.
                    context.startActivity(intent, lastOptions);
                }
            }
        }

        public BuildingListsActivity_.IntentBuilder_ useForChoose(boolean useForChoose) {
            // Returns this builder typed as IntentBuilder_, so further calls can be chained before
            // starting.
            return super.extra(USE_FOR_CHOOSE_EXTRA, useForChoose);
        }

    }

}
