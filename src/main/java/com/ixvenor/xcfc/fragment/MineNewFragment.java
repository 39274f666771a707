/*
 * Drives the "mine" tab in three layouts: an H5 page in a WebView for brokers and guests, a native
 * panel for an organisation, and a native panel for a sub-organisation, chosen by calling
 * brokerViews, organizationViews or subOrganizationViews. In broker mode, loadWeb loads the page
 * with the app token. The page asks for native screens by navigating to marker URLs, which the
 * WebViewClient intercepts and turns into activity launches. In the two org modes, mineOrgInitData
 * or mineSubOrgInitData fetch figures over HttpUtil and parse them with Jackson into orgNumDetial
 * or subOrgDetail, and a @UiThread bind method copies them into the text views. Click handlers
 * read those same fields, and when a message, commission or settings screen returns under request
 * code 5218, 5212 or 5207, the page is reloaded.
 */
package com.ixvenor.xcfc.fragment;

import android.content.Context;
import android.content.Intent;
import android.net.http.SslError;
import android.os.Bundle;
import android.util.Log;
import android.util.TypedValue;
import android.view.View;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.fasterxml.jackson.core.type.TypeReference;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.ixvenor.xcfc.MainApp;
import com.ixvenor.xcfc.R;
import com.ixvenor.xcfc.activity.CertificationActivity_;
import com.ixvenor.xcfc.activity.CommissionNewActivity_;
import com.ixvenor.xcfc.activity.CommissionOrgActivity2_;
import com.ixvenor.xcfc.activity.CommissionOrgNewActivity_;
import com.ixvenor.xcfc.activity.CustomerSubOrgActivity_;
import com.ixvenor.xcfc.activity.HouseKnockDownActivity_;
import com.ixvenor.xcfc.activity.MainActivity_;
import com.ixvenor.xcfc.activity.MineNewSettingActivity_;
import com.ixvenor.xcfc.activity.MineSettingOrgActivity_;
import com.ixvenor.xcfc.activity.MyCollectionActivity_;
import com.ixvenor.xcfc.activity.MyMessageActivity_;
import com.ixvenor.xcfc.activity.MyNewCustomerActivity_;
import com.ixvenor.xcfc.activity.MyNewIntegralActivity_;
import com.ixvenor.xcfc.activity.MyRankActivity_;
import com.ixvenor.xcfc.constant.Constant;
import com.ixvenor.xcfc.generic.ImageUtils;
import com.ixvenor.xcfc.generic.Utils;
import com.ixvenor.xcfc.generic.interfaces.IImageUtils;
import com.ixvenor.xcfc.model.BrokerLoginDTO;
import com.ixvenor.xcfc.model.XcfcOrgNumDetial;
import com.ixvenor.xcfc.model.XcfcSubOrgDetails;
import com.ixvenor.xcfc.model.XcfcUser;
import com.ixvenor.xcfc.net.H5Helper;
import com.ixvenor.xcfc.net.protocol.XcfcObjectResult;
import com.ixvenor.xcfc.net.protocol.XcfcOrgDetailResult;
import com.ixvenor.xcfc.net.protocol.XcfcSubOrgDetailResult;
import com.ixvenor.xcfc.utils.BaseCallBack;
import com.ixvenor.xcfc.utils.HttpUtil;
import com.ixvenor.xcfc.views.CircleImageView;
import com.networkbench.agent.impl.instrumentation.NBSJSONObjectInstrumentation;

import java.io.IOException;
import java.math.BigDecimal;
import java.net.URLDecoder;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.App;
import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.UiThread;
import org.androidannotations.annotations.ViewById;
import org.json.JSONObject;

@EFragment(R.layout.fragment_mine_new)
public class MineNewFragment extends BaseFragment{
    @ViewById(R.id.setting_btn)
    ImageView im_setting;
    @App
    MainApp mApp;
    @ViewById(R.id.wv_mine)
    WebView wvMine;
    @Bean(H5Helper.class)
    H5Helper h5Helper;


