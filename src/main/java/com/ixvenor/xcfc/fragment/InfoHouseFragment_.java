/*
 * Runs a house-information list fragment on the fragment_info_acitivity layout. It splits its
 * superclass methods between the main thread and a background executor. onCreate registers the
 * fragment with a private view notifier and fetches the image, network and database helper
 * instances for the hosting activity. Once the view exists, onViewChanged binds infoLine and
 * lvHouseInfo and calls afterViews. switchPage, doBindData, goBackMainThread, initSlideViewPage
 * and addHouseItems are posted to the main looper, while doLoadData and loadNewForHouse run on
 * BackgroundExecutor threads, so background work can hand results back through the main-thread
 * overrides.
 */
package com.ixvenor.xcfc.fragment;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import com.ixvenor.xcfc.R;
import com.ixvenor.xcfc.database.DBHandler_;
import com.ixvenor.xcfc.generic.ImageUtils_;
import com.ixvenor.xcfc.net.NetHandler_;
import com.ixvenor.xcfc.views.LoadDataListView;
import org.androidannotations.api.BackgroundExecutor;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class InfoHouseFragment_
    extends InfoHouseFragment
    implements HasViews, OnViewChangedListener
{

    /**
     * Notifier for this fragment. It receives the registration in init_ and fires from
     * onViewCreated.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    /**
     * Main-looper handler. Posted calls run on the UI thread in the order posted.
     */
    private Handler handler_ = new Handler(Looper.getMainLooper());
    /**
     * Root view from onCreateView that findViewById searches. It is null before then.
     */
    private View contentView_;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // This fragment's notifier is made current so that init_ registers onto it. The old
        // notifier is restored after super.onCreate.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        // onCreate runs after the fragment is attached, so getActivity() here returns the host
        // activity that the helper singletons are obtained for.
        imageUtils = ImageUtils_.getInstance_(getActivity());
        netHandler = NetHandler_.getInstance_(getActivity());
        dbHandler = DBHandler_.getInstance_(getActivity());
    }

    @Override
    public View findViewById(int id) {
        // Returns null if no root view has been stored yet.
        if (contentView_ == null) {
            return null;
        }
        return contentView_.findViewById(id);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        if (contentView_ == null) {
            // Inflated only if the superclass returned no view. attachToRoot is false because the
            // fragment system attaches it.
            contentView_ = inflater.inflate(R.layout.fragment_info_acitivity, container, false);
        }
        return contentView_;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Fires after the base class, leading to onViewChanged on the now-stored view.
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    public static InfoHouseFragment_.FragmentBuilder_ builder() {
        return new InfoHouseFragment_.FragmentBuilder_();
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        infoLine = ((View) hasViews.findViewById(R.id.info_line));
        lvHouseInfo = ((LoadDataListView) hasViews.findViewById(R.id.lv_info));
        // Runs once both view fields are assigned. A missing id leaves its field null.
        afterViews();
    }

    @Override
    public void switchPage() {
        handler_.post(new Runnable() {

            @Override
            public void run() {
                // The override returns at once, and the superclass body runs later on the UI
                // thread.
                InfoHouseFragment_.super.switchPage();
            }
        }
        );
    }

    @Override
    public void doBindData() {
        handler_.post(new Runnable() {

            @Override
            public void run() {
                InfoHouseFragment_.super.doBindData();
            }
        }
        );
    }

    @Override
    public void goBackMainThread(final String msg, final boolean success) {
        handler_.post(new Runnable() {

            @Override
            public void run() {
                // msg and success are captured at call time. This lets a background caller pass
                // its outcome, which the superclass then handles on the main thread.
                InfoHouseFragment_.super.goBackMainThread(msg, success);
            }
        }
        );
    }

    @Override
    public void initSlideViewPage() {
        handler_.post(new Runnable() {

            @Override
            public void run() {
                InfoHouseFragment_.super.initSlideViewPage();
            }
        }
        );
    }

    @Override
    public void addHouseItems() {
        handler_.post(new Runnable() {

            @Override
            public void run() {
                InfoHouseFragment_.super.addHouseItems();
            }
        }
        );
    }

    @Override
    public void doLoadData() {
        // The superclass body runs on a BackgroundExecutor thread, so the caller never waits for
        // it and views must not be touched directly inside it.
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0, "") {

            @Override
            public void execute() {
                try {
                    // Any Throwable, including errors, is caught so it does not vanish inside the
                    // executor.
                    InfoHouseFragment_.super.doLoadData();
                } catch (Throwable e) {
                    // Hands the failure to the process-wide default handler on the background
                    // thread where it occurred.
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }
        }
        );
    }

    @Override
    public void loadNewForHouse() {
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0, "") {

            @Override
            public void execute() {
                try {
                    // Same background pattern as doLoadData. This loading work never runs on the
                    // caller's thread.
                    InfoHouseFragment_.super.loadNewForHouse();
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

        public InfoHouseFragment build() {
            InfoHouseFragment_ fragment_ = new InfoHouseFragment_();
            // Attaches the builder's Bundle, which stays empty, as the fragment's arguments.
            fragment_.setArguments(args_);
            return fragment_;
        }
    }

}
