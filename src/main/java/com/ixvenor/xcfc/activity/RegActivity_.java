/*
 * Subclass of RegActivity that injects the application reference and an image helper, binds the
 * registration form, and fixes the thread for each overridden step. onCreate makes this instance's
 * notifier current for init_ and super.onCreate, restores the previous one, then sets
 * activity_reg. That triggers onViewChanged, which binds twenty-four views, attaches eight click
 * handlers and calls afterViews. Eleven overridden methods post their superclass body to handler_
 * on the main looper, while getGuestIdFromServer alone is handed to BackgroundExecutor and runs
 * off the UI thread.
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
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import com.ixvenor.xcfc.MainApp_;
import com.ixvenor.xcfc.R;
import com.ixvenor.xcfc.generic.ImageUtils_;
import org.androidannotations.api.BackgroundExecutor;
import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class RegActivity_
    extends RegActivity
    implements HasViews, OnViewChangedListener
{

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    /**
     * Main-looper handler shared by the eleven posted methods below.
     */
    private Handler handler_ = new Handler(Looper.getMainLooper());

    @Override
    public void onCreate(Bundle savedInstanceState) {
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        setContentView(R.layout.activity_reg);
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        mApp = MainApp_.getInstance();
        // imageUtils is obtained before super.onCreate, alongside mApp.
        imageUtils = ImageUtils_.getInstance_(this);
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

    public static RegActivity_.IntentBuilder_ intent(Context context) {
        return new RegActivity_.IntentBuilder_(context);
    }

    public static RegActivity_.IntentBuilder_ intent(android.support.v4.app.Fragment supportFragment) {
        return new RegActivity_.IntentBuilder_(supportFragment);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // The casts follow the layout's widget types; a mismatch throws ClassCastException when
        // this runs.
        cbCheck = ((CheckBox) hasViews.findViewById(R.id.cb_check));
        ivBack = ((ImageView) hasViews.findViewById(R.id.iv_back));
        ivRegPhone = ((ImageView) hasViews.findViewById(R.id.iv_reg_phone));
        ivRegAuthCode = ((ImageView) hasViews.findViewById(R.id.iv_reg_auth_code));
        ivRegPassword = ((ImageView) hasViews.findViewById(R.id.iv_reg_password));
        ivRegPasswordAgain = ((ImageView) hasViews.findViewById(R.id.iv_reg_password_again));
        ivCancelRemark = ((ImageView) hasViews.findViewById(R.id.iv_cancel_remark));
        edtRegPhone = ((EditText) hasViews.findViewById(R.id.edt_reg_phone));
        edtRegAuthCode = ((EditText) hasViews.findViewById(R.id.edt_reg_auth_code));
        edtRegPassword = ((EditText) hasViews.findViewById(R.id.edt_reg_password));
        edtRegPasswordAgain = ((EditText) hasViews.findViewById(R.id.edt_reg_password_again));
        edtUserNick = ((EditText) hasViews.findViewById(R.id.edt_user_nick));
        edtRecommended = ((EditText) hasViews.findViewById(R.id.edt_recommended));
        tvBuild = ((TextView) hasViews.findViewById(R.id.tv_build));
        // btSendCode is bound from bt_send_auth_code; its name differs from both the id and the
        // click method btSendAuthCode below.
        btSendCode = ((Button) hasViews.findViewById(R.id.bt_send_auth_code));
        btnRegImmediate = ((Button) hasViews.findViewById(R.id.btn_reg_immediate));
        relBuild = ((RelativeLayout) hasViews.findViewById(R.id.rel_build));
        tvSelectCity = ((TextView) hasViews.findViewById(R.id.tv_select_city));
        tvSelectType = ((TextView) hasViews.findViewById(R.id.tv_select_type));
        tvAgreen = ((TextView) hasViews.findViewById(R.id.tv_agreen));
        tvTitle = ((TextView) hasViews.findViewById(R.id.tv_title));
        ivImageAuthCode = ((ImageView) hasViews.findViewById(R.id.iv_image_auth_code));
        edtRegImageAuthCode = ((EditText) hasViews.findViewById(R.id.edt_reg_image_auth_code));
        // This is the last binding, so every field is assigned before any click handler is
        // attached.
        llSheet = ((LinearLayout) hasViews.findViewById(R.id.ll_sheet));
        {
            View view = hasViews.findViewById(R.id.iv_back);
            if (view!= null) {
                view.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View view) {
                        RegActivity_.this.ivBack();
                    }
                }
                );
            }
        }
        {
            // Tapping the image code view calls ivImageAuthCode; as in every block here, the
            // listener is skipped when the id is missing.
            View view = hasViews.findViewById(R.id.iv_image_auth_code);
            if (view!= null) {
                view.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View view) {
                        RegActivity_.this.ivImageAuthCode();
                    }
                }
                );
            }
        }
        {
            // The view is looked up by id again instead of through btSendCode; both refer to the
            // same view.
            View view = hasViews.findViewById(R.id.bt_send_auth_code);
            if (view!= null) {
                view.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View view) {
                        RegActivity_.this.btSendAuthCode();
                    }
                }
                );
            }
        }
        {
            View view = hasViews.findViewById(R.id.tv_agreen);
            if (view!= null) {
                view.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View view) {
                        RegActivity_.this.tvAgreen();
                    }
                }
                );
            }
        }
        {
            View view = hasViews.findViewById(R.id.btn_reg_immediate);
            if (view!= null) {
                view.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View view) {
                        RegActivity_.this.btnRegImmediate();
                    }
                }
                );
            }
        }
        {
            View view = hasViews.findViewById(R.id.tv_build);
            if (view!= null) {
                view.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View view) {
                        RegActivity_.this.tvBuild();
                    }
                }
                );
            }
        }
        {
            View view = hasViews.findViewById(R.id.tv_select_type);
            if (view!= null) {
                view.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View view) {
                        RegActivity_.this.tvSelectType();
                    }
                }
                );
            }
        }
        {
            View view = hasViews.findViewById(R.id.tv_select_city);
            if (view!= null) {
                view.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View view) {
                        RegActivity_.this.tvSelectCity();
                    }
                }
                );
            }
        }
        // afterViews runs after all bindings and listeners, so it may use any of the fields above.
        afterViews();
    }

    @Override
    public void initImageCode() {
        // initImageCode is deferred to the main thread; a call made from onCreate or afterViews
        // runs only after the current UI task finishes.
        handler_.post(new Runnable() {

            @Override
            public void run() {
                RegActivity_.super.initImageCode();
            }
        }
        );
    }

    @Override
    public void checkPhoneNumber() {
        handler_.post(new Runnable() {

            @Override
            public void run() {
                RegActivity_.super.checkPhoneNumber();
            }
        }
        );
    }

    @Override
    public void checkWentWrong(final String message) {
        // message is captured as final, so the queued call receives the value given at call time.
        handler_.post(new Runnable() {

            @Override
            public void run() {
                RegActivity_.super.checkWentWrong(message);
            }
        }
        );
    }

    @Override
    public void doSendMessage() {
        handler_.post(new Runnable() {

            @Override
            public void run() {
                RegActivity_.super.doSendMessage();
            }
        }
        );
    }

    @Override
    public void goBackMainThreadCode(final String msg, final boolean isSuccess) {
        // goBackMainThreadCode and goBackMainThread are separate callbacks, each posted on its
        // own; two posts run in the order they were made.
        handler_.post(new Runnable() {

            @Override
            public void run() {
                RegActivity_.super.goBackMainThreadCode(msg, isSuccess);
            }
        }
        );
    }

    @Override
    public void endRegButton() {
        handler_.post(new Runnable() {

            @Override
            public void run() {
                RegActivity_.super.endRegButton();
            }
        }
        );
    }

    @Override
    public void checkTheCode() {
        handler_.post(new Runnable() {

            @Override
            public void run() {
                RegActivity_.super.checkTheCode();
            }
        }
        );
    }

    @Override
    public void getGuestId() {
        handler_.post(new Runnable() {

            @Override
            public void run() {
                RegActivity_.super.getGuestId();
            }
        }
        );
    }

    /**
     * Register is queued on the UI thread like the other posted methods; only getGuestIdFromServer
     * below leaves that thread.
     */
    @Override
    public void Register() {
        handler_.post(new Runnable() {

            @Override
            public void run() {
                RegActivity_.super.Register();
            }
        }
        );
    }

    @Override
    public void goBackMainThread(final String msg, final boolean isSuccess) {
        handler_.post(new Runnable() {

            @Override
            public void run() {
                RegActivity_.super.goBackMainThread(msg, isSuccess);
            }
        }
        );
    }

    @Override
    public void getTokenAndGiveIntegral() {
        // Posted like the rest, so the superclass body runs on the UI thread after earlier posts.
        handler_.post(new Runnable() {

            @Override
            public void run() {
                RegActivity_.super.getTokenAndGiveIntegral();
            }
        }
        );
    }

    @Override
    public void getGuestIdFromServer() {
        // Unlike the posted methods, this one hands the superclass body to BackgroundExecutor, so
        // it runs on a worker thread and must not touch views directly.
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0, "") {

            @Override
            public void execute() {
                // Any Throwable from the superclass is passed, with the current thread, to the
                // process's default uncaught-exception handler instead of being lost inside the
                // executor.
                try {
                    RegActivity_.super.getGuestIdFromServer();
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }
        }
        );
    }

    public static class IntentBuilder_
        extends ActivityIntentBuilder<RegActivity_.IntentBuilder_>
    {

        private android.support.v4.app.Fragment fragmentSupport_;

        public IntentBuilder_(Context context) {
            super(context, RegActivity_.class);
        }

        public IntentBuilder_(android.support.v4.app.Fragment fragment) {
            super(fragment.getActivity(), RegActivity_.class);
            fragmentSupport_ = fragment;
        }

        @Override
        public void startForResult(int requestCode) {
            // Results go to the fragment when one was given; otherwise an Activity context starts
            // for result with lastOptions, and any other context ignores requestCode.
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
