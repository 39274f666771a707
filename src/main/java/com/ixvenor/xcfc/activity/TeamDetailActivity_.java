/*
 * Wires TeamDetailActivity for AndroidAnnotations. Before super.onCreate it registers for view
 * changes and injects MainApp. It then sets the team-detail layout, which triggers onViewChanged.
 * onViewChanged assigns seven view fields, attaches click listeners that forward to same-named
 * methods of the parent, and finally calls afterViews. The static intent factories return an
 * IntentBuilder_ that starts this activity from a Context or a support Fragment.
 */
package com.ixvenor.xcfc.activity;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.ImageView;
import android.widget.TextView;
import com.ixvenor.xcfc.MainApp_;
import com.ixvenor.xcfc.R;
import com.ixvenor.xcfc.views.BaseViewPager;
import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class TeamDetailActivity_
    extends TeamDetailActivity
    implements HasViews, OnViewChangedListener
{

    /**
     * Receives the listener registered in init_ and is notified by every setContentView overload.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // This instance's notifier is current only while init_ and super.onCreate run, so
        // registrations go here and not to whichever notifier was current before.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // Set after the notifier is restored. It triggers onViewChanged, so views and clicks are
        // bound after the parent's onCreate.
        setContentView(R.layout.activity_team_detail);
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        // Injected before super.onCreate so the parent can use mApp from onCreate on.
        mApp = MainApp_.getInstance();
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        // Each overload re-runs the binding and afterViews after replacing the content.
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

    public static TeamDetailActivity_.IntentBuilder_ intent(Context context) {
        return new TeamDetailActivity_.IntentBuilder_(context);
    }

    public static TeamDetailActivity_.IntentBuilder_ intent(android.support.v4.app.Fragment supportFragment) {
        return new TeamDetailActivity_.IntentBuilder_(supportFragment);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // Each field comes from findViewById on the current content; an id absent from the layout
        // leaves its field null.
        ivBack = ((ImageView) hasViews.findViewById(R.id.iv_back));
        txtTeamKnockDown = ((TextView) hasViews.findViewById(R.id.txt_team_knock_down));
        txtTeamSee = ((TextView) hasViews.findViewById(R.id.txt_team_see));
        txtTeamRecom = ((TextView) hasViews.findViewById(R.id.txt_team_recom));
        txtTeamCommission = ((TextView) hasViews.findViewById(R.id.txt_team_commission));
        tvTopTitle = ((TextView) hasViews.findViewById(R.id.tv_top_title));
        // Assigned here with the other views, so afterViews can set up the pager after binding.
        vpFragmentCommission = ((BaseViewPager) hasViews.findViewById(R.id.vp_fragment_commission));
        {
            // Each block attaches a listener only when the view exists. The four tab texts and the
            // back icon each call a parent method of the same name.
            View view = hasViews.findViewById(R.id.txt_team_knock_down);
            if (view!= null) {
                view.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View view) {
                        // Calls the parent method through the outer instance rather than passing
                        // the clicked view.
                        TeamDetailActivity_.this.txtTeamKnockDown();
                    }
                }
                );
            }
        }
        {
            View view = hasViews.findViewById(R.id.txt_team_see);
            if (view!= null) {
                view.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View view) {
                        TeamDetailActivity_.this.txtTeamSee();
                    }
                }
                );
            }
        }
        {
            View view = hasViews.findViewById(R.id.txt_team_recom);
            if (view!= null) {
                view.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View view) {
                        TeamDetailActivity_.this.txtTeamRecom();
                    }
                }
                );
            }
        }
        {
            View view = hasViews.findViewById(R.id.txt_team_commission);
            if (view!= null) {
                view.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View view) {
                        TeamDetailActivity_.this.txtTeamCommission();
                    }
                }
                );
            }
        }
        {
            // The back icon gets the same pattern as the tabs and forwards to ivBack.
            View view = hasViews.findViewById(R.id.iv_back);
            if (view!= null) {
                view.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View view) {
                        TeamDetailActivity_.this.ivBack();
                    }
                }
                );
            }
        }
        // Runs after every field and listener above is in place.
        afterViews();
    }

    public static class IntentBuilder_
        extends ActivityIntentBuilder<TeamDetailActivity_.IntentBuilder_>
    {

        /**
         * Stays null for Context-based builders; when set, results return to this fragment.
         */
        private android.support.v4.app.Fragment fragmentSupport_;

        public IntentBuilder_(Context context) {
            super(context, TeamDetailActivity_.class);
        }

        public IntentBuilder_(android.support.v4.app.Fragment fragment) {
            // Uses the fragment's activity as the Context for building the intent.
            super(fragment.getActivity(), TeamDetailActivity_.class);
            fragmentSupport_ = fragment;
        }

        @Override
        public void startForResult(int requestCode) {
            // Result routing: the fragment first, then an Activity context. A non-Activity context
            // only starts the activity and has no result.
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
