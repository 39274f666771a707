/*
 * Wires the settings screen's helpers, views and threading around MineNewSettingActivity using
 * AndroidAnnotations. onCreate installs this instance's OnViewChangedNotifier while init_
 * registers the activity and fills the helper fields, then restores the previous notifier and
 * inflates activity_mine_new_setting. Each setContentView overload fires onViewChanged, which
 * looks up the title and web view and then calls afterViews, so those fields are assigned before
 * afterViews reads them. setTitle, logout, goMainThread and goBackMainThread are deferred onto the
 * main looper, access runs on a background executor, and IntentBuilder_ starts the screen from a
 * context or a support fragment.
 */
package com.ixvenor.xcfc.activity;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.webkit.WebView;
import android.widget.TextView;
import com.ixvenor.xcfc.MainApp_;
import com.ixvenor.xcfc.R;
import com.ixvenor.xcfc.generic.ImageUtils_;
import com.ixvenor.xcfc.generic.ShareUtilsWithUrlNew_;
import com.ixvenor.xcfc.generic.ShareUtilsWithUrl_;
import com.ixvenor.xcfc.generic.ShareUtils_;
import com.ixvenor.xcfc.net.H5Helper_;
import com.ixvenor.xcfc.sp.UserSP_;
import org.androidannotations.api.BackgroundExecutor;
import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class MineNewSettingActivity_
    extends MineNewSettingActivity
    implements HasViews, OnViewChangedListener
{

    /**
     * Holds the listener registered in init_; notifying it after each content change is what
     * drives onViewChanged.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    /**
     * Bound to the main looper, so anything posted here runs on the UI thread no matter which
     * thread queued it.
     */
    private Handler handler_ = new Handler(Looper.getMainLooper());

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // replaceNotifier makes this notifier the current one, so the
        // registerOnViewChangedListener call in init_ attaches to it; the returned previous
        // notifier is put back right after super.onCreate so later registrations elsewhere do not
        // land here.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // Setting the layout after the notifier is restored goes through the override below, so
        // views are bound and afterViews runs only once the superclass onCreate has finished.
        setContentView(R.layout.activity_mine_new_setting);
    }

    /**
     * Helper fields are filled before super.onCreate runs, so code reached from the superclass
     * onCreate can already use them.
     */
    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        mApp = MainApp_.getInstance();
        h5Helper = H5Helper_.getInstance_(this);
        userSP = new UserSP_(this);
        shareUtils = ShareUtils_.getInstance_(this);
        shareUtilsWithUrl = ShareUtilsWithUrl_.getInstance_(this);
        shareUtilsWithUrlNew = ShareUtilsWithUrlNew_.getInstance_(this);
        imageUtils = ImageUtils_.getInstance_(this);
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        // Notifying after the superclass has attached the content lets findViewById in
        // onViewChanged see the new hierarchy; a later setContentView call rebinds the fields and
        // runs afterViews again.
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

    public static MineNewSettingActivity_.IntentBuilder_ intent(Context context) {
        return new MineNewSettingActivity_.IntentBuilder_(context);
    }

    public static MineNewSettingActivity_.IntentBuilder_ intent(android.support.v4.app.Fragment supportFragment) {
        return new MineNewSettingActivity_.IntentBuilder_(supportFragment);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // findViewById returns null for an id the current layout lacks, leaving the field null.
        tvTitle = ((TextView) hasViews.findViewById(R.id.tv_title));
        wvContent = ((WebView) hasViews.findViewById(R.id.wv_content));
        afterViews();
    }

    @Override
    public void setTitle(final String title) {
        // The superclass body runs on a later main-loop pass rather than inline, even when called
        // on the UI thread, so the caller returns before the title changes.
        handler_.post(new Runnable() {

            @Override
            public void run() {
                MineNewSettingActivity_.super.setTitle(title);
            }
        }
        );
    }

    @Override
    public void logout() {
        // Same deferral as setTitle: the caller returns at once and the superclass logout runs
        // later on the UI thread.
        handler_.post(new Runnable() {

            @Override
            public void run() {
                MineNewSettingActivity_.super.logout();
            }
        }
        );
    }

    @Override
    public void goMainThread(final String message, final boolean success) {
        handler_.post(new Runnable() {

            @Override
            public void run() {
                MineNewSettingActivity_.super.goMainThread(message, success);
            }
        }
        );
    }

    @Override
    public void goBackMainThread(final String msg, final boolean exitRegister) {
        handler_.post(new Runnable() {

            @Override
            public void run() {
                MineNewSettingActivity_.super.goBackMainThread(msg, exitRegister);
            }
        }
        );
    }

    @Override
    public void access(final String filePath) {
        // The superclass work runs off the UI thread on the library's BackgroundExecutor; the
        // caller gets no result and no signal of completion.
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0, "") {

            @Override
            public void execute() {
                try {
                    MineNewSettingActivity_.super.access(filePath);
                } catch (Throwable e) {
                    // A Throwable is passed to the default uncaught-exception handler, so a
                    // failure surfaces as an uncaught error instead of being lost inside the
                    // executor.
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }
        }
        );
    }

    /**
     * Builds the Intent targeting this class; inherited builder methods set extras and options
     * before a start call.
     */
    public static class IntentBuilder_
        extends ActivityIntentBuilder<MineNewSettingActivity_.IntentBuilder_>
    {

        private android.support.v4.app.Fragment fragmentSupport_;

        public IntentBuilder_(Context context) {
            super(context, MineNewSettingActivity_.class);
        }

        public IntentBuilder_(android.support.v4.app.Fragment fragment) {
            // The fragment's host activity becomes the context, so the fragment must be attached
            // when the builder is created.
            super(fragment.getActivity(), MineNewSettingActivity_.class);
            fragmentSupport_ = fragment;
        }

        @Override
        public void startForResult(int requestCode) {
            // The fragment is preferred so the result reaches its onActivityResult; an Activity
            // context starts for result with the stored options, while any other context just
            // starts the activity and the request code is dropped because no result can come back.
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
