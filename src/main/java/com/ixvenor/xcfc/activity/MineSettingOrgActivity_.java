/*
 * Injects helpers, binds views and click handlers, and moves calls between threads for
 * MineSettingOrgActivity using AndroidAnnotations. onCreate swaps in this instance's notifier
 * while init_ registers the activity and sets mApp, imageUtils and userSP, restores the previous
 * notifier and then inflates activity_mine_setting_org. The resulting onViewChanged fills the
 * text, layout, image and button fields, hooks three click listeners to superclass methods and
 * finishes with afterViews. getOrgDetial, goMainThreadOrgDetial, logout, getGuestIdFromServer and
 * goBackMainThread are reposted to the main looper, access goes to a background executor, and
 * IntentBuilder_ launches the screen.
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
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import com.ixvenor.xcfc.MainApp_;
import com.ixvenor.xcfc.R;
import com.ixvenor.xcfc.generic.ImageUtils_;
import com.ixvenor.xcfc.sp.UserSP_;
import com.ixvenor.xcfc.views.CircleImageView;
import org.androidannotations.api.BackgroundExecutor;
import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class MineSettingOrgActivity_
    extends MineSettingOrgActivity
    implements HasViews, OnViewChangedListener
{

    /**
     * Receives this activity as listener in init_; each setContentView override notifies it to
     * rebind views.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    /**
     * Main-looper handler, so every reposted superclass call below executes on the UI thread.
     */
    private Handler handler_ = new Handler(Looper.getMainLooper());

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The notifier swap brackets init_ and super.onCreate so the listener registration lands
        // on this instance's notifier and the previous one is restored afterwards.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // Inflating here, after super.onCreate, triggers onViewChanged and therefore afterViews
        // once the superclass setup is done.
        setContentView(R.layout.activity_mine_setting_org);
    }

    /**
     * Runs before super.onCreate, so mApp, imageUtils and userSP are usable from the superclass
     * onCreate.
     */
    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        mApp = MainApp_.getInstance();
        imageUtils = ImageUtils_.getInstance_(this);
        userSP = new UserSP_(this);
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        // Notification comes after the superclass attaches the layout, so lookups in onViewChanged
        // see the new views.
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

    public static MineSettingOrgActivity_.IntentBuilder_ intent(Context context) {
        return new MineSettingOrgActivity_.IntentBuilder_(context);
    }

    public static MineSettingOrgActivity_.IntentBuilder_ intent(android.support.v4.app.Fragment supportFragment) {
        return new MineSettingOrgActivity_.IntentBuilder_(supportFragment);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // Each field is cast from findViewById: it is null when the id is absent from the layout,
        // and the cast throws ClassCastException if the id belongs to another view type.
        item1 = ((TextView) hasViews.findViewById(R.id.txt_mine_message_item1));
        item2 = ((TextView) hasViews.findViewById(R.id.txt_mine_message_item2));
        item3 = ((TextView) hasViews.findViewById(R.id.txt_mine_message_item3));
        item4 = ((TextView) hasViews.findViewById(R.id.txt_mine_message_item4));
        item5 = ((TextView) hasViews.findViewById(R.id.txt_mine_message_item5));
        item6 = ((TextView) hasViews.findViewById(R.id.txt_mine_message_item6));
        txtMyName = ((TextView) hasViews.findViewById(R.id.txt_my_name));
        rlPersonalPhoto = ((RelativeLayout) hasViews.findViewById(R.id.rl_personal_photo));
        rlTop = ((RelativeLayout) hasViews.findViewById(R.id.rl_top));
        ivUserImage = ((CircleImageView) hasViews.findViewById(R.id.iv_user_image));
        ivBack = ((ImageView) hasViews.findViewById(R.id.iv_back));
        title = ((TextView) hasViews.findViewById(R.id.tv_title));
        tvSettintAmendPassword = ((TextView) hasViews.findViewById(R.id.tv_settint_amend_password));
        btnLoginExit = ((Button) hasViews.findViewById(R.id.btn_login_exit));
        ivReadmore = ((ImageView) hasViews.findViewById(R.id.iv_readmore));
        // These two are kept as plain View, so only View members are available on them.
        topView = ((View) hasViews.findViewById(R.id.btn_login_exit_top_line));
        bottomView = ((View) hasViews.findViewById(R.id.btn_login_exit_bottom_line));
        {
            // Each listener block looks its view up again and attaches only when it is found, so a
            // layout without that id gets no handler instead of a NullPointerException.
            View view = hasViews.findViewById(R.id.rl_personal_photo);
            if (view!= null) {
                view.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View view) {
                        // A click on the photo row delegates straight to the superclass
                        // rlPersonalPhoto method.
                        MineSettingOrgActivity_.this.rlPersonalPhoto();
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
                        // The back icon's click runs the superclass ivBack method.
                        MineSettingOrgActivity_.this.ivBack();
                    }
                }
                );
            }
        }
        {
            View view = hasViews.findViewById(R.id.btn_login_exit);
            if (view!= null) {
                view.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View view) {
                        // The exit button's click runs the superclass btnLoginExit method.
                        MineSettingOrgActivity_.this.btnLoginExit();
                    }
                }
                );
            }
        }
        // Called last, so afterViews can rely on every field and listener above being set.
        afterViews();
    }

    @Override
    public void getOrgDetial(final String orgId) {
        // The caller returns immediately and the superclass getOrgDetial runs later on the UI
        // thread; nothing is returned to the caller.
        handler_.post(new Runnable() {

            @Override
            public void run() {
                MineSettingOrgActivity_.super.getOrgDetial(orgId);
            }
        }
        );
    }

    @Override
    public void goMainThreadOrgDetial(final String message, final boolean success) {
        // Message and flag are captured when called and handed unchanged to the superclass method
        // on a later UI-thread pass.
        handler_.post(new Runnable() {

            @Override
            public void run() {
                MineSettingOrgActivity_.super.goMainThreadOrgDetial(message, success);
            }
        }
        );
    }

    @Override
    public void logout() {
        handler_.post(new Runnable() {

            @Override
            public void run() {
                MineSettingOrgActivity_.super.logout();
            }
        }
        );
    }

    @Override
    public void getGuestIdFromServer() {
        // Deferred to the UI thread like getOrgDetial, so it runs after the caller's current
        // main-loop task has finished.
        handler_.post(new Runnable() {

            @Override
            public void run() {
                MineSettingOrgActivity_.super.getGuestIdFromServer();
            }
        }
        );
    }

    @Override
    public void goBackMainThread(final String msg, final boolean success) {
        handler_.post(new Runnable() {

            @Override
            public void run() {
                // Posts the superclass goBackMainThread with the captured message and flag to the
                // main looper.
                MineSettingOrgActivity_.super.goBackMainThread(msg, success);
            }
        }
        );
    }

    @Override
    public void access(final String filePath) {
        // The superclass access runs off the UI thread on BackgroundExecutor, with no result or
        // completion callback for the caller.
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0, "") {

            @Override
            public void execute() {
                try {
                    MineSettingOrgActivity_.super.access(filePath);
                } catch (Throwable e) {
                    // Errors are forwarded to the default uncaught-exception handler instead of
                    // being swallowed by the executor.
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }
        }
        );
    }

    /**
     * Intent builder for this class; inherited methods add extras and options before starting.
     */
    public static class IntentBuilder_
        extends ActivityIntentBuilder<MineSettingOrgActivity_.IntentBuilder_>
    {

        private android.support.v4.app.Fragment fragmentSupport_;

        public IntentBuilder_(Context context) {
            super(context, MineSettingOrgActivity_.class);
        }

        public IntentBuilder_(android.support.v4.app.Fragment fragment) {
            // Uses the fragment's activity as context, so the fragment must already be attached.
            super(fragment.getActivity(), MineSettingOrgActivity_.class);
            fragmentSupport_ = fragment;
        }

        @Override
        public void startForResult(int requestCode) {
            // Fragment first so its onActivityResult gets the result; an Activity context starts
            // for result with lastOptions, and any other context starts without a result, ignoring
            // requestCode.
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
