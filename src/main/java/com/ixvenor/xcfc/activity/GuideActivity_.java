/*
 * Extends GuideActivity so that its dependencies, its picture-list extra and its two views are
 * filled in before and after the layout loads. onCreate first makes this instance's notifier
 * current and injects the shared-preferences wrapper, the app instance and the extra. It then runs
 * the parent onCreate, restores the previous notifier and sets the guide layout. Setting any
 * layout reaches onViewChanged, which binds the pager and indicator and then calls afterView.
 * IntentBuilder_ writes the picture list under the same key that injectExtras_ reads.
 */
package com.ixvenor.xcfc.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import com.ixvenor.xcfc.MainApp_;
import com.ixvenor.xcfc.R;
import com.ixvenor.xcfc.sp.AppStateSP_;
import com.ixvenor.xcfc.views.BaseViewPager;
import com.ixvenor.xcfc.views.CirclePageIndicator;
import java.util.ArrayList;
import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class GuideActivity_
    extends GuideActivity
    implements HasViews, OnViewChangedListener
{

    /**
     * Key shared by the builder's localPicList setter and injectExtras_; changing it on one side
     * only leaves localPicList unset on arrival.
     */
    public final static String LOCAL_PIC_LIST_EXTRA = "picList";
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // init_ registers this listener on whichever notifier is current, so the swap has to come
        // first; the previous notifier is put back once super.onCreate returns.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // Called after super.onCreate, so the parent's onCreate sees injected fields but not yet
        // vpGuide or indicator, unless it sets a layout itself.
        setContentView(R.layout.activity_guide);
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        appStateSP = new AppStateSP_(this);
        mApp = MainApp_.getInstance();
        injectExtras_();
    }

    /**
     * Each overload notifies only after the layout is in place, so every layout change binds the
     * views again and runs afterView again.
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

    public static GuideActivity_.IntentBuilder_ intent(Context context) {
        return new GuideActivity_.IntentBuilder_(context);
    }

    public static GuideActivity_.IntentBuilder_ intent(android.support.v4.app.Fragment supportFragment) {
        return new GuideActivity_.IntentBuilder_(supportFragment);
    }

    private void injectExtras_() {
        // With no extras nothing changes; an absent key keeps localPicList as it was, and a value
        // of another type fails the cast with ClassCastException.
        Bundle extras_ = getIntent().getExtras();
        if (extras_!= null) {
            if (extras_.containsKey(LOCAL_PIC_LIST_EXTRA)) {
                localPicList = ((ArrayList<String>) extras_.get(LOCAL_PIC_LIST_EXTRA));
            }
        }
    }

    /**
     * Reads the extras again so that a new intent's picture list replaces the old one; a new
     * intent without the key keeps the old list.
     */
    @Override
    public void setIntent(Intent newIntent) {
        super.setIntent(newIntent);
        injectExtras_();
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // findViewById gives null for an id missing from the layout, so either field can be null
        // when afterView runs.
        vpGuide = ((BaseViewPager) hasViews.findViewById(R.id.vp_guide));
        indicator = ((CirclePageIndicator) hasViews.findViewById(R.id.indicator));
        afterView();
    }

    public static class IntentBuilder_
        extends ActivityIntentBuilder<GuideActivity_.IntentBuilder_>
    {

        private android.support.v4.app.Fragment fragmentSupport_;

        public IntentBuilder_(Context context) {
            super(context, GuideActivity_.class);
        }

        public IntentBuilder_(android.support.v4.app.Fragment fragment) {
            super(fragment.getActivity(), GuideActivity_.class);
            // Keeping the fragment makes startForResult deliver the result to the fragment instead
            // of to its activity.
            fragmentSupport_ = fragment;
        }

        @Override
        public void startForResult(int requestCode) {
            // A fragment launch drops lastOptions. An Activity context receives the result with
            // options. Any other context only starts the activity, so requestCode is ignored and
            // no result comes back.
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

        public GuideActivity_.IntentBuilder_ localPicList(ArrayList<String> localPicList) {
            return super.extra(LOCAL_PIC_LIST_EXTRA, localPicList);
        }

    }

}
