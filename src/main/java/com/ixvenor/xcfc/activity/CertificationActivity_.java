/*
 * Subclass of CertificationActivity that wires its collaborators, binds the form's text fields,
 * photo slots, gender options and buttons, attaches click handlers, and moves several of the
 * parent's methods onto the main thread. onCreate switches in this instance's view-change
 * notifier, injects the user preferences, image helper and application object, runs the parent
 * onCreate, restores the notifier, then sets the layout. Setting the layout calls onViewChanged,
 * which assigns every view field, attaches the listeners and ends with afterViews, so the parent's
 * own setup sees a fully bound screen. Each overridden network or UI method only posts the
 * parent's version to a main-looper handler and returns at once.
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
import com.ixvenor.xcfc.sp.UserSP_;
import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class CertificationActivity_
    extends CertificationActivity
    implements HasViews, OnViewChangedListener
{

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    /**
     * Every override that posts a runnable uses this one handler, so the parent bodies run on the
     * UI thread in the order they were posted.
     */
    private Handler handler_ = new Handler(Looper.getMainLooper());

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The listener registered in init_ attaches to whichever notifier is current at that
        // moment. That is why init_ sits between swapping this notifier in and restoring the
        // previous one.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // Until this runs, this class has bound none of the view fields, so parent code in
        // onCreate cannot rely on them.
        setContentView(R.layout.activity_certification);
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        // A new UserSP_ is created for each activity, with this activity as its context, while the
        // other collaborators come from getInstance calls.
        userSP = new UserSP_(this);
        imageUtils = ImageUtils_.getInstance_(this);
        mApp = MainApp_.getInstance();
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        // Notifying here is what drives onViewChanged; a second setContentView call looks the
        // views up again and repeats afterViews.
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

    public static CertificationActivity_.IntentBuilder_ intent(Context context) {
        return new CertificationActivity_.IntentBuilder_(context);
    }

    public static CertificationActivity_.IntentBuilder_ intent(android.support.v4.app.Fragment supportFragment) {
        return new CertificationActivity_.IntentBuilder_(supportFragment);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // Each lookup yields null if the inflated layout lacks that id, so a layout change can
        // leave a field unset without any error.
        tvTitle = ((TextView) hasViews.findViewById(R.id.tv_title));
        edtRealName = ((EditText) hasViews.findViewById(R.id.edt_real_name));
        edtBankName = ((EditText) hasViews.findViewById(R.id.edt_bank_name));
        edtBankAccount = ((EditText) hasViews.findViewById(R.id.edt_bank_account));
        edtCardNo = ((EditText) hasViews.findViewById(R.id.edt_card_no));
        tvUserBirthEdit = ((TextView) hasViews.findViewById(R.id.tv_user_birth_edit));
        rlUserBirth = ((RelativeLayout) hasViews.findViewById(R.id.rl_user_birth));
        rlUserCareer = ((RelativeLayout) hasViews.findViewById(R.id.rl_user_career));
        tvUserCareerEdit = ((TextView) hasViews.findViewById(R.id.tv_user_career_edit));
        rlContactWechat = ((RelativeLayout) hasViews.findViewById(R.id.rl_contact_wechat));
        // The field rlContactQqEdit holds the rl_contact_qq row, not the tv_contact_qq_edit text,
        // which is bound separately below.
        rlContactQqEdit = ((RelativeLayout) hasViews.findViewById(R.id.rl_contact_qq));
        rlContactEmail = ((RelativeLayout) hasViews.findViewById(R.id.rl_contact_email));
        tvContactWechatEdit = ((TextView) hasViews.findViewById(R.id.tv_contact_wechat_edit));
        tvContactQqEdit = ((TextView) hasViews.findViewById(R.id.tv_contact_qq_edit));
        tvContactEmailEdit = ((TextView) hasViews.findViewById(R.id.tv_contact_email_edit));
        rlCardFront = ((RelativeLayout) hasViews.findViewById(R.id.rl_card_front));
        rlCardReverse = ((RelativeLayout) hasViews.findViewById(R.id.rl_card_reverse));
        llMaleSelected = ((LinearLayout) hasViews.findViewById(R.id.ll_male_selected));
        llFemaleSelected = ((LinearLayout) hasViews.findViewById(R.id.ll_female_selected));
        ivCardFront = ((ImageView) hasViews.findViewById(R.id.iv_card_front));
        ivCardReverse = ((ImageView) hasViews.findViewById(R.id.iv_card_reverse));
        // The commit button is bound here and also given a click handler further down that runs
        // certificationStepCommit.
        certificationStepCommit = ((Button) hasViews.findViewById(R.id.certification_step_commit));
        tvUserMale = ((TextView) hasViews.findViewById(R.id.tv_user_male));
        tvUserFemale = ((TextView) hasViews.findViewById(R.id.tv_user_female));
        ivBack = ((ImageView) hasViews.findViewById(R.id.iv_back));
        rlTop = ((RelativeLayout) hasViews.findViewById(R.id.rl_top));
        cbCheck = ((CheckBox) hasViews.findViewById(R.id.cb_check));
        tvAgreen = ((TextView) hasViews.findViewById(R.id.tv_agreen));
        {
            View view = hasViews.findViewById(R.id.iv_back);
            // Here and in every block below, a missing view is skipped rather than treated as an
            // error, and that control simply has no handler.
            if (view!= null) {
                view.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View view) {
                        // Tapping the back icon runs ivBack on the outer activity, not on the
                        // anonymous listener.
                        CertificationActivity_.this.ivBack();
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
                        // The agreement text has its own click handler, tvAgreen, separate from
                        // the cbCheck checkbox bound above.
                        CertificationActivity_.this.tvAgreen();
                    }
                }
                );
            }
        }
        {
            // The birth row and its edit text both get handlers: rlUserBirth here and
            // tvUserBirthEdit further down. If the text lies inside the row, a tap on the text
            // fires only the text's own handler.
            View view = hasViews.findViewById(R.id.rl_user_birth);
            if (view!= null) {
                view.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View view) {
                        CertificationActivity_.this.rlUserBirth();
                    }
                }
                );
            }
        }
        {
            // Only the career row is clickable; tvUserCareerEdit is bound above but gets no
            // listener of its own.
            View view = hasViews.findViewById(R.id.rl_user_career);
            if (view!= null) {
                view.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View view) {
                        CertificationActivity_.this.rlUserCareer();
                    }
                }
                );
            }
        }
        {
            // The three contact rows follow the same pattern, each forwarding to a method named
            // after its row.
            View view = hasViews.findViewById(R.id.rl_contact_wechat);
            if (view!= null) {
                view.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View view) {
                        CertificationActivity_.this.rlContactWechat();
                    }
                }
                );
            }
        }
        {
            View view = hasViews.findViewById(R.id.rl_contact_qq);
            if (view!= null) {
                view.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View view) {
                        // The qq row calls rlContactQq, whose name differs from the
                        // rlContactQqEdit field that holds the same view.
                        CertificationActivity_.this.rlContactQq();
                    }
                }
                );
            }
        }
        {
            View view = hasViews.findViewById(R.id.rl_contact_email);
            if (view!= null) {
                view.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View view) {
                        CertificationActivity_.this.rlContactEmail();
                    }
                }
                );
            }
        }
        {
            View view = hasViews.findViewById(R.id.certification_step_commit);
            if (view!= null) {
                view.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View view) {
                        // The handler passes no arguments, so whatever the commit needs has to
                        // come from the activity's own fields.
                        CertificationActivity_.this.certificationStepCommit();
                    }
                }
                );
            }
        }
        {
            View view = hasViews.findViewById(R.id.rl_card_front);
            if (view!= null) {
                view.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View view) {
                        // The front and back card rows have separate handlers, rlCardFront and
                        // rlCardReverse, matching the ivCardFront and ivCardReverse image views
                        // bound above.
                        CertificationActivity_.this.rlCardFront();
                    }
                }
                );
            }
        }
        {
            View view = hasViews.findViewById(R.id.rl_card_reverse);
            if (view!= null) {
                view.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View view) {
                        CertificationActivity_.this.rlCardReverse();
                    }
                }
                );
            }
        }
        {
            View view = hasViews.findViewById(R.id.tv_user_birth_edit);
            if (view!= null) {
                view.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View view) {
                        CertificationActivity_.this.tvUserBirthEdit();
                    }
                }
                );
            }
        }
        {
            View view = hasViews.findViewById(R.id.ll_male_selected);
            if (view!= null) {
                view.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View view) {
                        // The male and female options are two independent click targets. Nothing
                        // here links them, so keeping only one selected is left to llMaleSelected
                        // and llFemaleSelected.
                        CertificationActivity_.this.llMaleSelected();
                    }
                }
                );
            }
        }
        {
            View view = hasViews.findViewById(R.id.ll_female_selected);
            if (view!= null) {
                view.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View view) {
                        CertificationActivity_.this.llFemaleSelected();
                    }
                }
                );
            }
        }
        // Runs only after every field and listener above is in place.
        afterViews();
    }

    @Override
    public void getProfession() {
        // The call returns immediately, and the parent's getProfession runs later on the UI
        // thread.
        handler_.post(new Runnable() {

            @Override
            public void run() {
                CertificationActivity_.super.getProfession();
            }
        }
        );
    }

    @Override
    public void access(final String id, final String realName, final String birthday, final String sex, final String bankName, final String bankNum, final String idCardNum, final String idCardImg, final String idCardNegImg, final String profession) {
        // The runnable captures all ten arguments as final values, so the parent's access receives
        // exactly what was passed even though it runs later.
        handler_.post(new Runnable() {

            @Override
            public void run() {
                CertificationActivity_.super.access(id, realName, birthday, sex, bankName, bankNum, idCardNum, idCardImg, idCardNegImg, profession);
            }
        }
        );
    }

    @Override
    public void goBackMainThread(final String msg, final boolean success) {
        // msg and success reach the parent unchanged, so a worker thread can call this while the
        // parent body still touches views only on the UI thread.
        handler_.post(new Runnable() {

            @Override
            public void run() {
                CertificationActivity_.super.goBackMainThread(msg, success);
            }
        }
        );
    }

    @Override
    public void getBrokerDetail() {
        // Like getProfession, this is posted rather than run inline, so callers cannot assume the
        // detail work is done when it returns.
        handler_.post(new Runnable() {

            @Override
            public void run() {
                CertificationActivity_.super.getBrokerDetail();
            }
        }
        );
    }

    @Override
    public void getBrokerApproveInfo() {
        // Deferred to the UI thread in the same way as the other posted methods.
        handler_.post(new Runnable() {

            @Override
            public void run() {
                CertificationActivity_.super.getBrokerApproveInfo();
            }
        }
        );
    }

    @Override
    public void updateBrokerApproveInfo(final String legalBirth, final String agentQQ, final String agentWeiXin, final String agentProfession, final String agentEmail) {
        // The five values are captured at call time and passed on in the same order.
        handler_.post(new Runnable() {

            @Override
            public void run() {
                CertificationActivity_.super.updateBrokerApproveInfo(legalBirth, agentQQ, agentWeiXin, agentProfession, agentEmail);
            }
        }
        );
    }

    @Override
    public void initUI() {
        // initUI is deferred too, so its work runs behind any runnables already queued on the main
        // looper.
        handler_.post(new Runnable() {

            @Override
            public void run() {
                CertificationActivity_.super.initUI();
            }
        }
        );
    }

    /**
     * Builds the launch intent for this screen; it defines no extra setters of its own, only the
     * start logic below.
     */
    public static class IntentBuilder_
        extends ActivityIntentBuilder<CertificationActivity_.IntentBuilder_>
    {

        private android.support.v4.app.Fragment fragmentSupport_;

        public IntentBuilder_(Context context) {
            super(context, CertificationActivity_.class);
        }

        public IntentBuilder_(android.support.v4.app.Fragment fragment) {
            // A builder made from a fragment takes the fragment's host activity as its context.
            super(fragment.getActivity(), CertificationActivity_.class);
            fragmentSupport_ = fragment;
        }

        @Override
        public void startForResult(int requestCode) {
            if (fragmentSupport_!= null) {
                // Starting through the fragment delivers the result to that fragment; this path
                // does not pass lastOptions.
                fragmentSupport_.startActivityForResult(intent, requestCode);
            } else {
                if (context instanceof Activity) {
                    Activity activity = ((Activity) context);
                    activity.startActivityForResult(intent, requestCode, lastOptions);
                } else {
                    // Without an Activity there is nowhere to deliver a result, so the request
                    // code is ignored.
                    context.startActivity(intent, lastOptions);
                }
            }
        }

    }

}
