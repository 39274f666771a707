/*
 * Sets up MyCollectionActivity through AndroidAnnotations: helper injection, view binding and
 * main-thread dispatch. onCreate installs this instance's notifier while init_ registers the
 * activity and sets mApp and imageUtils, restores the previous notifier and inflates
 * activity_my_collection, whose notification fills the radio group, radio buttons and two list
 * views before afterViews runs. getBuildingFromServer, getInfoFromServer, bindBuilding and
 * bindInfo are all reposted to the main looper, so each superclass body runs later on the UI
 * thread. IntentBuilder_ launches the screen from a context or support fragment.
 */
package com.ixvenor.xcfc.activity;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import com.ixvenor.xcfc.MainApp_;
import com.ixvenor.xcfc.R;
import com.ixvenor.xcfc.generic.ImageUtils_;
import com.ixvenor.xcfc.model.XcfcHouse;
import com.ixvenor.xcfc.model.XcfcNewInfo;
import java.util.List;
import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class MyCollectionActivity_
    extends MyCollectionActivity
    implements HasViews, OnViewChangedListener
{

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    /**
     * Main-looper handler used by every overridden method below to defer superclass calls to the
     * UI thread.
     */
    private Handler handler_ = new Handler(Looper.getMainLooper());

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The notifier swap lets init_ register this activity on its own notifier, and restoring
        // the previous one afterwards keeps other components' registrations off it.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // Layout set after superclass onCreate; the override below binds views and runs
        // afterViews.
        setContentView(R.layout.activity_my_collection);
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        // Assigned ahead of super.onCreate so superclass setup code can use mApp and imageUtils.
        mApp = MainApp_.getInstance();
        imageUtils = ImageUtils_.getInstance_(this);
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        // Notifies after the content is attached so onViewChanged can find the new views.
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

    public static MyCollectionActivity_.IntentBuilder_ intent(Context context) {
        return new MyCollectionActivity_.IntentBuilder_(context);
    }

    public static MyCollectionActivity_.IntentBuilder_ intent(android.support.v4.app.Fragment supportFragment) {
        return new MyCollectionActivity_.IntentBuilder_(supportFragment);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // Fields are null for ids missing from the layout and throw on a view-type mismatch.
        rgIdOperation = ((RadioGroup) hasViews.findViewById(R.id.rg_id_operation));
        rbBuilding = ((RadioButton) hasViews.findViewById(R.id.rb_building));
        rbInfo = ((RadioButton) hasViews.findViewById(R.id.rb_info));
        lvBuildings = ((ListView) hasViews.findViewById(R.id.lv_buildings));
        lvInfoes = ((ListView) hasViews.findViewById(R.id.lv_infoes));
        afterViews();
    }

    @Override
    public void getBuildingFromServer() {
        // Returns at once; the superclass getBuildingFromServer executes on a later UI-thread
        // pass.
        handler_.post(new Runnable() {

            @Override
            public void run() {
                MyCollectionActivity_.super.getBuildingFromServer();
            }
        }
        );
    }

    @Override
    public void getInfoFromServer() {
        // Same deferral for getInfoFromServer: the superclass body runs later on the main looper.
        handler_.post(new Runnable() {

            @Override
            public void run() {
                MyCollectionActivity_.super.getInfoFromServer();
            }
        }
        );
    }

    @Override
    public void bindBuilding(final String msg, final List<XcfcHouse> buildings) {
        // The list reference is captured, not copied here, so changes the caller makes to it
        // before the runnable runs are seen by the superclass bindBuilding.
        handler_.post(new Runnable() {

            @Override
            public void run() {
                MyCollectionActivity_.super.bindBuilding(msg, buildings);
            }
        }
        );
    }

    @Override
    public void bindInfo(final String msg, final List<XcfcNewInfo> infoes) {
        // Captures msg and the infoes reference and runs the superclass bindInfo on the UI thread
        // later.
        handler_.post(new Runnable() {

            @Override
            public void run() {
                MyCollectionActivity_.super.bindInfo(msg, infoes);
            }
        }
        );
    }

    /**
     * Intent builder for this activity; inherited methods configure extras and options.
     */
    public static class IntentBuilder_
        extends ActivityIntentBuilder<MyCollectionActivity_.IntentBuilder_>
    {

        private android.support.v4.app.Fragment fragmentSupport_;

        public IntentBuilder_(Context context) {
            super(context, MyCollectionActivity_.class);
        }

        public IntentBuilder_(android.support.v4.app.Fragment fragment) {
            // Needs an attached fragment, since its activity becomes the builder's context.
            super(fragment.getActivity(), MyCollectionActivity_.class);
            fragmentSupport_ = fragment;
        }

        @Override
        public void startForResult(int requestCode) {
            // Fragment gets the result when present; otherwise an Activity context starts for
            // result with lastOptions, and a plain context starts without one.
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
