/*
 * Drives a profile screen with three panels: broker, organization and sub-organization. The public
 * brokerViews, organizationViews and subOrganizationViews methods each show one panel, and
 * recomToMineInitData, mineOrgInitData and mineSubOrgInitData load its data. Each load re-reads
 * the current user, skips if its busy flag is set, and runs a blocking netHandler request in a
 * @Background method. A goBackMainThread helper then toasts the message, clears the flag and, on
 * success, calls a @UiThread method that fills the views. Loaded details stay in fields that click
 * handlers read when opening other activities, and onActivityResult refreshes a panel by result
 * code.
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
import com.ixvenor.xcfc.activity.CommissionOrgActivity_;
import com.ixvenor.xcfc.activity.CustomerSubOrgActivity_;
import com.ixvenor.xcfc.activity.HouseKnockDownActivity_;
import com.ixvenor.xcfc.activity.IntegralDetailActivity_;
import com.ixvenor.xcfc.activity.MainActivity_;
import com.ixvenor.xcfc.activity.MineSettingActivity_;
import com.ixvenor.xcfc.activity.MineSettingOrgActivity_;
import com.ixvenor.xcfc.activity.MineTeamActivity_;
import com.ixvenor.xcfc.activity.MyCustomerActivity_;
import com.ixvenor.xcfc.activity.MyFocusBuildActivity_;
import com.ixvenor.xcfc.activity.MyRankActivity_;
import com.ixvenor.xcfc.generic.ImageUtils;
import com.ixvenor.xcfc.generic.Utils;
import com.ixvenor.xcfc.generic.interfaces.IImageUtils;
import com.ixvenor.xcfc.model.XcfcBrokerDetail;
import com.ixvenor.xcfc.model.XcfcIntegralTotal;
import com.ixvenor.xcfc.model.XcfcIntegralTotalObj;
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

/**
 * AndroidAnnotations inflates fragment_mine and injects the views, beans, preference and app below
 * before afterViews runs.
 */
@EFragment(R.layout.fragment_mine)
public class MineFragmentBackup extends BaseFragment {

    @ViewById(R.id.txt_name)
    TextView txtName;
    @ViewById(R.id.txt_integral)
    TextView txtIntegral;

    @ViewById(R.id.txt_current_position)
    TextView txtCurrentPosition;
    @ViewById(R.id.txt_certification_status)
    TextView txtCertificationStatus;
    @ViewById(R.id.iv_certification_status)
    ImageView ivCertificationStatus;
    @ViewById(R.id.txt_level_status)
    TextView txtLevelStatus;
    @ViewById(R.id.txt_count_recommend_confirmed)
    TextView txtCountRecommendConfirmed;
    @ViewById(R.id.txt_count_recommend_successed)
    TextView txtCountRecommendSuccessed;
    @ViewById(R.id.txt_count_importent_client)
    TextView txtCountImportentClient;
    @ViewById(R.id.txt_count_sea_house)
    TextView txtCountSeaHouse;
    @ViewById(R.id.txt_count_sell_successed)
    TextView txtCountSellSuccessed;

    @ViewById(R.id.txt_wait_commission)
    TextView txtWaitCommission;
    @ViewById(R.id.txt_grant_commission)
    TextView txtGrantCommission;
    @ViewById(R.id.txt_earned_commission)
    TextView txtEarnedCommission;
    @ViewById(R.id.txt_commission_total)
    TextView txtCommissionTotal;
    @ViewById(R.id.iv_user_image)
    CircleImageView ivUserImage;

    @ViewById(R.id.ll_knock_down_total)
    LinearLayout llKnockDownTotal;
    @ViewById(R.id.rl_current_place)
    LinearLayout rlCurrentPlace;
    @ViewById(R.id.ll_current_place)
    LinearLayout llCurrentPlace;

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
    @ViewById(R.id.mine)
    RelativeLayout mine;
    @ViewById(R.id.rl_my_score)
    RelativeLayout rlMyScore;
    @ViewById(R.id.rl_my_attention)
    RelativeLayout rlMyAttention;
    @ViewById(R.id.rl_my_team)
    RelativeLayout rlMyTeam;
    @ViewById(R.id.ll_client_block_fragment_mine)
    LinearLayout llClientBlockFragmentMine;

    // 姓名行
    @ViewById(R.id.rl_name_detail)
    LinearLayout rlNameDetail;

