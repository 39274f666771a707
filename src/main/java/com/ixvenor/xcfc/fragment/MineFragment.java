/*
 * Backs the "mine" screen for three kinds of account (broker, organization and sub-organization),
 * each with its own container layout; brokerViews, organizationViews and subOrganizationViews each
 * show one container and hide the other two. Each kind loads through the same chain. A public init
 * method reads the current user from the application and checks a per-kind busy flag, then a
 * @Background method calls the network handler. A goBackMainThread helper shows the result message
 * and clears the flag, and on success a @UiThread method fills the views. The loaded detail
 * objects stay in fields for the click handlers, which pass them as extras to other activities.
 */
package com.ixvenor.xcfc.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ixvenor.xcfc.MainApp;
import com.ixvenor.xcfc.R;
import com.ixvenor.xcfc.activity.CommissionActivity_;
import com.ixvenor.xcfc.activity.CommissionNewActivity_;
import com.ixvenor.xcfc.activity.CommissionOrgActivity_;
import com.ixvenor.xcfc.activity.CustomerSubOrgActivity_;
import com.ixvenor.xcfc.activity.HouseKnockDownActivity_;
import com.ixvenor.xcfc.activity.IntegralDetailActivity_;
import com.ixvenor.xcfc.activity.MainActivity_;
import com.ixvenor.xcfc.activity.MineSettingActivity_;
import com.ixvenor.xcfc.activity.MineSettingOrgActivity_;
import com.ixvenor.xcfc.activity.MineTeamActivity_;
import com.ixvenor.xcfc.activity.MyCollectionActivity_;
import com.ixvenor.xcfc.activity.MyCustomerActivity_;
import com.ixvenor.xcfc.activity.MyRankActivity_;
import com.ixvenor.xcfc.generic.ImageUtils;
import com.ixvenor.xcfc.generic.Utils;
import com.ixvenor.xcfc.generic.interfaces.IImageUtils;
import com.ixvenor.xcfc.model.XcfcBrokerDetail;
import com.ixvenor.xcfc.model.XcfcBrokerageSummary;
import com.ixvenor.xcfc.model.XcfcOrgNumDetial;
import com.ixvenor.xcfc.model.XcfcSubOrgDetails;
import com.ixvenor.xcfc.model.XcfcUser;
import com.ixvenor.xcfc.net.INetHandler;
import com.ixvenor.xcfc.net.NetHandler;
import com.ixvenor.xcfc.net.protocol.XcfcBrokerDetailResult;
import com.ixvenor.xcfc.net.protocol.XcfcObjectResult;
import com.ixvenor.xcfc.net.protocol.XcfcOrgDetailResult;
import com.ixvenor.xcfc.net.protocol.XcfcSubOrgDetailResult;
import com.ixvenor.xcfc.sp.UserSP_;
import com.ixvenor.xcfc.views.CircleImageView;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.App;
import org.androidannotations.annotations.Background;
import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.UiThread;
import org.androidannotations.annotations.ViewById;
import org.androidannotations.annotations.sharedpreferences.Pref;

@Deprecated
@EFragment(R.layout.fragment_mine)
public class MineFragment extends BaseFragment {
    @App
    MainApp mApp;

    @Bean(NetHandler.class)
    INetHandler netHandler;

    @Bean(ImageUtils.class)
    IImageUtils imageUtils;

    @ViewById(R.id.ll_client_block_fragment_mine)
    LinearLayout llClientBlockFragmentMine;

