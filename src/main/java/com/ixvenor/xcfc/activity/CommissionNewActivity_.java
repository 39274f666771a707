/*
 * Drives the commission screen's startup, view binding and threading on top of
 * CommissionNewActivity. onCreate reads the position extra and mApp, runs the base onCreate, then
 * inflates activity_commission_new. Inflating triggers onViewChanged, which binds the tab layouts,
 * list views, totals and bottom bar, wires seven click handlers and then calls afterViews. Every
 * do-prefixed method except doLoadDataAndBindData is re-posted to a main-looper Handler, so
 * background code can hand load and bind steps to the UI thread. doLoadDataAndBindData works the
 * other way and runs its base body on a BackgroundExecutor thread. IntentBuilder_ launches the
 * screen and can carry the position extra.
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
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import com.ixvenor.xcfc.MainApp_;
import com.ixvenor.xcfc.R;
import org.androidannotations.api.BackgroundExecutor;
import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class CommissionNewActivity_
    extends CommissionNewActivity
    implements HasViews, OnViewChangedListener
{

    /**
     * Key shared by injectExtras_ and IntentBuilder_.position; both sides must use this constant
     * or the value will not be found.
     */
    public final static String POSITION_EXTRA = "commissionItem";
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    /**
     * Main-looper Handler: every Runnable posted here runs on the UI thread, one at a time, in
     * posting order.
     */
    private Handler handler_ = new Handler(Looper.getMainLooper());

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Swapping the notifier before init_ and super.onCreate makes listener registrations made
        // in that window attach to this activity's notifier. The previous notifier is put back
        // once the base onCreate returns.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // Inflation fires onViewChanged through the overridden setContentView, so views are bound
        // only after extras and mApp are in place.
        setContentView(R.layout.activity_commission_new);
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        mApp = MainApp_.getInstance();
        // Extras are read before super.onCreate, so the base onCreate already sees position.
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

    public static CommissionNewActivity_.IntentBuilder_ intent(Context context) {
        return new CommissionNewActivity_.IntentBuilder_(context);
    }

    public static CommissionNewActivity_.IntentBuilder_ intent(android.support.v4.app.Fragment supportFragment) {
        return new CommissionNewActivity_.IntentBuilder_(supportFragment);
    }

    private void injectExtras_() {
        // Only keys that are present are copied. With no extras, or without this key, position
        // keeps the value it already had. Example: intent(ctx).position(2) stores 2 under
        // commissionItem, and this step then sets position to 2.
        Bundle extras_ = getIntent().getExtras();
        if (extras_!= null) {
            if (extras_.containsKey(POSITION_EXTRA)) {
                // Bundle.get returns Object, so the value is cast to Integer; anything stored
                // under this key must be an integer for the cast to succeed.
                position = ((Integer) extras_.get(POSITION_EXTRA));
            }
        }
    }

    @Override
    public void setIntent(Intent newIntent) {
        // onNewIntent alone does not change getIntent, so position follows a new Intent only when
        // setIntent is called with it.
        super.setIntent(newIntent);
        injectExtras_();
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // Fields are bound by resource id, and names and ids do not always match: ivBack comes
        // from iv_back, and indi1 to indi3 from indo_1 to indo_3. A missing id leaves its field
        // null.
        btn_click_apply = ((Button) hasViews.findViewById(R.id.btn_click_apply));
        ivBack = ((ImageView) hasViews.findViewById(R.id.iv_back));
        all_check = ((CheckBox) hasViews.findViewById(R.id.all_check));
        tvTitle = ((TextView) hasViews.findViewById(R.id.tv_title));
        totalAmountTextView = ((TextView) hasViews.findViewById(R.id.total_amount));
        waitListView = ((ListView) hasViews.findViewById(R.id.lv_pre));
        tvCommissionRule = ((TextView) hasViews.findViewById(R.id.tv_commission_rule));
        grantListView = ((ListView) hasViews.findViewById(R.id.lv_mid));
        successListView = ((ListView) hasViews.findViewById(R.id.lv_sur));
        tv_pre = ((TextView) hasViews.findViewById(R.id.tv_pre));
        distribution_tv = ((TextView) hasViews.findViewById(R.id.distribution_tv));
        proposed_tv = ((TextView) hasViews.findViewById(R.id.proposed_tv));
        tv_apply_count = ((TextView) hasViews.findViewById(R.id.tv_apply_count));
        rl_bottom = ((RelativeLayout) hasViews.findViewById(R.id.rl_bottom));
        indi1 = ((View) hasViews.findViewById(R.id.indo_1));
        indi2 = ((View) hasViews.findViewById(R.id.indo_2));
        indi3 = ((View) hasViews.findViewById(R.id.indo_3));
        pre_layout = ((LinearLayout) hasViews.findViewById(R.id.pre_layout));
        distribution_layout = ((LinearLayout) hasViews.findViewById(R.id.distribution_layout));
        proposed_layout = ((LinearLayout) hasViews.findViewById(R.id.proposed_layout));
        rlTop = ((RelativeLayout) hasViews.findViewById(R.id.rl_top));
        {
            View view = hasViews.findViewById(R.id.iv_back);
            // Each block attaches a listener only if its view exists. iv_back goes to ivBack, the
            // three tab layouts to their matching ...Onclick methods, btn_click_apply to
            // applyOnclick, all_check to allCheckClick and tv_commission_rule to tvCommissionRule.
            if (view!= null) {
                view.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View view) {
                        CommissionNewActivity_.this.ivBack();
                    }
                }
                );
            }
        }
        {
            View view = hasViews.findViewById(R.id.pre_layout);
            if (view!= null) {
                view.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View view) {
                        CommissionNewActivity_.this.preLayoutOnclick();
                    }
                }
                );
            }
        }
        {
            View view = hasViews.findViewById(R.id.distribution_layout);
            if (view!= null) {
                view.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View view) {
                        CommissionNewActivity_.this.distributionLayoutOnclick();
                    }
                }
                );
            }
        }
        {
            View view = hasViews.findViewById(R.id.proposed_layout);
            if (view!= null) {
                view.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View view) {
                        CommissionNewActivity_.this.proposedLayoutOnclick();
                    }
                }
                );
            }
        }
        {
            View view = hasViews.findViewById(R.id.btn_click_apply);
            if (view!= null) {
                view.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View view) {
                        CommissionNewActivity_.this.applyOnclick();
                    }
                }
                );
            }
        }
        {
            View view = hasViews.findViewById(R.id.all_check);
            if (view!= null) {
                view.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View view) {
                        CommissionNewActivity_.this.allCheckClick();
                    }
                }
                );
            }
        }
        {
            View view = hasViews.findViewById(R.id.tv_commission_rule);
            if (view!= null) {
                view.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View view) {
                        CommissionNewActivity_.this.tvCommissionRule();
                    }
                }
                );
            }
        }
        // Called only after every field is assigned and all seven listeners are attached.
        afterViews();
    }

    @Override
    public void doLoadBrokerageSummary() {
        // Deferred to the UI thread; the call returns before the base summary load starts.
        handler_.post(new Runnable() {

            @Override
            public void run() {
                CommissionNewActivity_.super.doLoadBrokerageSummary();
            }
        }
        );
    }

    @Override
    public void doBindData() {
        handler_.post(new Runnable() {

            @Override
            public void run() {
                CommissionNewActivity_.super.doBindData();
            }
        }
        );
    }

    /**
     * Fetches and binds share one Handler, so their base bodies start in the order they were
     * posted. For example, posting doGetWaitCommssionList and then doBindWaitData runs them one
     * after the other in that order.
     */
    @Override
    public void doGetWaitCommssionList() {
        handler_.post(new Runnable() {

            @Override
            public void run() {
                CommissionNewActivity_.super.doGetWaitCommssionList();
            }
        }
        );
    }

    @Override
    public void doBindWaitData() {
        handler_.post(new Runnable() {

            @Override
            public void run() {
                CommissionNewActivity_.super.doBindWaitData();
            }
        }
        );
    }

    @Override
    public void doGetGrantCommssionList() {
        handler_.post(new Runnable() {

            @Override
            public void run() {
                CommissionNewActivity_.super.doGetGrantCommssionList();
            }
        }
        );
    }

    @Override
    public void doBindGrantData() {
        handler_.post(new Runnable() {

            @Override
            public void run() {
                CommissionNewActivity_.super.doBindGrantData();
            }
        }
        );
    }

    @Override
    public void doGetSuccessCommssionList() {
        handler_.post(new Runnable() {

            @Override
            public void run() {
                CommissionNewActivity_.super.doGetSuccessCommssionList();
            }
        }
        );
    }

    @Override
    public void doBindSuccessData() {
        handler_.post(new Runnable() {

            @Override
            public void run() {
                CommissionNewActivity_.super.doBindSuccessData();
            }
        }
        );
    }

    @Override
    public void doLoadCommissionApplyData(final String brokerId, final String[] id) {
        // brokerId and the id array are captured by reference; writes made to the array before the
        // Runnable runs are visible to the base method.
        handler_.post(new Runnable() {

            @Override
            public void run() {
                CommissionNewActivity_.super.doLoadCommissionApplyData(brokerId, id);
            }
        }
        );
    }

    @Override
    public void doBindDataApplyCommission() {
        handler_.post(new Runnable() {

            @Override
            public void run() {
                CommissionNewActivity_.super.doBindDataApplyCommission();
            }
        }
        );
    }

    @Override
    public void doLoadCommissionConfirmData(final String brokerId, final String id) {
        // Both strings are captured for the deferred call, and the base confirm load receives them
        // later on the UI thread.
        handler_.post(new Runnable() {

            @Override
            public void run() {
                CommissionNewActivity_.super.doLoadCommissionConfirmData(brokerId, id);
            }
        }
        );
    }

    @Override
    public void doBindAndDataConfirm() {
        handler_.post(new Runnable() {

            @Override
            public void run() {
                CommissionNewActivity_.super.doBindAndDataConfirm();
            }
        }
        );
    }

    @Override
    public void doLoadDataAndBindData() {
        // Runs its base body on a BackgroundExecutor worker thread, so views must not be touched
        // there directly; the posted methods above are the route back to the UI thread.
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0, "") {

            @Override
            public void execute() {
                // Any Throwable from the base body is handed to the default uncaught-exception
                // handler instead of ending silently inside the executor.
                try {
                    CommissionNewActivity_.super.doLoadDataAndBindData();
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }
        }
        );
    }

    public static class IntentBuilder_
        extends ActivityIntentBuilder<CommissionNewActivity_.IntentBuilder_>
    {

        private android.support.v4.app.Fragment fragmentSupport_;

        public IntentBuilder_(Context context) {
            super(context, CommissionNewActivity_.class);
        }

        public IntentBuilder_(android.support.v4.app.Fragment fragment) {
            // The host activity of the fragment is the context, and the fragment is kept so
            // startForResult can deliver the result to it.
            super(fragment.getActivity(), CommissionNewActivity_.class);
            fragmentSupport_ = fragment;
        }

        @Override
        public void startForResult(int requestCode) {
            // The result target is the fragment if there is one, otherwise an Activity context. A
            // plain Context can only start the screen, and requestCode is ignored in that case.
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
         * Stores position as an int extra under POSITION_EXTRA, which injectExtras_ reads back as
         * an Integer. The builder is returned for chaining.
         */
        public CommissionNewActivity_.IntentBuilder_ position(int position) {
            return super.extra(POSITION_EXTRA, position);
        }

    }

}