    @ViewById(R.id.iv_my_score_indicator)
    ImageView ivMyScoreIndicator;
    @ViewById(R.id.iv_my_attention)
    ImageView ivMyAttention;

    // 机构
    @ViewById(R.id.mine_org)
    RelativeLayout mineOrg;

    /**
     * Organization panel views, filled by doBindDataOrg or used by the organization click
     * handlers.
     */
    @ViewById(R.id.txt_mine_name)
    TextView txtMineName;
    @ViewById(R.id.ll_srote_total)
    LinearLayout llSroteTotal;
    @ViewById(R.id.tv_knock_down_total)
    TextView tvKnockDownTotal;
    @ViewById(R.id.tv_srote_total)
    TextView tvSroteTotal;
    @ViewById(R.id.txt_my_rank_org)
    TextView txtMyRankOrg;
    @ViewById(R.id.rl_my_rank_org)
    RelativeLayout rlMyRankOrg;
    @ViewById(R.id.tv_commission_total_org)
    TextView tvCommissionTotalOrg;

    @ViewById(R.id.ll_commission_total)
    LinearLayout llCommissionTotal;

    // 末端机构
    @ViewById(R.id.mine_sub_org)
    RelativeLayout mineSubOrg;
    /**
     * Sub-organization panel views, filled by doBindDataSubOrg; the tv* commission and count views
     * here are separate from the broker panel's txt* views.
     */
    @ViewById(R.id.tv_sub_org_name)
    TextView tvSubOrgName;

    @ViewById(R.id.iv_user_image_org)
    CircleImageView ivUserImageOrg;
    @ViewById(R.id.tv_commission_total)
    TextView tvCommissionTotal;
    @ViewById(R.id.tv_wait_commission)
    TextView tvWaitCommission;
    @ViewById(R.id.tv_grant_commission)
    TextView tvGrantCommission;
    @ViewById(R.id.tv_earned_commission)
    TextView tvEarnedCommission;
    @ViewById(R.id.iv_user_image_sub_org)
    CircleImageView ivUserImageSubOrg;
    @ViewById(R.id.txt_my_rank_sub_org)
    TextView txtMyRankSubOrg;
    @ViewById(R.id.rl_my_rank_sub_org)
    RelativeLayout rlMyRankSubOrg;
    @ViewById(R.id.tv_count_recommend_successed)
    TextView tvCountRecommendSuccessed;
    @ViewById(R.id.tv_count_visited_successed)
    TextView tvCountVisitedSuccessed;
    @ViewById(R.id.tv_count_sell_successed)
    TextView tvCountSellSuccessed;

    @Bean(NetHandler.class)
    INetHandler netHandler;
    @Bean(ImageUtils.class)
    IImageUtils imageUtils;
    @Pref
    UserSP_ userSP;
    @App
    MainApp mApp;

    /**
     * Results of the last successful loads, null until their load succeeds; click handlers read
     * them, and some return early while they are still null.
     */
    XcfcBrokerDetail brokerDetail = null;
    XcfcSubOrgDetails subOrgDetail = null;
    XcfcOrgNumDetial orgNumDetial = null;
    XcfcUser currUser = null;

    /**
     * Shared extras bundle created once in afterViews and reused by goCustomer and
     * llCommissionTotal, so keys put by one call stay in it for later intents.
     */
    Bundle bundle = null;

    /**
     * One busy flag per load path, set true when the background load starts and cleared in the
     * matching goBackMainThread helper for every outcome, so an init call made meanwhile is
     * skipped. The integral load has no flag.
     */
    boolean isLoadBrokerInfoIng = false;
    boolean isLoadOrgInfoIng = false;
    boolean isLoadSubOrgInfoIng = false;

    @AfterViews
    void afterViews() {
        // The bundle must exist before any customer or commission-total click uses it; this method
        // only creates it and caches the current user, and starts no load.
        setBundleInt();
        currUser = mApp.getCurrUser();
        if (currUser != null) {
        }
    }

    @Override
    public void onResume() {
        if (currUser != null) {
            if (!isLoadBrokerInfoIng) {
            }
        }
        super.onResume();
    }