    @ViewById(R.id.ll_importent_client)
    RelativeLayout llImportentClient;
    @ViewById(R.id.ll_sell_successed)
    RelativeLayout llSellSuccessed;
    @ViewById(R.id.ll_sea_house)
    RelativeLayout llSeaHouse;
    @ViewById(R.id.ll_recommend_successed)
    RelativeLayout llRecommendSuccessed;
    @ViewById(R.id.ll_recommend_confirmed)
    RelativeLayout llRecommendConfirmed;
    @ViewById(R.id.ll_wait_commission)
    LinearLayout llWaitCommission;
    @ViewById(R.id.ll_grant_commission)
    LinearLayout llGrantCommission;
    @ViewById(R.id.ll_earned_commission)
    LinearLayout llEarnedCommission;
    @ViewById(R.id.ll_commission_total)
    LinearLayout llCommissionTotal;
    @ViewById(R.id.ll_knock_down_total)
    LinearLayout llKnockDownTotal;
    @ViewById(R.id.ll_srote_total)
    LinearLayout llSroteTotal;
    @ViewById(R.id.txt_count_importent_client)
    TextView txtCountImportentClient;
    @ViewById(R.id.txt_count_sell_successed)
    TextView txtCountSellSuccessed;
    @ViewById(R.id.txt_count_recommend_successed)
    TextView txtCountRecommendSuccessed;
    @ViewById(R.id.txt_count_recommend_confirmed)
    TextView txtCountRecommendConfirmed;
    @ViewById(R.id.txt_count_sea_house)
    TextView txtCountSeaHouse;
    @ViewById(R.id.txt_name)
    TextView txtName;
    @ViewById(R.id.txt_certification_status)
    TextView txtCertificationStatus;
    @ViewById(R.id.txt_level_status)
    TextView txtLevelStatus;
    @ViewById(R.id.txt_current_position)
    TextView txtCurrentPosition;

    @ViewById(R.id.txt_commission_total)
    TextView txtCommissionTotal;
    @ViewById(R.id.txt_wait_commission)
    TextView txtWaitCommission;
    @ViewById(R.id.txt_grant_commission)
    TextView txtGrantCommission;
    @ViewById(R.id.txt_earned_commission)
    TextView txtEarnedCommission;

    @ViewById(R.id.iv_user_image)
    CircleImageView ivUserImage;
    @ViewById(R.id.ll_current_place)
    LinearLayout llCurrentPlace;
    @ViewById(R.id.txt_integral)
    TextView txtIntegral;

    /**
     * Commission totals for the broker, filled by doLoadBrokerageSummary on the worker thread and
     * read by doBindData; while it is null the four commission texts keep whatever they showed
     * before.
     */
    XcfcBrokerageSummary xcfcBrokerageSummary;

    @ViewById(R.id.rl_name_detail)
    LinearLayout rlNameDetail;
    @ViewById(R.id.rl_current_place)
    LinearLayout rlCurrentPlace;

    @ViewById(R.id.txt_my_rank_org)
    TextView txtMyRankOrg;
    @ViewById(R.id.iv_user_image_org)
    CircleImageView ivUserImageOrg;
    @ViewById(R.id.tv_commission_total_org)
    TextView tvCommissionTotalOrg;
    @ViewById(R.id.tv_knock_down_total)
    TextView tvKnockDownTotal;
    @ViewById(R.id.tv_srote_total)
    TextView tvSroteTotal;
    @ViewById(R.id.txt_mine_name)
    TextView txtMineName;

    @ViewById(R.id.mine)
    RelativeLayout mine;
    @ViewById(R.id.mine_org)
    RelativeLayout mineOrg;
    @ViewById(R.id.mine_sub_org)
    RelativeLayout mineSubOrg;
    @ViewById(R.id.tv_sub_org_name)
    TextView tvSubOrgName;
    @ViewById(R.id.txt_my_rank_sub_org)
    TextView txtMyRankSubOrg;
    @ViewById(R.id.tv_count_visited_successed)
    TextView tvCountVisitedSuccessed;
    @ViewById(R.id.tv_count_sell_successed)
    TextView tvCountSellSuccessed;
    @ViewById(R.id.tv_count_recommend_successed)
    TextView tvCountRecommendSuccessed;
    @ViewById(R.id.tv_wait_commission)
    TextView tvWaitCommission;
    @ViewById(R.id.tv_grant_commission)
    TextView tvGrantCommission;
    @ViewById(R.id.tv_earned_commission)
    TextView tvEarnedCommission;
    @ViewById(R.id.tv_commission_total)
    TextView tvCommissionTotal;
    @ViewById(R.id.iv_user_image_sub_org)
    CircleImageView ivUserImageSubOrg;
    @ViewById(R.id.rl_my_rank_sub_org)
    RelativeLayout rlMyRankSubOrg;

    @ViewById(R.id.rl_my_score)
    RelativeLayout rlMyScore;

