/*
 * Backs a scrolling information screen with a banner pager and a list, using the fragment_infoes
 * layout. onCreate registers the fragment with its own view notifier and assigns mApp and the
 * database and image helpers. After onCreateView stores the root view, onViewCreated fires the
 * notifier, so onViewChanged binds the scroll view, map and search icons, list, pager and page
 * indicator, attaches the two icon click handlers and calls afterViews. The fetch, bind, banner
 * and page-switch overrides each post their superclass method to the main looper, so they can be
 * invoked from any thread and still run on the UI thread.
 */
package com.ixvenor.xcfc.fragment;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import com.ixvenor.xcfc.MainApp_;
import com.ixvenor.xcfc.R;
import com.ixvenor.xcfc.database.DBHandler_;
import com.ixvenor.xcfc.generic.ImageUtils_;
import com.ixvenor.xcfc.model.XcfcBanner;
import com.ixvenor.xcfc.model.XcfcNewInfo;
import com.ixvenor.xcfc.views.BaseViewPager;
import com.ixvenor.xcfc.views.BorderScrollView;
import com.ixvenor.xcfc.views.CirclePageIndicator;
import com.ixvenor.xcfc.views.MyListView;
import java.util.List;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class InfoesFragment_
    extends InfoesFragment
    implements HasViews, OnViewChangedListener
{

    /**
     * This fragment's notifier. It collects the registration made in init_ and fires when the view
     * is ready.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    /**
     * Handler on the main looper. It carries each deferred call to the UI thread, preserving
     * posting order.
     */
    private Handler handler_ = new Handler(Looper.getMainLooper());
    /**
     * Set by onCreateView. findViewById looks only inside this view.
     */
    private View contentView_;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Installs this notifier so the registration below attaches to it, then restores the
        // previous one once super.onCreate is done.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        mApp = MainApp_.getInstance();
        // The helpers are obtained for the attached activity before super.onCreate, so the
        // superclass can use them there.
        dbHandler = DBHandler_.getInstance_(getActivity());
        imageUtils = ImageUtils_.getInstance_(getActivity());
    }

    @Override
    public View findViewById(int id) {
        // Lookups made before the root view exists return null.
        if (contentView_ == null) {
            return null;
        }
        return contentView_.findViewById(id);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        if (contentView_ == null) {
            // Fallback used when the superclass supplies no view. The view is left unattached for
            // the fragment system.
            contentView_ = inflater.inflate(R.layout.fragment_infoes, container, false);
        }
        return contentView_;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Comes after the base call and leads to onViewChanged using the stored root view.
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    public static InfoesFragment_.FragmentBuilder_ builder() {
        return new InfoesFragment_.FragmentBuilder_();
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        svInfo = ((BorderScrollView) hasViews.findViewById(R.id.sv_info));
        ivMap = ((ImageView) hasViews.findViewById(R.id.iv_map));
        ivSearch = ((ImageView) hasViews.findViewById(R.id.iv_search));
        lvInfoes = ((MyListView) hasViews.findViewById(R.id.lv_infoes));
        vpPublicity = ((BaseViewPager) hasViews.findViewById(R.id.vp_publicity));
        circleIndicator = ((CirclePageIndicator) hasViews.findViewById(R.id.circle_indicator));
        {
            // Looked up again so the listener is attached only if the icon exists. A layout
            // without it simply gets no handler.
            View view = hasViews.findViewById(R.id.iv_search);
            if (view!= null) {
                view.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View view) {
                        // Routes the tap to the ivSearch method, which has the same name as the
                        // field assigned above.
                        InfoesFragment_.this.ivSearch();
                    }
                }
                );
            }
        }
        {
            View view = hasViews.findViewById(R.id.iv_map);
            if (view!= null) {
                view.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View view) {
                        // A tap on the map icon calls the superclass's ivMap method.
                        InfoesFragment_.this.ivMap();
                    }
                }
                );
            }
        }
        // Invoked after every field and both listeners are in place.
        afterViews();
    }

    @Override
    public void getInfoesFromServer() {
        handler_.post(new Runnable() {

            @Override
            public void run() {
                // The override returns immediately, and the superclass fetch starts on a later
                // main-loop turn.
                InfoesFragment_.super.getInfoesFromServer();
            }
        }
        );
    }

    @Override
    public void bindInfo(final String msg, final List<XcfcNewInfo> infoes) {
        // The infoes list reference is captured rather than copied. Items added to or removed from
        // it before the queued call runs are what the superclass binds.
        handler_.post(new Runnable() {

            @Override
            public void run() {
                InfoesFragment_.super.bindInfo(msg, infoes);
            }
        }
        );
    }

    @Override
    public void initInfoBanner() {
        handler_.post(new Runnable() {

            @Override
            public void run() {
                InfoesFragment_.super.initInfoBanner();
            }
        }
        );
    }

    @Override
    public void goBackMainThreadBanner(final List<XcfcBanner> banners) {
        handler_.post(new Runnable() {

            @Override
            public void run() {
                // banners is captured the same way. The superclass receives the list object as it
                // stands when the queued call executes.
                InfoesFragment_.super.goBackMainThreadBanner(banners);
            }
        }
        );
    }

    @Override
    public void switchPage() {
        handler_.post(new Runnable() {

            @Override
            public void run() {
                // Queued like the others, so a page switch runs after any earlier posted calls.
                InfoesFragment_.super.switchPage();
            }
        }
        );
    }

    public static class FragmentBuilder_ {

        private Bundle args_ = new Bundle();

        private FragmentBuilder_() {
        }

        public InfoesFragment build() {
            InfoesFragment_ fragment_ = new InfoesFragment_();
            // Gives the new fragment the builder's Bundle, which contains no entries.
            fragment_.setArguments(args_);
            return fragment_;
        }
    }

}