    //机构主页项
    @ViewById(R.id.mine_org)
    RelativeLayout mineOrg;
    @ViewById(R.id.rl_my_rank_org)
    RelativeLayout rlMyRankOrg;
    @ViewById(R.id.iv_user_image_org)
    CircleImageView ivUserImageOrg;
    @ViewById(R.id.txt_mine_name)
    TextView txtMineName;
    @ViewById(R.id.txt_my_rank_org)
    TextView txtMyRankOrg;
    @ViewById(R.id.tv_commission_total_org)
    TextView tvCommissionTotalOrg;
    @ViewById(R.id.tvDty)
    TextView tv_dty;
    @ViewById(R.id.tvFfz)
    TextView tv_ffz;
    @ViewById(R.id.tvYty)
    TextView tv_yty;
    @ViewById(R.id.tv_commission_total)
    TextView tvCommissionTotal;
    @ViewById(R.id.tv_knock_down_total)
    TextView tvKnockDownTotal;
    @ViewById(R.id.tv_srote_total)
    TextView tvSroteTotal;
    @ViewById(R.id.ll_commission_total)
    LinearLayout llCommissionTotal;
    @ViewById(R.id.ll_knock_down_total)
    LinearLayout llKnockDownTotal;
    @ViewById(R.id.ll_srote_total)
    LinearLayout llSroteTotal;
    /**
     * Snapshot of the logged-in user, taken by mineOrgInitData or mineSubOrgInitData; the bind
     * methods read the logo and full name from this snapshot rather than from mApp.
     */
    XcfcUser currUser = null;
    /**
     * Shared by every llCommissionTotal click, so its one entry is overwritten on each click
     * instead of a new bundle being built.
     */
    Bundle bundle = new Bundle();

    // 二级机构主页项
    @ViewById(R.id.mine_sub_org)
    RelativeLayout mineSubOrg;
    @ViewById(R.id.rl_my_rank_sub_org)
    RelativeLayout rlMyRankSubOrg;
    @ViewById(R.id.iv_user_image_sub_org)
    CircleImageView ivUserImageSubOrg;
    @ViewById(R.id.tv_sub_org_name)
    TextView tvSubOrgName;
    @ViewById(R.id.txt_my_rank_sub_org)
    TextView txtMyRankSubOrg;
    @ViewById(R.id.tv_wait_commission)
    TextView tvWaitCommission;
    @ViewById(R.id.tv_grant_commission)
    TextView tvGrantCommission;
    @ViewById(R.id.tv_earned_commission)
    TextView tvEarnedCommission;
    @ViewById(R.id.tv_count_recommend_successed)
    TextView tvCountRecommendSuccessed;
    @ViewById(R.id.tv_count_visited_successed)
    TextView tvCountVisitedSuccessed;
    @ViewById(R.id.tv_count_sell_successed)
    TextView tvCountSellSuccessed;
    @Bean(ImageUtils.class)
    IImageUtils imageUtils;
    /**
     * Set only from a successful sub-org response and stays null until then; the sub-org bind
     * method, the click handlers and goCommission all read it.
     */
    XcfcSubOrgDetails subOrgDetail = null;
    /**
     * Set only from a successful org response and null until then; rlMyRankOrg checks for null
     * before opening the ranking.
     */
    XcfcOrgNumDetial orgNumDetial = null;

    boolean isLoadBrokerInfoIng = false;
    /**
     * In-flight guards for the two org loads: each is set when its request starts and cleared both
     * in the result handler and in the callback's onFinish, so an init call made while a request
     * is running does nothing.
     */
    boolean isLoadOrgInfoIng = false;
    boolean isLoadSubOrgInfoIng = false;


    @AfterViews
    void afterViews() {
        initEvent();

    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Reloads the page when the message screen (5218), a commission screen (5212) or settings
        // (5207) returns, whatever the result code. Other codes, such as 5206 from certification,
        // only reach super.
        if (requestCode == 5218){
            loadWeb();
        }

        if (requestCode == 5212){
           loadWeb();
        }

        if (requestCode == 5207){
            loadWeb();
        }

        super.onActivityResult(requestCode, resultCode, data);
    }
    public void loadWeb(){
        try {
            // The page loads for a guest, or when there is a token and the broker type is "0" or
            // "1". A thrown exception is swallowed, and the broker info refresh below still runs.
            if (wvMine != null && (mApp.getCurrUser() == null || mApp.getToken() != null) && (mApp.getCurrUser() == null || "0".equals(mApp.getCurrUser().getBrokerType()) || "1".equals(mApp.getCurrUser().getBrokerType()))) {
                // The logged URL leaves out the token, which is appended only to the URL actually
                // loaded.
                Log.d("MineNew", "loadWeb  " + Constant.H5_PREFIX + "mine/index.html" + h5Helper.getH5Suffix());
                wvMine.loadUrl(Constant.H5_PREFIX + "mine/index.html" + h5Helper.getH5Suffix() + "&token=" + mApp.getToken());
            }
        }catch (Exception e){
        }

        // This runs whether or not the page was loaded, so every caller of loadWeb also refreshes
        // the approve state.
        getBrokerLoginDTO();
    }
    public void resetId(String userId){
        // Calls the page's BrokerWeb.setLogin with userId placed inside single quotes exactly as
        // given; it relies on the page having loaded and defining that function.
        wvMine.loadUrl("javascript:BrokerWeb.setLogin('"+userId+"')");
    }