    @ViewById(R.id.iv_certification_status)
    ImageView ivCertificationStatus;
    @ViewById(R.id.iv_my_score_indicator)
    ImageView ivMyScoreIndicator;
    @ViewById(R.id.rl_my_rank_org)
    RelativeLayout rlMyRankOrg;

    @ViewById(R.id.rl_my_team)
    RelativeLayout rlMyTeam;

    @Pref
    UserSP_ userSP;

    /**
     * Results of the last successful load for each account kind; each stays null until its load
     * succeeds, and several sub-organization and organization click handlers read them without a
     * null check, so those handlers depend on the matching load having finished first.
     */
    XcfcBrokerDetail brokerDetail = null;
    XcfcSubOrgDetails subOrgDetail = null;
    XcfcOrgNumDetial orgNumDetial = null;
    /**
     * Refreshed from the application in afterViews and in each init method; the background loads
     * send its id and the bind methods read its broker type, logo and organization name.
     */
    XcfcUser currUser = null;
    /**
     * Shared bundle used by goCustomer and llCommissionTotal; it is created once in afterViews and
     * never cleared, so keys put by one click remain in the extras of later ones, e.g. the
     * organization object put by llCommissionTotal also travels to MyCustomerActivity_.
     */
    Bundle bundle = null;
    @ViewById(R.id.iv_my_attention)
    ImageView ivMyAttention;
    @ViewById(R.id.rl_my_attention)
    RelativeLayout rlMyAttention;

    @AfterViews
    void afterViews() {
        // The bundle must exist before any click handler that writes into it runs.
        setBundleInt();
        currUser = mApp.getCurrUser();
        // Nothing is loaded here; a load starts only when one of the public init methods is
        // called.
        if (currUser != null) {
        }
    }

    @Override
    public void onResume() {
        if (currUser != null && !isLoadBrokerInfoIng) {
        }
        super.onResume();
    }

