/*
 * Adds the AndroidAnnotations wiring around AddSubInstitutionActivity: onCreate sets the app
 * reference, then setting the layout fires onViewChanged, which looks up the form views, attaches
 * the back and register click handlers and finally calls afterViews. The submit and result methods
 * are overridden to post their superclass bodies onto a main-looper Handler, so they run later on
 * the UI thread, in posting order, rather than inside the caller. IntentBuilder_ starts this
 * screen from a Context or a support Fragment.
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
import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class AddSubInstitutionActivity_
    extends AddSubInstitutionActivity
    implements HasViews, OnViewChangedListener
{

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    /**
     * Bound to the main looper, so every Runnable posted here runs on the UI thread no matter
     * which thread posted it.
     */
    private Handler handler_ = new Handler(Looper.getMainLooper());

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Makes this activity's notifier the static current one so the
        // registerOnViewChangedListener call in init_ lands on it; the returned previous notifier
        // is put back once the superclass onCreate has finished.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        // Runs before super.onCreate so mApp is already set when the superclass onCreate executes.
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        setContentView(R.layout.activity_sub_mechanism);
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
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

    public static AddSubInstitutionActivity_.IntentBuilder_ intent(Context context) {
        return new AddSubInstitutionActivity_.IntentBuilder_(context);
    }

    public static AddSubInstitutionActivity_.IntentBuilder_ intent(android.support.v4.app.Fragment supportFragment) {
        return new AddSubInstitutionActivity_.IntentBuilder_(supportFragment);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // Each lookup yields null if the id is absent from the current layout, and the casts throw
        // if a view there has another type.
        ivBack = ((ImageView) hasViews.findViewById(R.id.iv_back));
        tvTopTitle = ((TextView) hasViews.findViewById(R.id.tv_top_title));
        edtRegPhone = ((EditText) hasViews.findViewById(R.id.edt_reg_phone));
        edtUserName = ((EditText) hasViews.findViewById(R.id.edt_user_name));
        edtRegPassword = ((EditText) hasViews.findViewById(R.id.edt_reg_password));
        rlRegPassword = ((RelativeLayout) hasViews.findViewById(R.id.rl_reg_password));
        edtRegPasswordAgain = ((EditText) hasViews.findViewById(R.id.edt_reg_password_again));
        rlRegPasswordAgain = ((RelativeLayout) hasViews.findViewById(R.id.rl_reg_password_again));
        edtSubMechanismWechat = ((EditText) hasViews.findViewById(R.id.edt_sub_mechanism_wechat));
        edtSubMechanismQq = ((EditText) hasViews.findViewById(R.id.edt_sub_mechanism_qq));
        edtSubMechanismEmail = ((EditText) hasViews.findViewById(R.id.edt_sub_mechanism_email));
        btnRegImmediate = ((Button) hasViews.findViewById(R.id.btn_reg_immediate));
        tvUserNick = ((TextView) hasViews.findViewById(R.id.tv_user_nick));
        {
            // Click handlers are attached only when the view exists, so a layout without the id
            // skips the binding instead of failing.
            View view = hasViews.findViewById(R.id.iv_back);
            if (view!= null) {
                view.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View view) {
                        AddSubInstitutionActivity_.this.ivBack();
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
                        AddSubInstitutionActivity_.this.btnRegImmediate();
                    }
                }
                );
            }
        }
        // Called last, so afterViews can use every field and listener bound above.
        afterViews();
    }

    @Override
    public void doAddSubInstitution(final String superOrgId, final String subOrgId, final String mphone, final String name, final String password, final String wx, final String qq, final String email, final String deviceNum) {
        // The post returns at once; the superclass body runs later on the UI thread, so the caller
        // cannot see its effects on return. The arguments are final so the Runnable can capture
        // them.
        handler_.post(new Runnable() {

            @Override
            public void run() {
                AddSubInstitutionActivity_.super.doAddSubInstitution(superOrgId, subOrgId, mphone, name, password, wx, qq, email, deviceNum);
            }
        }
        );
    }

    @Override
    public void goBackMainThread(final String msg, final boolean success) {
        // A worker thread may call this; the message and success flag are fixed at call time and
        // reach the superclass body on the UI thread.
        handler_.post(new Runnable() {

            @Override
            public void run() {
                AddSubInstitutionActivity_.super.goBackMainThread(msg, success);
            }
        }
        );
    }

    public static class IntentBuilder_
        extends ActivityIntentBuilder<AddSubInstitutionActivity_.IntentBuilder_>
    {

        private android.support.v4.app.Fragment fragmentSupport_;

        public IntentBuilder_(Context context) {
            super(context, AddSubInstitutionActivity_.class);
        }

        public IntentBuilder_(android.support.v4.app.Fragment fragment) {
            super(fragment.getActivity(), AddSubInstitutionActivity_.class);
            fragmentSupport_ = fragment;
        }

        @Override
        public void startForResult(int requestCode) {
            // A support Fragment caller gets the result in its own onActivityResult; lastOptions
            // are not passed on this path.
            if (fragmentSupport_!= null) {
                fragmentSupport_.startActivityForResult(intent, requestCode);
            } else {
                if (context instanceof Activity) {
                    Activity activity = ((Activity) context);
                    activity.startActivityForResult(intent, requestCode, lastOptions);
                } else {
                    // A Context that is not an Activity cannot receive a result, so requestCode is
                    // dropped and the screen is only started.
                    context.startActivity(intent, lastOptions);
                }
            }
        }

    }

}