    /**
     * Refreshes the broker panel: unless a broker load is running, starts the broker detail load
     * and the integral load as two independent background tasks.
     */
    public void recomToMineInitData() {
        currUser = mApp.getCurrUser();
        if (currUser != null && !isLoadBrokerInfoIng) {
            doLoadDataAndBindData();
            doLoadIntegralData();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Branches on resultCode, not requestCode: 5215, 5216 and 0 refresh the broker panel, 5212
        // refreshes the sub-organization panel, and any other code reloads nothing. 0 is
        // Activity.RESULT_CANCELED, so a screen closed without a result also triggers a broker
        // refresh.
        if (resultCode == 5215) {
            recomToMineInitData();
        } else if (resultCode == 5212) {
            mineSubOrgInitData();
        } else if (resultCode == 5216) {
            recomToMineInitData();
        } else if (resultCode == 0) {
            recomToMineInitData();
        }

        super.onActivityResult(requestCode, resultCode, data);
    }

    @Background
    void doLoadDataAndBindData() {
        // Marks the broker load as running; goBackMainThread clears the flag whether the result is
        // null, failed or successful.
        isLoadBrokerInfoIng = true;
        // A null result is treated as a server error and reported with the error_server_went_wrong
        // string.
        XcfcBrokerDetailResult result = netHandler.postForGetBrokerDetail(currUser.getId());
        if (result == null) {
            goBackMainThread(getString(R.string.error_server_went_wrong), false);
        } else if (!result.getResultSuccess()) {
            goBackMainThread(result.getResultMsg(), false);
        } else {
            // Stored before goBackMainThread so that doBindData binds the new detail.
            brokerDetail = result.getBrokerDetail();
            goBackMainThread(result.getResultMsg(), true);
        }
    }

    private void goBackMainThread(String msg, boolean success) {
        Utils.toastMessage(getActivity(), msg);
        isLoadBrokerInfoIng = false;
        if (success) {
            doBindData();
        }
    }

    @UiThread
    void doBindData() {
        // Publishes the detail to the app first; goCommission later reads the same object through
        // the brokerDetail field.
        mApp.setBrokerDetail(brokerDetail);
        // A null or empty photo path resets the avatar to the default image instead of keeping an
        // older one.
        if (brokerDetail.getPhotosrc() != null && !"".equals(brokerDetail.getPhotosrc())) {
            // 用户照片
            imageUtils.loadOrgImage(brokerDetail.getPhotosrc(), ivUserImage);
        } else {
            ivUserImage.setImageResource(R.drawable.userimg_default);
        }

        // 认证状态
        if ("0".equals(brokerDetail.getApproveState())) {
            // The approve state is a string code: "0" gives approve_null with the no-certification
            // icon, "1" waitfor with the wait icon, "2" passed with the ok icon, "-1" unpass with
            // the no-certification icon; any other value leaves both views unchanged.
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
        if (mApp.getCurrUser() != null) {
            // Copies the refreshed approve state onto the app's current user object.
            mApp.getCurrUser().setApproveState(brokerDetail.getApproveState());
        }
        // 经纪人等级
        String level = brokerDetail.getLevel();
        txtLevelStatus.setText(level);
        // 当前职务
        txtCurrentPosition.setText("null".equals(brokerDetail.getRanking()) ? "" : brokerDetail.getRanking());

        // 姓名
        String showName = "" + ("2".equals(brokerDetail.getApproveState()) ? brokerDetail.getName() : brokerDetail.getScreenName());
        // Approve state "2" shows getName(), any other state getScreenName(); concatenating with
        // "" turns a null into the text "null", which this line blanks, so a missing name shows as
        // empty.
        txtName.setText("null".equals(showName) ? "" : showName);

        // 佣金
        double[] commission = brokerDetail.getBrokerageNum();
        if (commission != null) {
            // Indexes 0 to 2 are shown, so the array needs at least three entries, each rounded to
            // a whole number. The total adds every entry before rounding, so it can differ from
            // the shown parts: [0.4, 0.4, 0.4] shows 0, 0, 0 and a total of 1.
            txtWaitCommission.setText("" + Math.round(brokerDetail.getBrokerageNum()[0]));
            txtGrantCommission.setText("" + Math.round(brokerDetail.getBrokerageNum()[1]));
            txtEarnedCommission.setText("" + Math.round(brokerDetail.getBrokerageNum()[2]));
            double total = 0;
            for (int i = 0; i < brokerDetail.getBrokerageNum().length; i++) {
                total += brokerDetail.getBrokerageNum()[i];
            }
            txtCommissionTotal.setText("" + Math.round(total));
        } else {
            // A missing array shows zero in all four commission views.
            txtWaitCommission.setText("0");
            txtGrantCommission.setText("0");
            txtEarnedCommission.setText("0");
            txtCommissionTotal.setText("0");
        }
        // 客户数量
        int[] userNums = brokerDetail.getUserNum();
        if (userNums != null) {
            // Indexes 0 to 4 fill the confirmed, recommend-successed, importent-client, sea-house
            // and sell-successed counts in that order, so the array needs at least five entries.
            txtCountRecommendConfirmed.setText("" + brokerDetail.getUserNum()[0]);
            txtCountRecommendSuccessed.setText("" + brokerDetail.getUserNum()[1]);
            txtCountImportentClient.setText("" + brokerDetail.getUserNum()[2]);
            txtCountSeaHouse.setText("" + brokerDetail.getUserNum()[3]);
            txtCountSellSuccessed.setText("" + brokerDetail.getUserNum()[4]);
        } else {
            txtCountRecommendConfirmed.setText("0");
            txtCountRecommendSuccessed.setText("0");
            txtCountImportentClient.setText("0");
            txtCountSeaHouse.setText("0");
            txtCountSellSuccessed.setText("0");
        }

        // Uses the cached user's broker type. Only type "0" shows the name row, position and score
        // entry; other types hide name and position with INVISIBLE, which keeps their layout
        // space, while the score row uses GONE and gives its space up.
        if ("0".equals(currUser.getBrokerType())) { // 经纪人
            rlNameDetail.setVisibility(View.VISIBLE);
            llCurrentPlace.setVisibility(View.VISIBLE);
            rlMyScore.setVisibility(View.VISIBLE);
        } else {
            rlNameDetail.setVisibility(View.INVISIBLE); // 无姓名
            llCurrentPlace.setVisibility(View.INVISIBLE); // 无职位
            rlMyScore.setVisibility(View.GONE); // 无积分
        }
    }

    // 设置bundle
    private void setBundleInt() {
        bundle = new Bundle();
    }

    // 【我的客户】跳转某属性的客户列表
    @Click
    void llImportentClient() {
        // customerItem values follow these five handlers, not the order of the count array: the
        // importent-client entry sends 0 while its count sits at userNum index 2.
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

    // 跳转方法
    void goCustomer(int index, String customer) {
        // Overwrites the same two keys on each call; any other keys already in the shared bundle
        // are sent with the intent too.
        bundle.putInt("customerItem", index); // 跳哪里
        bundle.putString("orgToCustomer", customer);
        Intent intent = new Intent(getActivity(), MyCustomerActivity_.class);
        intent.putExtras(bundle);
        startActivity(intent);
    }

    // 【我的佣金】跳转某属性的佣金列表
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

    // 跳转方法
    void goCommission(int index, String commission) {

        // A fresh local bundle that shadows the shared field, so commission extras never reach the
        // customer or commission-total intents.
        Bundle bundle = new Bundle();

        bundle.putInt("commissionItem", index); // 跳哪里
        // Broker clicks pass "" and sub-organization clicks pass "orgToCommission" as this value;
        // once subOrgDetail has loaded, putSerializable below replaces it under the same key.
        bundle.putString("orgToCommission", commission);
        if (brokerDetail != null) {
            // The raw broker amounts, before the rounding applied for display.
            bundle.putDoubleArray("commissionMoney", brokerDetail.getBrokerageNum());
        }
        if (subOrgDetail != null) {
            bundle.putSerializable("orgToCommission", subOrgDetail);
        }
        Intent intent = new Intent(context, CommissionActivity_.class);
        intent.putExtras(bundle);
        // Started with request code 5212; onActivityResult branches on the result code only.
        startActivityForResult(intent, 5212);
    }

    // 【我的头像】该为设置信息
    @Click
    void ivUserImage() {
        Intent intent = new Intent(getActivity(), MineSettingActivity_.class);
        // Started through the host activity, so the result goes to the activity's onActivityResult
        // rather than directly to this fragment.
        getActivity().startActivityForResult(intent, 5207);
    }

    // 【我的积分】跳转积分明细
    @Click
    void rlMyScore() {
        Intent intent = new Intent(getActivity(), IntegralDetailActivity_.class);
        // Sends the integral exactly as displayed, which is whatever goBackMainThreadIntegral last
        // set, or the layout's initial text.
        intent.putExtra("myIntegral", txtIntegral.getText().toString());
        startActivity(intent);
    }

    // 【我的收藏】
    @Click
    void rlMyAttention() {
        MyFocusBuildActivity_.intent(getActivity()).start();
    }

    // 【我的团队】
    @Click
    void rlMyTeam() {
        MineTeamActivity_.intent(getActivity()).start();
    }

    // 机构
    public void organizationViews() {
        // After any of these three methods exactly one panel is visible and the other two are
        // GONE.
        mine.setVisibility(View.GONE);
        mineOrg.setVisibility(View.VISIBLE);
        mineSubOrg.setVisibility(View.GONE);
    }

    // 经纪人
    public void brokerViews() {
        mine.setVisibility(View.VISIBLE);
        mineOrg.setVisibility(View.GONE);
        mineSubOrg.setVisibility(View.GONE);
    }

    // 末端机构
    public void subOrganizationViews() {
        mine.setVisibility(View.GONE);
        mineOrg.setVisibility(View.GONE);
        mineSubOrg.setVisibility(View.VISIBLE);
    }

    // 初始化数据
    public void mineSubOrgInitData() {
        // 初始化登陆用户信息
        currUser = mApp.getCurrUser();
        // Same pattern as recomToMineInitData, guarded by the sub-organization flag and without an
        // integral load.
        if (currUser != null) {
            if (!isLoadSubOrgInfoIng) {
                doLoadSubOrgDataAndBindData();
            }
        }
    }

    // 加载数据
    @Background
    void doLoadSubOrgDataAndBindData() {
        isLoadSubOrgInfoIng = true;
        XcfcSubOrgDetailResult result = netHandler.getForSubOrgDetail(currUser.getId());
        if (result == null) {
            goBackMainThreadSubOrg(getString(R.string.error_server_went_wrong), false);
        } else if (!result.getResultSuccess()) {
            goBackMainThreadSubOrg(result.getResultMsg(), false);
        } else {
            // Only the first element of the returned array is used, so a successful result needs
            // at least one entry.
            subOrgDetail = result.getSubOrgDetails()[0];
            goBackMainThreadSubOrg(result.getResultMsg(), true);
        }
    }

    // 加载结果
    private void goBackMainThreadSubOrg(String msg, boolean success) {
        Utils.toastMessage(getActivity(), msg);
        isLoadSubOrgInfoIng = false;
        if (success) {
            doBindDataSubOrg();
            // Runs on the worker thread right after the bind is posted, so the super org id can be
            // set before the views are filled.
            mApp.setSuperOrgId(subOrgDetail.getSpOrgID());
        }
    }

    // 绑定数据
    @UiThread
    void doBindDataSubOrg() {

        // Unlike the broker photo, a missing logo leaves the image view as it was.
        if (currUser.getCompanyLogo() != null && !"".equals(currUser.getCompanyLogo())) {
            imageUtils.loadOrgImage(currUser.getCompanyLogo(), ivUserImageSubOrg);
        }
        // 我的排行
        String string = getString(R.string.txt_my_rank);
        // txt_my_rank is a format string whose placeholder receives the rank.
        String format = String.format(string, subOrgDetail.getOrgRank());
        txtMyRankSubOrg.setText(format);
        tvSubOrgName.setText(currUser.getOrgFullName());
        // 佣金
        double total = 0;
        // Amounts arrive as strings and null counts as 0.0, while a non-numeric string makes
        // Double.valueOf throw NumberFormatException. Example: "100", null and "25.5" total 125.5.
        // Double concatenation always keeps a decimal, so a whole total shows as, for example,
        // 125.0.
        total += Double.valueOf((subOrgDetail.getAmount1() == null ? "0.0" : subOrgDetail.getAmount1()));
        total += Double.valueOf((subOrgDetail.getAmount2() == null ? "0.0" : subOrgDetail.getAmount2()));
        total += Double.valueOf((subOrgDetail.getAmount3() == null ? "0.0" : subOrgDetail.getAmount3()));
        tvCommissionTotal.setText("" + total);
        if (subOrgDetail.getAmount1() == null) {
            tvWaitCommission.setText("0");
        } else {
            if (subOrgDetail.getAmount1().length() > 7) { // 大于7数,字体小号
                // The size is given in raw pixels from the px28 dimension; nothing sets it back,
                // so once an amount such as "12345678" shrinks a view it stays small on later
                // binds.
                tvWaitCommission.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimensionPixelSize(R.dimen.px28));
            }
            tvWaitCommission.setText(subOrgDetail.getAmount1());
        }
        if (subOrgDetail.getAmount2() == null) {
            tvGrantCommission.setText("0");
        } else {
            if (subOrgDetail.getAmount2().length() > 7) { // 大于7数,字体小号
                tvGrantCommission.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimensionPixelSize(R.dimen.px28));
            }
            tvGrantCommission.setText(subOrgDetail.getAmount2());
        }
        if (subOrgDetail.getAmount3() == null) {
            tvEarnedCommission.setText("0");
        } else {
            if (subOrgDetail.getAmount3().length() > 7) { // 大于7数,字体小号
                tvEarnedCommission.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimensionPixelSize(R.dimen.px28));
            }
            tvEarnedCommission.setText(subOrgDetail.getAmount3());
        }
        // 客户数量
        tvCountRecommendSuccessed.setText(subOrgDetail.getRecommendSuccess() == null ? "0" : subOrgDetail.getRecommendSuccess());
        // Null counts show "0"; the click handlers below send the same defaults as totalNum.
        tvCountVisitedSuccessed.setText(subOrgDetail.getVisitSuccess() == null ? "0" : subOrgDetail.getVisitSuccess());
        tvCountSellSuccessed.setText(subOrgDetail.getSaleSuccess() == null ? "0" : subOrgDetail.getSaleSuccess());
    }