    /**
     * Starts a broker reload unless one is already running; the flag is raised here on the calling
     * thread, so a second call made before the background task begins is also skipped.
     */
    public void recomToMineInitData() {
        currUser = mApp.getCurrUser();
        if (currUser != null && !isLoadBrokerInfoIng) {
            // Reload broker and bind broker data.
            isLoadBrokerInfoIng = true;
            doLoadDataAndBindData();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Dispatch is on resultCode alone and requestCode is never consulted: 5215 and 5216 both
        // reload broker data, and 5212 reloads sub-organization data, whichever activity returned
        // the code.
        if (resultCode == 5215) {
            recomToMineInitData();
        }
        if (resultCode == 5212) {
            mineSubOrgInitData();
        }
        if(resultCode == 5216){
            recomToMineInitData();
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Busy flags, one per account kind, that keep an init method from starting a second load of
     * the same kind while one is in flight.
     */
    boolean isLoadBrokerInfoIng = false;
    boolean isLoadOrgInfoIng = false;
    boolean isLoadSubOrgInfoIng = false;
    /**
     * Records whether the second request of a broker load succeeded, so doLoadDataAndBindData
     * knows whether to bind.
     */
    boolean isBrokerageSummaryLoaded = false;

    /**
     * This runs on a worker thread. The flag is set by recomToMineInitData before this starts and
     * again at the start here, and cleared only in
     * goBackMainThread, and recomToMineInitData skips a new load while it is set. Every path here
     * ends in goBackMainThread, which releases the flag.
     */
    @Background
    void doLoadDataAndBindData() {
        isLoadBrokerInfoIng = true;
        XcfcBrokerDetailResult result = netHandler.postForGetBrokerDetail(currUser.getId());
        if (result == null) {
            goBackMainThread(getString(R.string.error_server_went_wrong), false);
        } else if (!result.getResultSuccess()) {
            goBackMainThread(result.getResultMsg(), false);
        } else {
            // The detail is stored before the summary request so doBindData can read both; if the
            // summary request fails the new detail stays stored but nothing is bound.
            brokerDetail = result.getBrokerDetail();
            // get money.
            doLoadBrokerageSummary();
            // On failure doLoadBrokerageSummary has already called goBackMainThread, so this check
            // keeps a second call, and a second toast, from following it.
            if (isBrokerageSummaryLoaded) {
                goBackMainThread(result.getResultMsg(), true);
            }
        }
    }

    /**
     * Runs on the worker thread of whichever load called it; the flag is cleared before doBindData
     * is queued, so a new load can start while the bind is still waiting on the UI thread.
     */
    private void goBackMainThread(String msg, boolean success) {
        Utils.toastMessage(getActivity(), msg);
        isLoadBrokerInfoIng = false;
        if (success) {
            doBindData();
        }
    }

    /**
     * Second request of a broker load, run synchronously on the caller's worker thread; it reports
     * failure itself through goBackMainThread and signals success only through
     * isBrokerageSummaryLoaded.
     */
    void doLoadBrokerageSummary() {
        // Reset first so a success left from an earlier load cannot make the caller bind after
        // this request fails.
        isBrokerageSummaryLoaded = false;
        XcfcObjectResult<XcfcBrokerageSummary> result = netHandler.getBrokerageSummary(currUser.getId());
        if (result == null) {
            goBackMainThread(getString(R.string.error_server_went_wrong), false);
        } else if (!result.getResultSuccess()) {
            goBackMainThread(result.getResultMsg(), false);
        } else {
            xcfcBrokerageSummary = result.getObject();
            isBrokerageSummaryLoaded = true;
        }
    }


    @UiThread
    void doBindData() {
        // Publishes the fresh detail to the application before any view is touched.
        mApp.setBrokerDetail(brokerDetail);

        String imagePath = brokerDetail.getPhotosrc();
        // A null or empty photo path falls back to the default avatar, so a photo from an earlier
        // bind is not left showing.
        if (brokerDetail.getPhotosrc() != null && !"".equals(brokerDetail.getPhotosrc())) {
            imageUtils.loadOrgImage(imagePath, ivUserImage);
        } else {
            ivUserImage.setImageResource(R.drawable.userimg_default);
        }

        // Each of the codes "0", "1", "2" and "-1" picks its own hint string and icon, with "0"
        // and "-1" sharing the ico_certification_no icon; any other value leaves the text and icon
        // from the previous bind unchanged.
        if ("0".equals(brokerDetail.getApproveState())) {
            txtCertificationStatus.setText(getString(R.string.hint_approve_null));
            ivCertificationStatus.setBackgroundResource(R.drawable.ico_certification_no);
        } else if ("2".equals(brokerDetail.getApproveState())) {
            txtCertificationStatus.setText(getString(R.string.hint_approve_passed));
            ivCertificationStatus.setBackgroundResource(R.drawable.ico_certification_ok);
        } else if ("1".equals(brokerDetail.getApproveState())) {
            txtCertificationStatus.setText(getString(R.string.hint_approve_waitfor));
            ivCertificationStatus.setBackgroundResource(R.drawable.ico_certification_wait);
        } else if ("-1".equals(brokerDetail.getApproveState())) {
            txtCertificationStatus.setText(getString(R.string.hint_approve_unpass));
            ivCertificationStatus.setBackgroundResource(R.drawable.ico_certification_no);
        }
        // The application's current user gets the same state, so other screens can read it without
        // another request.
        mApp.getCurrUser().setApproveState(brokerDetail.getApproveState());
        String level = brokerDetail.getLevel();
        txtLevelStatus.setText(level);
        txtCurrentPosition.setText(brokerDetail.getRanking() + "");
        // Only approval state "2" shows the broker's name; every other state shows the screen
        // name, and because of the string concatenation a null value appears as the text null.
        txtName.setText("" + ("2".equals(brokerDetail.getApproveState()) ? brokerDetail.getName() : brokerDetail.getScreenName()));

        //set money detail.
        if (xcfcBrokerageSummary != null) {
            // Each amount string is shown as received, while a null or empty string becomes "0".
            if (xcfcBrokerageSummary.getTotalize() != null && !xcfcBrokerageSummary.getTotalize().equals("")) {
                txtCommissionTotal.setText(xcfcBrokerageSummary.getTotalize());
            } else {
                txtCommissionTotal.setText("0");
            }
            if (xcfcBrokerageSummary.getWaiting() != null && !xcfcBrokerageSummary.getWaiting().equals("")) {
                txtWaitCommission.setText(xcfcBrokerageSummary.getWaiting());
            } else {
                txtWaitCommission.setText("0");
            }
            if (xcfcBrokerageSummary.getHandOut() != null && !xcfcBrokerageSummary.getHandOut().equals("")) {
                txtGrantCommission.setText(xcfcBrokerageSummary.getHandOut());
            } else {
                txtGrantCommission.setText("0");
            }
            if (xcfcBrokerageSummary.getReceived() != null && !xcfcBrokerageSummary.getReceived().equals("")) {
                txtEarnedCommission.setText(xcfcBrokerageSummary.getReceived());
            } else {
                txtEarnedCommission.setText("0");
            }
        }

        //set brokerage num detail.
        if (brokerDetail.getUserNum() != null) {
            txtCountRecommendConfirmed.setText(brokerDetail.getUserNum()[0] + "");
            txtCountRecommendSuccessed.setText(brokerDetail.getUserNum()[1] + "");
            txtCountImportentClient.setText(brokerDetail.getUserNum()[2] + "");
            txtCountSeaHouse.setText(brokerDetail.getUserNum()[3] + "");
            txtCountSellSuccessed.setText(brokerDetail.getUserNum()[4] + "");
        } else {
            txtCountRecommendConfirmed.setText("0");
            txtCountRecommendSuccessed.setText("0");
            txtCountImportentClient.setText("0");
            txtCountSeaHouse.setText("0");
            txtCountSellSuccessed.setText("0");
        }
        //set integral
        txtIntegral.setText(brokerDetail.getIntegral() + getString(R.string.txt_hint_integral));

        // Broker type "0" shows name detail, current place and score; other types hide them, with
        // the score row set to GONE so its space collapses, while the other two are INVISIBLE and
        // keep their space.
        if ("0".equals(currUser.getBrokerType())) {
            rlNameDetail.setVisibility(View.VISIBLE);
            llCurrentPlace.setVisibility(View.VISIBLE);
            rlMyScore.setVisibility(View.VISIBLE);
        } else {
            rlNameDetail.setVisibility(View.INVISIBLE);
            llCurrentPlace.setVisibility(View.INVISIBLE);
            rlMyScore.setVisibility(View.GONE);
        }

    }

    private void setBundleInt() {
        bundle = new Bundle();
    }

    /*------------------------ Broker relative fields ------------------------------*/
    @Click
    void llImportentClient() {
        // Broker customer rows pass indexes 0 to 4 with an empty string, which goCustomer forwards
        // as customerItem and orgToCustomer.
        goCustomer(0, "");
    }

    @Click
    void llSellSuccessed() {
        goCustomer(1, "");
    }

    @Click
    void llSeaHouse() {
        goCustomer(2, "");
    }

    @Click
    void llRecommendSuccessed() {
        goCustomer(3, "");
    }

    @Click
    void llRecommendConfirmed() {
        goCustomer(4, "");
    }

    /**
     * Writes into the shared field bundle, so the same two keys are overwritten on every call
     * while keys from other handlers stay.
     */
    void goCustomer(int index, String str) {
        bundle.putInt("customerItem", index);
        bundle.putString("orgToCustomer", str);
        Intent intent = new Intent(getActivity(), MyCustomerActivity_.class);
        intent.putExtras(bundle);
        startActivity(intent);
    }

    @Click
    void llWaitCommission() {
        goCommission(0, "");
    }

    @Click
    void llGrantCommission() {
        goCommission(1, "");
    }

    @Click
    void llEarnedCommission() {
        goCommission(2, "");
    }

    /**
     * Uses a local bundle that hides the shared field, so no keys from other clicks leak in.
     * "orgToCommission" first holds the caller's string and is then replaced by subOrgDetail when
     * one has been loaded, since a Bundle keeps only the last value per key.
     */
    void goCommission(int index, String str) {
        Bundle bundle = new Bundle();
        bundle.putInt("commissionItem", index);
        bundle.putString("orgToCommission", str);
        if (brokerDetail != null) {
            // commissionMoney is sent only after a broker load has stored brokerDetail.
            bundle.putDoubleArray("commissionMoney", brokerDetail.getBrokerageNum());
        }
        if (subOrgDetail != null) {
            bundle.putSerializable("orgToCommission", subOrgDetail);
        }
        // Organization accounts open CommissionActivity_ and all others CommissionNewActivity_;
        // both use request code 5212, the same number onActivityResult treats as a result code
        // that reloads sub-organization data.
        if(mApp.isOrg()){
            Intent intent = new Intent(context, CommissionActivity_.class);
            intent.putExtras(bundle);
            startActivityForResult(intent,5212);
        }else {
            Intent intent = new Intent(context, CommissionNewActivity_.class);
            intent.putExtras(bundle);
            startActivityForResult(intent,5212);
        }
    }


    @Click
    void ivUserImage() {
        Intent intent = new Intent(getActivity(), MineSettingActivity_.class);
        // Started through the host activity, so the result for code 5207 goes to the activity's
        // onActivityResult, not this fragment's.
        getActivity().startActivityForResult(intent, 5207);
    }

    @Click
    void rlMyScore() {
        IntegralDetailActivity_.intent(getActivity()).start();
    }

    @Click
    void rlMyAttention(){
        MyCollectionActivity_.intent(MineFragment.this).start();
    }

    @Click
    void rlMyTeam(){
        MineTeamActivity_.intent(getActivity()).start();
    }

    /*------------------------ Broker relative fields ------------------------------*/

    /*------------------------ Organation relative fields ------------------------------*/
    public void organizationViews() {
        // These view switches only change visibility and start no load.
        mine.setVisibility(View.GONE);
        mineOrg.setVisibility(View.VISIBLE);
        mineSubOrg.setVisibility(View.GONE);
    }


    /*------------------------ Organation relative fields ------------------------------*/

    public void brokerViews() {
        mine.setVisibility(View.VISIBLE);
        mineOrg.setVisibility(View.GONE);
        mineSubOrg.setVisibility(View.GONE);
    }

    public void subOrganizationViews() {
        mine.setVisibility(View.GONE);
        mineOrg.setVisibility(View.GONE);
        mineSubOrg.setVisibility(View.VISIBLE);
    }

    /**
     * Unlike recomToMineInitData, the busy flag is raised only inside the background method, so
     * this check blocks a new load only once that task has started.
     */
    public void mineSubOrgInitData() {
        currUser = mApp.getCurrUser();
        if (currUser != null && !isLoadSubOrgInfoIng) {
            doLoadSubOrgDataAndBindData();
        }
    }

    @Background
    void doLoadSubOrgDataAndBindData() {
        isLoadSubOrgInfoIng = true;
        XcfcSubOrgDetailResult subOrgDetailResult = netHandler.getForSubOrgDetail(currUser
                .getId());
        if (subOrgDetailResult == null) {
            goBackMainThreadSubOrg(getString(R.string.error_server_went_wrong), false);
        } else if (!subOrgDetailResult.getResultSuccess()) {
            goBackMainThreadSubOrg(subOrgDetailResult.getResultMsg(), false);
        } else if (subOrgDetailResult.getSubOrgDetails().length == 0) {
            goBackMainThreadSubOrg(getString(R.string.error_server_went_wrong), false);
        } else {
            // Only the first sub-org entry is used.
            subOrgDetail = subOrgDetailResult.getSubOrgDetails()[0];
            goBackMainThreadSubOrg(subOrgDetailResult.getResultMsg(), true);
        }
    }

    /**
     * setSuperOrgId runs on the worker thread right after doBindDataSubOrg is queued, so it can
     * take effect before the views are filled.
     */
    private void goBackMainThreadSubOrg(String msg, boolean success) {
        Utils.toastMessage(getActivity(), msg);
        isLoadSubOrgInfoIng = false;
        if (success) {
            doBindDataSubOrg();
            mApp.setSuperOrgId(subOrgDetail.getSpOrgID());
        }
    }

    @UiThread
    void doBindDataSubOrg() {
        if (currUser.getCompanyLogo() != null && !"".equals(currUser.getCompanyLogo())) {
            imageUtils.loadOrgImage(currUser.getCompanyLogo(), ivUserImageSubOrg);
        }
        // txt_my_rank is a format string filled with the organization rank.
        String rank = getString(R.string.txt_my_rank);
        rank = String.format(rank, subOrgDetail.getOrgRank());
        txtMyRankSubOrg.setText(rank);
        tvSubOrgName.setText(currUser.getOrgFullName());

        // The total is the sum of the three amount strings with null taken as zero, e.g. "120.5",
        // null and "30" give 150.5, shown through Double's string form; a non-null value that is
        // not a number makes Double.valueOf throw NumberFormatException.
        double d = 0;
        d += Double.valueOf(subOrgDetail.getAmount1() == null ? "0.0" : subOrgDetail.getAmount1());
        d += Double.valueOf(subOrgDetail.getAmount2() == null ? "0.0" : subOrgDetail.getAmount2());
        d += Double.valueOf(subOrgDetail.getAmount3() == null ? "0.0" : subOrgDetail.getAmount3());
        tvCommissionTotal.setText("" + d);
        if (subOrgDetail.getAmount1() == null) {
            tvWaitCommission.setText("0");
        } else {
            // A value longer than seven characters, such as "12345.67", switches this view to the
            // px28 size; nothing sets the size back, so the smaller size stays for later binds.
            if (subOrgDetail.getAmount1().length() > 7) {
                tvWaitCommission.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimensionPixelSize(R.dimen.px28));
            }
            tvWaitCommission.setText(subOrgDetail.getAmount1());
        }
        if (subOrgDetail.getAmount2() == null) {
            tvGrantCommission.setText("0");
        } else {
            if (subOrgDetail.getAmount2().length() > 7) {
                tvGrantCommission.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimensionPixelSize(R.dimen.px28));
            }
            tvGrantCommission.setText(subOrgDetail.getAmount2());
        }
        if (subOrgDetail.getAmount3() == null) {
            tvEarnedCommission.setText("0");
        } else {
            if (subOrgDetail.getAmount3().length() > 7) {
                tvEarnedCommission.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimensionPixelSize(R.dimen.px28));
            }
            tvEarnedCommission.setText(subOrgDetail.getAmount3());
        }

        // The count strings are shown as received, with null replaced by "0".
        tvCountRecommendSuccessed
                .setText(subOrgDetail.getRecommendSuccess() == null ? "0" : subOrgDetail.getRecommendSuccess());
        tvCountVisitedSuccessed.setText(subOrgDetail.getVisitSuccess() == null ? "0" : subOrgDetail.getVisitSuccess());
        tvCountSellSuccessed.setText(subOrgDetail.getSaleSuccess() == null ? "0" : subOrgDetail.getSaleSuccess());

    }

