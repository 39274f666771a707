/*
 * Subclass that wires the main screen. Before the parent's onCreate it sets mApp and reads the
 * isToStore and houseDetailFromRecomm extras. It then inflates the layout, and the view-changed
 * notification from that step binds the pager and twelve tab widgets, attaches six tab click
 * handlers and runs afterViews. The builder writes the same extra keys that injectExtras_ reads,
 * and it starts this subclass. setIntent re-reads the extras into the fields.
 */
package com.ixvenor.xcfc.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.ImageView;
import android.widget.TextView;
import com.ixvenor.xcfc.MainApp_;
import com.ixvenor.xcfc.R;
import com.ixvenor.xcfc.model.XcfcBuildingDetail;
import com.ixvenor.xcfc.views.BaseViewPager;
import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class MainActivity_
    extends MainActivity
    implements HasViews, OnViewChangedListener
{

    public final static String IS_TO_STORE_EXTRA = "isToStore";
    public final static String HOUSE_DETAIL_FROM_RECOMM_EXTRA = "houseDetailFromRecomm";
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The notifier is swapped in only around init_ and super.onCreate. This activity's
        // listener registration therefore attaches to its own notifier, and the previous one is
        // restored before setContentView.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // The parent's afterViews runs from inside this call, through notifyViewChanged and
        // onViewChanged.
        setContentView(R.layout.activity_main);
    }

    /**
     * Extras are read before super.onCreate, so both fields already hold the launch values by the
     * time afterViews posts its work.
     */
    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        mApp = MainApp_.getInstance();
        injectExtras_();
    }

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

    public static MainActivity_.IntentBuilder_ intent(Context context) {
        return new MainActivity_.IntentBuilder_(context);
    }

    public static MainActivity_.IntentBuilder_ intent(android.support.v4.app.Fragment supportFragment) {
        return new MainActivity_.IntentBuilder_(supportFragment);
    }

    private void injectExtras_() {
        Bundle extras_ = getIntent().getExtras();
        // A missing bundle or key leaves the field at its default, isToStore false and
        // houseDetailFromRecomm null, so afterViews takes neither branch.
        if (extras_!= null) {
            if (extras_.containsKey(IS_TO_STORE_EXTRA)) {
                // The stored value is cast to Boolean and unboxed; the builder's setter stores a
                // boolean under this key.
                isToStore = ((Boolean) extras_.get(IS_TO_STORE_EXTRA));
            }
            if (extras_.containsKey(HOUSE_DETAIL_FROM_RECOMM_EXTRA)) {
                houseDetailFromRecomm = ((XcfcBuildingDetail) extras_.get(HOUSE_DETAIL_FROM_RECOMM_EXTRA));
            }
        }
    }

    @Override
    public void setIntent(Intent newIntent) {
        // Only the fields change here. afterViews is not re-run, so the pager post that acts on
        // the extras is not repeated.
        super.setIntent(newIntent);
        injectExtras_();
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // Views are looked up on each notification. A further setContentView call rebinds them all
        // and calls afterViews again, which rebuilds the fragments.
        vpMain = ((BaseViewPager) hasViews.findViewById(R.id.vp_main));
        ivHouses = ((ImageView) hasViews.findViewById(R.id.iv_houses));
        ivInfo = ((ImageView) hasViews.findViewById(R.id.iv_info));
        ivRecom = ((ImageView) hasViews.findViewById(R.id.iv_recom));
        ivStore = ((ImageView) hasViews.findViewById(R.id.iv_store));
        ivTeam = ((ImageView) hasViews.findViewById(R.id.iv_team));
        ivMine = ((ImageView) hasViews.findViewById(R.id.iv_mine));
        txtHouses = ((TextView) hasViews.findViewById(R.id.txt_houses_activity_main));
        txtInfo = ((TextView) hasViews.findViewById(R.id.txt_info_activity_main));
        txtRecom = ((TextView) hasViews.findViewById(R.id.txt_recom_activity_main));
        txtStore = ((TextView) hasViews.findViewById(R.id.txt_store_activity_main));
        txtTeam = ((TextView) hasViews.findViewById(R.id.txt_team_activity_main));
        txtMine = ((TextView) hasViews.findViewById(R.id.txt_mine_activity_main));
        {
            View view = hasViews.findViewById(R.id.rl_houses);
            if (view!= null) {
                view.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View view) {
                        MainActivity_.this.rlHouses();
                    }
                }
                );
            }
        }
        {
            View view = hasViews.findViewById(R.id.rl_info);
            if (view!= null) {
                view.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View view) {
                        MainActivity_.this.rlInfo();
                    }
                }
                );
            }
        }
        {
            // The third tab's click is on the iv_recom icon itself, as with iv_store and iv_team,
            // while houses, info and mine use their rl_ containers.
            View view = hasViews.findViewById(R.id.iv_recom);
            if (view!= null) {
                view.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View view) {
                        MainActivity_.this.rlRecom();
                    }
                }
                );
            }
        }
        {
            View view = hasViews.findViewById(R.id.iv_store);
            if (view!= null) {
                view.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View view) {
                        MainActivity_.this.ivStore();
                    }
                }
                );
            }
        }
        {
            View view = hasViews.findViewById(R.id.iv_team);
            if (view!= null) {
                view.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View view) {
                        MainActivity_.this.ivTeam();
                    }
                }
                );
            }
        }
        {
            View view = hasViews.findViewById(R.id.rl_mine);
            if (view!= null) {
                view.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View view) {
                        MainActivity_.this.rlMine();
                    }
                }
                );
            }
        }
        // Called after all fields and listeners are set, so afterViews can use vpMain and every
        // tab widget.
        afterViews();
    }

    public static class IntentBuilder_
        extends ActivityIntentBuilder<MainActivity_.IntentBuilder_>
    {

        private android.support.v4.app.Fragment fragmentSupport_;

        public IntentBuilder_(Context context) {
            super(context, MainActivity_.class);
        }

        public IntentBuilder_(android.support.v4.app.Fragment fragment) {
            // The fragment's host activity becomes the context, so the fragment should be attached
            // so that getActivity() returns it.
            super(fragment.getActivity(), MainActivity_.class);
            fragmentSupport_ = fragment;
        }

        @Override
        public void startForResult(int requestCode) {
            // A fragment launch sends the result to that fragment, not to MainActivity's
            // onActivityResult, and drops lastOptions.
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
         * Setters return the builder for chaining. For example,
         * MainActivity_.intent(context).isToStore(true) makes afterViews open the store view when
         * no building detail is passed.
         */
        public MainActivity_.IntentBuilder_ isToStore(boolean isToStore) {
            return super.extra(IS_TO_STORE_EXTRA, isToStore);
        }

        public MainActivity_.IntentBuilder_ houseDetailFromRecomm(XcfcBuildingDetail houseDetailFromRecomm) {
            return super.extra(HOUSE_DETAIL_FROM_RECOMM_EXTRA, houseDetailFromRecomm);
        }

    }

}