    // 【我的头像】该为设置信息
    @Click
    void ivUserImageSubOrg() {
        Intent intent = new Intent(getActivity(), MineSettingOrgActivity_.class);
        getActivity().startActivityForResult(intent, 5207);
    }

    // 【我的排行】
    @Click
    void rlMyRankSubOrg() {
        // Ignores the click until a sub-organization load has succeeded.
        if (subOrgDetail == null) {
            return;
        }
        Intent intent = new Intent(getActivity(), MyRankActivity_.class);
        intent.putExtra("mineOrgRank", subOrgDetail.getOrgRank());
        // Unlike rlMyRankOrg, this also sends the super org id.
        intent.putExtra("orgId", subOrgDetail.getSpOrgID());
        startActivity(intent);
    }

    // 【客户】跳转某属性的客户列表
    @Click
    void llRecommendSuccessedSubOrg() {
        // customerItem 3, 1 and 2 pick the list for each of these three handlers; they read
        // subOrgDetail directly, so they need a successful sub-organization load first.
        Intent intent = new Intent(getActivity(), CustomerSubOrgActivity_.class);
        intent.putExtra("customerItem", 3);
        intent.putExtra("totalNum", subOrgDetail.getRecommendSuccess() == null ? "0" : subOrgDetail.getRecommendSuccess());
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

    // 【我的佣金】跳转某属性的佣金列表
    @Click
    void llWaitCommissionSubOrg() {
        // goCommission replaces this string with subOrgDetail once that has loaded.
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


    // 初始化数据
    public void mineOrgInitData() {
        // 初始化登陆用户信息
        currUser = mApp.getCurrUser();
        // Organization counterpart of mineSubOrgInitData, with its own flag, so its load can
        // overlap the other panels' loads.
        if (currUser != null) {
            if (!isLoadOrgInfoIng) {
                doLoadOrgDataAndBindData();
            }
        }
    }

    // 加载数据
    @Background
    void doLoadOrgDataAndBindData() {
        isLoadOrgInfoIng = true;
        XcfcOrgDetailResult result = netHandler.getForGetOrgDetail(currUser.getId());
        if (result == null) {
            goBackMainThreadOrg(getString(R.string.error_server_went_wrong), false);
        } else if (!result.getResultSuccess()) {
            goBackMainThreadOrg(result.getResultMsg(), false);
        } else {
            // Kept for doBindDataOrg and for the rank, commission-total and knock-down click
            // handlers.
            orgNumDetial = result.getOrgNumDetial();
            goBackMainThreadOrg(result.getResultMsg(), true);
        }
    }

    // 加载结果
    private void goBackMainThreadOrg(String msg, boolean success) {
        // Same steps as goBackMainThread: toast, clear the organization flag, and bind only on
        // success.
        Utils.toastMessage(getActivity(), msg);
        isLoadOrgInfoIng = false;
        if (success) {
            doBindDataOrg();
        }
    }

    // 绑定数据
    @UiThread
    void doBindDataOrg() {
        if (currUser.getCompanyLogo() != null && !"".equals(currUser.getCompanyLogo())) {
            imageUtils.loadOrgImage(currUser.getCompanyLogo(), ivUserImageOrg);
        }

        // 姓名
        txtMineName.setText(currUser.getOrgFullName());

        // 佣金
        tvCommissionTotalOrg.setText(orgNumDetial.getBrokerageNum() == null ? "0" : orgNumDetial.getBrokerageNum());
        // 成交
        tvKnockDownTotal.setText(orgNumDetial.getSaleNum() == null ? "0" : orgNumDetial.getSaleNum());
        // Commission, sale and sub-org counts all arrive as strings; each null shows "0".
        tvSroteTotal.setText(orgNumDetial.getSubOrgNum() == null ? "0" : orgNumDetial.getSubOrgNum());
        // 我的排行
        String string = getString(R.string.txt_my_rank);
        String format = String.format(string, orgNumDetial.getOrgRank());
        txtMyRankOrg.setText(format);
    }

    // 【我的头像】该为设置信息
    @Click
    void ivUserImageOrg() {
        Intent intent = new Intent(getActivity(), MineSettingOrgActivity_.class);
        getActivity().startActivityForResult(intent, 5207);
    }

    // 【我的排行】
    @Click
    void rlMyRankOrg() {
        // Ignores the click until an organization load has succeeded.
        if (orgNumDetial == null) {
            return;
        }
        Intent intent = new Intent(getActivity(), MyRankActivity_.class);
        intent.putExtra("mineOrgRank", orgNumDetial.getOrgRank());
        startActivity(intent);
    }

    // 【佣金总额】
    @Click
    void llCommissionTotal() {
        // Stored in the shared bundle, so this key stays there for later goCustomer intents; if no
        // organization load has succeeded it is stored as null.
        bundle.putSerializable("orgToCommission", orgNumDetial);
        Intent intent = new Intent(getActivity(), CommissionOrgActivity_.class);
        intent.putExtras(bundle);
        startActivity(intent);
    }

    // 【成交套数】
    @Click
    void llKnockDownTotal() {
        if (orgNumDetial == null) {
            return;
        }
        Intent intent = new Intent(getActivity(), HouseKnockDownActivity_.class);
        // A null sale count is sent as "0", matching what the panel shows.
        intent.putExtra("orgSaleNum", orgNumDetial.getSaleNum() == null ? "0" : orgNumDetial.getSaleNum());
        startActivity(intent);
    }

    // 【合作门店】
    @Click
    void llSroteTotal() {
        // 跳到首页的门店
        Intent intent = new Intent(context, MainActivity_.class);
        // Starts a new MainActivity_ intent carrying isToStore set to true.
        intent.putExtra("isToStore", true);
        startActivity(intent);

    }

    @Background
    void doLoadIntegralData() {
        // Authenticates with the app token instead of the user id and has no busy flag, so each
        // refresh sends its own request.
        XcfcObjectResult<XcfcIntegralTotalObj> integralResult = netHandler.getForGetIntegralTotal(mApp.getToken());
        if (integralResult == null) {
            goBackMainThreadIntegral(getString(R.string.error_server_went_wrong), false);
        } else if (!integralResult.getResultSuccess()) {
            goBackMainThreadIntegral(integralResult.getResultMsg(), false);
        } else {
            // A missing object or a missing inner getJifen() both yield "0"; otherwise the value
            // becomes text by concatenation. On success the integral itself travels in the msg
            // parameter.
            XcfcIntegralTotal earnIntegral = (integralResult.getObject() == null) ? null : integralResult.getObject().getJifen();
            goBackMainThreadIntegral((earnIntegral == null ? "0" : "" + earnIntegral.getJifen()), true);
        }
    }

    @UiThread
    void goBackMainThreadIntegral(String msg, boolean succeed) {
        // Failure messages are dropped here, so a failed integral load shows no toast and keeps
        // the previous text.
        if (succeed) {
            txtIntegral.setText(msg);
        }
    }

}
