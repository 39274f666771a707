/*
 * Wraps BuildingDetailActivity with the AndroidAnnotations wiring: init_ sets the app, database
 * and image helpers before the superclass onCreate, and setting the layout drives onViewChanged,
 * which binds the detail, banner, counter and section views, attaches twelve click handlers and
 * then calls afterViews. Each overridden action and result method posts its superclass body to a
 * main-looper Handler, so calls from any thread return at once and the bodies run on the UI thread
 * in posting order; goBackMainCommentCount first passes through a BackgroundExecutor task before
 * posting. IntentBuilder_ starts the screen from a Context or a support Fragment.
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
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import com.ixvenor.xcfc.MainApp_;
import com.ixvenor.xcfc.R;
import com.ixvenor.xcfc.database.DBHandler_;
import com.ixvenor.xcfc.generic.ImageUtils_;
import com.ixvenor.xcfc.views.BaseViewPager;
import com.ixvenor.xcfc.views.CirclePageIndicator;
import org.androidannotations.api.BackgroundExecutor;
import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class BuildingDetailActivity_
    extends BuildingDetailActivity
    implements HasViews, OnViewChangedListener
{

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    /**
     * Tied to the main looper: a Runnable posted here runs on the UI thread, after whatever is
     * already queued, even when the poster is itself on the UI thread.
     */
    private Handler handler_ = new Handler(Looper.getMainLooper());

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Swapping in this activity's notifier means the registration done in init_ targets it;
        // the earlier notifier is restored after the superclass onCreate returns.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // This goes through the setContentView override below, which notifies the activity's own
        // notifier and so runs onViewChanged with the new layout.
        setContentView(R.layout.activity_building_detail);
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        mApp = MainApp_.getInstance();
        // Both helpers come from their getInstance_ factories with this activity as context, and
        // are set before super.onCreate so the superclass can use them there.
        dbHandler = DBHandler_.getInstance_(this);
        imageUtils = ImageUtils_.getInstance_(this);
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        // Notification follows inflation, because onViewChanged finds views by id in the layout
        // just set; each of the three overloads does the same.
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

    public static BuildingDetailActivity_.IntentBuilder_ intent(Context context) {
        return new BuildingDetailActivity_.IntentBuilder_(context);
    }

    public static BuildingDetailActivity_.IntentBuilder_ intent(android.support.v4.app.Fragment supportFragment) {
        return new BuildingDetailActivity_.IntentBuilder_(supportFragment);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // Lookups return null for ids missing from the current layout, and a view of another type
        // makes the cast throw ClassCastException.
        tvTitle = ((TextView) hasViews.findViewById(R.id.tv_title));
        vpBannerBuildPic = ((BaseViewPager) hasViews.findViewById(R.id.vp_banner_build_pic));
        circleIndicator = ((CirclePageIndicator) hasViews.findViewById(R.id.circle_indicator));
        tvName = ((TextView) hasViews.findViewById(R.id.tv_name));
        tvBlock = ((TextView) hasViews.findViewById(R.id.tv_block));
        tvPrice = ((TextView) hasViews.findViewById(R.id.tv_price));
        tvCommission = ((TextView) hasViews.findViewById(R.id.tv_commission));
        tvPrivilege = ((TextView) hasViews.findViewById(R.id.tv_privilege));
        tvPrivilegeDate = ((TextView) hasViews.findViewById(R.id.tv_privilege_date));
        ivFavourite = ((ImageView) hasViews.findViewById(R.id.iv_favourite));
        tvRecommandedNum = ((TextView) hasViews.findViewById(R.id.tv_recommanded_num));
        tvAppointmentNum = ((TextView) hasViews.findViewById(R.id.tv_appointment_num));
        btnRecommand = ((Button) hasViews.findViewById(R.id.btn_recommand));
        btnTel = ((Button) hasViews.findViewById(R.id.btn_tel));
        rlPart01 = ((RelativeLayout) hasViews.findViewById(R.id.rl_part01));
        tvPart01 = ((TextView) hasViews.findViewById(R.id.tv_part01));
        ivPart01 = ((ImageView) hasViews.findViewById(R.id.iv_part01));
        tvPart02 = ((TextView) hasViews.findViewById(R.id.tv_part02));
        ivPart02 = ((ImageView) hasViews.findViewById(R.id.iv_part02));
        rlPart02 = ((RelativeLayout) hasViews.findViewById(R.id.rl_part02));
        rlPart03 = ((RelativeLayout) hasViews.findViewById(R.id.rl_part03));
        tvPart03 = ((TextView) hasViews.findViewById(R.id.tv_part03));
        ivPart03 = ((ImageView) hasViews.findViewById(R.id.iv_part03));
        rlPart04 = ((RelativeLayout) hasViews.findViewById(R.id.rl_part04));
        tvPart04 = ((TextView) hasViews.findViewById(R.id.tv_part04));
        ivPart04 = ((ImageView) hasViews.findViewById(R.id.iv_part04));
        rlPart05 = ((RelativeLayout) hasViews.findViewById(R.id.rl_part05));
        tvPart05 = ((TextView) hasViews.findViewById(R.id.tv_part05));
        ivPart05 = ((ImageView) hasViews.findViewById(R.id.iv_part05));
        like_count_text = ((TextView) hasViews.findViewById(R.id.like_count_text));
        comment_count_text = ((TextView) hasViews.findViewById(R.id.comment_count_text));
        rlLike = ((RelativeLayout) hasViews.findViewById(R.id.rl_like));
        iv_like = ((ImageView) hasViews.findViewById(R.id.iv_like));
        ll_comment = ((RelativeLayout) hasViews.findViewById(R.id.ll_comment));
        iv_comment = ((ImageView) hasViews.findViewById(R.id.iv_comment));
        comment_more = ((ImageButton) hasViews.findViewById(R.id.comment_more));
        jsq = ((LinearLayout) hasViews.findViewById(R.id.jsq));
        lvContents = ((ListView) hasViews.findViewById(R.id.lv_contents));
        scrollView = ((ScrollView) hasViews.findViewById(R.id.scrollview));
        {
            // iv_share is looked up only to attach its click handler; no field keeps it.
            View view = hasViews.findViewById(R.id.iv_share);
            if (view!= null) {
                view.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View view) {
                        BuildingDetailActivity_.this.ivShare();
                    }
                }
                );
            }
        }
        {
            // iv_favourite is both stored in ivFavourite above and given a handler here, so the
            // superclass can reach the view through the field while taps go to ivFavourite().
            View view = hasViews.findViewById(R.id.iv_favourite);
            if (view!= null) {
                view.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View view) {
                        BuildingDetailActivity_.this.ivFavourite();
                    }
                }
                );
            }
        }
        {
            View view = hasViews.findViewById(R.id.btn_tel);
            if (view!= null) {
                view.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View view) {
                        BuildingDetailActivity_.this.btnTel();
                    }
                }
                );
            }
        }
        {
            View view = hasViews.findViewById(R.id.btn_recommand);
            if (view!= null) {
                view.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View view) {
                        BuildingDetailActivity_.this.btnRecommand();
                    }
                }
                );
            }
        }
        {
            // The five section rows each forward to their own method, rlPart01() to rlPart05(); a
            // row missing from the layout simply gets no handler.
            View view = hasViews.findViewById(R.id.rl_part01);
            if (view!= null) {
                view.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View view) {
                        BuildingDetailActivity_.this.rlPart01();
                    }
                }
                );
            }
        }
        {
            View view = hasViews.findViewById(R.id.rl_part02);
            if (view!= null) {
                view.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View view) {
                        BuildingDetailActivity_.this.rlPart02();
                    }
                }
                );
            }
        }
        {
            View view = hasViews.findViewById(R.id.rl_part03);
            if (view!= null) {
                view.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View view) {
                        BuildingDetailActivity_.this.rlPart03();
                    }
                }
                );
            }
        }
        {
            View view = hasViews.findViewById(R.id.rl_part04);
            if (view!= null) {
                view.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View view) {
                        BuildingDetailActivity_.this.rlPart04();
                    }
                }
                );
            }
        }
        {
            View view = hasViews.findViewById(R.id.rl_part05);
            if (view!= null) {
                view.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View view) {
                        BuildingDetailActivity_.this.rlPart05();
                    }
                }
                );
            }
        }
        {
            // rl_like is kept as rlLike and also forwards taps to rlLike(); iv_like is bound above
            // but gets no handler of its own.
            View view = hasViews.findViewById(R.id.rl_like);
            if (view!= null) {
                view.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View view) {
                        BuildingDetailActivity_.this.rlLike();
                    }
                }
                );
            }
        }
        {
            // comment_more forwards to commentMore(); like every handler here, it calls the
            // superclass method directly on the UI thread, without any posting.
            View view = hasViews.findViewById(R.id.comment_more);
            if (view!= null) {
                view.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View view) {
                        BuildingDetailActivity_.this.commentMore();
                    }
                }
                );
            }
        }
        {
            View view = hasViews.findViewById(R.id.jsq);
            if (view!= null) {
                view.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View view) {
                        BuildingDetailActivity_.this.jsq();
                    }
                }
                );
            }
        }
        // Runs only after every field and listener above is in place, so afterViews may use any of
        // them.
        afterViews();
    }

    @Override
    public void doLoadDataAndBindData() {
        // Returns at once; the superclass body runs later on the UI thread, so a caller that
        // expects the data to be loaded on return will not see it yet.
        handler_.post(new Runnable() {

            @Override
            public void run() {
                BuildingDetailActivity_.super.doLoadDataAndBindData();
            }
        }
        );
    }

    @Override
    public void getBuildingNumInfo() {
        // Posted like the loader above; if both are called from one thread, their bodies run in
        // call order, since the queue is first in, first out.
        handler_.post(new Runnable() {

            @Override
            public void run() {
                BuildingDetailActivity_.super.getBuildingNumInfo();
            }
        }
        );
    }

    @Override
    public void goBackMainThread(final String msg, final boolean success) {
        // Result callback that background work can call from any thread; the message and flag are
        // final so the posted Runnable can capture them.
        handler_.post(new Runnable() {

            @Override
            public void run() {
                BuildingDetailActivity_.super.goBackMainThread(msg, success);
            }
        }
        );
    }

    @Override
    public void doLoadIsCollect() {
        // Posting defers the body even when called on the UI thread, for example from afterViews,
        // so it runs after the current method returns.
        handler_.post(new Runnable() {

            @Override
            public void run() {
                BuildingDetailActivity_.super.doLoadIsCollect();
            }
        }
        );
    }

    @Override
    public void goBackMainIsCollect(final String msg, final boolean succeed) {
        // The msg and succeed values are captured at call time and passed unchanged when the
        // Runnable runs.
        handler_.post(new Runnable() {

            @Override
            public void run() {
                BuildingDetailActivity_.super.goBackMainIsCollect(msg, succeed);
            }
        }
        );
    }

    @Override
    public void switchPage() {
        // switchPage has no arguments; each call posts its own Runnable, so repeated calls run the
        // superclass body once per call.
        handler_.post(new Runnable() {

            @Override
            public void run() {
                BuildingDetailActivity_.super.switchPage();
            }
        }
        );
    }

    @Override
    public void shareAddIntegral() {
        // shareAddIntegral runs on the UI thread after any earlier posts, such as a pending result
        // callback.
        handler_.post(new Runnable() {

            @Override
            public void run() {
                BuildingDetailActivity_.super.shareAddIntegral();
            }
        }
        );
    }

    @Override
    public void doLoadFavBuild(final boolean currStateIsLiked) {
        // currStateIsLiked is captured when the call is made; if the state changes before the
        // Runnable runs, the body still sees the old value.
        handler_.post(new Runnable() {

            @Override
            public void run() {
                BuildingDetailActivity_.super.doLoadFavBuild(currStateIsLiked);
            }
        }
        );
    }

    @Override
    public void goBackMainThreadFav(final String msg, final boolean success, final boolean isLike) {
        // All three arguments reach the superclass body unchanged, on the UI thread.
        handler_.post(new Runnable() {

            @Override
            public void run() {
                BuildingDetailActivity_.super.goBackMainThreadFav(msg, success, isLike);
            }
        }
        );
    }

    @Override
    public void isShow360View() {
        handler_.post(new Runnable() {

            @Override
            public void run() {
                BuildingDetailActivity_.super.isShow360View();
            }
        }
        );
    }

    @Override
    public void clickThumb() {
        // clickThumb is posted too, so even a call from a click handler runs one queue turn later.
        handler_.post(new Runnable() {

            @Override
            public void run() {
                BuildingDetailActivity_.super.clickThumb();
            }
        }
        );
    }

    @Override
    public void getBuildingLikeCount() {
        // getBuildingLikeCount is deferred the same way; its body and the like-count callbacks
        // below share one queue and run in posting order.
        handler_.post(new Runnable() {

            @Override
            public void run() {
                BuildingDetailActivity_.super.getBuildingLikeCount();
            }
        }
        );
    }

    @Override
    public void geBackMainLikeCountAddOne() {
        // The add-one and reduce-one callbacks share the same queue, so an add posted before a
        // reduce from one thread is applied first.
        handler_.post(new Runnable() {

            @Override
            public void run() {
                BuildingDetailActivity_.super.geBackMainLikeCountAddOne();
            }
        }
        );
    }

    @Override
    public void geBackMainLikeCountReductionOne() {
        handler_.post(new Runnable() {

            @Override
            public void run() {
                BuildingDetailActivity_.super.geBackMainLikeCountReductionOne();
            }
        }
        );
    }

    @Override
    public void goBackMainCommentCount(final String commentCount) {
        // Unlike the other methods, this first hands a task to BackgroundExecutor whose only step
        // posts to the main handler, so the superclass body still runs on the UI thread, just
        // after a background hop.
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0, "") {

            @Override
            public void execute() {
                handler_.post(new Runnable() {

                    @Override
                    public void run() {
                        BuildingDetailActivity_.super.goBackMainCommentCount(commentCount);
                    }
                }
                );
            }
        }
        );
    }

    /**
     * Builder for intents that target this subclass, so the injection and view binding above take
     * effect; extras and options go through the ActivityIntentBuilder base.
     */
    public static class IntentBuilder_
        extends ActivityIntentBuilder<BuildingDetailActivity_.IntentBuilder_>
    {

        private android.support.v4.app.Fragment fragmentSupport_;

        public IntentBuilder_(Context context) {
            super(context, BuildingDetailActivity_.class);
        }

        public IntentBuilder_(android.support.v4.app.Fragment fragment) {
            // A fragment-built intent uses the fragment's host activity as context and remembers
            // the fragment for startForResult.
            super(fragment.getActivity(), BuildingDetailActivity_.class);
            fragmentSupport_ = fragment;
        }

        @Override
        public void startForResult(int requestCode) {
            // With a fragment, the result comes back to that fragment, and lastOptions are not
            // passed.
            if (fragmentSupport_!= null) {
                fragmentSupport_.startActivityForResult(intent, requestCode);
            } else {
                // Without a fragment, an Activity context starts for a result with the stored
                // options; any other Context just starts the screen and ignores requestCode.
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