    @Click
    void ivUserImageSubOrg() {
        Intent intent = new Intent(getActivity(), MineSettingOrgActivity_.class);
        getActivity().startActivityForResult(intent, 5207);
    }

    @Click
    void rlMyRankSubOrg() {
        Intent intent = new Intent(getActivity(), MyRankActivity_.class);
        // The sub-organization rank screen also receives the super organization id, which
        // rlMyRankOrg does not send.
        intent.putExtra("mineOrgRank", subOrgDetail.getOrgRank());
        intent.putExtra("orgId", subOrgDetail.getSpOrgID());
        startActivity(intent);
    }

    @Click
    void llRecommendSuccessedSubOrg() {
        Intent intent = new Intent(getActivity(), CustomerSubOrgActivity_.class);
        // customerItem is 3, 1 and 2 for the recommend, visit and sale rows, and totalNum carries
        // the matching count string with null as "0".
        intent.putExtra("customerItem", 3);
        intent.putExtra("totalNum",
                subOrgDetail.getRecommendSuccess() == null ? "0" : subOrgDetail.getRecommendSuccess());
        startActivity(intent);
    }

    @Click
    void llVisitedSuccessedSubOrg() {
        Intent intent = new Intent(getActivity(), CustomerSubOrgActivity_.class);
        intent.putExtra("customerItem", 1);
        intent.putExtra("totalNum", subOrgDetail.getVisitSuccess() == null ? "0" : subOrgDetail.getVisitSuccess());
        startActivity(intent);
    }

