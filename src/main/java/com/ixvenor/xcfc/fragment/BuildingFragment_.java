/*
 * Subclass of BuildingFragment that injects helpers, binds views and click handlers, and moves
 * many calls onto the main thread. onCreate installs this fragment's own notifier while init_
 * fills the dependency fields and registers the fragment as a listener. onCreateView stores the
 * root view, and onViewCreated then fires the notifier, which runs onViewChanged to bind fields
 * and listeners and finally afterViews. Each overridden UI method posts its super call to a
 * main-looper Handler, so it returns at once and the real work runs later on the UI thread.
 * builder() is the way to create an instance with an arguments Bundle.
 */
package com.ixvenor.xcfc.fragment;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ixvenor.xcfc.MainApp_;
import com.ixvenor.xcfc.R;
import com.ixvenor.xcfc.database.DBHandler_;
import com.ixvenor.xcfc.generic.ImageUtils_;
import com.ixvenor.xcfc.generic.ShareUtils_;
import com.ixvenor.xcfc.model.XcfcAppMenu;
import com.ixvenor.xcfc.model.XcfcBanner;
import com.ixvenor.xcfc.model.XcfcHouse;
import com.ixvenor.xcfc.model.XcfcHouseType;
import com.ixvenor.xcfc.sp.CitySP_;
import com.ixvenor.xcfc.views.BaseViewPager;
import com.ixvenor.xcfc.views.CirclePageIndicator;
import com.ixvenor.xcfc.views.MyListView;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;

import java.util.List;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

/**
 * 楼盘
 * */
