/*
 * Subclass of ChangeNickNameNewActivity that supplies its helpers, reads a "suffix" string from
 * the launch intent, and binds a web view and a title before handing control to afterViews.
 * onCreate swaps in this instance's view-change notifier around the bean and extra injection and
 * the parent onCreate, then sets the shared web-view layout, which triggers onViewChanged. The
 * static intent builders let callers set the suffix extra and start the screen from a context or a
 * support fragment.
 */
package com.ixvenor.xcfc.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.webkit.WebView;
import android.widget.TextView;
import com.ixvenor.xcfc.MainApp_;
import com.ixvenor.xcfc.R;
import com.ixvenor.xcfc.generic.ImageUtils_;
import com.ixvenor.xcfc.net.H5Helper_;
import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class ChangeNickNameNewActivity_
    extends ChangeNickNameNewActivity
    implements HasViews, OnViewChangedListener
{

    /**
     * Key written by the builder's suffix setter and read back by injectExtras_.
     */
    public final static String SUFFIX_EXTRA = "suffix";
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The listener registration in init_ must land on this notifier, so init_ runs only while
        // this notifier is the current one.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // ChangePasswordNewActivity_ uses the same layout, so both screens expect a wv_content web
        // view and a tv_title text.
        setContentView(R.layout.activity_new_webview);
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        h5Helper = H5Helper_.getInstance_(this);
        mApp = MainApp_.getInstance();
        imageUtils = ImageUtils_.getInstance_(this);
        // The extras are read before the parent onCreate, so suffix is already set when it runs.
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

    public static ChangeNickNameNewActivity_.IntentBuilder_ intent(Context context) {
        return new ChangeNickNameNewActivity_.IntentBuilder_(context);
    }

    public static ChangeNickNameNewActivity_.IntentBuilder_ intent(android.support.v4.app.Fragment supportFragment) {
        return new ChangeNickNameNewActivity_.IntentBuilder_(supportFragment);
    }

    private void injectExtras_() {
        Bundle extras_ = getIntent().getExtras();
        if (extras_!= null) {
            if (extras_.containsKey(SUFFIX_EXTRA)) {
                // Assigned only when the key exists; an intent without it leaves suffix at its
                // previous value.
                suffix = ((String) extras_.get(SUFFIX_EXTRA));
            }
        }
    }

    @Override
    public void setIntent(Intent newIntent) {
        super.setIntent(newIntent);
        // Re-reading the extras lets a replacement intent supply a new suffix.
        injectExtras_();
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        wvContent = ((WebView) hasViews.findViewById(R.id.wv_content));
        tvTitle = ((TextView) hasViews.findViewById(R.id.tv_title));
        // afterViews runs once both views are assigned; either may be null if the layout lacks its
        // id.
        afterViews();
    }

    public static class IntentBuilder_
        extends ActivityIntentBuilder<ChangeNickNameNewActivity_.IntentBuilder_>
    {

        private android.support.v4.app.Fragment fragmentSupport_;

        public IntentBuilder_(Context context) {
            super(context, ChangeNickNameNewActivity_.class);
        }

        public IntentBuilder_(android.support.v4.app.Fragment fragment) {
            super(fragment.getActivity(), ChangeNickNameNewActivity_.class);
            fragmentSupport_ = fragment;
        }

        @Override
        public void startForResult(int requestCode) {
            // A builder made from a fragment routes the result to that fragment and does not pass
            // lastOptions.
            if (fragmentSupport_!= null) {
                fragmentSupport_.startActivityForResult(intent, requestCode);
            } else {
                if (context instanceof Activity) {
                    Activity activity = ((Activity) context);
                    activity.startActivityForResult(intent, requestCode, lastOptions);
                } else {
                    // For a non-Activity context the request code is dropped and no result comes
                    // back.
                    context.startActivity(intent, lastOptions);
                }
            }
        }

        public ChangeNickNameNewActivity_.IntentBuilder_ suffix(String suffix) {
            // Stores the value under SUFFIX_EXTRA and returns the builder for chaining.
            return super.extra(SUFFIX_EXTRA, suffix);
        }

    }

}
