/*
 * Wraps HousesFragment so its injected helpers, view fields, click handlers and threading are set
 * up around the normal fragment lifecycle. onCreate fetches the shared helper instances and
 * registers this fragment for view notifications; onCreateView keeps the root view; onViewCreated
 * then triggers onViewChanged, which looks up every view field, attaches click listeners and
 * finally calls afterViews. Overridden work methods either post the superclass body to the main
 * thread or run it on BackgroundExecutor's pool. Instances are meant to come from builder(), which
 * returns this subclass with an empty arguments bundle.
 */
package com.ixvenor.xcfc.fragment;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ixvenor.xcfc.R;
import com.ixvenor.xcfc.views.CirclePageIndicator;
import com.ixvenor.xcfc.views.LoadDataListView;

import org.androidannotations.api.BackgroundExecutor;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

/**
 * Every override here delegates to the same-named HousesFragment method and changes only when, or
 * on which thread, that body runs.
 */
public final class HousesFragment_
    extends HousesFragment
    implements HasViews, OnViewChangedListener
{

    /**
     * Collects listeners registered during init_ and is fired once the view exists; it is private
     * to this instance, so notifications meant for other components never reach this one.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    /**
     * Bound to the main looper, so anything posted through it runs on the UI thread no matter
     * which thread posts it.
     */
    private Handler handler_ = new Handler(Looper.getMainLooper());
    /**
     * Root view kept from onCreateView; findViewById, and so every lookup in onViewChanged,
     * depends on it being set first.
     */
    private View contentView_;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Makes this instance's notifier the current one so the registration inside init_ lands
        // here, and keeps the previous notifier so it can be put back.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        // Runs before super.onCreate so the helper fields are already filled when the superclass's
        // onCreate uses them.
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        // Restores the earlier notifier so later registrations by other components go to their own
        // notifier, not this fragment's.
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public View findViewById(int id) {
        // Before onCreateView has stored a root, lookups return null rather than throwing, so any
        // field bound that early would simply be null.
        if (contentView_ == null) {
            return null;
        }
        return contentView_.findViewById(id);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // A view supplied by the superclass takes precedence; fragment_houses is inflated only
        // when super returns null. Inflating with attachToRoot false leaves adding the view to the
        // container to the fragment manager.
        contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        if (contentView_ == null) {
            contentView_ = inflater.inflate(R.layout.fragment_houses, container, false);
        }
        return contentView_;
    }

    private void init_(Bundle savedInstanceState) {
        // Registers with whichever notifier is current; this is only onViewChangedNotifier_
        // because onCreate swapped it in, so init_ must stay inside that window.
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        // Each helper comes from its getInstance_ accessor using the hosting activity, so the
        // fragment must already be attached when onCreate runs.
        mApp = com.ixvenor.xcfc.MainApp_.getInstance();
        shareUtils = com.ixvenor.xcfc.generic.ShareUtils_.getInstance_(getActivity());
        netHandler = com.ixvenor.xcfc.net.NetHandler_.getInstance_(getActivity());
        imageUtils = com.ixvenor.xcfc.generic.ImageUtils_.getInstance_(getActivity());
        dbHandler = com.ixvenor.xcfc.database.DBHandler_.getInstance_(getActivity());
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Fires after super.onViewCreated, so onViewChanged sees the view that onCreateView stored
        // and the superclass's own onViewCreated work is already done.
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    /**
     * Posting defers the call to a later pass of the main loop even when the caller is already on
     * the UI thread, and returns at once. This lets background tasks hand their results to
     * UI-touching code.
     */
    @Override
    public void doBindSearchData() {
        handler_.post(new Runnable() {


            @Override
            public void run() {
                HousesFragment_.super.doBindSearchData();
            }

        });
    }

    @Override
    public void doBindData() {
        // Same posting pattern: the superclass data binding runs later on the UI thread, in
        // posting order relative to other posts on this handler.
        handler_.post(new Runnable() {


            @Override
            public void run() {
                HousesFragment_.super.doBindData();
            }

        });
    }

    @Override
    public void switchPage() {
        // Page switching is deferred to the UI thread the same way, so it can be requested from a
        // background task or a timer thread.
        handler_.post(new Runnable() {


            @Override
            public void run() {
                HousesFragment_.super.switchPage();
            }

        });
    }

    @Override
    public void saveSharePic() {
        // The superclass save routine runs on the UI thread after the post; callers get no result
        // or completion signal back.
        handler_.post(new Runnable() {


            @Override
            public void run() {
                HousesFragment_.super.saveSharePic();
            }

        });
    }

    @Override
    public void addHousesItems() {
        // List items are added on the UI thread; two calls queue two separate runs in the order
        // they were posted.
        handler_.post(new Runnable() {


            @Override
            public void run() {
                HousesFragment_.super.addHousesItems();
            }

        });
    }

    @Override
    public void goBackMainThreadBanner() {
        // Banner work posted here runs on the main thread after any earlier posts on this handler
        // have run.
        handler_.post(new Runnable() {


            @Override
            public void run() {
                HousesFragment_.super.goBackMainThreadBanner();
            }

        });
    }

    @Override
    public void doLoadDataAndBindData(final String currentCity) {
        // Empty id, zero delay and empty serial make the task start at once on the shared pool,
        // not queued behind other tasks, so overlapping calls can run concurrently.
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0, "") {


            @Override
            public void execute() {
                try {
                    // currentCity is captured as a final parameter so the background thread sees
                    // the value passed at call time.
                    HousesFragment_.super.doLoadDataAndBindData(currentCity);
                } catch (Throwable e) {
                    // A failure is handed to the thread's default uncaught-exception handler
                    // instead of being lost inside the executor.
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }

        });
    }

    @Override
    public void loadShareDetial() {
        // Runs immediately in the pool with no id or serial, so it cannot be cancelled by id and
        // does not wait for other tasks.
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0, "") {


            @Override
            public void execute() {
                try {
                    HousesFragment_.super.loadShareDetial();
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }

        });
    }

    @Override
    public void loadNewForHouses() {
        // Loading more houses runs off the UI thread; nothing here stops two loads from
        // overlapping if the method is called twice quickly.
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0, "") {


            @Override
            public void execute() {
                try {
                    HousesFragment_.super.loadNewForHouses();
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }

        });
    }

    @Override
    public void doLoadSearchData() {
        // The "searchData" id tags this task so it can be cancelled by id through
        // BackgroundExecutor. The empty serial still lets several searches run at the same time.
        BackgroundExecutor.execute(new BackgroundExecutor.Task("searchData", 0, "") {


            @Override
            public void execute() {
                try {
                    HousesFragment_.super.doLoadSearchData();
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }

        });
    }

    @Override
    public void doLoadHouseBannerData(final String currentCity) {
        // The banner load for the given city runs on the pool, while UI updates go through the
        // posting methods above.
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0, "") {


            @Override
            public void execute() {
                try {
                    HousesFragment_.super.doLoadHouseBannerData(currentCity);
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }

        });
    }

    /**
     * Returns a fresh builder every call; builders share no state.
     */
    public static FragmentBuilder_ builder() {
        return new FragmentBuilder_();
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // Each lookup is cast to the field's declared type; a missing id leaves the field null,
        // while a view of another type would throw ClassCastException here.
        llSearch = ((LinearLayout) hasViews.findViewById(R.id.ll_search));
        rlOthersTools = ((RelativeLayout) hasViews.findViewById(R.id.rl_others_tools));
        ivRecommendHouses = ((ImageView) hasViews.findViewById(R.id.iv_recommend_houses));
        tvSearOk = ((TextView) hasViews.findViewById(R.id.tv_sear_ok));
        ivEarnScore = ((ImageView) hasViews.findViewById(R.id.iv_earn_score));
        txtEarnCommissionDetail = ((TextView) hasViews.findViewById(R.id.txt_earn_commission_detail));
        ivAdvClose = ((ImageView) hasViews.findViewById(R.id.iv_adv_close));
        rlAppHelp = ((RelativeLayout) hasViews.findViewById(R.id.rl_app_help));
        rlEarnCommission = ((RelativeLayout) hasViews.findViewById(R.id.rl_earn_commission));
        txtOthersActivities = ((TextView) hasViews.findViewById(R.id.txt_others_activities));
        llEarnButtons = ((LinearLayout) hasViews.findViewById(R.id.ll_earn_buttons));
        rlRecommendHouses = ((RelativeLayout) hasViews.findViewById(R.id.rl_recommend_houses));
        ivOthersActivities = ((ImageView) hasViews.findViewById(R.id.iv_others_activities));
        rlSearchHorizontal = ((RelativeLayout) hasViews.findViewById(R.id.rl_search_horizontal));
        ivRecommendHousesMore = ((ImageView) hasViews.findViewById(R.id.iv_recommend_houses_more));
        ivOthersTools = ((ImageView) hasViews.findViewById(R.id.iv_others_tools));
        rlTopHole = ((RelativeLayout) hasViews.findViewById(R.id.rl_top_hole));
        txtAdv = ((TextView) hasViews.findViewById(R.id.txt_adv));
        ivMessage = ((ImageView) hasViews.findViewById(R.id.iv_message));
        rlUnread = ((RelativeLayout) hasViews.findViewById(R.id.rl_unread));
        circleIndicator = ((CirclePageIndicator) hasViews.findViewById(R.id.circle_indicator));
        edtSearchString = ((EditText) hasViews.findViewById(R.id.edt_search_string));
        rlEarnScore = ((RelativeLayout) hasViews.findViewById(R.id.rl_earn_score));
        lvSearchResult = ((LoadDataListView) hasViews.findViewById(R.id.lv_search_result));
        txtUnread = ((TextView) hasViews.findViewById(R.id.txt_unread));
        rlOneKeyShare = ((RelativeLayout) hasViews.findViewById(R.id.rl_one_key_share));
        tvSearchNum = ((TextView) hasViews.findViewById(R.id.tv_search_num));
        llOthers = ((LinearLayout) hasViews.findViewById(R.id.ll_others));
        txtRecommendHousesMore = ((TextView) hasViews.findViewById(R.id.txt_recommend_houses_more));
        llRecommendHouses = ((LinearLayout) hasViews.findViewById(R.id.ll_recommend_houses));
        ivAdv = ((ImageView) hasViews.findViewById(R.id.iv_adv));
        llLocation = ((LinearLayout) hasViews.findViewById(R.id.ll_location));
        ivEarnCommission = ((ImageView) hasViews.findViewById(R.id.iv_earn_commission));
        txtOthersToolsDetail = ((TextView) hasViews.findViewById(R.id.txt_others_tools_detail));
        txtOthersActivitiesDetail = ((TextView) hasViews.findViewById(R.id.txt_others_activities_detail));
        rlEarnCommissionExternal = ((RelativeLayout) hasViews.findViewById(R.id.rl_earn_commission_external));
        rlSearch = ((RelativeLayout) hasViews.findViewById(R.id.rl_search));
        txtEarnScore = ((TextView) hasViews.findViewById(R.id.txt_earn_score));
        ivRecommendHousesCicle = ((ImageView) hasViews.findViewById(R.id.iv_recommend_houses_cicle));
        rlOthersActivities = ((RelativeLayout) hasViews.findViewById(R.id.rl_others_activities));
        rlBody = ((RelativeLayout) hasViews.findViewById(R.id.rl_body));
        txtEarnScoreDetail = ((TextView) hasViews.findViewById(R.id.txt_earn_score_detail));
        ivLocation = ((ImageView) hasViews.findViewById(R.id.iv_location));
        txtEarnCommission = ((TextView) hasViews.findViewById(R.id.txt_earn_commission));
        rlMessage = ((RelativeLayout) hasViews.findViewById(R.id.rl_message));
        rlTop = ((RelativeLayout) hasViews.findViewById(R.id.rl_top));
        txtSlideHint = ((TextView) hasViews.findViewById(R.id.txt_slide_hint));
        rlAdv = ((RelativeLayout) hasViews.findViewById(R.id.rl_adv));
        rlSearchBtn = ((RelativeLayout) hasViews.findViewById(R.id.rl_search_btn));
        hsvRecommendHouses = ((HorizontalScrollView) hasViews.findViewById(R.id.hsv_recommend_houses));
        txtOthersTools = ((TextView) hasViews.findViewById(R.id.txt_others_tools));
        txtLocation = ((TextView) hasViews.findViewById(R.id.txt_location));
        txtRecommendHouses = ((TextView) hasViews.findViewById(R.id.txt_recommend_houses));
        vpPublicity = ((ViewPager) hasViews.findViewById(R.id.vp_publicity));
        rlEarnScoreExternal = ((RelativeLayout) hasViews.findViewById(R.id.rl_earn_score_external));
        rlSearchBind = ((RelativeLayout) hasViews.findViewById(R.id.rl_search_bind));
        // Listeners are attached only to views that exist. For example, a layout without
        // iv_recommend_houses_more skips this block and leaves that click unhandled.
        View view_iv_recommend_houses_more = hasViews.findViewById(R.id.iv_recommend_houses_more);
        if (view_iv_recommend_houses_more!= null) {
            view_iv_recommend_houses_more.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    // The click is forwarded to the superclass handler of the same name; the
                    // clicked view itself is not passed on.
                    HousesFragment_.this.ivRecommendHousesMore();
                }

            });
        }
        View view_rl_search = hasViews.findViewById(R.id.rl_search);
        if (view_rl_search!= null) {
            view_rl_search.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    // Tapping the search area calls the superclass search handler; the button at
                    // rl_search_btn is wired separately below.
                    HousesFragment_.this.rlSearch();
                }

            });
        }
        View view_rl_app_help = hasViews.findViewById(R.id.rl_app_help);
        if (view_rl_app_help!= null) {
            view_rl_app_help.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    HousesFragment_.this.rlAppHelp();
                }

            });
        }
        View view_rl_search_btn = hasViews.findViewById(R.id.rl_search_btn);
        if (view_rl_search_btn!= null) {
            view_rl_search_btn.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    HousesFragment_.this.rlSearchBtn();
                }

            });
        }
        View view_rl_earn_commission_external = hasViews.findViewById(R.id.rl_earn_commission_external);
        if (view_rl_earn_commission_external!= null) {
            view_rl_earn_commission_external.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    // The external commission and score containers each have their own handler,
                    // while their inner views get no listener here.
                    HousesFragment_.this.rlEarnCommissionExternal();
                }

            });
        }
        View view_rl_one_key_share = hasViews.findViewById(R.id.rl_one_key_share);
        if (view_rl_one_key_share!= null) {
            view_rl_one_key_share.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    HousesFragment_.this.rlOneKeyShare();
                }

            });
        }
        View view_iv_adv_close = hasViews.findViewById(R.id.iv_adv_close);
        if (view_iv_adv_close!= null) {
            view_iv_adv_close.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    // Closing the advert is handled entirely by the superclass method; this wiring
                    // only routes the tap.
                    HousesFragment_.this.ivAdvClose();
                }

            });
        }
        View view_rl_others_tools = hasViews.findViewById(R.id.rl_others_tools);
        if (view_rl_others_tools!= null) {
            view_rl_others_tools.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    HousesFragment_.this.rlOthersTools();
                }

            });
        }
        View view_rl_message = hasViews.findViewById(R.id.rl_message);
        if (view_rl_message!= null) {
            view_rl_message.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    HousesFragment_.this.rlMessage();
                }

            });
        }
        View view_ll_location = hasViews.findViewById(R.id.ll_location);
        if (view_ll_location!= null) {
            view_ll_location.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    // The location row's tap goes to llLocation.
                    HousesFragment_.this.llLocation();
                }

            });
        }
        View view_rl_earn_score_external = hasViews.findViewById(R.id.rl_earn_score_external);
        if (view_rl_earn_score_external!= null) {
            view_rl_earn_score_external.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    HousesFragment_.this.rlEarnScoreExternal();
                }

            });
        }
        View view_vp_publicity = hasViews.findViewById(R.id.vp_publicity);
        if (view_vp_publicity!= null) {
            view_vp_publicity.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    // The ViewPager gets a click listener on the pager view itself, not on its
                    // pages.
                    HousesFragment_.this.vpPublicity();
                }

            });
        }
        View view_rl_others_activities = hasViews.findViewById(R.id.rl_others_activities);
        if (view_rl_others_activities!= null) {
            view_rl_others_activities.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    HousesFragment_.this.rlOthersActivities();
                }

            });
        }
        // Called last, after every field and listener is set, so setup code in afterViews can use
        // the bound views.
        afterViews();
    }

    /**
     * Builds the fragment with an arguments bundle so the instance can be recreated by the system
     * like any fragment.
     */
    public static class FragmentBuilder_ {

        private Bundle args_;

        private FragmentBuilder_() {
            // Starts empty, and nothing here adds entries, so built fragments receive an empty but
            // non-null bundle.
            args_ = new Bundle();
        }

        public HousesFragment build() {
            // Builds this subclass rather than HousesFragment, because the injection, view binding
            // and thread handling above exist only in this subclass.
            HousesFragment_ fragment_ = new HousesFragment_();
            // Setting arguments is only allowed before the fragment is added to a manager, which
            // is why it happens at build time.
            fragment_.setArguments(args_);
            return fragment_;
        }

    }

}