public final class BuildingFragment_
        extends BuildingFragment
        implements HasViews, OnViewChangedListener {

    /**
     * Collects the listeners registered during init_ and calls them once the view exists in
     * onViewCreated.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    /**
     * Root view kept for findViewById; it stays null until onCreateView has run.
     */
    private View contentView_;

    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {
        // A view returned by the parent class wins; the layout is inflated only when super returns
        // null.
        this.contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        if (contentView_ == null) {
            // attachToRoot is false because the fragment manager adds the returned view to the
            // container itself.
            contentView_ = inflater.inflate(R.layout.fragment_building, container, false);
        }
        return contentView_;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // replaceNotifier makes this fragment's notifier the current one and returns the previous
        // one, so the registration inside init_ lands here; the previous notifier is restored
        // below.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        // init_ runs before super.onCreate, so the injected fields are already set if the parent's
        // onCreate uses them.
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    private void init_(Bundle savedInstanceState) {
        // getActivity is non-null here because onCreate runs after the fragment is attached.
        citySP = new CitySP_(getActivity());
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        mApp = MainApp_.getInstance();
        shareUtils = ShareUtils_.getInstance_(getActivity());
        imageUtils = ImageUtils_.getInstance_(getActivity());
        // Shared helper instances are fetched once per fragment creation and kept in the parent's
        // fields.
        dbHandler = DBHandler_.getInstance_(getActivity());
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Runs after the parent's onViewCreated; notifyViewChanged calls onViewChanged with this
        // fragment as the HasViews source.
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    /**
     * Each call returns a new builder with its own empty arguments Bundle.
     */
    public static FragmentBuilder_ builder() {
        return new FragmentBuilder_();
    }

    @Override
    public View findViewById(int id) {
        // Returns null before onCreateView has stored a root, so view lookups made too early find
        // nothing.
        if (contentView_ == null) {
            return null;
        }
        return contentView_.findViewById(id);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // Each lookup yields null when the id is absent from the layout, and the cast throws
        // ClassCastException if the view has a different type.
        tvAdv = (TextView) hasViews.findViewById(R.id.tv_adv);
        circleIndicator = (CirclePageIndicator) hasViews.findViewById(R.id.circle_indicator);
        rlLocation = (RelativeLayout) hasViews.findViewById(R.id.rl_location);
        vpPublicity = (BaseViewPager) hasViews.findViewById(R.id.vp_publicity);
        txtLocation = (TextView) hasViews.findViewById(R.id.txt_location);
        ivRecommendHousesMore = (ImageView) hasViews.findViewById(R.id.iv_recommend_houses_more);
        lvBuildings = (MyListView) hasViews.findViewById(R.id.lv_buildings);
        ll_no_type = (RelativeLayout) hasViews.findViewById(R.id.ll_no_type);
        layout_more = (RelativeLayout) hasViews.findViewById(R.id.layout_more);
        layout_house_type = (LinearLayout) hasViews.findViewById(R.id.house_type_layout);
        ll_appmenu = (LinearLayout) hasViews.findViewById(R.id.ll_appmenu);
        {
            View view = hasViews.findViewById(R.id.ll_search);
            // The null check lets a layout omit this id without failing; the click handler is
            // simply not attached.
            if (view != null) {
                view.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Every click handler is wrapped in the trace engine's enter and exit
                        // calls around the parent's method.
                        NBSEventTraceEngine.onClickEventEnter(view, this);
                        BuildingFragment_.this.llSearch();
                        NBSEventTraceEngine.onClickEventExit();
                    }
                });
            }
        }
        {
            // layout_more is both stored in a field above and given a click handler here.
            View view = hasViews.findViewById(R.id.layout_more);
            if (view != null) {
                view.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        NBSEventTraceEngine.onClickEventEnter(view, this);
                        BuildingFragment_.this.layout_more();
                        NBSEventTraceEngine.onClickEventExit();
                    }
                });
            }
        }
        {
            View view = hasViews.findViewById(R.id.rl_location);
            if (view != null) {
                view.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        NBSEventTraceEngine.onClickEventEnter(view, this);
                        BuildingFragment_.this.rlLocation();
                        NBSEventTraceEngine.onClickEventExit();
                    }
                });
            }
        }
        {
            View view = hasViews.findViewById(R.id.rl_earn_integral);
            if (view != null) {
                view.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        NBSEventTraceEngine.onClickEventEnter(view, this);
                        BuildingFragment_.this.rlEarnIntegral();
                        NBSEventTraceEngine.onClickEventExit();
                    }
                });
            }
        }
        {
            View view = hasViews.findViewById(R.id.rl_integral_shop);
            if (view != null) {
                view.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        NBSEventTraceEngine.onClickEventEnter(view, this);
                        BuildingFragment_.this.rlIntegralShop();
                        NBSEventTraceEngine.onClickEventExit();
                    }
                });
            }
        }
        {
            // tv_adv also receives both a field binding and a click handler.
            View view = hasViews.findViewById(R.id.tv_adv);
            if (view != null) {
                view.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        NBSEventTraceEngine.onClickEventEnter(view, this);
                        BuildingFragment_.this.tvAdv();
                        NBSEventTraceEngine.onClickEventExit();
                    }
                });
            }
        }
        // Called last, so afterViews can rely on every field and click handler already being in
        // place.
        afterViews();
    }

    @Override
    public void initBuildingBanner() {
        // Posting defers the parent's method to the UI thread even when the caller is already on
        // it, so the work never runs inside this call.
        handler_.post(new Runnable() {
            @Override
            public void run() {
                BuildingFragment_.super.initBuildingBanner();
            }
        });
    }

    @Override
    public void initNoticeMessages() {
        handler_.post(new Runnable() {
            @Override
            public void run() {
                BuildingFragment_.super.initNoticeMessages();
            }
        });
    }

    @Override
    public void getHousingTypes() {
        handler_.post(new Runnable() {
            @Override
            public void run() {
                BuildingFragment_.super.getHousingTypes();
            }
        });
    }

    /**
     * The argument is final so the posted Runnable can capture it and pass it on unchanged.
     */
    @Override
    public void getBuildingFromServer(final String housingTypeIdList) {
        handler_.post(new Runnable() {
            @Override
            public void run() {
                BuildingFragment_.super.getBuildingFromServer(housingTypeIdList);
            }
        });
    }

    /**
     * Bound to the main looper, so every posted Runnable in this class runs on the UI thread
     * whichever thread calls the method; as an instance field it is set before any method can use
     * it.
     */
    private Handler handler_ = new Handler(Looper.getMainLooper());

    @Override
    public void bindNotice(final String notice) {
        handler_.post(new Runnable() {
            @Override
            public void run() {
                BuildingFragment_.super.bindNotice(notice);
            }
        });
    }

    @Override
    public void bindBuilding(final String msg, final List<XcfcHouse> buildings, final boolean isSuccess) {
        handler_.post(new Runnable() {
            @Override
            public void run() {
                BuildingFragment_.super.bindBuilding(msg, buildings, isSuccess);
            }
        });
    }

    @Override
    public void goBackMainThreadBanner(final List<XcfcBanner> incs) {
        handler_.post(new Runnable() {
            @Override
            public void run() {
                BuildingFragment_.super.goBackMainThreadBanner(incs);
            }
        });
    }

    @Override
    public void initAppMenu(final List<XcfcAppMenu> xcfcAppMenus) {
        handler_.post(new Runnable() {
            @Override
            public void run() {
                BuildingFragment_.super.initAppMenu(xcfcAppMenus);
            }
        });
    }

    @Override
    public void bindBuilding(final String msg, final List<XcfcHouse> buildings, final String housingTypeIdList, final boolean refresh) {
        handler_.post(new Runnable() {
            @Override
            public void run() {
                BuildingFragment_.super.bindBuilding(msg, buildings, housingTypeIdList, refresh);
            }
        });
    }

    @Override
    public void getAppMenu() {
        handler_.post(new Runnable() {
            @Override
            public void run() {
                BuildingFragment_.super.getAppMenu();
            }
        });
    }

    @Override
    public void switchPage() {
        handler_.post(new Runnable() {
            @Override
            public void run() {
                BuildingFragment_.super.switchPage();
            }
        });
    }

    @Override
    public void bindHouseTypesBuilding(final String msg, final List<XcfcHouseType> xcfcHouseTypes, final boolean refresh) {
        handler_.post(new Runnable() {
            @Override
            public void run() {
                BuildingFragment_.super.bindHouseTypesBuilding(msg, xcfcHouseTypes, refresh);
            }
        });
    }

    /**
     * Builds BuildingFragment_ instances typed as the parent class, with the arguments held in
     * args_.
     */
    public static class FragmentBuilder_ {

        private Bundle args_;

        /**
         * Private, so builder() is the only way to obtain one.
         */
        private FragmentBuilder_() {
            args_ = new Bundle();
        }

        /**
         * Each call creates a new fragment, but every fragment built from the same builder
         * receives the same args_ Bundle object.
         */
        public BuildingFragment build() {
            BuildingFragment_ fragment_ = new BuildingFragment_();
            fragment_.setArguments(args_);
            return fragment_;
        }
    }
}