    private void initEvent() {
        wvMine.setScrollBarStyle(View.SCROLLBARS_OUTSIDE_OVERLAY);
        wvMine.setHorizontalScrollBarEnabled(false);//水平不显示
        wvMine.setHorizontalScrollbarOverlay(true);
        wvMine.getSettings().setJavaScriptEnabled(true);//支持JS;
        // This second style call is the one that stays in effect, replacing OUTSIDE_OVERLAY set a
        // few lines above.
        wvMine.setScrollBarStyle(WebView.SCROLLBARS_INSIDE_OVERLAY);
        wvMine.getSettings().setDatabaseEnabled(true);
        wvMine.getSettings().setDomStorageEnabled(true);
        wvMine.getSettings().setCacheMode(WebSettings.LOAD_DEFAULT);
        // Web database storage goes under the app-private directory returned by getDir, which
        // Android names with an "app_" prefix.
        String dir = getActivity().getApplicationContext().getDir("database",
                Context.MODE_PRIVATE).getPath();
        wvMine.getSettings().setDatabasePath(dir);
        wvMine.setWebViewClient(new WebViewClient() {
            // The H5 page requests native actions through marker URLs
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                Log.d("MineNew","--- "+url);
                // Each of these first markers is compared in its lowercased form, so only a
                // lowercase occurrence in the URL matches. The text between the first "msg=" and
                // any later "msg=" is URL-decoded and toasted; for example "...?msg=Hi%20there"
                // shows "Hi there".
                if(url!=null && url.contains("ShowDialog:bridge.example".toLowerCase())){//消息处理
                    String[] msg = url.split("msg\\=");
                    if(msg.length>1){
                        Utils.toastMessageForce(getActivity(), URLDecoder.decode(msg[1]));
                    }
                }else if(url!=null && url.contains("RealName:bridge.example".toLowerCase())){
                    Intent intent = new Intent(getActivity(), CertificationActivity_.class);
                    // Started from the fragment, so the result comes back to this fragment's
                    // onActivityResult, where 5206 triggers no reload.
                    MineNewFragment.this.startActivityForResult(intent, 5206);
                }else if(url!=null && url.contains("MyMessage:bridge.example".toLowerCase())){//消息处理
                    Intent intent = new Intent(getActivity(), MyMessageActivity_.class);
                    MineNewFragment.this.startActivityForResult(intent, 5218);

                }else if(url!=null && url.contains("MyCollect:bridge.example".toLowerCase())){//收藏处理
                    MyCollectionActivity_.intent(getActivity()).start();
                }else if(url!=null && url.contains("MySetting:bridge.example".toLowerCase())){
                    // The intent builder is given the activity, so this 5207 result is delivered
                    // to the hosting activity rather than through a request made by this fragment.
                    MineNewSettingActivity_.intent(getActivity()).startForResult(5207);

                }else if(url!=null && url.contains("MyIntegral:bridge.example".toLowerCase())){
                    MyNewIntegralActivity_.intent(getActivity()).start();

                }else if(url!=null && url.contains("MyCustomer:bridge.example".toLowerCase())){
                    MyNewCustomerActivity_.intent(getActivity()).start();
                }  else if (url != null && url.contains("Commission_waitFor:bridge.example")) { //待成交
                    goCommission(0,"");
                }  else if (url != null && url.contains("Commission_ing:bridge.example")) { //发放中
                    goCommission(1,"");
                }  else if (url != null && url.contains("Commission_already:bridge.example")) { //已发放
                    goCommission(2,"");
                }
                // Returning true for every URL, matched or not, keeps the WebView on the current
                // page, so no link on the page navigates the view itself.
                return true;
            }

            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                System.out.println("[WebView] errorCode:" + errorCode);
                System.out.println("[WebView] description:" + description);
                // Only the part before the first "?" is printed, so query parameters such as the
                // token added by loadWeb are not written to the log.
                System.out.println("[WebView] failingUrl:" + (failingUrl == null ? null : failingUrl.split("\\?")[0]));

                super.onReceivedError(view, errorCode, description, failingUrl);

            }

            @Override
            public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
                // Cancelling stops the load on any SSL error; no branch here ever proceeds with
                // the load.
                handler.cancel();    //拒绝无效证书
            }
        });
        wvMine.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {

                super.onProgressChanged(view, newProgress);
            }

        });
    }

    /**
     * This only refreshes the current user's approve state. A failure is shown as a toast.
     */
    @UiThread
    public void getBrokerLoginDTO() {

        // Nothing is requested for a guest or for a user without an id.
        if (mApp != null && mApp.getCurrUser() != null && mApp.getCurrUser().getId() != null) {
            String url = "https://api.example:4433/broker/rest/" + "broker/getBrokerInfo?id=" + mApp.getCurrUser().getId();
            HttpUtil.get(url, new BaseCallBack() {
                @Override
                public void onBaseSuccess(JSONObject response) {

                    ObjectMapper objectMapper = new ObjectMapper();

                    XcfcObjectResult<BrokerLoginDTO> result = null;

                    try {

                        // response is declared as JSONObject, so any non-null response is
                        // serialized by the instrumentation helper's toString. Jackson then reads
                        // that text into the generic result type named by the TypeReference.
                        result = objectMapper.readValue(!(response instanceof JSONObject) ? response.toString() : NBSJSONObjectInstrumentation.toString(response), new TypeReference<XcfcObjectResult<BrokerLoginDTO>>(){});

                    } catch (IOException e) {

                        result = null;

                        e.printStackTrace();

                    }

                    if (result == null) {

                        Utils.toastMessage(getActivity(), getString(R.string.error_server_went_wrong));

                    } else {

                        if (!result.getResultSuccess()) {

                            Utils.toastMessage(getActivity(), result.getResultMsg());

                        } else {
                            BrokerLoginDTO brokerLoginDTO = result.getObject();

                            // Only the approve state is copied onto the current user; a reply with
                            // no approve state leaves the earlier value in place.
                            if(  MineNewFragment.this.mApp.getCurrUser()!=null && brokerLoginDTO!=null && brokerLoginDTO.getApproveState()!=null){
                                MineNewFragment.this.mApp.getCurrUser().setApproveState(brokerLoginDTO.getApproveState());

                            }
                        }

                    }
                }
            });
        }
    }

    public void organizationViews() {
        // Unlike brokerViews, this switch assumes the three views are already injected.
        wvMine.setVisibility(View.GONE);
        mineOrg.setVisibility(View.VISIBLE);
        mineSubOrg.setVisibility(View.GONE);
    }

    public void brokerViews() {
        // Each view is checked for null, so this can be called before injection has happened and
        // still switches whatever views exist.
        if (wvMine != null) {
            wvMine.setVisibility(View.VISIBLE);
        }
        if (mineOrg != null) {
            mineOrg.setVisibility(View.GONE);
        }
        if (mineSubOrg != null) {
            mineSubOrg.setVisibility(View.GONE);
        }
    }

    public void subOrganizationViews() {
        wvMine.setVisibility(View.GONE);
        mineOrg.setVisibility(View.GONE);
        mineSubOrg.setVisibility(View.VISIBLE);

    }

    public void mineSubOrgInitData() {
        // The snapshot is refreshed on every call, so binding uses the user who was current when
        // the latest load began.
        currUser = mApp.getCurrUser();
        if (currUser != null&&!isLoadSubOrgInfoIng) {
            doLoadSubOrgDataAndBindData();
        }
    }


    @UiThread
    void doLoadSubOrgDataAndBindData() {
        // Set before the request is sent, so mineSubOrgInitData skips repeat calls until the
        // callback clears it.
        isLoadSubOrgInfoIng = true;

        String url = "https://api.example:4433/broker/rest/" + "org/getSubOrgDetails";
        url += ("?subOrgId=" + currUser.getId());

        HttpUtil.get(url, new BaseCallBack() {
            @Override
            public void onBaseSuccess(JSONObject response) {

                ObjectMapper objectMapper = new ObjectMapper();

                XcfcSubOrgDetailResult result = null;

                try {

                    result = objectMapper.readValue( !(response instanceof  JSONObject) ? response.toString():
                            NBSJSONObjectInstrumentation.toString(response),
                            XcfcSubOrgDetailResult.class);

                } catch (IOException e) {

                    result = null;

                    e.printStackTrace();

                }

                if (result == null) {

                    MineNewFragment.this.goBackMainThreadSubOrg(getString(R.string.error_server_went_wrong), false);

                } else {

                    if (!result.getResultSuccess()) {

                        MineNewFragment.this.goBackMainThreadSubOrg(result.getResultMsg(), false);

                    } else {

                        // Only the first sub-org entry in the returned array is kept.
                        subOrgDetail = result.getSubOrgDetails()[0];

                        MineNewFragment.this.goBackMainThreadSubOrg(result.getResultMsg(), true);

                    }

                }
            }
            @Override
            public void onFinish() {
                super.onFinish();
                isLoadSubOrgInfoIng = false;

            }
        });

    }

    private void goBackMainThreadSubOrg(String msg, boolean success) {
        // The server message is toasted whether or not the load succeeded.
        Utils.toastMessage(getActivity(), msg);
        isLoadSubOrgInfoIng=false;

        if (success) {
            MineNewFragment.this.doBindDataSubOrg();
            // Besides binding, a success also stores the parent org id from the reply in the app
            // state.
            mApp.setSuperOrgId(subOrgDetail.getSpOrgID());

        }

    }


    @UiThread
    void doBindDataSubOrg() {
        if (currUser.getCompanyLogo() != null && !"".equals(currUser.getCompanyLogo())) {
            imageUtils.loadOrgImage(currUser.getCompanyLogo(), ivUserImageSubOrg);
        }
        String str = getString(R.string.txt_my_rank);
        // The rank is substituted into the txt_my_rank format string.
        String strNumberRank = String.format(str, subOrgDetail.getOrgRank());

        txtMyRankSubOrg.setText(strNumberRank);

        tvSubOrgName.setText(currUser.getOrgFullName());

        // Sums the three amount strings, each parsed as a double with null counted as 0; for
        // example "1.5", "2.25" and null give 3.75.
        double t1=0;
        t1+=Double.valueOf(subOrgDetail.getAmount1()==null?"0.0":subOrgDetail.getAmount1());
        t1+=Double.valueOf(subOrgDetail.getAmount2()==null?"0.0":subOrgDetail.getAmount2());
        t1+=Double.valueOf(subOrgDetail.getAmount3()==null?"0.0":subOrgDetail.getAmount3());

        BigDecimal bdTotal = new BigDecimal(t1);
        // The sum is rounded half-up to two places and then printed through doubleValue, so
        // trailing zeros drop: 0.1 + 0.2 = 0.30000000000000004 shows as "0.3", not "0.30".
        tvCommissionTotal.setText(bdTotal.setScale(2, BigDecimal.ROUND_HALF_UP).doubleValue()+"");

        if(subOrgDetail.getAmount1()==null){
            tvWaitCommission.setText("0");
        }else {

            // A string longer than seven characters, such as "12345.67" with eight, switches the
            // view to the smaller px28 size before the text is set.
            if(subOrgDetail.getAmount1().length()>7){
                tvWaitCommission.setTextSize(TypedValue.COMPLEX_UNIT_PX,getResources().getDimensionPixelSize(R.dimen.px28));
            }
            tvWaitCommission.setText(subOrgDetail.getAmount1()+"");


        }
        if(subOrgDetail.getAmount2()==null){
            tvGrantCommission.setText("0");
        }else {
            if(subOrgDetail.getAmount2().length()>7){
                tvGrantCommission.setTextSize(TypedValue.COMPLEX_UNIT_PX,getResources().getDimensionPixelSize(R.dimen.px28));

            }
            tvGrantCommission.setText(subOrgDetail.getAmount2()+"");

        }
        if(subOrgDetail.getAmount3()==null){
            tvEarnedCommission.setText("0");
        }else {
            if(subOrgDetail.getAmount3().length()>7){
                tvEarnedCommission.setTextSize(TypedValue.COMPLEX_UNIT_PX,getResources().getDimensionPixelSize(R.dimen.px28));


            }
            tvEarnedCommission.setText(subOrgDetail.getAmount3()+"");


        }

        // The counts are shown as the server's strings, with "0" when a count is absent.
        tvCountRecommendSuccessed.setText(subOrgDetail.getRecommendSuccess() == null ? "0" : subOrgDetail.getRecommendSuccess());
        tvCountVisitedSuccessed.setText(subOrgDetail.getVisitSuccess() == null ? "0" : subOrgDetail.getVisitSuccess());
        tvCountSellSuccessed.setText(subOrgDetail.getSaleSuccess() == null ? "0" : subOrgDetail.getSaleSuccess());
    }

    @Click
    void settingBtnSub() {
        Intent intent = new Intent(getActivity(), MineSettingOrgActivity_.class);
        // Started from the activity, so the 5207 result goes to the activity and not through a
        // request made by this fragment.
        getActivity().startActivityForResult(intent, 5207);
    }

    @Click
    void rlMyRankSubOrg() {
        // Opens nothing until a sub-org load has succeeded.
        if (subOrgDetail == null) {
            return;
        }
        Intent intent = new Intent(getActivity(), MyRankActivity_.class);
        // The parent org id is passed along with the rank.
        intent.putExtra("mineOrgRank", subOrgDetail.getOrgRank());
        intent.putExtra("orgId", subOrgDetail.getSpOrgID());
        startActivity(intent);
    }

    @Click
    void llRecommendSuccessedSubOrg() {
        Intent intent = new Intent(getActivity(), CustomerSubOrgActivity_.class);
        // customerItem picks the list: 3 for recommended, 1 for visited, 2 for sold. totalNum
        // carries the matching count as a string.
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

    @Click
    void llWaitCommissionSubOrg() {
        // Opens the same commission tabs 0, 1 and 2 as the H5 markers, but passes
        // "orgToCommission" as the string marker.
        goCommission(0,"orgToCommission");


    }

    @Click
    void llGrantCommissionSubOrg() {
        goCommission(1,"orgToCommission");


    }

    @Click
    void llEarnedCommissionSubOrg() {
        goCommission(2,"orgToCommission");


    }


    public void mineOrgInitData() {
        // Same snapshot refresh as the sub-org path, so the org bind reads the user current at the
        // latest load.
        currUser = mApp.getCurrUser();
        if (currUser != null&&!isLoadOrgInfoIng) {
            doLoadOrgDataAndBindData();
        }
    }

    @UiThread
    void doLoadOrgDataAndBindData() {
        isLoadOrgInfoIng = true;

        String url = "https://api.example:4433/broker/rest/" + "org/getOrgNumDetail";
        url += ("?id=" + currUser.getId());

        HttpUtil.get(url, new BaseCallBack() {
            @Override
            public void onBaseSuccess(JSONObject response) {

                ObjectMapper objectMapper = new ObjectMapper();

                XcfcOrgDetailResult result = null;

                try {

                    result = objectMapper.readValue(!(response instanceof  JSONObject) ? response.toString():
                            NBSJSONObjectInstrumentation.toString(response),
                            XcfcOrgDetailResult.class);

                } catch (IOException e) {

                    result = null;

                    e.printStackTrace();

                }

                if (result == null) {

                    MineNewFragment.this.goBackMainThreadOrg(getString(R.string.error_server_went_wrong), false);

                } else {

                    if (!result.getResultSuccess()) {
                        // On a failed reply the message is toasted here, because
                        // goBackMainThreadOrg shows nothing itself.
                        Utils.toastMessageForce(getActivity(),result.getResultMsg());

                        MineNewFragment.this.goBackMainThreadOrg(result.getResultMsg(), false);

                    } else {

                        orgNumDetial = result.getOrgNumDetial();

                        MineNewFragment.this.goBackMainThreadOrg(result.getResultMsg(), true);

                    }

                }
            }
            @Override
            public void onFinish() {
                super.onFinish();
                isLoadOrgInfoIng = false;

            }
        });

    }

    private void goBackMainThreadOrg(String msg, boolean success) {
        // Cleared here as well as in onFinish, so the flag drops as soon as a result is handled.
        isLoadOrgInfoIng = false;

        if (success) {
            MineNewFragment.this.doBindDataOrg();
        }

    }


    @UiThread
    void doBindDataOrg() {
        if (currUser.getCompanyLogo() != null && !"".equals(currUser.getCompanyLogo())) {
            imageUtils.loadOrgImage(currUser.getCompanyLogo(), ivUserImageOrg);
        }else{
            // Without a logo the default image is set explicitly, so the view shows that image
            // instead of keeping an earlier one.
            ivUserImageOrg.setImageResource(R.drawable.userimg_default);
        }

        txtMineName.setText(currUser.getOrgFullName());

        // The brokerage total and the three amounts below are shown as raw strings with "0" for
        // null; unlike the sub-org panel, nothing is summed or resized.
        tvCommissionTotalOrg.setText(orgNumDetial.getBrokerageNum()==null? "0" :orgNumDetial.getBrokerageNum());

        String str = getString(R.string.txt_my_rank);
        String strNumberRank = String.format(str, orgNumDetial.getOrgRank());

        txtMyRankOrg.setText(strNumberRank);


        if(orgNumDetial.getAmount1()!=null){
            tv_dty.setText(orgNumDetial.getAmount1()+"");

        }else{
            tv_dty.setText("0");

        }
        if(orgNumDetial.getAmount2()!=null){
            tv_ffz.setText(orgNumDetial.getAmount2()+"");

        }else{
            tv_ffz.setText("0");

        }
        if(orgNumDetial.getAmount3()!=null){
            tv_yty.setText(orgNumDetial.getAmount3()+"");

        }else{
            tv_yty.setText("0");

        }

    }

    @Click
    void settingBtn() {
        Intent intent = new Intent(getActivity(), MineSettingOrgActivity_.class);
        getActivity().startActivityForResult(intent, 5207);
    }

    @Click
    void rlMyRankOrg() {
        if (orgNumDetial == null) {
            return;
        }
        // 进入排名详情
        Intent intent = new Intent(getActivity(), MyRankActivity_.class);
        intent.putExtra("mineOrgRank", orgNumDetial.getOrgRank());
        startActivity(intent);
    }

    @Click
    void llCommissionTotal() {
        // Puts orgNumDetial under "orgToCommission" as it is now, which is null if no org load has
        // succeeded.
        bundle.putSerializable("orgToCommission", orgNumDetial);
        Intent intent = new Intent(getActivity(), CommissionOrgActivity2_.class);
        intent.putExtras(bundle);
        startActivity(intent);
    }

    @Click
    void llKnockDownTotal() {
        Intent intent = new Intent(getActivity(), HouseKnockDownActivity_.class);
        // The sale count goes as a string, "0" when absent.
        intent.putExtra("orgSaleNum", orgNumDetial.getSaleNum()==null?"0":orgNumDetial.getSaleNum());
        startActivity(intent);

    }

    @Click
    void llSroteTotal() {
        // Starts MainActivity_ with isToStore set to true.
        Intent intent = new Intent(context, MainActivity_.class);
        intent.putExtra("isToStore", true);
        startActivity(intent);
    }

    void goCommission(int item,String subOrg) {
        // This local Bundle hides the field, so each call starts from an empty bundle.
        Bundle bundle = new Bundle();

        bundle.putInt("commissionItem", item);
        // A Bundle keeps one value per key, so this string is replaced when subOrgDetail has
        // loaded. For example, a marker from the H5 page with no sub-org data leaves the receiver
        // with "".
        bundle.putString("orgToCommission", subOrg);
        if (this.subOrgDetail != null) {
            bundle.putSerializable("orgToCommission", subOrgDetail);
        }
        // Which activity opens depends on mApp.isOrg(). Both are started under 5212, so returning
        // from either reloads the page.
        if (this.mApp.isOrg()) {
            Intent intent = new Intent(context, CommissionOrgNewActivity_.class);
            intent.putExtras(bundle);
            startActivityForResult(intent,5212);

        } else {
            Intent intent = new Intent(context, CommissionNewActivity_.class);
            intent.putExtras(bundle);

            startActivityForResult(intent,5212);
        }

    }
    void goOrgCommission(int item) {

        // Always opens CommissionOrgActivity2_ with only the tab index and no org data; it also
        // returns under 5212.
        Intent intent = new Intent(context, CommissionOrgActivity2_.class);

        Bundle bundle = new Bundle();

        bundle.putInt("commissionItem", item);

        intent.putExtras(bundle);

        startActivityForResult(intent,5212);

    }
    @Click
    void llWait() {

        // Tabs 0, 1 and 2 match the wait, grant and settled handlers in that order.
        goOrgCommission(0);
    }

    @Click
    void llGrant(){

        goOrgCommission(1);

    }

    @Click
    void llSuccessed() {

        goOrgCommission(2);

    }
}
