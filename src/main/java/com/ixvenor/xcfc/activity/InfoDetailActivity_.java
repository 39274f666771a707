/*
 * Extends InfoDetailActivity to inject a database handler, an image helper, the app instance and
 * two extras. It also binds the article, favourite, like, comment and share views and routes
 * thread-sensitive methods to the right thread. onCreate swaps in this instance's notifier so
 * init_ registers on it, runs the parent onCreate, restores the previous notifier and sets the
 * detail layout. Setting the layout leads to onViewChanged, which binds the views, wires four
 * click targets and calls afterViews. Fifteen overridden methods post the parent's body to a
 * main-looper handler, while doLoadShareIntegral runs it on BackgroundExecutor; each returns
 * before the body runs.
 */
package com.ixvenor.xcfc.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import com.ixvenor.xcfc.MainApp_;
import com.ixvenor.xcfc.R;
import com.ixvenor.xcfc.database.DBHandler_;
import com.ixvenor.xcfc.generic.ImageUtils_;
import com.ixvenor.xcfc.views.ScrollViewAndGestureExt;
import org.androidannotations.api.BackgroundExecutor;
import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class InfoDetailActivity_
    extends InfoDetailActivity
    implements HasViews, OnViewChangedListener
{

    /**
     * Shared by the currIndex builder setter and injectExtras_; the value is stored boxed and read
     * back as an Integer.
     */
    public final static String CURR_INDEX_EXTRA = "currIndex";
    /**
     * fakeInfoes travels as a String array under this key and is read back with a String[] cast.
     */
    public final static String FAKE_INFOES_EXTRA = "fakeInfoes";
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    /**
     * Every override except doLoadShareIntegral posts through this handler, so their bodies run
     * one at a time on the UI thread in posting order.
     */
    private Handler handler_ = new Handler(Looper.getMainLooper());

    @Override
    public void onCreate(Bundle savedInstanceState) {
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // Binding happens here, after super.onCreate, so the parent's onCreate can use dbHandler,
        // imageUtils, mApp and the extras but not the views.
        setContentView(R.layout.activity_info_detail);
    }

    /**
     * All injection happens before super.onCreate, so the parent's onCreate never sees these
     * fields unset.
     */
    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        dbHandler = DBHandler_.getInstance_(this);
        imageUtils = ImageUtils_.getInstance_(this);
        mApp = MainApp_.getInstance();
        injectExtras_();
    }

    /**
     * Every overload notifies after the layout is set, so a second layout binds the views again
     * and calls afterViews again.
     */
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

    public static InfoDetailActivity_.IntentBuilder_ intent(Context context) {
        return new InfoDetailActivity_.IntentBuilder_(context);
    }

    public static InfoDetailActivity_.IntentBuilder_ intent(android.support.v4.app.Fragment supportFragment) {
        return new InfoDetailActivity_.IntentBuilder_(supportFragment);
    }

    private void injectExtras_() {
        // With no extras, or with a key absent, the matching field keeps its value. An extra
        // stored as a list rather than an array fails the String[] cast with ClassCastException.
        Bundle extras_ = getIntent().getExtras();
        if (extras_!= null) {
            if (extras_.containsKey(CURR_INDEX_EXTRA)) {
                currIndex = ((Integer) extras_.get(CURR_INDEX_EXTRA));
            }
            if (extras_.containsKey(FAKE_INFOES_EXTRA)) {
                fakeInfoes = ((String[]) extras_.get(FAKE_INFOES_EXTRA));
            }
        }
    }

    /**
     * Reads the extras again from a new intent, so currIndex and fakeInfoes follow the latest
     * intent wherever it carries them.
     */
    @Override
    public void setIntent(Intent newIntent) {
        super.setIntent(newIntent);
        injectExtras_();
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // Every view is looked up by id in the current layout, and an id that is not found leaves
        // its field null.
        scrollViewAndGestureExt = ((ScrollViewAndGestureExt) hasViews.findViewById(R.id.svage));
        ivTop = ((ImageView) hasViews.findViewById(R.id.iv_top));
        txtInfoTitle = ((TextView) hasViews.findViewById(R.id.txt_info_title));
        txtInfoSubtitle = ((TextView) hasViews.findViewById(R.id.txt_info_subtitle));
        txtInfoTime = ((TextView) hasViews.findViewById(R.id.txt_info_time));
        llContentContainer = ((LinearLayout) hasViews.findViewById(R.id.ll_content_container));
        rlRootView = ((RelativeLayout) hasViews.findViewById(R.id.rl_root_view));
        ivShare = ((ImageView) hasViews.findViewById(R.id.iv_share));
        tvFavourite = ((TextView) hasViews.findViewById(R.id.tv_favourite));
        tvTypes = ((TextView) hasViews.findViewById(R.id.tv_types));
        // The same id also gets the click listener below, so this field holds the view whose
        // clicks call ivFavourite.
        iv_favourite = ((ImageView) hasViews.findViewById(R.id.iv_favourite));
        like_count_text = ((TextView) hasViews.findViewById(R.id.like_count_text));
        iv_like = ((ImageView) hasViews.findViewById(R.id.iv_like));
        comment_count_text = ((TextView) hasViews.findViewById(R.id.comment_count_text));
        rl_comment = ((RelativeLayout) hasViews.findViewById(R.id.rl_comment));
        iv_comment = ((ImageView) hasViews.findViewById(R.id.iv_comment));
        tvTitle = ((TextView) hasViews.findViewById(R.id.tv_title));
        ivTimeClock = ((ImageView) hasViews.findViewById(R.id.iv_time_clock));
        {
            // Each of the four click blocks looks its view up again and skips the listener when
            // the view is absent, so that action is then unreachable without an error.
            View view = hasViews.findViewById(R.id.iv_favourite);
            if (view!= null) {
                view.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View view) {
                        InfoDetailActivity_.this.ivFavourite();
                    }
                }
                );
            }
        }
        {
            View view = hasViews.findViewById(R.id.iv_share);
            if (view!= null) {
                view.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View view) {
                        InfoDetailActivity_.this.ivShare();
                    }
                }
                );
            }
        }
        {
            View view = hasViews.findViewById(R.id.iv_like);
            if (view!= null) {
                view.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View view) {
                        InfoDetailActivity_.this.ivLike();
                    }
                }
                );
            }
        }
        {
            View view = hasViews.findViewById(R.id.rl_comment);
            if (view!= null) {
                view.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View view) {
                        InfoDetailActivity_.this.rlComment();
                    }
                }
                );
            }
        }
        // Runs after all four listeners are attached, so code in afterViews can rely on the clicks
        // being wired.
        afterViews();
    }

    @Override
    public void doLoadIsCollect() {
        // Even a call from the main thread is queued, so code after the call in the caller still
        // sees the state from before the parent's body ran.
        handler_.post(new Runnable() {

            @Override
            public void run() {
                InfoDetailActivity_.super.doLoadIsCollect();
            }
        }
        );
    }

    @Override
    public void goBackMainIsCollect(final String msg, final boolean succeed) {
        // msg and succeed are captured as final and passed unchanged to the parent when the
        // runnable runs.
        handler_.post(new Runnable() {

            @Override
            public void run() {
                InfoDetailActivity_.super.goBackMainIsCollect(msg, succeed);
            }
        }
        );
    }

    @Override
    public void doLoadFavInfo(final boolean currStateIsLiked) {
        // currStateIsLiked is fixed at call time, so a change to the liked state before the
        // runnable runs does not affect this call.
        handler_.post(new Runnable() {

            @Override
            public void run() {
                InfoDetailActivity_.super.doLoadFavInfo(currStateIsLiked);
            }
        }
        );
    }

    @Override
    public void goBackMainThreadFav(final String msg, final boolean success, final boolean isLike) {
        handler_.post(new Runnable() {

            @Override
            public void run() {
                InfoDetailActivity_.super.goBackMainThreadFav(msg, success, isLike);
            }
        }
        );
    }

    @Override
    public void doLoadDataAndBindData() {
        // Two calls in a row queue two runnables, and the parent's body runs twice; posting does
        // not merge duplicates.
        handler_.post(new Runnable() {

            @Override
            public void run() {
                InfoDetailActivity_.super.doLoadDataAndBindData();
            }
        }
        );
    }

    @Override
    public void doBindData() {
        handler_.post(new Runnable() {

            @Override
            public void run() {
                InfoDetailActivity_.super.doBindData();
            }
        }
        );
    }

    @Override
    public void shareAddIntegral() {
        // Queued on the main thread, not the background executor, unlike doLoadShareIntegral
        // below.
        handler_.post(new Runnable() {

            @Override
            public void run() {
                InfoDetailActivity_.super.shareAddIntegral();
            }
        }
        );
    }

    @Override
    public void goBackMainShareThread(final String msg, final boolean succeed) {
        handler_.post(new Runnable() {

            @Override
            public void run() {
                InfoDetailActivity_.super.goBackMainShareThread(msg, succeed);
            }
        }
        );
    }

    @Override
    public void getBuildingLikeCount() {
        handler_.post(new Runnable() {

            @Override
            public void run() {
                InfoDetailActivity_.super.getBuildingLikeCount();
            }
        }
        );
    }

    @Override
    public void goBackMainLikeCount(final String likeCount) {
        // The count is passed as a String, exactly as given, to the parent on the UI thread.
        handler_.post(new Runnable() {

            @Override
            public void run() {
                InfoDetailActivity_.super.goBackMainLikeCount(likeCount);
            }
        }
        );
    }

    @Override
    public void geBackMainLikeCountAddOne() {
        // The add-one and reduce-one updates share one queue, so successive like and unlike taps
        // apply in the order they were made.
        handler_.post(new Runnable() {

            @Override
            public void run() {
                InfoDetailActivity_.super.geBackMainLikeCountAddOne();
            }
        }
        );
    }

    @Override
    public void geBackMainLikeCountReductionOne() {
        handler_.post(new Runnable() {

            @Override
            public void run() {
                InfoDetailActivity_.super.geBackMainLikeCountReductionOne();
            }
        }
        );
    }

    @Override
    public void getCommentCount() {
        handler_.post(new Runnable() {

            @Override
            public void run() {
                InfoDetailActivity_.super.getCommentCount();
            }
        }
        );
    }

    @Override
    public void goBackMainCommentCount(final String commentCount) {
        handler_.post(new Runnable() {

            @Override
            public void run() {
                InfoDetailActivity_.super.goBackMainCommentCount(commentCount);
            }
        }
        );
    }

    @Override
    public void clickThumb() {
        // Queued like the rest, so a tap handler that calls this returns before the parent's body
        // changes anything.
        handler_.post(new Runnable() {

            @Override
            public void run() {
                InfoDetailActivity_.super.clickThumb();
            }
        }
        );
    }

    @Override
    public void doLoadShareIntegral() {
        // Hands the parent's body to BackgroundExecutor instead of the main handler, so it runs
        // off the UI thread and the caller returns at once.
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0, "") {

            @Override
            public void execute() {
                try {
                    InfoDetailActivity_.super.doLoadShareIntegral();
                } catch (Throwable e) {
                    // Any Throwable from the parent's body goes to the default uncaught-exception
                    // handler together with the worker thread, so failures surface as an uncaught
                    // exception on that thread would.
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }
        }
        );
    }

    public static class IntentBuilder_
        extends ActivityIntentBuilder<InfoDetailActivity_.IntentBuilder_>
    {

        private android.support.v4.app.Fragment fragmentSupport_;

        public IntentBuilder_(Context context) {
            super(context, InfoDetailActivity_.class);
        }

        public IntentBuilder_(android.support.v4.app.Fragment fragment) {
            super(fragment.getActivity(), InfoDetailActivity_.class);
            fragmentSupport_ = fragment;
        }

        @Override
        public void startForResult(int requestCode) {
            // Fragment launches drop lastOptions. Activity contexts get a result with options.
            // Other contexts only start the activity, so requestCode has no effect.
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

        /**
         * The int is boxed when it is stored, which is why injectExtras_ casts the value to
         * Integer.
         */
        public InfoDetailActivity_.IntentBuilder_ currIndex(int currIndex) {
            return super.extra(CURR_INDEX_EXTRA, currIndex);
        }

        public InfoDetailActivity_.IntentBuilder_ fakeInfoes(String[] fakeInfoes) {
            return super.extra(FAKE_INFOES_EXTRA, fakeInfoes);
        }

    }

}
