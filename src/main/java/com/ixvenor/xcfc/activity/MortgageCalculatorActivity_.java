/*
 * Binds the views of MortgageCalculatorActivity through AndroidAnnotations. onCreate registers the
 * activity on a temporarily installed notifier while setting mApp, restores the previous notifier
 * and inflates activity_mortgage_calculator_layout; that inflation makes onViewChanged fill the
 * title, favourite, share and web view fields before calling afterViews. No methods are moved
 * between threads here, and IntentBuilder_ only launches the screen from a context or support
 * fragment.
 */
package com.ixvenor.xcfc.activity;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;
import com.ixvenor.xcfc.MainApp_;
import com.ixvenor.xcfc.R;
import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class MortgageCalculatorActivity_
    extends MortgageCalculatorActivity
    implements HasViews, OnViewChangedListener
{

    /**
     * Per-instance notifier; the setContentView overrides notify it so onViewChanged runs after
     * every layout change.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Swapping notifiers around init_ and super.onCreate makes registration target this
        // instance, and the old notifier is restored before the layout is set.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // Triggers the setContentView override below, so view fields are set and afterViews runs
        // after superclass onCreate completes.
        setContentView(R.layout.activity_mortgage_calculator_layout);
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        // mApp is assigned before super.onCreate, so the superclass onCreate can already read it.
        mApp = MainApp_.getInstance();
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        // Notifying after super.setContentView means the lookups in onViewChanged find the freshly
        // attached views.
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

    public static MortgageCalculatorActivity_.IntentBuilder_ intent(Context context) {
        return new MortgageCalculatorActivity_.IntentBuilder_(context);
    }

    public static MortgageCalculatorActivity_.IntentBuilder_ intent(android.support.v4.app.Fragment supportFragment) {
        return new MortgageCalculatorActivity_.IntentBuilder_(supportFragment);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // A missing id yields a null field; a mismatched view type makes the cast throw.
        tvTitle = ((TextView) hasViews.findViewById(R.id.tv_title));
        ivFavourite = ((ImageView) hasViews.findViewById(R.id.iv_favourite));
        ivShare = ((ImageView) hasViews.findViewById(R.id.iv_share));
        webView = ((WebView) hasViews.findViewById(R.id.webview));
        afterViews();
    }

    public static class IntentBuilder_
        extends ActivityIntentBuilder<MortgageCalculatorActivity_.IntentBuilder_>
    {

        private android.support.v4.app.Fragment fragmentSupport_;

        public IntentBuilder_(Context context) {
            super(context, MortgageCalculatorActivity_.class);
        }

        public IntentBuilder_(android.support.v4.app.Fragment fragment) {
            // The fragment's activity serves as context, so the fragment has to be attached at
            // this point.
            super(fragment.getActivity(), MortgageCalculatorActivity_.class);
            fragmentSupport_ = fragment;
        }

        @Override
        public void startForResult(int requestCode) {
            // Result routing: fragment first, then an Activity context with lastOptions; a
            // non-Activity context just starts the screen and requestCode is unused.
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
