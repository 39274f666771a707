/*
 * Subclass that wires the login screen. Before the parent's onCreate it sets userSP, loginSP,
 * keepPWSP, imageUtils and mApp. It then inflates the layout, binds seventeen widgets, attaches
 * five click handlers and runs afterViews. Fifteen parent methods are overridden only to post
 * their call onto a main-looper handler, so the parent body runs later on the UI thread, in
 * posting order, whichever thread made the call. Callers get control back at once and never see an
 * exception thrown by those bodies. The nested builder starts this subclass, not the parent.
 */
package com.ixvenor.xcfc.activity;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;
import com.ixvenor.xcfc.MainApp_;
import com.ixvenor.xcfc.R;
import com.ixvenor.xcfc.generic.ImageUtils_;
import com.ixvenor.xcfc.sp.KeepPassWordSP_;
import com.ixvenor.xcfc.sp.LoginSP_;
import com.ixvenor.xcfc.sp.UserSP_;
import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class LoginActivity_
    extends LoginActivity
    implements HasViews, OnViewChangedListener
{

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    /**
     * One main-looper queue is shared by all fifteen posting overrides, so two posts made from the
     * same thread run in the order they were made.
     */
    private Handler handler_ = new Handler(Looper.getMainLooper());

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Swapping in this activity's notifier makes registerOnViewChangedListener in init_ attach
        // to it. The previous notifier is restored before the layout is set, and the later
        // setContentView notifies only this activity's notifier.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        setContentView(R.layout.activity_login);
    }

    /**
     * Runs before super.onCreate, so all five injected fields are set when the parent's onCreate
     * runs.
     */
    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        userSP = new UserSP_(this);
        loginSP = new LoginSP_(this);
        keepPWSP = new KeepPassWordSP_(this);
        // getInstance_ receives this activity as its context.
        imageUtils = ImageUtils_.getInstance_(this);
        mApp = MainApp_.getInstance();
    }

    @Override
    public void setContentView(int layoutResID) {
        // Every overload notifies after the content is set, so each call repeats the whole
        // binding, re-adds the click listeners and calls afterViews again.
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

    public static LoginActivity_.IntentBuilder_ intent(Context context) {
        return new LoginActivity_.IntentBuilder_(context);
    }

    public static LoginActivity_.IntentBuilder_ intent(android.support.v4.app.Fragment supportFragment) {
        return new LoginActivity_.IntentBuilder_(supportFragment);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // findViewById returns null for an id missing from the inflated layout, leaving that field
        // null. A cast fails if an id belongs to a different widget type.
        rbLoginRegister = ((RadioButton) hasViews.findViewById(R.id.rb_login_register));
        rbLoginPasswordForget = ((RadioButton) hasViews.findViewById(R.id.rb_login_password_forget));
        edtLoginUsername = ((EditText) hasViews.findViewById(R.id.edt_login_username));
        ivLoginUsername = ((ImageView) hasViews.findViewById(R.id.iv_login_username));
        rlLoginAccount = ((RelativeLayout) hasViews.findViewById(R.id.rl_login_account));
        edtLoginPassword = ((EditText) hasViews.findViewById(R.id.edt_login_password));
        ivLoginPassword = ((ImageView) hasViews.findViewById(R.id.iv_login_password));
        rlLoginPassword = ((RelativeLayout) hasViews.findViewById(R.id.rl_login_password));
        rlLoginBtn = ((RelativeLayout) hasViews.findViewById(R.id.rl_login_btn));
        tvLoginQq = ((TextView) hasViews.findViewById(R.id.tv_login_qq));
        rbPersonal = ((RadioButton) hasViews.findViewById(R.id.rb_personal));
        rbAgency = ((RadioButton) hasViews.findViewById(R.id.rb_agency));
        rgPersonalAgency = ((RadioGroup) hasViews.findViewById(R.id.rg_personal_agency));
        rgIdOperation = ((RadioGroup) hasViews.findViewById(R.id.rg_id_operation));
        cbRemPw = ((CheckBox) hasViews.findViewById(R.id.cb_rem_pw));
        tvWhatis = ((TextView) hasViews.findViewById(R.id.tv_whatis));
        ivHeader = ((ImageView) hasViews.findViewById(R.id.iv_header));
        {
            // Each listener is attached only when its view exists, so a layout without one of
            // these ids just loses that click. iv_back gets a handler but no field.
            View view = hasViews.findViewById(R.id.rl_login_btn);
            if (view!= null) {
                view.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View view) {
                        // Clicks arrive on the UI thread and call the parent method directly, with
                        // no posting.
                        LoginActivity_.this.rlLoginBtn();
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
                        LoginActivity_.this.ivBack();
                    }
                }
                );
            }
        }
        {
            View view = hasViews.findViewById(R.id.rb_login_password_forget);
            if (view!= null) {
                view.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View view) {
                        LoginActivity_.this.rb_login_password_forget();
                    }
                }
                );
            }
        }
        {
            View view = hasViews.findViewById(R.id.rb_login_register);
            if (view!= null) {
                view.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View view) {
                        LoginActivity_.this.rb_login_register();
                    }
                }
                );
            }
        }
        {
            View view = hasViews.findViewById(R.id.tv_whatis);
            if (view!= null) {
                view.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View view) {
                        LoginActivity_.this.tvWhatis();
                    }
                }
                );
            }
        }
        // Called last, so afterViews can rely on every field and click handler above being in
        // place.
        afterViews();
    }

    @Override
    public void accessOrg(final String username, final String password) {
        // username and password are captured as finals. The parent accessOrg runs later, so this
        // call returns before any of its work starts.
        handler_.post(new Runnable() {

            @Override
            public void run() {
                LoginActivity_.super.accessOrg(username, password);
            }
        }
        );
    }

    @Override
    public void access(final String username, final String password) {
        // Same as accessOrg: the arguments are kept as captured and passed unchanged when the
        // Runnable runs.
        handler_.post(new Runnable() {

            @Override
            public void run() {
                LoginActivity_.super.access(username, password);
            }
        }
        );
    }

    @Override
    public void doLoadData() {
        // Even a call made on the UI thread is queued, not run inline. Code right after a
        // doLoadData() call in the caller runs before the parent's doLoadData.
        handler_.post(new Runnable() {

            @Override
            public void run() {
                LoginActivity_.super.doLoadData();
            }
        }
        );
    }

    @Override
    public void goMainThread(final String msg, final boolean success) {
        // msg and success reach the parent unchanged when the Runnable runs. goBackMainThread,
        // goCanelMainThread and goBackMainThreadCode below follow the same pattern.
        handler_.post(new Runnable() {

            @Override
            public void run() {
                LoginActivity_.super.goMainThread(msg, success);
            }
        }
        );
    }

    @Override
    public void goBackMainThread(final String msg, final boolean success) {
        handler_.post(new Runnable() {

            @Override
            public void run() {
                LoginActivity_.super.goBackMainThread(msg, success);
            }
        }
        );
    }

    @Override
    public void showChangeDialog(final String titleString, final String contextString) {
        handler_.post(new Runnable() {

            @Override
            public void run() {
                LoginActivity_.super.showChangeDialog(titleString, contextString);
            }
        }
        );
    }

    @Override
    public void doAgreed() {
        handler_.post(new Runnable() {

            @Override
            public void run() {
                LoginActivity_.super.doAgreed();
            }
        }
        );
    }

    @Override
    public void doAgreedChange() {
        handler_.post(new Runnable() {

            @Override
            public void run() {
                LoginActivity_.super.doAgreedChange();
            }
        }
        );
    }

    @Override
    public void getGuestIdFromServer() {
        // Posted like the others: the parent's getGuestIdFromServer body runs on the UI thread,
        // after whatever is already queued there.
        handler_.post(new Runnable() {

            @Override
            public void run() {
                LoginActivity_.super.getGuestIdFromServer();
            }
        }
        );
    }

    @Override
    public void goCanelMainThread(final String msg, final boolean success) {
        handler_.post(new Runnable() {

            @Override
            public void run() {
                LoginActivity_.super.goCanelMainThread(msg, success);
            }
        }
        );
    }

    @Override
    public void checkWentWrong(final String msg) {
        // Pending Runnables are never removed from handler_ in this class, so each posted call
        // runs once the main thread reaches it.
        handler_.post(new Runnable() {

            @Override
            public void run() {
                LoginActivity_.super.checkWentWrong(msg);
            }
        }
        );
    }

    @Override
    public void doSendMessage() {
        handler_.post(new Runnable() {

            @Override
            public void run() {
                LoginActivity_.super.doSendMessage();
            }
        }
        );
    }

    @Override
    public void goBackMainThreadCode(final String msg, final boolean success) {
        handler_.post(new Runnable() {

            @Override
            public void run() {
                LoginActivity_.super.goBackMainThreadCode(msg, success);
            }
        }
        );
    }

    @Override
    public void checkTheCode() {
        handler_.post(new Runnable() {

            @Override
            public void run() {
                LoginActivity_.super.checkTheCode();
            }
        }
        );
    }

    @Override
    public void initImageCode() {
        // Like the other overrides, this adds no checks of its own; it changes only the thread on
        // which the parent code runs and when.
        handler_.post(new Runnable() {

            @Override
            public void run() {
                LoginActivity_.super.initImageCode();
            }
        }
        );
    }

    public static class IntentBuilder_
        extends ActivityIntentBuilder<LoginActivity_.IntentBuilder_>
    {

        private android.support.v4.app.Fragment fragmentSupport_;

        public IntentBuilder_(Context context) {
            super(context, LoginActivity_.class);
        }

        /**
         * The fragment's host activity becomes the intent's context, so the fragment must be
         * attached when the builder is made.
         */
        public IntentBuilder_(android.support.v4.app.Fragment fragment) {
            super(fragment.getActivity(), LoginActivity_.class);
            fragmentSupport_ = fragment;
        }

        @Override
        public void startForResult(int requestCode) {
            // Result routing works three ways. With a fragment, the result returns to that
            // fragment's onActivityResult and lastOptions is unused. An Activity context gets the
            // result in its own onActivityResult. Any other context just starts the activity, and
            // requestCode is lost.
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
