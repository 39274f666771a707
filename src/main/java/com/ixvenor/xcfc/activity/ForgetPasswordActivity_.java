/*
 * Wires an AndroidAnnotations subclass of ForgetPasswordActivity for the forgotten-password
 * screen: it injects the app and image helper, inflates the layout, binds phone, code and
 * new-password fields plus step panels, and hooks the back, image-code, send-code, next-step and
 * complete buttons. The notifier swap in onCreate registers this activity so each setContentView
 * calls onViewChanged, which ends in afterViews. Nine overridden methods do not run their bodies
 * directly; each posts the base implementation to the main thread through handler_, so background
 * work can hand results to the UI thread. IntentBuilder_ launches this screen from a Context or
 * support Fragment.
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
import android.widget.TextView;
import com.ixvenor.xcfc.MainApp_;
import com.ixvenor.xcfc.R;
import com.ixvenor.xcfc.generic.ImageUtils_;
import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class ForgetPasswordActivity_
    extends ForgetPasswordActivity
    implements HasViews, OnViewChangedListener
{

    /**
     * Per-instance notifier; init_ registers this activity on it while it is installed as the
     * current static notifier.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    /**
     * Bound to the main looper, so every Runnable posted through it runs on the UI thread whatever
     * thread called the wrapper method.
     */
    private Handler handler_ = new Handler(Looper.getMainLooper());

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Installs this activity's notifier as current so init_ registers on it; the previous one
        // is kept for restoring.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        // Must run before super.onCreate so mApp and imageUtils are set before the base onCreate
        // code uses them.
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        // Puts the earlier notifier back so later registrations do not land on this activity's
        // notifier.
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // Inflation fires notifyViewChanged, so all view fields below are bound and afterViews
        // runs during this call.
        setContentView(R.layout.activity_forget_password);
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        mApp = MainApp_.getInstance();
        // Obtains the image helper with this activity as its context.
        imageUtils = ImageUtils_.getInstance_(this);
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        // Notifies after each content change so fields and click listeners follow the current view
        // tree.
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
     * Returns a builder that targets this subclass, so the injection and thread wrapping above
     * take effect.
     */
    public static ForgetPasswordActivity_.IntentBuilder_ intent(Context context) {
        return new ForgetPasswordActivity_.IntentBuilder_(context);
    }

    public static ForgetPasswordActivity_.IntentBuilder_ intent(android.support.v4.app.Fragment supportFragment) {
        return new ForgetPasswordActivity_.IntentBuilder_(supportFragment);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // Each cast assumes the layout's widget type; a missing id leaves the field null.
        tvTitle = ((TextView) hasViews.findViewById(R.id.tv_title));
        edtForgetPhone = ((EditText) hasViews.findViewById(R.id.edt_forget_phone));
        edtForgetCode = ((EditText) hasViews.findViewById(R.id.edt_forget_code));
        btSendCode = ((Button) hasViews.findViewById(R.id.bt_send_auth_code));
        btnNextStep = ((Button) hasViews.findViewById(R.id.btn_next_step));
        edtForgetNewPassword = ((EditText) hasViews.findViewById(R.id.edt_forget_new_password));
        edtNewPasswordAgain = ((EditText) hasViews.findViewById(R.id.edt_new_password_again));
        btnPasswordComplete = ((Button) hasViews.findViewById(R.id.btn_password_complete));
        rlComplete = ((RelativeLayout) hasViews.findViewById(R.id.rl_complete));
        ivBack = ((ImageView) hasViews.findViewById(R.id.iv_back));
        rlFirstStep = ((RelativeLayout) hasViews.findViewById(R.id.rl_first_step));
        ivImageAuthCode = ((ImageView) hasViews.findViewById(R.id.iv_image_auth_code));
        edtRegImageAuthCode = ((EditText) hasViews.findViewById(R.id.edt_reg_image_auth_code));
        {
            View view = hasViews.findViewById(R.id.iv_back);
            // A missing view simply gets no listener rather than failing.
            if (view!= null) {
                view.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View view) {
                        ForgetPasswordActivity_.this.ivBack();
                    }
                }
                );
            }
        }
        {
            View view = hasViews.findViewById(R.id.iv_image_auth_code);
            if (view!= null) {
                view.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View view) {
                        ForgetPasswordActivity_.this.ivImageAuthCode();
                    }
                }
                );
            }
        }
        {
            View view = hasViews.findViewById(R.id.bt_send_auth_code);
            if (view!= null) {
                view.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View view) {
                        ForgetPasswordActivity_.this.btSendAuthCode();
                    }
                }
                );
            }
        }
        {
            View view = hasViews.findViewById(R.id.btn_next_step);
            if (view!= null) {
                view.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View view) {
                        ForgetPasswordActivity_.this.btnNextStep();
                    }
                }
                );
            }
        }
        {
            View view = hasViews.findViewById(R.id.btn_password_complete);
            if (view!= null) {
                view.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View view) {
                        ForgetPasswordActivity_.this.btnPasswordComplete();
                    }
                }
                );
            }
        }
        // Runs last, after every field and click listener is bound.
        afterViews();
    }

    @Override
    public void initImageCode() {
        // The base body runs later on the main thread; even on the main thread this call returns
        // before that body has run, so a caller must not rely on its effects right after the call.
        handler_.post(new Runnable() {

            @Override
            public void run() {
                ForgetPasswordActivity_.super.initImageCode();
            }
        }
        );
    }

    @Override
    public void checkPhoneNumber() {
        handler_.post(new Runnable() {

            @Override
            public void run() {
                ForgetPasswordActivity_.super.checkPhoneNumber();
            }
        }
        );
    }

    @Override
    public void checkWentWrong(final String msg) {
        handler_.post(new Runnable() {

            @Override
            public void run() {
                // msg is final so the Runnable can capture it; the base method receives the same
                // reference when the post runs.
                ForgetPasswordActivity_.super.checkWentWrong(msg);
            }
        }
        );
    }

    @Override
    public void doSendMessage() {
        handler_.post(new Runnable() {

            @Override
            public void run() {
                ForgetPasswordActivity_.super.doSendMessage();
            }
        }
        );
    }

    @Override
    public void goBackMainThreadCode(final String msg, final boolean success) {
        handler_.post(new Runnable() {

            @Override
            public void run() {
                // Both values are captured at call time; posts to the main looper run in the order
                // they were made, so success and failure results arrive in the order they were
                // sent.
                ForgetPasswordActivity_.super.goBackMainThreadCode(msg, success);
            }
        }
        );
    }

    @Override
    public void checkTheCode() {
        handler_.post(new Runnable() {

            @Override
            public void run() {
                ForgetPasswordActivity_.super.checkTheCode();
            }
        }
        );
    }

    @Override
    public void doDataBind() {
        handler_.post(new Runnable() {

            @Override
            public void run() {
                // Deferred like the other wrappers, so any state the base method reads is read
                // when the post runs, not when doDataBind was called.
                ForgetPasswordActivity_.super.doDataBind();
            }
        }
        );
    }

    @Override
    public void doSendNewPassWord() {
        handler_.post(new Runnable() {

            @Override
            public void run() {
                ForgetPasswordActivity_.super.doSendNewPassWord();
            }
        }
        );
    }

    @Override
    public void complete(final String msg) {
        handler_.post(new Runnable() {

            @Override
            public void run() {
                // Runs the base completion on the UI thread with the captured message.
                ForgetPasswordActivity_.super.complete(msg);
            }
        }
        );
    }

    public static class IntentBuilder_
        extends ActivityIntentBuilder<ForgetPasswordActivity_.IntentBuilder_>
    {

        private android.support.v4.app.Fragment fragmentSupport_;

        public IntentBuilder_(Context context) {
            super(context, ForgetPasswordActivity_.class);
        }

        public IntentBuilder_(android.support.v4.app.Fragment fragment) {
            super(fragment.getActivity(), ForgetPasswordActivity_.class);
            // Keeping the fragment lets startForResult route the result back to the fragment.
            fragmentSupport_ = fragment;
        }

        @Override
        public void startForResult(int requestCode) {
            // Fragment first, then an Activity context with request code and options; a plain
            // context falls back to startActivity and gets no result.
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
