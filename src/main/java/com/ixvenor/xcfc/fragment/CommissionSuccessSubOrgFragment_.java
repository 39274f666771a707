/*
 * Binds a commission list fragment to the fragment_commission layout and defers four of its
 * superclass methods to the main thread. onCreate registers the fragment with a notifier of its
 * own. onCreateView keeps the root view, and onViewCreated fires the notifier so onViewChanged can
 * fill the list and three text fields before afterViews runs. doLoadDataAndBindData, doBindData,
 * loadNewForCommission and addCommissionItems each post their superclass body to the main looper.
 * builder() is the entry point for creating an instance.
 */
package com.ixvenor.xcfc.fragment;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import com.ixvenor.xcfc.MainApp_;
import com.ixvenor.xcfc.R;
import com.ixvenor.xcfc.views.LoadDataListView;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class CommissionSuccessSubOrgFragment_
    extends CommissionSuccessSubOrgFragment
    implements HasViews, OnViewChangedListener
{

    /**
     * Notifier owned by this instance. onViewCreated fires it once the root view is in place.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    /**
     * Handler on the main looper, so each posted superclass call executes on the UI thread.
     */
    private Handler handler_ = new Handler(Looper.getMainLooper());
    /**
     * Holds the view produced in onCreateView. findViewById searches only inside it.
     */
    private View contentView_;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Makes this fragment's notifier current so that init_ registers onto it. The old notifier
        // is restored once super.onCreate finishes.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    private void init_(Bundle savedInstanceState) {
        // Registration goes to whichever notifier is current. That only works because onCreate
        // swapped it in just before this call.
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        mApp = MainApp_.getInstance();
    }

    @Override
    public View findViewById(int id) {
        // Returns null instead of throwing when no root view exists yet.
        if (contentView_ == null) {
            return null;
        }
        return contentView_.findViewById(id);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        if (contentView_ == null) {
            // Reached only when the superclass created no view. The view is not attached to the
            // container here, since the fragment system does that.
            contentView_ = inflater.inflate(R.layout.fragment_commission, container, false);
        }
        return contentView_;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Runs after the base class, and leads to onViewChanged using the root view stored by
        // onCreateView.
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    public static CommissionSuccessSubOrgFragment_.FragmentBuilder_ builder() {
        return new CommissionSuccessSubOrgFragment_.FragmentBuilder_();
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        lvCommission = ((LoadDataListView) hasViews.findViewById(R.id.lv_commission));
        tvCommission = ((TextView) hasViews.findViewById(R.id.tv_commission));
        tvCommissionCount = ((TextView) hasViews.findViewById(R.id.tv_commission_count));
        tvCommissionUnit = ((TextView) hasViews.findViewById(R.id.tv_commission_unit));
        // All four fields are assigned before afterViews, so the superclass can use them there. An
        // id absent from the layout leaves its field null.
        afterViews();
    }

    @Override
    public void doLoadDataAndBindData() {
        // The override returns before the work happens. The superclass body runs on a later
        // main-loop turn, even if this was called on the UI thread.
        handler_.post(new Runnable() {

            @Override
            public void run() {
                CommissionSuccessSubOrgFragment_.super.doLoadDataAndBindData();
            }
        }
        );
    }

    @Override
    public void doBindData() {
        handler_.post(new Runnable() {

            @Override
            public void run() {
                CommissionSuccessSubOrgFragment_.super.doBindData();
            }
        }
        );
    }

    @Override
    public void loadNewForCommission() {
        handler_.post(new Runnable() {

            @Override
            public void run() {
                // Queued behind any calls posted earlier, so successive requests run in the order
                // they were posted.
                CommissionSuccessSubOrgFragment_.super.loadNewForCommission();
            }
        }
        );
    }

    @Override
    public void addCommissionItems() {
        handler_.post(new Runnable() {

            @Override
            public void run() {
                CommissionSuccessSubOrgFragment_.super.addCommissionItems();
            }
        }
        );
    }

    public static class FragmentBuilder_ {

        private Bundle args_ = new Bundle();

        private FragmentBuilder_() {
        }

        public CommissionSuccessSubOrgFragment build() {
            CommissionSuccessSubOrgFragment_ fragment_ = new CommissionSuccessSubOrgFragment_();
            // The new fragment gets the builder's empty Bundle as its arguments.
            fragment_.setArguments(args_);
            return fragment_;
        }
    }

}
