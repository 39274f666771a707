/*
 * Extends MineOrgFragment so that onCreate injects its image utility, app and network handler
 * fields, and the fragment_mine_org layout is inflated when the parent supplies no view. Once the
 * view is created, onViewChanged binds seven widget fields, makes the user image and the rank row
 * clickable, and calls afterViews. doLoadDataAndBindData runs the parent's version on a background
 * thread. goBackMainThread and doBindData queue the parent's versions onto the main thread, so
 * they can be called from that background thread.
 */
package com.ixvenor.xcfc.fragment;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;
import com.ixvenor.xcfc.MainApp_;
import com.ixvenor.xcfc.R;
import com.ixvenor.xcfc.generic.ImageUtils_;
import com.ixvenor.xcfc.net.NetHandler_;
import com.ixvenor.xcfc.views.CircleImageView;
import org.androidannotations.api.BackgroundExecutor;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class MineOrgFragment_
    extends MineOrgFragment
    implements HasViews, OnViewChangedListener
{

    /**
     * Made current only during onCreate, so the registration inside init_ attaches to this
     * instance. onViewCreated then fires it.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    /**
     * Used by goBackMainThread and doBindData to move the parent's code onto the UI thread.
     */
    private Handler handler_ = new Handler(Looper.getMainLooper());
    private View contentView_;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The previous notifier is restored after super.onCreate so that other components keep
        // their own notifier.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        // Runs before super.onCreate, so imageUtils, mApp and netHandler are already set when the
        // parent's onCreate executes.
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        imageUtils = ImageUtils_.getInstance_(getActivity());
        mApp = MainApp_.getInstance();
        netHandler = NetHandler_.getInstance_(getActivity());
    }

    @Override
    public View findViewById(int id) {
        // Returns null for any id until onCreateView has stored the root view.
        if (contentView_ == null) {
            return null;
        }
        return contentView_.findViewById(id);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The parent's view wins. fragment_mine_org is inflated only as a fallback, with
        // attachToRoot false because the container receives the view later.
        contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        if (contentView_ == null) {
            contentView_ = inflater.inflate(R.layout.fragment_mine_org, container, false);
        }
        return contentView_;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    public static MineOrgFragment_.FragmentBuilder_ builder() {
        return new MineOrgFragment_.FragmentBuilder_();
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // A lookup yields null when the layout lacks the id. A cast throws if the view with that
        // id has a different type.
        txtMyRankOrg = ((TextView) hasViews.findViewById(R.id.txt_my_rank_org));
        tvKnockDownTotal = ((TextView) hasViews.findViewById(R.id.tv_knock_down_total));
        tvCommissionTotalOrg = ((TextView) hasViews.findViewById(R.id.tv_commission_total_org));
        tvSroteTotal = ((TextView) hasViews.findViewById(R.id.tv_srote_total));
        ivUserImageOrg = ((CircleImageView) hasViews.findViewById(R.id.iv_user_image_org));
        txtMineName = ((TextView) hasViews.findViewById(R.id.txt_mine_name));
        rlMyRankOrg = ((RelativeLayout) hasViews.findViewById(R.id.rl_my_rank_org));
        {
            // iv_user_image_org is kept in ivUserImageOrg and also made clickable. A missing view
            // only skips the listener.
            View view = hasViews.findViewById(R.id.iv_user_image_org);
            if (view!= null) {
                view.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View view) {
                        MineOrgFragment_.this.ivUserImageOrg();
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
                        MineOrgFragment_.this.rlMyRankOrg();
                    }
                }
                );
            }
        }
        // Called after the fields and listeners are in place, once for each onViewCreated.
        afterViews();
    }

    @Override
    public void goBackMainThread(final String msg, final boolean success) {
        handler_.post(new Runnable() {

            @Override
            public void run() {
                MineOrgFragment_.super.goBackMainThread(msg, success);
            }
        }
        );
    }

    @Override
    public void doBindData() {
        // Queued on the main looper, so it runs after any Runnables already posted there.
        handler_.post(new Runnable() {

            @Override
            public void run() {
                MineOrgFragment_.super.doBindData();
            }
        }
        );
    }

    @Override
    public void doLoadDataAndBindData() {
        // Hands the parent's load to BackgroundExecutor instead of running it on the caller's
        // thread. The call returns at once.
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0, "") {

            @Override
            public void execute() {
                // Any Throwable from the parent's load, errors included, is passed to the default
                // uncaught exception handler along with the current worker thread.
                try {
                    MineOrgFragment_.super.doLoadDataAndBindData();
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }
        }
        );
    }

    public static class FragmentBuilder_ {

        private Bundle args_ = new Bundle();

        private FragmentBuilder_() {
        }

        /**
         * The built fragment always carries the builder's empty argument Bundle.
         */
        public MineOrgFragment build() {
            MineOrgFragment_ fragment_ = new MineOrgFragment_();
            fragment_.setArguments(args_);
            return fragment_;
        }
    }

}
