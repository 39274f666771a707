/*
 * Wires the recommendation fragment's views, injected helpers and threading around its parent
 * class. During onCreate it registers itself on its own view-change notifier and fills the app,
 * image and H5 helper fields. After onViewCreated the notifier calls onViewChanged, which binds
 * nineteen inherited view fields, attaches four click handlers and then runs afterViews. Thirteen
 * overridden methods post the inherited body to the main thread through one Handler, while delSub
 * runs its inherited body on a background executor. Instances are built with builder().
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
import com.ixvenor.xcfc.generic.ImageUtils_;
import com.ixvenor.xcfc.net.H5Helper_;
import com.ixvenor.xcfc.views.LoadDataListView;
import com.ixvenor.xcfc.views.MyWebView;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;

import org.androidannotations.api.BackgroundExecutor;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class RecomNewFragment_
    extends RecomNewFragment
    implements HasViews, OnViewChangedListener
{

    /**
     * Root view returned by onCreateView. It stays null until onCreateView runs, and findViewById
     * searches only inside it.
     */
    private View contentView_;
    /**
     * Notifier owned by this instance. onCreate makes it the current notifier only while init_
     * runs, so the registration lands here and not on another component's notifier. onViewCreated
     * later fires it.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    /**
     * Handler bound to the main looper, so each Runnable posted through it runs on the UI thread
     * whatever thread called the wrapper. Posting also defers the work when the caller is already
     * on the UI thread, so the inherited body runs after the caller returns, not inline.
     */
    private Handler handler_ = new Handler(Looper.getMainLooper());

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Keeps the previously current notifier so it can be put back once this fragment's
        // listener is registered.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        // Runs before super.onCreate, so mApp, imageUtils and h5Helper are already set when the
        // parent's onCreate runs.
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        // Restoring the previous notifier stops later registrations by other components from being
        // routed to this fragment.
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public View findViewById(int id) {
        // Returns null instead of throwing while no view exists yet; the click wiring below relies
        // on that null to skip absent views.
        if (contentView_ == null) {
            return null;
        }
        return contentView_.findViewById(id);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The parent gets the first chance to supply a view. Only a null result falls back to
        // inflating fragment_recom_new, with attachToRoot false because the fragment's container
        // adds the returned view itself.
        contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        if (contentView_ == null) {
            contentView_ = inflater.inflate(R.layout.fragment_recom_new, container, false);
        }
        return contentView_;
    }

    private void init_(Bundle savedInstanceState) {
        // Registers with whatever notifier is current, which onCreate has set to
        // onViewChangedNotifier_.
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        mApp = MainApp_.getInstance();
        imageUtils = ImageUtils_.getInstance_(getActivity());
        h5Helper = H5Helper_.getInstance_(getActivity());
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Triggers onViewChanged(this) after the parent's onViewCreated. contentView_ is already
        // set at this point, so every findViewById call there resolves against the inflated
        // layout.
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    public static RecomNewFragment_.FragmentBuilder_ builder() {
        return new RecomNewFragment_.FragmentBuilder_();
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // Each lookup is cast to the field's declared type, so a view of another class under one
        // of these ids would throw ClassCastException. An id missing from the layout leaves the
        // field null.
        rlPart02 = ((RelativeLayout) hasViews.findViewById(R.id.rl_part02));
        ivPart02 = ((ImageView) hasViews.findViewById(R.id.iv_part02));
        rlPart03 = ((RelativeLayout) hasViews.findViewById(R.id.rl_part03));
        tvPart02 = ((TextView) hasViews.findViewById(R.id.tv_part02));
        lvTjs = ((LoadDataListView) hasViews.findViewById(R.id.lv_tjs));
        tvPart01 = ((TextView) hasViews.findViewById(R.id.tv_part01));
        wvRecom = ((MyWebView) hasViews.findViewById(R.id.wv_recom));
        tvPart03 = ((TextView) hasViews.findViewById(R.id.tv_part03));
        ivPart03 = ((ImageView) hasViews.findViewById(R.id.iv_part03));
        rlTeam = ((RelativeLayout) hasViews.findViewById(R.id.rl_team));
        ivBack = ((ImageView) hasViews.findViewById(R.id.iv_back));
        ivAddClient = ((ImageView) hasViews.findViewById(R.id.iv_add_client));
        layStore = ((LinearLayout) hasViews.findViewById(R.id.lay_store));
        tvTeam = ((TextView) hasViews.findViewById(R.id.tv_team));
        lvCjs = ((LoadDataListView) hasViews.findViewById(R.id.lv_cjs));
        lvKfs = ((LoadDataListView) hasViews.findViewById(R.id.lv_kfs));
        rlPart01 = ((RelativeLayout) hasViews.findViewById(R.id.rl_part01));
        lvStore = ((LoadDataListView) hasViews.findViewById(R.id.lv_store));
        ivPart01 = ((ImageView) hasViews.findViewById(R.id.iv_part01));
        {
            // A listener is attached only when the view exists. Each click is wrapped in the trace
            // engine's enter and exit calls, and the parent's handler method runs between them.
            View view = hasViews.findViewById(R.id.rl_part03);
            if (view!= null) {
                view.setOnClickListener(new View.OnClickListener() {


                    @Override
                    public void onClick(View view) {
                        NBSEventTraceEngine.onClickEventEnter(view, this);
                        RecomNewFragment_.this.rlPart03();
                        NBSEventTraceEngine.onClickEventExit();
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
                        NBSEventTraceEngine.onClickEventEnter(view, this);
                        RecomNewFragment_.this.rlPart02();
                        NBSEventTraceEngine.onClickEventExit();
                    }

                }
                );
            }
        }
        {
            View view = hasViews.findViewById(R.id.iv_add_client);
            if (view!= null) {
                view.setOnClickListener(new View.OnClickListener() {


                    @Override
                    public void onClick(View view) {
                        NBSEventTraceEngine.onClickEventEnter(view, this);
                        RecomNewFragment_.this.ivAddClient();
                        NBSEventTraceEngine.onClickEventExit();
                    }

                }
                );
            }
        }
        {
            View view = hasViews.findViewById(R.id.rl_part01);
            if (view!= null) {
                view.setOnClickListener(new View.OnClickListener() {


                    @Override
                    public void onClick(View view) {
                        NBSEventTraceEngine.onClickEventEnter(view, this);
                        RecomNewFragment_.this.rlPart01();
                        NBSEventTraceEngine.onClickEventExit();
                    }

                }
                );
            }
        }
        // Runs last, so afterViews can rely on every field above being bound and every click
        // handler being attached.
        afterViews();
    }

    @Override
    public void loadNewForMyMessageStore() {
        handler_.post(new Runnable() {


            @Override
            public void run() {
                // The super call inside the Runnable reaches the parent's body, not this override,
                // so posting does not recurse.
                RecomNewFragment_.super.loadNewForMyMessageStore();
            }
        }
        );
    }

    @Override
    public void doLoadDataSubOrg() {
        handler_.post(new Runnable() {


            @Override
            public void run() {
                RecomNewFragment_.super.doLoadDataSubOrg();
            }
        }
        );
    }

    @Override
    public void delSubOrgMember(final String orgId, final String isDisabled) {
        // Both arguments are final so the posted Runnable can capture them. The parent method
        // receives them unchanged, one main-loop turn later.
        handler_.post(new Runnable() {


            @Override
            public void run() {
                RecomNewFragment_.super.delSubOrgMember(orgId, isDisabled);
            }
        }
        );
    }

    @Override
    public void delTeamMember(final String brokerId, final String isDisabled) {
        handler_.post(new Runnable() {


            @Override
            public void run() {
                RecomNewFragment_.super.delTeamMember(brokerId, isDisabled);
            }
        }
        );
    }

    @Override
    public void doBindData() {
        handler_.post(new Runnable() {


            @Override
            public void run() {
                RecomNewFragment_.super.doBindData();
            }
        }
        );
    }

    @Override
    public void loadNewForMyMessageTeam() {
        handler_.post(new Runnable() {


            @Override
            public void run() {
                RecomNewFragment_.super.loadNewForMyMessageTeam();
            }
        }
        );
    }

    @Override
    public void goBackMainThreadDel(final String string, final boolean success) {
        // string and success reach the parent's handler on the UI thread, whichever thread
        // reported the delete result.
        handler_.post(new Runnable() {


            @Override
            public void run() {
                RecomNewFragment_.super.goBackMainThreadDel(string, success);
            }
        }
        );
    }

    @Override
    public void goBackMainThreadDelStore(final String value, final boolean success) {
        handler_.post(new Runnable() {


            @Override
            public void run() {
                RecomNewFragment_.super.goBackMainThreadDelStore(value, success);
            }
        }
        );
    }

    /**
     * flag is only forwarded; its meaning lives in the parent's changeStyle.
     */
    @Override
    public void changeStyle(final int flag) {
        handler_.post(new Runnable() {


            @Override
            public void run() {
                RecomNewFragment_.super.changeStyle(flag);
            }
        }
        );
    }

    @Override
    public void doLoadDataTeam(final int queryType) {
        handler_.post(new Runnable() {


            @Override
            public void run() {
                RecomNewFragment_.super.doLoadDataTeam(queryType);
            }
        }
        );
    }

    @Override
    public void doBindOrgData() {
        handler_.post(new Runnable() {


            @Override
            public void run() {
                RecomNewFragment_.super.doBindOrgData();
            }
        }
        );
    }

    @Override
    public void addStoreMessageItems() {
        handler_.post(new Runnable() {


            @Override
            public void run() {
                RecomNewFragment_.super.addStoreMessageItems();
            }
        }
        );
    }

    @Override
    public void addTeamMessageItems() {
        handler_.post(new Runnable() {


            @Override
            public void run() {
                RecomNewFragment_.super.addTeamMessageItems();
            }
        }
        );
    }

    @Override
    public void delSub(final String brokerId, final String isDisabled) {
        // The task has an empty id, zero delay and an empty serial, so it belongs to no named
        // group that cancelAll could target and to no serial queue.
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0, "") {


            @Override
            public void execute() {
                try {
                    // The inherited delSub runs on an executor thread, so it must not touch views
                    // directly.
                    RecomNewFragment_.super.delSub(brokerId, isDisabled);
                } catch (Throwable e) {
                    // Any Throwable is handed to the default uncaught exception handler together
                    // with the current thread.
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }

        }
        );
    }


    /**
     * Builder for new instances. Its constructor is private, so it can only be obtained through
     * builder().
     */
    public static class FragmentBuilder_ {

        /**
         * Arguments bundle handed to each built fragment. Nothing in this class puts entries into
         * it, so fragments start with an empty bundle.
         */
        private Bundle args_ = new Bundle();

        private FragmentBuilder_() {
        }

        /**
         * The declared return type is the parent class, but the instance is this subclass, so the
         * view wiring and threading above still apply.
         */
        public RecomNewFragment build() {
            RecomNewFragment_ fragment_ = new RecomNewFragment_();
            fragment_.setArguments(args_);
            return fragment_;
        }
    }

}
