/*
 * Subclass of ReNameActivity that injects the application reference, binds the nickname form and
 * its buttons, and moves two superclass methods onto the main thread. onCreate swaps in this
 * instance's notifier for init_ and super.onCreate, restores the old one, then sets
 * activity_rename. That layout change triggers onViewChanged, which assigns four views, attaches
 * click handlers to iv_back and btn_nick_complete, and calls afterViews. access and
 * goBackMainThread post the superclass body to handler_, so they return at once and run later on
 * the UI thread.
 */
package com.ixvenor.xcfc.activity;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import com.ixvenor.xcfc.MainApp_;
import com.ixvenor.xcfc.R;
import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class ReNameActivity_
    extends ReNameActivity
    implements HasViews, OnViewChangedListener
{

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    /**
     * Handler on the main looper; access and goBackMainThread run through it.
     */
    private Handler handler_ = new Handler(Looper.getMainLooper());

    @Override
    public void onCreate(Bundle savedInstanceState) {
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        setContentView(R.layout.activity_rename);
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        // mApp is assigned before super.onCreate, so it is usable from the superclass's onCreate
        // onward.
        mApp = MainApp_.getInstance();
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

    public static ReNameActivity_.IntentBuilder_ intent(Context context) {
        return new ReNameActivity_.IntentBuilder_(context);
    }

    public static ReNameActivity_.IntentBuilder_ intent(android.support.v4.app.Fragment supportFragment) {
        return new ReNameActivity_.IntentBuilder_(supportFragment);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        ivBack = ((ImageView) hasViews.findViewById(R.id.iv_back));
        rlTop = ((RelativeLayout) hasViews.findViewById(R.id.rl_top));
        edtNickName = ((EditText) hasViews.findViewById(R.id.edt_nick_name));
        btnNickComplete = ((Button) hasViews.findViewById(R.id.btn_nick_complete));
        {
            // Each click handler is attached only if its view exists; a missing id leaves that
            // button without an action rather than failing.
            View view = hasViews.findViewById(R.id.iv_back);
            if (view!= null) {
                view.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View view) {
                        ReNameActivity_.this.ivBack();
                    }
                }
                );
            }
        }
        {
            View view = hasViews.findViewById(R.id.btn_nick_complete);
            if (view!= null) {
                view.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View view) {
                        // Tapping the complete button calls btnNickComplete, the superclass method
                        // that shares its name with the button field.
                        ReNameActivity_.this.btnNickComplete();
                    }
                }
                );
            }
        }
        afterViews();
    }

    @Override
    public void access(final String userId, final String nickName) {
        // The Runnable captures userId and nickName as final references to the values passed in.
        handler_.post(new Runnable() {

            @Override
            public void run() {
                ReNameActivity_.super.access(userId, nickName);
            }
        }
        );
    }

    @Override
    public void goBackMainThread(final String msg, final boolean isOK) {
        // The superclass body runs only when this post is handled, so code after the call runs
        // first.
        handler_.post(new Runnable() {

            @Override
            public void run() {
                ReNameActivity_.super.goBackMainThread(msg, isOK);
            }
        }
        );
    }

    public static class IntentBuilder_
        extends ActivityIntentBuilder<ReNameActivity_.IntentBuilder_>
    {

        private android.support.v4.app.Fragment fragmentSupport_;

        public IntentBuilder_(Context context) {
            super(context, ReNameActivity_.class);
        }

        public IntentBuilder_(android.support.v4.app.Fragment fragment) {
            super(fragment.getActivity(), ReNameActivity_.class);
            fragmentSupport_ = fragment;
        }

        @Override
        public void startForResult(int requestCode) {
            // Results go to the fragment when one was given; otherwise an Activity context starts
            // for result with lastOptions, and any other context drops requestCode.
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