    @Click
    void llSellSuccessedSubOrg() {
        Intent intent = new Intent(getActivity(), CustomerSubOrgActivity_.class);
        intent.putExtra("customerItem", 2);
        intent.putExtra("totalNum", subOrgDetail.getSaleSuccess() == null ? "0" : subOrgDetail.getSaleSuccess());
        startActivity(intent);
    }

    @Click
    void llWaitCommissionSubOrg() {
        // Same commission screen as the broker handlers but passing "orgToCommission" as the
        // string, which goCommission replaces with subOrgDetail when that has been loaded.
        goCommission(0, "orgToCommission");
    }

    @Click
    void llGrantCommissionSubOrg() {
        goCommission(1, "orgToCommission");
    }

    @Click
    void llEarnedCommissionSubOrg() {

        goCommission(2, "orgToCommission");
    }

    public void mineOrgInitData() {
        currUser = mApp.getCurrUser();
        // Same pattern as mineSubOrgInitData, with the flag raised only inside
        // doLoadOrgDataAndBindData.
        if (currUser != null && !isLoadOrgInfoIng) {
            doLoadOrgDataAndBindData();
        }
    }

    @Background
    void doLoadOrgDataAndBindData() {
        isLoadOrgInfoIng = true;
        XcfcOrgDetailResult orgDetailResult = netHandler.getForGetOrgDetail(currUser.getId());
        if (orgDetailResult == null) {
            goBackMainThreadOrg(getString(R.string.error_server_went_wrong), false);
        } else if (!orgDetailResult.getResultSuccess()) {
            goBackMainThreadOrg(orgDetailResult.getResultMsg(), false);
        } else {
            orgNumDetial = orgDetailResult.getOrgNumDetial();
            goBackMainThreadOrg(orgDetailResult.getResultMsg(), true);
        }
    }

