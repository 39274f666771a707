/*
 * Subclass of SearchClientActivity that supplies h5Helper and binds etSearch and wvContent once
 * the activity_search_client layout is set. It attaches click listeners for the search and back
 * icons, then calls afterViews. onCreate routes this activity's registration into its own
 * notifier, runs the parent's onCreate, restores the previous notifier and sets the layout, which
 * fires onViewChanged. IntentBuilder_ starts the screen from a Context or a support Fragment.
 */
package com.ixvenor.xcfc.activity;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.webkit.WebView;
import android.widget.EditText;
import com.ixvenor.xcfc.R;
import com.ixvenor.xcfc.net.H5Helper_;
import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class SearchClientActivity_
    extends SearchClientActivity
    implements HasViews, OnViewChangedListener
{

    /**
     * Fired from each setContentView overload. Calling one again rebinds the fields, re-adds the
     * listeners and runs afterViews, and so initEvent, a second time.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Swapped in around init_ and the parent's onCreate so the registration goes to this
        // activity. The previous notifier is restored afterwards.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        setContentView(R.layout.activity_search_client);
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        // Set before super.onCreate, so h5Helper is available to the parent from its onCreate
        // onward.
        h5Helper = H5Helper_.getInstance_(this);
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

    public static SearchClientActivity_.IntentBuilder_ intent(Context context) {
        return new SearchClientActivity_.IntentBuilder_(context);
    }

    public static SearchClientActivity_.IntentBuilder_ intent(android.support.v4.app.Fragment supportFragment) {
        return new SearchClientActivity_.IntentBuilder_(supportFragment);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // Bound before afterViews, because initEvent reads both fields. A missing id leaves a
        // field null, and initEvent would then fail with NullPointerException.
        etSearch = ((EditText) hasViews.findViewById(R.id.et_search));
        wvContent = ((WebView) hasViews.findViewById(R.id.wv_content));
        {
            View view = hasViews.findViewById(R.id.iv_search);
            // The listener is attached only if the layout has iv_search. Without it, the keyboard
            // search action in initEvent is the only other route to ivSearch.
            if (view!= null) {
                view.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View view) {
                        // Delegates to the parent's ivSearch, which reloads the list with the
                        // current keyword.
                        SearchClientActivity_.this.ivSearch();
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
                        // The back icon finishes the activity through the parent's ivBack.
                        SearchClientActivity_.this.ivBack();
                    }
                }
                );
            }
        }
        // Runs last so initEvent sees the bound views.
        afterViews();
    }

    public static class IntentBuilder_
        extends ActivityIntentBuilder<SearchClientActivity_.IntentBuilder_>
    {

        private android.support.v4.app.Fragment fragmentSupport_;

        public IntentBuilder_(Context context) {
            super(context, SearchClientActivity_.class);
        }

        public IntentBuilder_(android.support.v4.app.Fragment fragment) {
            // The fragment's host activity serves as the intent's context.
            super(fragment.getActivity(), SearchClientActivity_.class);
            fragmentSupport_ = fragment;
        }

        @Override
        public void startForResult(int requestCode) {
            // Fragment launches send the result to the fragment and skip lastOptions. A
            // non-Activity context starts without a request code, so no result returns.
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
