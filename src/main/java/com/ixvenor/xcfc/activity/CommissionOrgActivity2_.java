/*
 * Sets up the organisation commission screen over CommissionOrgActivity2 using the
 * activity_commission_new layout. onCreate reads the position and orgNumDetial extras and mApp,
 * runs the base onCreate, then inflates the layout. Inflating fires onViewChanged, which binds
 * views under several field names, wires five click handlers and then calls afterViews.
 * doLoadBrokerageSummary, doSummaryBindData, doloadDate and doBindData are each posted to the main
 * thread. doLoadDataAndBindData runs its base body on a BackgroundExecutor thread instead.
 * IntentBuilder_ can put both extras on the launching Intent.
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
import com.ixvenor.xcfc.model.XcfcOrgNumDetial;
import org.androidannotations.api.BackgroundExecutor;
import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class CommissionOrgActivity2_
    extends CommissionOrgActivity2
    implements HasViews, OnViewChangedListener
{

    public final static String POSITION_EXTRA = "commissionItem";
    /**
     * Key for the XcfcOrgNumDetial extra; injectExtras_ and IntentBuilder_.orgNumDetial must both
     * use this constant.
     */
    public final static String ORG_NUM_DETIAL_EXTRA = "orgToCommission";
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    /**
     * Posting to this main-looper Handler serialises the deferred calls on the UI thread in
     * posting order.
     */
    private Handler handler_ = new Handler(Looper.getMainLooper());

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // This notifier is current while init_ and the base onCreate run, so listeners registered
        // then attach to it; the old notifier is restored right after.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // Goes through the overridden setContentView, so onViewChanged and afterViews follow only
        // after both extras and mApp have been set.
        setContentView(R.layout.activity_commission_new);
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        mApp = MainApp_.getInstance();
        // Reading extras before super.onCreate lets the base onCreate use position and
        // orgNumDetial.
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

    public static CommissionOrgActivity2_.IntentBuilder_ intent(Context context) {
        return new CommissionOrgActivity2_.IntentBuilder_(context);
    }

    public static CommissionOrgActivity2_.IntentBuilder_ intent(android.support.v4.app.Fragment supportFragment) {
        return new CommissionOrgActivity2_.IntentBuilder_(supportFragment);
    }

    private void injectExtras_() {
        // Each key is checked on its own, so either extra may be absent; an absent one leaves its
        // field unchanged, and with no extras at all neither field is touched.
        Bundle extras_ = getIntent().getExtras();
        if (extras_!= null) {
            if (extras_.containsKey(POSITION_EXTRA)) {
                position = ((Integer) extras_.get(POSITION_EXTRA));
            }
            if (extras_.containsKey(ORG_NUM_DETIAL_EXTRA)) {
                // The cast requires the value under orgToCommission to be an XcfcOrgNumDetial, as
                // IntentBuilder_.orgNumDetial puts it there.
                orgNumDetial = ((XcfcOrgNumDetial) extras_.get(ORG_NUM_DETIAL_EXTRA));
            }
        }
    }

    @Override
    public void setIntent(Intent newIntent) {
        // Re-reads both extras whenever the Intent is replaced, so the fields follow the newest
        // Intent.
        super.setIntent(newIntent);
        injectExtras_();
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // Several ids are bound twice under different names. btn_click_apply and btnClickApply
        // refer to one view, as do all_check and cbCheck, and tv_apply_count and tvApplyCount. The
        // base class may use either name.
        btn_click_apply = ((Button) hasViews.findViewById(R.id.btn_click_apply));
        btnClickApply = ((Button) hasViews.findViewById(R.id.btn_click_apply));
        tv_apply_count = ((TextView) hasViews.findViewById(R.id.tv_apply_count));
        rl_bottom = ((RelativeLayout) hasViews.findViewById(R.id.rl_bottom));
        ivBack = ((ImageView) hasViews.findViewById(R.id.iv_back));
        rlTop = ((RelativeLayout) hasViews.findViewById(R.id.rl_top));
        pre_layout = ((LinearLayout) hasViews.findViewById(R.id.pre_layout));
        distribution_layout = ((LinearLayout) hasViews.findViewById(R.id.distribution_layout));
        proposed_layout = ((LinearLayout) hasViews.findViewById(R.id.proposed_layout));
        indi1 = ((View) hasViews.findViewById(R.id.indo_1));
        indi2 = ((View) hasViews.findViewById(R.id.indo_2));
        indi3 = ((View) hasViews.findViewById(R.id.indo_3));
        cbCheck = ((CheckBox) hasViews.findViewById(R.id.all_check));
        tvCommissionRule = ((TextView) hasViews.findViewById(R.id.tv_commission_rule));
        all_check = ((CheckBox) hasViews.findViewById(R.id.all_check));
        tv_pre = ((TextView) hasViews.findViewById(R.id.tv_pre));
        distribution_tv = ((TextView) hasViews.findViewById(R.id.distribution_tv));
        proposed_tv = ((TextView) hasViews.findViewById(R.id.proposed_tv));
        tvApplyCount = ((TextView) hasViews.findViewById(R.id.tv_apply_count));
        totalAmountTextView = ((TextView) hasViews.findViewById(R.id.total_amount));
        tvTitle = ((TextView) hasViews.findViewById(R.id.tv_title));
        waitListView = ((ListView) hasViews.findViewById(R.id.lv_pre));
        grantListView = ((ListView) hasViews.findViewById(R.id.lv_mid));
        successListView = ((ListView) hasViews.findViewById(R.id.lv_sur));
        {
            // Listeners go to five views: the three tab layouts, iv_back and tv_commission_rule.
            // The apply button and the select-all box are bound as fields but get no listener in
            // this method.
            View view = hasViews.findViewById(R.id.pre_layout);
            if (view!= null) {
                view.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View view) {
                        CommissionOrgActivity2_.this.preLayoutOnclick();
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
                        CommissionOrgActivity2_.this.distributionLayoutOnclick();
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
                        CommissionOrgActivity2_.this.proposedLayoutOnclick();
                    }
                }
                );
            }
        }
        {
            View view = hasViews.findViewById(R.id.iv_back);
            if (view!= null) {
                view.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View view) {
                        CommissionOrgActivity2_.this.ivBack();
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
                        CommissionOrgActivity2_.this.tvCommissionRule();
                    }
                }
                );
            }
        }
        // Runs after all fields are bound and the five listeners are set.
        afterViews();
    }

    @Override
    public void doLoadBrokerageSummary() {
        // The summary load runs later on the UI thread; the caller returns immediately.
        handler_.post(new Runnable() {

            @Override
            public void run() {
                CommissionOrgActivity2_.super.doLoadBrokerageSummary();
            }
        }
        );
    }

    @Override
    public void doSummaryBindData() {
        handler_.post(new Runnable() {

            @Override
            public void run() {
                CommissionOrgActivity2_.super.doSummaryBindData();
            }
        }
        );
    }

    @Override
    public void doloadDate(final String status) {
        // status is captured for the deferred call, and the base doloadDate receives that value
        // when the Runnable runs on the UI thread.
        handler_.post(new Runnable() {

            @Override
            public void run() {
                CommissionOrgActivity2_.super.doloadDate(status);
            }
        }
        );
    }

    @Override
    public void doBindData() {
        // Shares the Handler queue with doloadDate, so a bind posted after a load starts only
        // after that load's base body returns.
        handler_.post(new Runnable() {

            @Override
            public void run() {
                CommissionOrgActivity2_.super.doBindData();
            }
        }
        );
    }

    @Override
    public void doLoadDataAndBindData() {
        // The base body runs on a BackgroundExecutor worker thread and must not update views
        // itself; the posted methods hand work back to the UI thread.
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0, "") {

            @Override
            public void execute() {
                // Throwables are passed to the default uncaught-exception handler so a failure in
                // the background body is reported rather than dropped.
                try {
                    CommissionOrgActivity2_.super.doLoadDataAndBindData();
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }
        }
        );
    }

    public static class IntentBuilder_
        extends ActivityIntentBuilder<CommissionOrgActivity2_.IntentBuilder_>
    {

        private android.support.v4.app.Fragment fragmentSupport_;

        public IntentBuilder_(Context context) {
            super(context, CommissionOrgActivity2_.class);
        }

        public IntentBuilder_(android.support.v4.app.Fragment fragment) {
            // Uses the fragment's host activity as the context and keeps the fragment as the
            // result target.
            super(fragment.getActivity(), CommissionOrgActivity2_.class);
            fragmentSupport_ = fragment;
        }

        @Override
        public void startForResult(int requestCode) {
            // Results go to the fragment if one was given, otherwise to an Activity context. Other
            // contexts only start the screen and drop requestCode.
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

        public CommissionOrgActivity2_.IntentBuilder_ position(int position) {
            // Puts position into the Intent under POSITION_EXTRA for injectExtras_ to read back as
            // an Integer.
            return super.extra(POSITION_EXTRA, position);
        }

        public CommissionOrgActivity2_.IntentBuilder_ orgNumDetial(XcfcOrgNumDetial orgNumDetial) {
            // Stores orgNumDetial under ORG_NUM_DETIAL_EXTRA; injectExtras_ reads it back from the
            // same key when the screen starts or its Intent is replaced.
            return super.extra(ORG_NUM_DETIAL_EXTRA, orgNumDetial);
        }

    }

}