    /**
     * Same release order as goBackMainThread: message, flag cleared, then the bind is queued only
     * on success.
     */
    private void goBackMainThreadOrg(String msg, boolean success) {
        Utils.toastMessage(getActivity(), msg);
        isLoadOrgInfoIng = false;
        if (success) {
            doBindDataOrg();
        }
    }

    @UiThread
    void doBindDataOrg() {
        if (currUser.getCompanyLogo() != null && !"".equals(currUser.getCompanyLogo())) {
            imageUtils.loadOrgImage(currUser.getCompanyLogo(), ivUserImageOrg);
        }
        txtMineName.setText(currUser.getOrgFullName());
        // Each organization count falls back to "0" when null.
        tvCommissionTotalOrg.setText(orgNumDetial.getBrokerageNum() == null ? "0" : orgNumDetial.getBrokerageNum());
        tvKnockDownTotal.setText(orgNumDetial.getSaleNum() == null ? "0" : orgNumDetial.getSaleNum());
        tvSroteTotal.setText(orgNumDetial.getSubOrgNum() == null ? "0" : orgNumDetial.getSubOrgNum());
        String rank = getString(R.string.txt_my_rank);
        rank = String.format(rank, orgNumDetial.getOrgRank());
        txtMyRankOrg.setText(rank);
    }

