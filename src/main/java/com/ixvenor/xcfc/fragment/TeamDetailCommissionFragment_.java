/*
 * Extends TeamDetailCommissionFragment so that onCreate fills its app field and the
 * fragment_team_detail_commission layout is inflated when the parent returns no view. Once the
 * view is created, onViewChanged binds the root, the search widgets and the LoadDataListView,
 * makes the search icon clickable, and calls afterViews. The list-loading, item-adding,
 * data-loading and binding methods are overridden so that each call only queues the parent's
 * version onto the main thread. doLoadData is posted with all eight of its arguments.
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
import android.widget.TextView;
import com.ixvenor.xcfc.MainApp_;
import com.ixvenor.xcfc.R;
import com.ixvenor.xcfc.views.LoadDataListView;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class TeamDetailCommissionFragment_
    extends TeamDetailCommissionFragment
    implements HasViews, OnViewChangedListener
{

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    /**
     * Main-looper handler. Every overridden method below posts to it, so the parent's versions run
     * on the UI thread in the order they were called.
     */
    private Handler handler_ = new Handler(Looper.getMainLooper());
    private View contentView_;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // This fragment's notifier is current only while init_ and super.onCreate run, and the
        // previous one is restored afterwards.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        // Set before super.onCreate, so the parent's onCreate can already read mApp.
        mApp = MainApp_.getInstance();
    }

    @Override
    public View findViewById(int id) {
        // Returns null until onCreateView has stored the root view, and for ids the layout lacks.
        if (contentView_ == null) {
            return null;
        }
        return contentView_.findViewById(id);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // fragment_team_detail_commission is inflated only when the parent's onCreateView returns
        // null.
        contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        if (contentView_ == null) {
            contentView_ = inflater.inflate(R.layout.fragment_team_detail_commission, container, false);
        }
        return contentView_;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    public static TeamDetailCommissionFragment_.FragmentBuilder_ builder() {
        return new TeamDetailCommissionFragment_.FragmentBuilder_();
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // The (View) casts cannot fail. root and rl_commission_search are kept as plain views, and
        // either may be null if the layout lacks the id.
        mRootView = ((View) hasViews.findViewById(R.id.root));
        mSearchContent = ((View) hasViews.findViewById(R.id.rl_commission_search));
        etSearch = ((EditText) hasViews.findViewById(R.id.et_search));
        ivSearch = ((ImageView) hasViews.findViewById(R.id.iv_search));
        tvSearchType = ((TextView) hasViews.findViewById(R.id.tv_search_type));
        lvCustomer = ((LoadDataListView) hasViews.findViewById(R.id.lv_customer));
        {
            // iv_search is stored in ivSearch above as well. Its click listener is skipped if the
            // layout lacks that id.
            View view = hasViews.findViewById(R.id.iv_search);
            if (view!= null) {
                view.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View view) {
                        TeamDetailCommissionFragment_.this.ivSearch();
                    }
                }
                );
            }
        }
        // Runs after the fields are set and the search listener is attached.
        afterViews();
    }

    @Override
    public void loadNewForMyMessage() {
        // The parent's loadNewForMyMessage runs later on the UI thread, never within the caller's
        // stack.
        handler_.post(new Runnable() {

            @Override
            public void run() {
                TeamDetailCommissionFragment_.super.loadNewForMyMessage();
            }
        }
        );
    }

    @Override
    public void addMessageItems() {
        // Posted like the method above, so an addMessageItems called after loadNewForMyMessage
        // from one thread runs after it.
        handler_.post(new Runnable() {

            @Override
            public void run() {
                TeamDetailCommissionFragment_.super.addMessageItems();
            }
        }
        );
    }

    @Override
    public void doLoadData(final String brokerId, final String date1, final String date2, final String selectOption, final String searchStr, final String listType, final int pageNo, final String pageSize) {
        // All eight arguments are captured as finals and passed unchanged to the parent's
        // doLoadData once the Runnable runs. pageNo is an int copied at call time.
        handler_.post(new Runnable() {

            @Override
            public void run() {
                TeamDetailCommissionFragment_.super.doLoadData(brokerId, date1, date2, selectOption, searchStr, listType, pageNo, pageSize);
            }
        }
        );
    }

    @Override
    public void doBindData() {
        // Queued behind any earlier doLoadData post, so binding runs after a load requested before
        // it on the same thread.
        handler_.post(new Runnable() {

            @Override
            public void run() {
                TeamDetailCommissionFragment_.super.doBindData();
            }
        }
        );
    }

    public static class FragmentBuilder_ {

        private Bundle args_ = new Bundle();

        private FragmentBuilder_() {
        }

        /**
         * The built fragment receives the builder's args_, which holds no entries.
         */
        public TeamDetailCommissionFragment build() {
            TeamDetailCommissionFragment_ fragment_ = new TeamDetailCommissionFragment_();
            fragment_.setArguments(args_);
            return fragment_;
        }
    }

}
