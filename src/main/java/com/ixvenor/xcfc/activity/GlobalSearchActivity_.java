/*
 * Wires an AndroidAnnotations subclass of GlobalSearchActivity: it injects the app, image helper
 * and DBHandler, inflates the global search layout, binds the history, building and info panels
 * and lists, and hooks the back, cancel, more-building, more-info and clear-history clicks. The
 * notifier swap in onCreate registers this activity so setContentView triggers onViewChanged and
 * then afterViews. fetchSearchData and bindList are wrapped so their base bodies run on the main
 * thread through handler_, which lets results such as the house and news lists be bound to the UI
 * from other threads. IntentBuilder_ launches the screen from a Context or support Fragment.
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
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import com.ixvenor.xcfc.MainApp_;
import com.ixvenor.xcfc.R;
import com.ixvenor.xcfc.database.DBHandler_;
import com.ixvenor.xcfc.generic.ImageUtils_;
import com.ixvenor.xcfc.model.XcfcHouse;
import com.ixvenor.xcfc.model.XcfcNewInfo;
import com.ixvenor.xcfc.views.MyListView;
import java.util.List;
import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class GlobalSearchActivity_
    extends GlobalSearchActivity
    implements HasViews, OnViewChangedListener
{

    /**
     * Receives view-change events once init_ has registered this activity on it.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    /**
     * Main-looper handler; every Runnable it posts runs on the UI thread.
     */
    private Handler handler_ = new Handler(Looper.getMainLooper());

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Temporarily makes this notifier current so the registration in init_ targets it.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        // Injects mApp, imageUtils and dbHandler before super.onCreate so the base onCreate can
        // already use them.
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        // Restores the earlier notifier once the base onCreate is done.
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // Binding and afterViews happen inside this call through the notifier.
        setContentView(R.layout.activity_global_search);
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        mApp = MainApp_.getInstance();
        imageUtils = ImageUtils_.getInstance_(this);
        // Gets the database helper with this activity as its context.
        dbHandler = DBHandler_.getInstance_(this);
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        // Rebinds fields and listeners on each content change.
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
     * Builder targets this subclass, so the wiring here applies to the launched screen.
     */
    public static GlobalSearchActivity_.IntentBuilder_ intent(Context context) {
        return new GlobalSearchActivity_.IntentBuilder_(context);
    }

    public static GlobalSearchActivity_.IntentBuilder_ intent(android.support.v4.app.Fragment supportFragment) {
        return new GlobalSearchActivity_.IntentBuilder_(supportFragment);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // Casts assume the layout's widget types; an id absent from the layout leaves its field
        // null.
        llHistroy = ((LinearLayout) hasViews.findViewById(R.id.ll_histroy));
        sv = ((ScrollView) hasViews.findViewById(R.id.sv));
        rlBuildingPanel = ((RelativeLayout) hasViews.findViewById(R.id.rl_building_panel));
        rlInfoPanel = ((RelativeLayout) hasViews.findViewById(R.id.rl_info_panel));
        llData = ((LinearLayout) hasViews.findViewById(R.id.ll_data));
        llNothingMark = ((LinearLayout) hasViews.findViewById(R.id.ll_nothing_mark));
        edtSearchContent = ((EditText) hasViews.findViewById(R.id.edt_search_content));
        lv_histroy = ((ListView) hasViews.findViewById(R.id.lv_histroy));
        lvBuilding = ((MyListView) hasViews.findViewById(R.id.lv_building));
        lvInfo = ((MyListView) hasViews.findViewById(R.id.lv_info));
        rlContant = ((RelativeLayout) hasViews.findViewById(R.id.rl_contant));
        iv_back = ((ImageView) hasViews.findViewById(R.id.iv_back));
        {
            View view = hasViews.findViewById(R.id.iv_back);
            if (view!= null) {
                view.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View view) {
                        GlobalSearchActivity_.this.iv_back();
                    }
                }
                );
            }
        }
        {
            // tv_cancel, tv_more_building, tv_more_info and bt_clear_histroy are looked up only to
            // attach listeners and are not stored in fields.
            View view = hasViews.findViewById(R.id.tv_cancel);
            // No listener is attached if the layout lacks this view.
            if (view!= null) {
                view.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View view) {
                        GlobalSearchActivity_.this.tvCancel();
                    }
                }
                );
            }
        }
        {
            View view = hasViews.findViewById(R.id.tv_more_building);
            if (view!= null) {
                view.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View view) {
                        GlobalSearchActivity_.this.tvMoreBuilding();
                    }
                }
                );
            }
        }
        {
            View view = hasViews.findViewById(R.id.tv_more_info);
            if (view!= null) {
                view.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View view) {
                        GlobalSearchActivity_.this.tvMoreInfo();
                    }
                }
                );
            }
        }
        {
            View view = hasViews.findViewById(R.id.bt_clear_histroy);
            if (view!= null) {
                view.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View view) {
                        GlobalSearchActivity_.this.btClearHistroy();
                    }
                }
                );
            }
        }
        // Runs after every field and listener is set.
        afterViews();
    }

    @Override
    public void fetchSearchData() {
        // Posting means the caller, often a background task, returns at once while the base fetch
        // runs later on the UI thread.
        handler_.post(new Runnable() {

            @Override
            public void run() {
                GlobalSearchActivity_.super.fetchSearchData();
            }
        }
        );
    }

    @Override
    public void bindList(final String msg, final List<XcfcHouse> buildings, final List<XcfcNewInfo> infoes) {
        handler_.post(new Runnable() {

            @Override
            public void run() {
                // The three arguments are captured when bindList is called; the lists are read
                // when the post runs, so changes made to them in between are visible to the base
                // method.
                GlobalSearchActivity_.super.bindList(msg, buildings, infoes);
            }
        }
        );
    }

    public static class IntentBuilder_
        extends ActivityIntentBuilder<GlobalSearchActivity_.IntentBuilder_>
    {

        private android.support.v4.app.Fragment fragmentSupport_;

        public IntentBuilder_(Context context) {
            super(context, GlobalSearchActivity_.class);
        }

        public IntentBuilder_(android.support.v4.app.Fragment fragment) {
            super(fragment.getActivity(), GlobalSearchActivity_.class);
            // Stores the fragment so a result from startForResult goes back to it.
            fragmentSupport_ = fragment;
        }

        @Override
        public void startForResult(int requestCode) {
            // Fragment route first; otherwise an Activity context passes request code and options,
            // and a non-Activity context uses startActivity with no result.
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
