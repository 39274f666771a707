/*
 * Extends MineNewFragment with the wiring its fields and callbacks need. onCreate fills the app,
 * H5 helper and image utility fields from their singletons, and onCreateView supplies the
 * fragment_mine_new layout. onViewCreated then triggers onViewChanged, which looks up the widget
 * fields by id, attaches click listeners that call the parent's handler methods, and finally calls
 * afterViews. Five loading and binding methods are overridden so that a caller only queues the
 * parent's version onto the main thread. A static builder creates instances that carry an empty
 * argument Bundle.
 */
package com.ixvenor.xcfc.fragment;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import com.ixvenor.xcfc.MainApp_;
import com.ixvenor.xcfc.R;
import com.ixvenor.xcfc.generic.ImageUtils_;
import com.ixvenor.xcfc.net.H5Helper_;
import com.ixvenor.xcfc.views.CircleImageView;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class MineNewFragment_
    extends MineNewFragment
    implements HasViews, OnViewChangedListener
{

    /**
     * Belongs to this instance alone. onCreate makes it the current notifier just long enough for
     * init_ to register this fragment on it, and onViewCreated fires it so onViewChanged runs once
     * the view exists.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    /**
     * Bound to the main looper, so the Runnables posted by the overridden load and bind methods
     * always run on the UI thread, in the order they were posted.
     */
    private Handler handler_ = new Handler(Looper.getMainLooper());
    /**
     * Root view kept from onCreateView. It stays null until then, which is why findViewById
     * returns null before the view exists.
     */
    private View contentView_;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // replaceNotifier installs this fragment's notifier and returns the one that was current.
        // That previous notifier is put back after super.onCreate, so components set up around the
        // same time keep their own notifier.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        // Must run while this fragment's notifier is current, so the registration inside init_
        // attaches here. It also runs before super.onCreate, so the injected fields are already
        // set when the parent's onCreate executes.
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    /**
     * Registers this fragment for view-change callbacks and fills the parent's injected fields.
     * The two helpers are obtained with the hosting activity from getActivity(), so this relies on
     * the fragment being attached when onCreate runs.
     */
    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        mApp = MainApp_.getInstance();
        h5Helper = H5Helper_.getInstance_(getActivity());
        imageUtils = ImageUtils_.getInstance_(getActivity());
    }

    /**
     * Searches only inside this fragment's own content view. Every id yields null before
     * onCreateView has stored that view, and an id the layout does not contain also yields null.
     */
    @Override
    public View findViewById(int id) {
        if (contentView_ == null) {
            return null;
        }
        return contentView_.findViewById(id);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // A view returned by the parent's onCreateView takes precedence. The layout below is
        // inflated only when the parent returns null.
        contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        if (contentView_ == null) {
            // attachToRoot is false because the fragment machinery adds the returned view to the
            // container itself. Passing the container still lets the root's layout parameters be
            // resolved against it.
            contentView_ = inflater.inflate(R.layout.fragment_mine_new, container, false);
        }
        return contentView_;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        // The notification comes after the parent's onViewCreated, so onViewChanged and afterViews
        // see a view the parent has already handled.
        super.onViewCreated(view, savedInstanceState);
        // Calls onViewChanged(this) on the registered listener, so each lookup goes through
        // findViewById above and searches contentView_.
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    /**
     * Instances are created with builder().build(), which returns a MineNewFragment_ typed as
     * MineNewFragment.
     */
    public static MineNewFragment_.FragmentBuilder_ builder() {
        return new MineNewFragment_.FragmentBuilder_();
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // Each lookup returns null when the id is absent from the inflated layout. The cast throws
        // ClassCastException if the view with that id has a different type. All of these fields
        // are declared in the parent class.
        im_setting = ((ImageView) hasViews.findViewById(R.id.setting_btn));
        wvMine = ((WebView) hasViews.findViewById(R.id.wv_mine));
        mineOrg = ((RelativeLayout) hasViews.findViewById(R.id.mine_org));
        rlMyRankOrg = ((RelativeLayout) hasViews.findViewById(R.id.rl_my_rank_org));
        ivUserImageOrg = ((CircleImageView) hasViews.findViewById(R.id.iv_user_image_org));
        txtMineName = ((TextView) hasViews.findViewById(R.id.txt_mine_name));
        txtMyRankOrg = ((TextView) hasViews.findViewById(R.id.txt_my_rank_org));
        tvCommissionTotalOrg = ((TextView) hasViews.findViewById(R.id.tv_commission_total_org));
        tv_dty = ((TextView) hasViews.findViewById(R.id.tvDty));
        tv_ffz = ((TextView) hasViews.findViewById(R.id.tvFfz));
        tv_yty = ((TextView) hasViews.findViewById(R.id.tvYty));
        tvCommissionTotal = ((TextView) hasViews.findViewById(R.id.tv_commission_total));
        tvKnockDownTotal = ((TextView) hasViews.findViewById(R.id.tv_knock_down_total));
        tvSroteTotal = ((TextView) hasViews.findViewById(R.id.tv_srote_total));
        llCommissionTotal = ((LinearLayout) hasViews.findViewById(R.id.ll_commission_total));
        llKnockDownTotal = ((LinearLayout) hasViews.findViewById(R.id.ll_knock_down_total));
        llSroteTotal = ((LinearLayout) hasViews.findViewById(R.id.ll_srote_total));
        mineSubOrg = ((RelativeLayout) hasViews.findViewById(R.id.mine_sub_org));
        rlMyRankSubOrg = ((RelativeLayout) hasViews.findViewById(R.id.rl_my_rank_sub_org));
        ivUserImageSubOrg = ((CircleImageView) hasViews.findViewById(R.id.iv_user_image_sub_org));
        tvSubOrgName = ((TextView) hasViews.findViewById(R.id.tv_sub_org_name));
        txtMyRankSubOrg = ((TextView) hasViews.findViewById(R.id.txt_my_rank_sub_org));
        tvWaitCommission = ((TextView) hasViews.findViewById(R.id.tv_wait_commission));
        tvGrantCommission = ((TextView) hasViews.findViewById(R.id.tv_grant_commission));
        tvEarnedCommission = ((TextView) hasViews.findViewById(R.id.tv_earned_commission));
        tvCountRecommendSuccessed = ((TextView) hasViews.findViewById(R.id.tv_count_recommend_successed));
        tvCountVisitedSuccessed = ((TextView) hasViews.findViewById(R.id.tv_count_visited_successed));
        tvCountSellSuccessed = ((TextView) hasViews.findViewById(R.id.tv_count_sell_successed));
        {
            // Click wiring is skipped for any id the layout lacks, so a missing view leaves its
            // handler unreachable instead of crashing. Each listener calls the parent's handler
            // through this instance. setting_btn_sub is looked up only here and has no field.
            View view = hasViews.findViewById(R.id.setting_btn_sub);
            if (view!= null) {
                view.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View view) {
                        MineNewFragment_.this.settingBtnSub();
                    }
                }
                );
            }
        }
        {
            // rl_my_rank_sub_org is both stored in rlMyRankSubOrg above and made clickable here.
            // The same holds for setting_btn, rl_my_rank_org and the three ll_*_total containers
            // further down.
            View view = hasViews.findViewById(R.id.rl_my_rank_sub_org);
            if (view!= null) {
                view.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View view) {
                        MineNewFragment_.this.rlMyRankSubOrg();
                    }
                }
                );
            }
        }
        {
            View view = hasViews.findViewById(R.id.ll_recommend_successed_sub_org);
            if (view!= null) {
                view.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View view) {
                        MineNewFragment_.this.llRecommendSuccessedSubOrg();
                    }
                }
                );
            }
        }
        {
            View view = hasViews.findViewById(R.id.ll_visited_successed_sub_org);
            if (view!= null) {
                view.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View view) {
                        MineNewFragment_.this.llVisitedSuccessedSubOrg();
                    }
                }
                );
            }
        }
        {
            View view = hasViews.findViewById(R.id.ll_sell_successed_sub_org);
            if (view!= null) {
                view.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View view) {
                        MineNewFragment_.this.llSellSuccessedSubOrg();
                    }
                }
                );
            }
        }
        {
            View view = hasViews.findViewById(R.id.ll_wait_commission_sub_org);
            if (view!= null) {
                view.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View view) {
                        MineNewFragment_.this.llWaitCommissionSubOrg();
                    }
                }
                );
            }
        }
        {
            View view = hasViews.findViewById(R.id.ll_grant_commission_sub_org);
            if (view!= null) {
                view.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View view) {
                        MineNewFragment_.this.llGrantCommissionSubOrg();
                    }
                }
                );
            }
        }
        {
            View view = hasViews.findViewById(R.id.ll_earned_commission_sub_org);
            if (view!= null) {
                view.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View view) {
                        MineNewFragment_.this.llEarnedCommissionSubOrg();
                    }
                }
                );
            }
        }
        {
            // Clicks on the view stored in im_setting go to settingBtn, while the separate
            // setting_btn_sub view goes to settingBtnSub.
            View view = hasViews.findViewById(R.id.setting_btn);
            if (view!= null) {
                view.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View view) {
                        MineNewFragment_.this.settingBtn();
                    }
                }
                );
            }
        }
        {
            View view = hasViews.findViewById(R.id.rl_my_rank_org);
            if (view!= null) {
                view.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View view) {
                        MineNewFragment_.this.rlMyRankOrg();
                    }
                }
                );
            }
        }
        {
            View view = hasViews.findViewById(R.id.ll_commission_total);
            if (view!= null) {
                view.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View view) {
                        MineNewFragment_.this.llCommissionTotal();
                    }
                }
                );
            }
        }
        {
            View view = hasViews.findViewById(R.id.ll_knock_down_total);
            if (view!= null) {
                view.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View view) {
                        MineNewFragment_.this.llKnockDownTotal();
                    }
                }
                );
            }
        }
        {
            View view = hasViews.findViewById(R.id.ll_srote_total);
            if (view!= null) {
                view.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View view) {
                        MineNewFragment_.this.llSroteTotal();
                    }
                }
                );
            }
        }
        {
            // ll_wait, ll_grant and ll_successed are looked up only to attach click listeners; no
            // field keeps them.
            View view = hasViews.findViewById(R.id.ll_wait);
            if (view!= null) {
                view.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View view) {
                        MineNewFragment_.this.llWait();
                    }
                }
                );
            }
        }
        {
            View view = hasViews.findViewById(R.id.ll_grant);
            if (view!= null) {
                view.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View view) {
                        MineNewFragment_.this.llGrant();
                    }
                }
                );
            }
        }
        {
            View view = hasViews.findViewById(R.id.ll_successed);
            if (view!= null) {
                view.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View view) {
                        MineNewFragment_.this.llSuccessed();
                    }
                }
                );
            }
        }
        // Runs last, after the fields above are assigned and the available listeners are attached,
        // so afterViews can use the widgets. It runs again on every onViewCreated, for example
        // when the view is recreated.
        afterViews();
    }

    /**
     * Returns immediately and queues the parent's getBrokerLoginDTO on the main looper, so it may
     * be called from any thread. Even a main-thread caller sees it run later, once the current
     * message has finished.
     */
    @Override
    public void getBrokerLoginDTO() {
        handler_.post(new Runnable() {

            @Override
            public void run() {
                MineNewFragment_.super.getBrokerLoginDTO();
            }
        }
        );
    }

    /**
     * Uses the same posting pattern: the parent's version runs later on the UI thread and never
     * inside the caller's stack.
     */
    @Override
    public void doLoadSubOrgDataAndBindData() {
        handler_.post(new Runnable() {

            @Override
            public void run() {
                MineNewFragment_.super.doLoadSubOrgDataAndBindData();
            }
        }
        );
    }

    /**
     * Posted as well, so a bind requested right after a load on the same thread runs after that
     * load in queue order.
     */
    @Override
    public void doBindDataSubOrg() {
        handler_.post(new Runnable() {

            @Override
            public void run() {
                MineNewFragment_.super.doBindDataSubOrg();
            }
        }
        );
    }

    /**
     * Queued onto the main thread like the sub-org variant above.
     */
    @Override
    public void doLoadOrgDataAndBindData() {
        handler_.post(new Runnable() {

            @Override
            public void run() {
                MineNewFragment_.super.doLoadOrgDataAndBindData();
            }
        }
        );
    }

    /**
     * Queued onto the main thread. The call returns before any binding has happened.
     */
    @Override
    public void doBindDataOrg() {
        handler_.post(new Runnable() {

            @Override
            public void run() {
                MineNewFragment_.super.doBindDataOrg();
            }
        }
        );
    }

    /**
     * Nothing is ever put into args_, so every fragment built here receives an empty argument
     * Bundle. The private constructor means a builder is obtained only through builder().
     */
    public static class FragmentBuilder_ {

        private Bundle args_ = new Bundle();

        private FragmentBuilder_() {
        }

        public MineNewFragment build() {
            MineNewFragment_ fragment_ = new MineNewFragment_();
            // Arguments are attached before the fragment is returned, so they are in place before
            // it is added to any fragment manager.
            fragment_.setArguments(args_);
            return fragment_;
        }
    }

}
