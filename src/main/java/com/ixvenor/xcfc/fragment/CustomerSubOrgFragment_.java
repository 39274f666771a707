/*
 * Drives a customer list fragment built on the fragment_sub_org_customer layout. It binds its
 * search and date views, wires click handlers and moves the data-loading methods onto the main
 * thread. onCreate registers the fragment with its own view notifier while setting mApp. After
 * onCreateView stores the root view, onViewCreated fires the notifier, so onViewChanged assigns
 * fifteen view fields, attaches three click listeners and finally calls afterViews. The three
 * loaders for different customer lists, plus the message and bind methods, each queue their
 * superclass body on the main looper instead of running immediately.
 */
package com.ixvenor.xcfc.fragment;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import com.ixvenor.xcfc.MainApp_;
import com.ixvenor.xcfc.R;
import com.ixvenor.xcfc.views.LoadDataListView;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class CustomerSubOrgFragment_
    extends CustomerSubOrgFragment
    implements HasViews, OnViewChangedListener
{

    /**
     * Notifier owned by this fragment. It is current only during onCreate, which is when
     * registration happens.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    /**
     * Main-looper handler that runs every deferred superclass call on the UI thread, in posting
     * order.
     */
    private Handler handler_ = new Handler(Looper.getMainLooper());
    /**
     * Root view from onCreateView, searched by findViewById. It stays null until then.
     */
    private View contentView_;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Swapping in this fragment's notifier makes init_ register onto it. Putting the previous
        // one back after super.onCreate confines the change to this call.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        // Assigned before super.onCreate so the superclass can use mApp during its own onCreate.
        mApp = MainApp_.getInstance();
    }

    @Override
    public View findViewById(int id) {
        // Returns null while no root view exists, so early lookups fail quietly instead of
        // throwing.
        if (contentView_ == null) {
            return null;
        }
        return contentView_.findViewById(id);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        if (contentView_ == null) {
            // Used only when the superclass creates no view. The inflated view is left unattached
            // for the fragment system to add.
            contentView_ = inflater.inflate(R.layout.fragment_sub_org_customer, container, false);
        }
        return contentView_;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Must follow the base call. It triggers onViewChanged, which depends on the root view
        // stored earlier.
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    public static CustomerSubOrgFragment_.FragmentBuilder_ builder() {
        return new CustomerSubOrgFragment_.FragmentBuilder_();
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        tvCommission = ((TextView) hasViews.findViewById(R.id.tv_commission));
        tvCommissionCount = ((TextView) hasViews.findViewById(R.id.tv_commission_count));
        mCommissionCount = ((RelativeLayout) hasViews.findViewById(R.id.rl_commission_count));
        tvSearchType = ((TextView) hasViews.findViewById(R.id.tv_search_type));
        // etStartDate and etEndDate are cast to TextView here, so code using them gets TextView
        // behaviour only.
        etStartDate = ((TextView) hasViews.findViewById(R.id.et_start_date));
        etEndDate = ((TextView) hasViews.findViewById(R.id.et_end_date));
        ivSearch = ((ImageView) hasViews.findViewById(R.id.iv_search));
        etSearch = ((EditText) hasViews.findViewById(R.id.et_search));
        lvCustomer = ((LoadDataListView) hasViews.findViewById(R.id.lv_customer));
        mSearchContent = ((View) hasViews.findViewById(R.id.rl_commission_search));
        ivStartDate = ((ImageView) hasViews.findViewById(R.id.iv_start_date));
        ivEndDate = ((ImageView) hasViews.findViewById(R.id.iv_end_date));
        mRootView = ((View) hasViews.findViewById(R.id.root));
        mStartDateContent = ((RelativeLayout) hasViews.findViewById(R.id.start_date_content));
        mEndDateContent = ((RelativeLayout) hasViews.findViewById(R.id.end_date_content));
        {
            // The same view was just stored in mStartDateContent. Looking it up again lets the
            // listener be attached only when the layout actually contains it.
            View view = hasViews.findViewById(R.id.start_date_content);
            // A missing view means no click handler is attached, rather than a crash on a null
            // reference.
            if (view!= null) {
                view.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View view) {
                        // A tap on the start-date area calls the superclass's startDateContent,
                        // which is reached through this fragment instance.
                        CustomerSubOrgFragment_.this.startDateContent();
                    }
                }
                );
            }
        }
        {
            View view = hasViews.findViewById(R.id.end_date_content);
            if (view!= null) {
                view.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View view) {
                        // The end-date area is wired the same way, routing taps to endDateContent.
                        CustomerSubOrgFragment_.this.endDateContent();
                    }
                }
                );
            }
        }
        {
            View view = hasViews.findViewById(R.id.iv_search);
            if (view!= null) {
                view.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View view) {
                        // The search icon calls the ivSearch method, which shares its name with
                        // the ivSearch field bound above.
                        CustomerSubOrgFragment_.this.ivSearch();
                    }
                }
                );
            }
        }
        // Runs after all fields and listeners are set up, so the superclass can rely on both.
        afterViews();
    }

    @Override
    public void loadNewForMyMessage() {
        // The override returns at once. The superclass body runs on a later main-loop turn, even
        // when the caller is on the UI thread.
        handler_.post(new Runnable() {

            @Override
            public void run() {
                CustomerSubOrgFragment_.super.loadNewForMyMessage();
            }
        }
        );
    }

    @Override
    public void addMessageItems() {
        handler_.post(new Runnable() {

            @Override
            public void run() {
                CustomerSubOrgFragment_.super.addMessageItems();
            }
        }
        );
    }

    @Override
    public void doLoadDataRecommend(final String orgId, final String startTime, final String endTime, final String selectType, final String searchStr, final String rankType, final int pageNo, final String pageSize) {
        handler_.post(new Runnable() {

            @Override
            public void run() {
                CustomerSubOrgFragment_.super.doLoadDataRecommend(orgId, startTime, endTime, selectType, searchStr, rankType, pageNo, pageSize);
            }
        }
        );
    }

    @Override
    public void doLoadDataSale(final String orgId, final String startDate, final String endDate, final String selectOption, final String searchStr, final String rankType, final int pageNo, final String pageSize) {
        // Same capture-and-post pattern as doLoadDataRecommend. Different parameter names are
        // simply passed through positionally to the superclass.
        handler_.post(new Runnable() {

            @Override
            public void run() {
                CustomerSubOrgFragment_.super.doLoadDataSale(orgId, startDate, endDate, selectOption, searchStr, rankType, pageNo, pageSize);
            }
        }
        );
    }

    @Override
    public void doLoadDataVisited(final String orgId, final String startDate, final String endDate, final String selectType, final String searchStr, final String rankType, final int pageNo, final String pageSize) {
        handler_.post(new Runnable() {

            @Override
            public void run() {
                CustomerSubOrgFragment_.super.doLoadDataVisited(orgId, startDate, endDate, selectType, searchStr, rankType, pageNo, pageSize);
            }
        }
        );
    }

    @Override
    public void doBindData() {
        handler_.post(new Runnable() {

            @Override
            public void run() {
                // Queued behind any loader posted earlier, so a doBindData requested after a load
                // runs after that load's superclass body.
                CustomerSubOrgFragment_.super.doBindData();
            }
        }
        );
    }

    public static class FragmentBuilder_ {

        private Bundle args_ = new Bundle();

        private FragmentBuilder_() {
        }

        public CustomerSubOrgFragment build() {
            CustomerSubOrgFragment_ fragment_ = new CustomerSubOrgFragment_();
            // The fragment's arguments are the builder's Bundle, to which nothing is ever added.
            fragment_.setArguments(args_);
            return fragment_;
        }
    }

}
