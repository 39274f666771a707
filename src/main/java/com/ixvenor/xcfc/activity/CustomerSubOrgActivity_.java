/*
 * Wires an AndroidAnnotations subclass of CustomerSubOrgActivity: it fills the injected app field,
 * inflates the sub-organisation customer layout, binds view fields and click handlers, then runs
 * afterViews. During onCreate it swaps in its own OnViewChangedNotifier so that init_ registers
 * this activity on that notifier, then restores the earlier one. Each setContentView overload then
 * fires the notifier, which calls onViewChanged. IntentBuilder_ starts this activity from a
 * Context or from a support Fragment.
 */
package com.ixvenor.xcfc.activity;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.ImageView;
import android.widget.TextView;
import com.ixvenor.xcfc.MainApp_;
import com.ixvenor.xcfc.R;
import com.ixvenor.xcfc.views.BaseViewPager;
import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class CustomerSubOrgActivity_
    extends CustomerSubOrgActivity
    implements HasViews, OnViewChangedListener
{

    /**
     * Per-instance notifier; it only has listeners because init_ registers this activity while the
     * notifier is installed as the current static one.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Installs this instance's notifier as the static current one, keeping the previous
        // notifier so it can be put back after the base onCreate.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        // Runs before super.onCreate so that mApp is already set when the base class's onCreate
        // code executes.
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        // Restores the previous notifier so other components created later do not register on this
        // activity's notifier.
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // Inflating here fires notifyViewChanged, which binds the view fields and calls
        // afterViews, so those fields stay null until this line has run.
        setContentView(R.layout.activity_sub_org_customer);
    }

    private void init_(Bundle savedInstanceState) {
        // Registers on whatever notifier is current, which is onViewChangedNotifier_ because
        // onCreate swapped it in just before this call.
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        mApp = MainApp_.getInstance();
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        // Calling notifyViewChanged after every content change rebinds the fields and click
        // listeners to the new view tree.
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
     * Returns a builder whose start or startForResult launches this subclass, not the base
     * activity class.
     */
    public static CustomerSubOrgActivity_.IntentBuilder_ intent(Context context) {
        return new CustomerSubOrgActivity_.IntentBuilder_(context);
    }

    public static CustomerSubOrgActivity_.IntentBuilder_ intent(android.support.v4.app.Fragment supportFragment) {
        return new CustomerSubOrgActivity_.IntentBuilder_(supportFragment);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // Each lookup is cast to the expected widget type; if the layout lacks the id the field is
        // set to null, and a different widget type throws ClassCastException.
        tvTopTitle = ((TextView) hasViews.findViewById(R.id.tv_top_title));
        ivBack = ((ImageView) hasViews.findViewById(R.id.iv_back));
        vpFragmentCommission = ((BaseViewPager) hasViews.findViewById(R.id.vp_fragment_commission));
        txtCustomerTime = ((TextView) hasViews.findViewById(R.id.txt_customer_time));
        txtCustomerBroker = ((TextView) hasViews.findViewById(R.id.txt_customer_broker));
        {
            View view = hasViews.findViewById(R.id.iv_back);
            // Skips the listener when the id is missing, so a layout without that view does not
            // crash here.
            if (view!= null) {
                view.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View view) {
                        CustomerSubOrgActivity_.this.ivBack();
                    }
                }
                );
            }
        }
        {
            View view = hasViews.findViewById(R.id.txt_customer_time);
            if (view!= null) {
                view.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View view) {
                        CustomerSubOrgActivity_.this.txtCustomerTime();
                    }
                }
                );
            }
        }
        {
            View view = hasViews.findViewById(R.id.txt_customer_broker);
            if (view!= null) {
                view.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View view) {
                        CustomerSubOrgActivity_.this.txtCustomerBroker();
                    }
                }
                );
            }
        }
        // Runs last, so afterViews sees every bound field and every click listener.
        afterViews();
    }

    public static class IntentBuilder_
        extends ActivityIntentBuilder<CustomerSubOrgActivity_.IntentBuilder_>
    {

        private android.support.v4.app.Fragment fragmentSupport_;

        public IntentBuilder_(Context context) {
            super(context, CustomerSubOrgActivity_.class);
        }

        public IntentBuilder_(android.support.v4.app.Fragment fragment) {
            super(fragment.getActivity(), CustomerSubOrgActivity_.class);
            // Remembers the fragment so startForResult can deliver the result to the fragment
            // instead of its host activity.
            fragmentSupport_ = fragment;
        }

        @Override
        public void startForResult(int requestCode) {
            // Fragment launches come first; otherwise an Activity context gets a request code and
            // options, and any other context only gets startActivity, so no result is returned.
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
