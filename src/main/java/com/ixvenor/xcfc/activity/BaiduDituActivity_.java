/*
 * Adds the AndroidAnnotations wiring around BaiduDituActivity: init_ sets the app reference and
 * copies the building detail extra from the launching intent into houseDetail, both before the
 * superclass onCreate. Setting the map layout runs onViewChanged, which binds the Baidu MapView
 * and the commission-rule text, makes that text clickable and calls afterViews. IntentBuilder_
 * builds the launch intent and can attach the building detail under the same key that is read back
 * here.
 */
package com.ixvenor.xcfc.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.TextView;
import com.baidu.mapapi.map.MapView;
import com.ixvenor.xcfc.MainApp_;
import com.ixvenor.xcfc.R;
import com.ixvenor.xcfc.model.XcfcBuildingDetail;
import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class BaiduDituActivity_
    extends BaiduDituActivity
    implements HasViews, OnViewChangedListener
{

    /**
     * Key shared by the builder's houseDetail method and injectExtras_, so writer and reader
     * always agree.
     */
    public final static String HOUSE_DETAIL_EXTRA = "XcfcBuildingDetail";
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        setContentView(R.layout.fragment_houses_detail_map);
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        mApp = MainApp_.getInstance();
        // Runs before super.onCreate, so houseDetail is available to the superclass onCreate and
        // to afterViews.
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

    public static BaiduDituActivity_.IntentBuilder_ intent(Context context) {
        return new BaiduDituActivity_.IntentBuilder_(context);
    }

    public static BaiduDituActivity_.IntentBuilder_ intent(android.support.v4.app.Fragment supportFragment) {
        return new BaiduDituActivity_.IntentBuilder_(supportFragment);
    }

    private void injectExtras_() {
        Bundle extras_ = getIntent().getExtras();
        // An intent without extras leaves houseDetail untouched.
        if (extras_!= null) {
            if (extras_.containsKey(HOUSE_DETAIL_EXTRA)) {
                // A value of another type stored under this key makes the cast throw
                // ClassCastException; a missing key keeps the earlier value.
                houseDetail = ((XcfcBuildingDetail) extras_.get(HOUSE_DETAIL_EXTRA));
            }
        }
    }

    @Override
    public void setIntent(Intent newIntent) {
        // Re-reads the extras whenever a new intent is installed, so houseDetail tracks the latest
        // intent that carries the key.
        super.setIntent(newIntent);
        injectExtras_();
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // bmapView is null if the layout lacks bmap_view; the cast throws if the view there is
        // another type.
        bmapView = ((MapView) hasViews.findViewById(R.id.bmap_view));
        tv_commission_rule = ((TextView) hasViews.findViewById(R.id.tv_commission_rule));
        {
            View view = hasViews.findViewById(R.id.tv_commission_rule);
            if (view!= null) {
                // Taps on the commission-rule text go to tvCommissionRule(); the handler is
                // skipped when the view is absent.
                view.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View view) {
                        BaiduDituActivity_.this.tvCommissionRule();
                    }
                }
                );
            }
        }
        afterViews();
    }

    public static class IntentBuilder_
        extends ActivityIntentBuilder<BaiduDituActivity_.IntentBuilder_>
    {

        private android.support.v4.app.Fragment fragmentSupport_;

        public IntentBuilder_(Context context) {
            super(context, BaiduDituActivity_.class);
        }

        public IntentBuilder_(android.support.v4.app.Fragment fragment) {
            super(fragment.getActivity(), BaiduDituActivity_.class);
            fragmentSupport_ = fragment;
        }

        @Override
        public void startForResult(int requestCode) {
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
         * Stores the detail under HOUSE_DETAIL_EXTRA through the base builder's extra method;
         * injectExtras_ reads it back on start.
         */
        public BaiduDituActivity_.IntentBuilder_ houseDetail(XcfcBuildingDetail houseDetail) {
            return super.extra(HOUSE_DETAIL_EXTRA, houseDetail);
        }

    }

}
