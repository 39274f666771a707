/*
 * Subclass of SelectCityActivity that sets dbHandler, citySP and mApp before the parent's
 * onCreate. Once the activity_select_city layout is set, it binds gvCities, tv_cancel and
 * edtSearchContent and calls afterViews. getCity, displayCities and clickACity are rerouted
 * through a main-looper Handler: each returns at once, and the parent's body runs later on the UI
 * thread in the order the calls were posted. IntentBuilder_ starts the screen from a Context or a
 * support Fragment.
 */
package com.ixvenor.xcfc.activity;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.TextView;
import com.ixvenor.xcfc.MainApp_;
import com.ixvenor.xcfc.R;
import com.ixvenor.xcfc.database.DBHandler_;
import com.ixvenor.xcfc.sp.CitySP_;
import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class SelectCityActivity_
    extends SelectCityActivity
    implements HasViews, OnViewChangedListener
{

    /**
     * Fired by each setContentView overload to bind the three views and run afterViews.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    /**
     * Main-looper handler, so every posted body runs on the UI thread.
     */
    private Handler handler_ = new Handler(Looper.getMainLooper());

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Keeps the registration made in init_ on this activity's notifier, then restores the
        // previous one after the parent's onCreate.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        setContentView(R.layout.activity_select_city);
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        dbHandler = DBHandler_.getInstance_(this);
        // A new CitySP_ is built for each activity instance, bound to this context.
        citySP = new CitySP_(this);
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

    public static SelectCityActivity_.IntentBuilder_ intent(Context context) {
        return new SelectCityActivity_.IntentBuilder_(context);
    }

    public static SelectCityActivity_.IntentBuilder_ intent(android.support.v4.app.Fragment supportFragment) {
        return new SelectCityActivity_.IntentBuilder_(supportFragment);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // Views are bound before afterViews so the parent can use them. A missing id leaves the
        // matching field null.
        gvCities = ((GridView) hasViews.findViewById(R.id.gv_cities));
        tv_cancel = ((TextView) hasViews.findViewById(R.id.tv_cancel));
        edtSearchContent = ((EditText) hasViews.findViewById(R.id.edt_search_content));
        afterViews();
    }

    @Override
    public void getCity() {
        // Defers the parent's getCity, even on the main thread. Calling getCity then displayCities
        // on the main thread queues both in that order on the same looper, so getCity's body runs
        // first.
        handler_.post(new Runnable() {

            @Override
            public void run() {
                SelectCityActivity_.super.getCity();
            }
        }
        );
    }

    @Override
    public void displayCities() {
        // The parent's displayCities runs on the UI thread, where it can touch gvCities whichever
        // thread asked for it.
        handler_.post(new Runnable() {

            @Override
            public void run() {
                SelectCityActivity_.super.displayCities();
            }
        }
        );
    }

    @Override
    public void clickACity(final int index) {
        // index is captured as a final and passed unchanged. Because the body runs later, it sees
        // the parent's state at that time, not at the time of the call.
        handler_.post(new Runnable() {

            @Override
            public void run() {
                SelectCityActivity_.super.clickACity(index);
            }
        }
        );
    }

    public static class IntentBuilder_
        extends ActivityIntentBuilder<SelectCityActivity_.IntentBuilder_>
    {

        private android.support.v4.app.Fragment fragmentSupport_;

        public IntentBuilder_(Context context) {
            super(context, SelectCityActivity_.class);
        }

        public IntentBuilder_(android.support.v4.app.Fragment fragment) {
            // The fragment's host activity becomes the builder's context.
            super(fragment.getActivity(), SelectCityActivity_.class);
            fragmentSupport_ = fragment;
        }

        @Override
        public void startForResult(int requestCode) {
            // A fragment receives its own result, without lastOptions. An Activity context
            // receives the result, and any other context starts plainly with no result.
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
