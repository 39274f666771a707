/*
 * Extends HouseKnockDownActivity to inject an image helper and the app instance, bind the title,
 * back button and list, and move four of its methods onto the main thread. onCreate swaps in this
 * instance's notifier so that init_ registers on it, runs the parent onCreate, restores the
 * previous notifier and sets the layout. Setting the layout triggers onViewChanged, which binds
 * the views, wires the back click and calls afterViews. The overridden loaders and
 * goBackMainThread post the parent's body to a main-looper handler, so a caller on any thread
 * returns at once and the work runs later on the UI thread.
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
import com.ixvenor.xcfc.MainApp_;
import com.ixvenor.xcfc.R;
import com.ixvenor.xcfc.generic.ImageUtils_;
import com.ixvenor.xcfc.views.LoadDataListView;
import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class HouseKnockDownActivity_
    extends HouseKnockDownActivity
    implements HasViews, OnViewChangedListener
{

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    /**
     * Tied to the main looper rather than to the creating thread, so posted runnables run on the
     * UI thread whichever thread posts them.
     */
    private Handler handler_ = new Handler(Looper.getMainLooper());

    @Override
    public void onCreate(Bundle savedInstanceState) {
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // The views are bound by this call, after super.onCreate; until then tvTopTitle, ivBack
        // and lvKnockDown are unset.
        setContentView(R.layout.activity_mine_rank);
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        imageUtils = ImageUtils_.getInstance_(this);
        mApp = MainApp_.getInstance();
    }

    /**
     * Each overload notifies after the layout is set, so any later layout change binds the views
     * again and calls afterViews again.
     */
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

    public static HouseKnockDownActivity_.IntentBuilder_ intent(Context context) {
        return new HouseKnockDownActivity_.IntentBuilder_(context);
    }

    public static HouseKnockDownActivity_.IntentBuilder_ intent(android.support.v4.app.Fragment supportFragment) {
        return new HouseKnockDownActivity_.IntentBuilder_(supportFragment);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        tvTopTitle = ((TextView) hasViews.findViewById(R.id.tv_top_title));
        ivBack = ((ImageView) hasViews.findViewById(R.id.iv_back));
        // In this layout the list has the id lv_rank; a layout without that id leaves lvKnockDown
        // null.
        lvKnockDown = ((LoadDataListView) hasViews.findViewById(R.id.lv_rank));
        {
            // The listener is attached only when the back view exists, and a click calls ivBack on
            // this activity.
            View view = hasViews.findViewById(R.id.iv_back);
            if (view!= null) {
                view.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View view) {
                        HouseKnockDownActivity_.this.ivBack();
                    }
                }
                );
            }
        }
        afterViews();
    }

    @Override
    public void loadNewForMyMessage() {
        // The body is queued even when called from the main thread, so state that the parent's
        // method changes is not yet updated when this returns.
        handler_.post(new Runnable() {

            @Override
            public void run() {
                HouseKnockDownActivity_.super.loadNewForMyMessage();
            }
        }
        );
    }

    @Override
    public void addMessageItems() {
        // Runnables from one handler run in the order they were posted, so add and load requests
        // keep their call order.
        handler_.post(new Runnable() {

            @Override
            public void run() {
                HouseKnockDownActivity_.super.addMessageItems();
            }
        }
        );
    }

    @Override
    public void doLoadDataTeam() {
        handler_.post(new Runnable() {

            @Override
            public void run() {
                HouseKnockDownActivity_.super.doLoadDataTeam();
            }
        }
        );
    }

    @Override
    public void goBackMainThread(final String message, final boolean success) {
        handler_.post(new Runnable() {

            @Override
            public void run() {
                HouseKnockDownActivity_.super.goBackMainThread(message, success);
            }
        }
        );
    }

    public static class IntentBuilder_
        extends ActivityIntentBuilder<HouseKnockDownActivity_.IntentBuilder_>
    {

        private android.support.v4.app.Fragment fragmentSupport_;

        public IntentBuilder_(Context context) {
            super(context, HouseKnockDownActivity_.class);
        }

        public IntentBuilder_(android.support.v4.app.Fragment fragment) {
            // The fragment's activity acts as the context, and the fragment itself is kept so that
            // results come back to it.
            super(fragment.getActivity(), HouseKnockDownActivity_.class);
            fragmentSupport_ = fragment;
        }

        @Override
        public void startForResult(int requestCode) {
            // Only the Activity and fragment branches can return a result; a plain Context starts
            // the activity and ignores requestCode.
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