    @Click
    void ivUserImageOrg() {
        Intent intent = new Intent(getActivity(), MineSettingOrgActivity_.class);
        getActivity().startActivityForResult(intent, 5207);
    }

    @Click
    void rlMyRankOrg() {
        Intent intent = new Intent(getActivity(), MyRankActivity_.class);
        intent.putExtra("mineOrgRank", orgNumDetial.getOrgRank());
        startActivity(intent);
    }

    @Click
    void llCommissionTotal() {
        // Adds the organization detail to the shared bundle, which may also still hold
        // customerItem and orgToCustomer from earlier goCustomer clicks.
        bundle.putSerializable("orgToCommission", orgNumDetial);
        Intent intent = new Intent(getActivity(), CommissionOrgActivity_.class);
        intent.putExtras(bundle);
        startActivity(intent);
    }

    @Click
    void llKnockDownTotal() {
        Intent intent = new Intent(getActivity(), HouseKnockDownActivity_.class);
        // orgSaleNum carries the same sale count shown in tvKnockDownTotal, with null as "0".
        intent.putExtra("orgSaleNum", orgNumDetial.getSaleNum() == null ? "0" : orgNumDetial.getSaleNum());
        startActivity(intent);
    }

    @Click
    void llSroteTotal() {
        // Opens the main activity with isToStore set to true.
        Intent intent = new Intent(context, MainActivity_.class);
        intent.putExtra("isToStore",true);
        startActivity(intent);
    }

}
