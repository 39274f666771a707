/*
 * Shows a broker's commission totals and three paged commission lists: waiting (status 30),
 * granting (statuses 40, 50, 60) and received (status 100). It lets the broker apply for waiting
 * commissions or confirm granted ones. After the views are bound, the summary request and the tab
 * chosen by the "commissionItem" extra start loading, and each tab click discards that tab's
 * adapter and page loader so the list reloads from page 1. Every request goes through HttpUtil.get
 * with a BaseCallBack whose JSON is read by Jackson into a result object; a result that fails to
 * parse or reports no success only toasts. Per-list loading flags, DwPageLoader offsets and scroll
 * listeners fetch the next page when a list is scrolled to its last row. The wait adapter's check
 * map feeds applyId and applyMoney, which the apply request sends.
 */
package com.ixvenor.xcfc.activity;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.AbsListView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.fasterxml.jackson.core.type.TypeReference;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.ixvenor.xcfc.MainApp;
import com.ixvenor.xcfc.R;
import com.ixvenor.xcfc.adapter.CommisonNewAdapter;
import com.ixvenor.xcfc.adapter.CommissionWaitNewadapter;
import com.ixvenor.xcfc.generic.DwPageLoader;
import com.ixvenor.xcfc.generic.Utils;
import com.ixvenor.xcfc.model.XcfcBrokerageSummary;
import com.ixvenor.xcfc.model.XcfcCommission;
import com.ixvenor.xcfc.model.XcfcGuidePage;
import com.ixvenor.xcfc.model.XcfcUser;
import com.ixvenor.xcfc.net.protocol.XcfcCommissionConfirmResult;
import com.ixvenor.xcfc.net.protocol.XcfcCommissionResult;
import com.ixvenor.xcfc.net.protocol.XcfcObjectResult;
import com.ixvenor.xcfc.utils.BaseCallBack;
import com.ixvenor.xcfc.utils.HttpUtil;
import com.ixvenor.xcfc.views.ProcessingDialog;
import com.networkbench.agent.impl.instrumentation.NBSJSONObjectInstrumentation;

import java.io.IOException;
import java.util.Date;
import java.util.List;
import java.util.Map;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.App;
import org.androidannotations.annotations.Background;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.Extra;
import org.androidannotations.annotations.UiThread;
import org.androidannotations.annotations.ViewById;
import org.json.JSONObject;

/**
 * Implements the wait adapter's apply callback so that every change to a row's check box reaches
 * apply(). AndroidAnnotations generates the CommissionNewActivity_ subclass that injects the
 * views, the extra and the app field below.
 */
@EActivity(R.layout.activity_commission_new)
public class CommissionNewActivity extends BaseActivity implements CommissionWaitNewadapter.OnClickApplyCommissionWaitCallBack {


    @ViewById
    Button btn_click_apply;

    @ViewById(R.id.iv_back)
    ImageView ivBack;

    @ViewById
    CheckBox all_check;

    @ViewById(R.id.tv_title)
    TextView tvTitle;

    @ViewById(R.id.total_amount)
    TextView totalAmountTextView;

    @ViewById(R.id.lv_pre)
    ListView waitListView;

    @ViewById(R.id.tv_commission_rule)
    TextView tvCommissionRule;

    @ViewById(R.id.lv_mid)
    ListView grantListView;

    @ViewById(R.id.lv_sur)
    ListView successListView;

    @ViewById(R.id.tv_pre)
    TextView tv_pre;

    @ViewById(R.id.distribution_tv)
    TextView distribution_tv;

    @ViewById(R.id.proposed_tv)
    TextView proposed_tv;

    @ViewById
    TextView tv_apply_count;

    @ViewById
    RelativeLayout rl_bottom;

    /**
     * processingDialog covers the summary and list loads, and processingDialog1 covers the apply
     * and confirm submissions. Both are created in setTitle, and every request's onFinish
     * dismisses both.
     */
    ProcessingDialog processingDialog = null;
    ProcessingDialog processingDialog1 = null;

    @ViewById(R.id.indo_1)
    View indi1;
    @ViewById(R.id.indo_2)
    View indi2;
    @ViewById(R.id.indo_3)
    View indi3;

    /**
     * Tab to open first: 0 is waiting, 1 is granting and 2 is received. afterViews passes it to
     * changeIndi.
     */
    @Extra("commissionItem")
    int position;

    boolean isLoadBrokerInfoIng = false;

    @App
    MainApp mApp;

    @ViewById(R.id.pre_layout)
    LinearLayout pre_layout;

    @ViewById(R.id.distribution_layout)
    LinearLayout distribution_layout;

    @ViewById(R.id.proposed_layout)
    LinearLayout proposed_layout;

    @ViewById(R.id.rl_top)
    RelativeLayout rlTop;

    XcfcUser currUser = null;
    /**
     * The most recent page returned for each list. Each bind method adds only this page to its
     * adapter, not the whole list.
     */
    XcfcCommission[] waitCommissionsArray = null;
    XcfcCommission[] grantCommissionsArray = null;
    XcfcCommission[] successCommissionsArray = null;

    /**
     * One slot per row of the wait adapter, using the same index as the adapter's check map. A
     * slot holds a commission id when the row is checked, "" when it is unchecked and null when it
     * has not been touched. It is resized in doBindWaitData and filled in calApplyCommissionCount.
     */
    String[] applyId = null;
    /**
     * Sum of the checked waiting amounts, recomputed on each apply callback. The apply button
     * opens its dialog only while this is above zero.
     */
    float applyMoney = 0;

    /**
     * Set when a page request for that list starts, and cleared in onFinish and in the
     * goBackMainThread helpers. This stops a scroll to the end from starting a second request for
     * the same list while one is running.
     */
    boolean isWaitLoadIng = false;
    boolean isGrantLoadIng = false;

    boolean isSuccessLoadIng = false;

    CommisonNewAdapter garantAdapter;
    CommisonNewAdapter successAdapter;

    /**
     * Page state for each list. getOffset()+1 is the page number put in the request URL, incOffset
     * moves to the next page and hasNextPage gates the scroll listeners. Replacing a loader with a
     * new one restarts its list at page 1.
     */
    DwPageLoader waitPageData = null;
    DwPageLoader grantPageData = null;
    DwPageLoader successPageData = null;

    CommissionWaitNewadapter commissionWaitNewadapter;

    /**
     * Row count of the last wait page, passed to the CommissionWaitNewadapter constructor when
     * that adapter is first built.
     */
    int totalSize;

    XcfcBrokerageSummary xcfcBrokerageSummary;

    @AfterViews
    void afterViews() {
        // currUser must be set first, because changeIndi and every loader read its id and broker
        // type. The summary load and the first tab load then run side by side, and neither waits
        // for the other.
        currUser = mApp.getCurrUser();
        setTitle();
        initPageDate();
        doLoadDataAndBindData();
        changeIndi(position);
        // Brokers of type "1" never see the apply bar; changeIndi also skips showing it for them
        // on tab 0.
        if ("1".equals(currUser.getBrokerType())) {
            rl_bottom.setVisibility(View.GONE);
        }
    }

    private void setTitle() {
        // Besides setting the title, this creates both progress dialogs, so it must run before
        // changeIndi, which shows processingDialog.
        tvTitle.setText(R.string.commission_details);
        processingDialog = new ProcessingDialog(context, true, null);
        processingDialog1 = new ProcessingDialog(context, true, null);
        tvCommissionRule.setVisibility(View.VISIBLE);
    }

    private void initPageDate() {
        // New loaders start at offset 0, so each list's first request asks for page 1.
        waitPageData = new DwPageLoader();
        grantPageData = new DwPageLoader();
        successPageData = new DwPageLoader();
    }

    @Click
    void ivBack() {
        finish();
    }

    //加载个人佣金信息
    @Background
    void doLoadDataAndBindData() {
        // Although this method is marked @Background, it only calls doLoadBrokerageSummary, which
        // is @UiThread, so the request is started from the main thread. Apply and confirm reuse it
        // to refresh the totals.
        doLoadBrokerageSummary();
    }

    @UiThread
    void doLoadBrokerageSummary() {
        // Fetches the totals for the current broker. A parse failure or an unsuccessful result
        // only toasts, and the shown totals stay as they were.
        String url = "https://api.broker.example:4433/broker/rest/broker/getBrokerageSummary?brokerId=" + currUser.getId();
        HttpUtil.get(url, new BaseCallBack() {
            @Override
            public void onBaseSuccess(JSONObject response) {
                XcfcObjectResult<XcfcBrokerageSummary> rst = null;
                ObjectMapper objectMapper = new ObjectMapper();

                try {
                    // The response is turned back into text and read with a TypeReference, so the
                    // generic XcfcObjectResult keeps XcfcBrokerageSummary as its object type.
                    rst = objectMapper.readValue(NBSJSONObjectInstrumentation.toString(response), new TypeReference<XcfcObjectResult<XcfcBrokerageSummary>>() {});
                } catch (IOException e) {
                    e.printStackTrace();
                }

                if (rst == null) {
                    goBackMainThread(getString(R.string.error_server_went_wrong), false);
                } else if (!rst.getResultSuccess()) {
                    goBackMainThread(rst.getResultMsg(), false);
                } else {
                    xcfcBrokerageSummary = rst.getObject();
                    goBackMainThread(xcfcBrokerageSummary.getResultMsg(), true);
                }
            }

            @Override
            public void onFinish() {
                super.onFinish();
                dismissProcessingDialog();
                dismissProcessingDialog1();
            }
        });
    }

    /**
     * Shared outcome for the summary request and for failed list requests. It toasts msg, clears
     * isLoadBrokerInfoIng and binds the summary only on success. Failed list requests also land
     * here, so their own loading flags are cleared only by onFinish.
     */
    private void goBackMainThread(String msg, boolean success) {
        Utils.toastMessage(this, msg);
        isLoadBrokerInfoIng = false;
        if (success) {
            doBindData();
        }
    }

    @UiThread
    void doBindData() {
        // Each of the four amounts shows "0" when its string is null or empty, and otherwise shows
        // Utils.getXcfcTrueValue of the raw string. A null summary leaves all four texts
        // untouched.
        if (xcfcBrokerageSummary != null) {
            Log.d("yzk", "xcfcBrokerageSummary.getTotalize() = " + xcfcBrokerageSummary.getTotalize()
                    + " xcfcBrokerageSummary.getWaiting() = " + xcfcBrokerageSummary.getWaiting()
                    + " xcfcBrokerageSummary.getHandOut() = " + xcfcBrokerageSummary.getHandOut());
            if (xcfcBrokerageSummary.getTotalize() != null && !xcfcBrokerageSummary.getTotalize().equals("")) {
                totalAmountTextView.setText(Utils.getXcfcTrueValue(this, xcfcBrokerageSummary.getTotalize()));
            } else {
                totalAmountTextView.setText("0");
            }

            if (xcfcBrokerageSummary.getWaiting() != null && !xcfcBrokerageSummary.getWaiting().equals("")) {
                tv_pre.setText(Utils.getXcfcTrueValue(this, xcfcBrokerageSummary.getWaiting()));
            } else {
                tv_pre.setText("0");
            }

            if (xcfcBrokerageSummary.getHandOut() != null && !xcfcBrokerageSummary.getHandOut().equals("")) {
                distribution_tv.setText(Utils.getXcfcTrueValue(this, xcfcBrokerageSummary.getHandOut()));
            } else {
                distribution_tv.setText("0");
            }

            if (xcfcBrokerageSummary.getReceived() != null && !xcfcBrokerageSummary.getReceived().equals("")) {
                proposed_tv.setText(Utils.getXcfcTrueValue(this, xcfcBrokerageSummary.getReceived()));
            } else {
                proposed_tv.setText("0");
            }
        }
    }

    @Click(R.id.pre_layout)
    void preLayoutOnclick() {
        // Clearing the adapter and the loader makes this tab reload from page 1 into a new adapter
        // instead of appending to the rows already shown.
        commissionWaitNewadapter = null;
        waitPageData = new DwPageLoader();
        changeIndi(0);
    }

    @Click(R.id.distribution_layout)
    void distributionLayoutOnclick() {
        // Same reset for the granting tab: a new adapter is built when page 1 returns.
        garantAdapter = null;
        grantPageData = new DwPageLoader();
        changeIndi(1);
    }

    @Click(R.id.proposed_layout)
    void proposedLayoutOnclick() {
        // Same reset for the received tab.
        successAdapter = null;
        successPageData = new DwPageLoader();
        changeIndi(2);
    }

    @Click(R.id.btn_click_apply)
    void applyOnclick() {
        // applyMoney rises above zero only after calApplyCommissionCount has summed at least one
        // checked row that has an amount. An empty selection just shows the reminder.
        if (applyMoney > 0) {
            btnClickApply();
        } else {
            Utils.toastMessageForce(this, getString(R.string.txt_my_commission_wait_apply_reminder));
        }
    }

    /**
     * Shows processingDialog, then for 0, 1 or 2 lights that tab's indicator, shows only that
     * tab's list and starts its page request; the request's onFinish closes the dialog. The
     * parameter hides the position field.
     */
    private void changeIndi(int position) {
        processingDialog.show();
        if (0 == position) {
            indi1.setBackgroundResource(R.drawable.commission_indi_on);
            indi2.setBackgroundResource(R.drawable.commission_indi_off);
            indi3.setBackgroundResource(R.drawable.commission_indi_off);
            waitListView.setVisibility(View.VISIBLE);
            grantListView.setVisibility(View.GONE);
            successListView.setVisibility(View.GONE);
            // The apply bar belongs to the waiting tab only, and it stays hidden for broker type
            // "1".
            if (!"1".equals(currUser.getBrokerType())) {
                rl_bottom.setVisibility(View.VISIBLE);
            }
            doGetWaitCommssionList();
        } else if (1 == position) {
            indi1.setBackgroundResource(R.drawable.commission_indi_off);
            indi2.setBackgroundResource(R.drawable.commission_indi_on);
            indi3.setBackgroundResource(R.drawable.commission_indi_off);
            waitListView.setVisibility(View.GONE);
            grantListView.setVisibility(View.VISIBLE);
            successListView.setVisibility(View.GONE);
            rl_bottom.setVisibility(View.GONE);
            doGetGrantCommssionList();
        } else if (2 == position) {
            indi1.setBackgroundResource(R.drawable.commission_indi_off);
            indi2.setBackgroundResource(R.drawable.commission_indi_off);
            indi3.setBackgroundResource(R.drawable.commission_indi_on);
            waitListView.setVisibility(View.GONE);
            grantListView.setVisibility(View.GONE);
            successListView.setVisibility(View.VISIBLE);
            rl_bottom.setVisibility(View.GONE);
            doGetSuccessCommssionList();
        }
    }

    @UiThread
    void doGetWaitCommssionList() {
        // The flag is raised before the request is sent, so the scroll listener cannot queue
        // another one meanwhile.
        isWaitLoadIng = true;
        // Falls back to the app's current user when currUser is null.
        String brokerId = currUser == null ? mApp.getCurrUser().getId() : currUser.getId();

        // The page number is offset+1, so a fresh loader asks for page 1. Status 30 selects
        // waiting commissions.
        String url = "https://api.broker.example:4433/broker/rest/broker/brokerageList/" + (waitPageData.getOffset() + 1) + "?brokerId=" + brokerId + "&status=30";
        HttpUtil.get(url, new BaseCallBack() {
            @Override
            public void onBaseSuccess(JSONObject response) {
                XcfcCommissionResult rst = null;
                ObjectMapper objectMapper = new ObjectMapper();
                try {
                    rst = objectMapper.readValue(NBSJSONObjectInstrumentation.toString(response), XcfcCommissionResult.class);
                } catch (IOException e) {
                    e.printStackTrace();
                }

                if (rst == null) {
                    goBackMainThread(getString(R.string.error_server_went_wrong), false);
                } else if (!rst.getResultSuccess()) {
                    goBackMainThread(rst.getResultMsg(), false);
                } else {
                    waitCommissionsArray = rst.getPageResult();
                    // A missing page gives totalSize 0.
                    totalSize = waitCommissionsArray == null ? 0 : waitCommissionsArray.length;
                    goBackMainThread1(rst.getResultMsg(), true);
                }
            }

            @Override
            public void onFinish() {
                super.onFinish();
                dismissProcessingDialog();
                dismissProcessingDialog1();
                isWaitLoadIng = false;
            }
        });
    }

    /**
     * Outcome of a successful wait page. It binds the page, then clears the loading flag and
     * closes both dialogs, the same work onFinish does.
     */
    private void goBackMainThread1(String msg, boolean success) {
        Utils.toastMessage(this, msg);
        if (success) {
            doBindWaitData();
        }

        isWaitLoadIng = false;
        dismissProcessingDialog();
        dismissProcessingDialog1();
    }

    @UiThread
    void doBindWaitData() {
        // First page after a reset. This builds the adapter from the page, registers this activity
        // for check changes and installs the scroll listener that loads more pages.
        if (commissionWaitNewadapter == null) {
            commissionWaitNewadapter = new CommissionWaitNewadapter(getApplicationContext(), totalSize);
            commissionWaitNewadapter.addData(waitCommissionsArray);
            commissionWaitNewadapter.setApplyCallBack(this);
            waitListView.setAdapter(commissionWaitNewadapter);

            waitListView.setOnScrollListener(new AbsListView.OnScrollListener() {
                @Override
                public void onScrollStateChanged(AbsListView view, int scrollState) {
                    // Loads the next page only when scrolling has stopped on the last row, the
                    // loader reports another page and no wait request is running.
                    if (scrollState == SCROLL_STATE_IDLE && view.getLastVisiblePosition()
                            == view.getCount() - 1 && waitPageData.hasNextPage() && !isWaitLoadIng) {
                        processingDialog.show();
                        doGetWaitCommssionList();
                    }
                }

                @Override
                public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

                }
            });
        } else {
            // With an adapter already in place, a later page is appended. Offset 0 means nothing
            // has been bound since the loader was reset, and then nothing is added.
            if (waitPageData.getOffset() == 0) {
            } else {
                commissionWaitNewadapter.addItems(waitCommissionsArray);
            }
        }

        // Unlike the grant and success lists, the wait list records its size and advances its
        // offset here, after binding. Example: after a first page of 10 rows, currSize is 10 and
        // offset is 1, so applyId becomes a new String[10] and the next URL asks for page 2. When
        // page 2 brings the count to 20, offset is 2, and copyOf keeps the first 10 slots and pads
        // the rest with null.
        waitPageData.setCurrSize(commissionWaitNewadapter.getCount());
        waitPageData.incOffset();

        // A further page keeps the ids chosen before; the first page of a list starts empty.
        applyId = applyId != null && waitPageData.getOffset() > 1
                ? java.util.Arrays.copyOf(applyId, commissionWaitNewadapter.getCount())
                : new String[commissionWaitNewadapter.getCount()];
    }

    @UiThread
    void doGetGrantCommssionList() {
        isGrantLoadIng = true;
        String brokerId = currUser == null ? mApp.getCurrUser().getId() : currUser.getId();

        // Status values 40, 50 and 60 select the granting commissions; the page number is again
        // offset+1.
        String url = "https://api.broker.example:4433/broker/rest/broker/brokerageList/" + (grantPageData.getOffset() + 1) + "?brokerId=" + brokerId + "&status=40, 50, 60";
        HttpUtil.get(url, new BaseCallBack() {
            @Override
            public void onBaseSuccess(JSONObject response) {
                XcfcCommissionResult rst = null;
                ObjectMapper objectMapper = new ObjectMapper();
                try {
                    rst = objectMapper.readValue(NBSJSONObjectInstrumentation.toString(response), XcfcCommissionResult.class);
                } catch (IOException e) {
                    e.printStackTrace();
                }

                if (rst == null) {
                    goBackMainThread(getString(R.string.error_server_went_wrong), false);
                } else if (!rst.getResultSuccess()) {
                    goBackMainThread(rst.getResultMsg(), false);
                } else {
                    grantCommissionsArray = rst.getPageResult();

                    // The grant loader is advanced here in the callback, before binding. A null
                    // page leaves the offset unchanged, so the next request asks for the same page
                    // again.
                    if (grantCommissionsArray != null) {
                        grantPageData.setCurrSize(grantCommissionsArray.length);
                        grantPageData.incOffset();
                    }

                    goBackMainThread2(rst.getResultMsg(), true);
                }
            }

            @Override
            public void onFinish() {
                super.onFinish();
                dismissProcessingDialog();
                dismissProcessingDialog1();
                isGrantLoadIng = false;
            }
        });
    }


    /**
     * Outcome of a successful grant page: it binds the page, then clears isGrantLoadIng and closes
     * both dialogs.
     */
    private void goBackMainThread2(String msg, boolean success) {
        Utils.toastMessage(this, msg);
        if (success) {
            doBindGrantData();
        }

        isGrantLoadIng = false;
        dismissProcessingDialog();
        dismissProcessingDialog1();
    }

    @UiThread
    void doBindGrantData() {
        if (garantAdapter == null) {
            // Built from the first page and flagged isGrant. Its row count then replaces the size
            // that the callback recorded.
            garantAdapter = new CommisonNewAdapter(getApplicationContext(), grantCommissionsArray);
            garantAdapter.isGrant = true;
            grantListView.setAdapter(garantAdapter);

            grantPageData.setCurrSize(garantAdapter.getCount());

            grantListView.setOnScrollListener(new AbsListView.OnScrollListener() {
                @Override
                public void onScrollStateChanged(AbsListView view, int scrollState) {
                    if (scrollState == SCROLL_STATE_IDLE && view.getLastVisiblePosition()
                            == view.getCount() - 1 && grantPageData.hasNextPage() && !isGrantLoadIng) {
                        doGetGrantCommssionList();
                    }
                }

                @Override
                public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

                }
            });
        } else {
            // The offset was already advanced in the callback, so a later page arrives with offset
            // 2 or more and is appended. Offset 0 means no page has been counted since the reset.
            if (grantPageData.getOffset() == 0) {
            } else {
                garantAdapter.addItems(grantCommissionsArray);

                grantPageData.setCurrSize(garantAdapter.getCount());
            }
        }

        // The confirm callback is set again on every bind. Each confirm asks through a modal
        // dialog first, and OK passes the row's id and the current user's id to
        // doLoadCommissionConfirmData.
        garantAdapter.setConfirmApply(new CommisonNewAdapter.ConfirmApplyCallBack() {
            @Override
            public void confirmApply(final String id) {
                View dialogView = LayoutInflater.from(getApplicationContext()).inflate(R.layout.dialog_for_all_setting_layer, null);
                final TextView title = (TextView) dialogView.findViewById(R.id.dialog_title);
                TextView content = (TextView) dialogView.findViewById(R.id.dialog_content);
                Button cancle = (Button) dialogView.findViewById(R.id.dialog_cancle);
                Button btnOk = (Button) dialogView.findViewById(R.id.dialog_ok);

                content.setCompoundDrawables(null, null, null, null);
                content.setText(getApplicationContext().getString(R.string.txt_sure_commission));

                content.setTextColor(Color.BLACK);
                title.setTextColor(Color.BLACK);

                cancle.setBackgroundResource(R.drawable.shape_block_fragment_mine_dark);
                btnOk.setBackgroundResource(R.drawable.shape_block_fragment_mine_green2);

                final Dialog customDialog = new Dialog(CommissionNewActivity.this, R.style.dialog);
                customDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                customDialog.setContentView(dialogView);
                // Not cancelable, so only the two buttons close it.
                customDialog.setCancelable(false);
                customDialog.show();

                btnOk.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        customDialog.dismiss();
                        // processingDialog1 stays up until the confirm request's onFinish
                        // dismisses it.
                        processingDialog1.show();
                        doLoadCommissionConfirmData(mApp.getCurrUser().getId(), id);
                    }
                });

                cancle.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        customDialog.dismiss();
                    }
                });
            }
        });
    }

    @UiThread
    void doGetSuccessCommssionList() {
        isSuccessLoadIng = true;
        String brokerId = currUser == null ? mApp.getCurrUser().getId() : currUser.getId();

        // Status 100 selects received commissions; the page number is offset+1.
        String url = "https://api.broker.example:4433/broker/rest/broker/brokerageList/" + (successPageData.getOffset() + 1) + "?brokerId=" + brokerId + "&status=100";
        HttpUtil.get(url, new BaseCallBack() {
            @Override
            public void onBaseSuccess(JSONObject response) {
                XcfcCommissionResult rst = null;
                ObjectMapper objectMapper = new ObjectMapper();
                try {
                    rst = objectMapper.readValue(NBSJSONObjectInstrumentation.toString(response), XcfcCommissionResult.class);
                } catch (IOException e) {
                    e.printStackTrace();
                }

                if (rst == null) {
                    goBackMainThread(getString(R.string.error_server_went_wrong), false);
                } else if (!rst.getResultSuccess()) {
                    goBackMainThread(rst.getResultMsg(), false);
                } else {
                    successCommissionsArray = rst.getPageResult();

                    // As in the grant list, the offset advances only when a page came back.
                    if (successCommissionsArray != null) {
                        successPageData.setCurrSize(successCommissionsArray.length);
                        successPageData.incOffset();
                    }

                    goBackMainThread3(rst.getResultMsg(), true);
                }
            }

            @Override
            public void onFinish() {
                super.onFinish();
                dismissProcessingDialog();
                dismissProcessingDialog1();
                isSuccessLoadIng = false;
            }
        });
    }

    /**
     * Unlike the other list helpers, this one closes only processingDialog; the request's onFinish
     * closes both dialogs.
     */
    private void goBackMainThread3(String msg, boolean success) {
        Utils.toastMessage(this, msg);
        if (success) {
            doBindSuccessData();
        }

        isSuccessLoadIng = false;
        dismissProcessingDialog();
    }

    @UiThread
    void doBindSuccessData() {
        if (successAdapter == null) {
            // The received list uses a CommisonNewAdapter without the isGrant flag and sets no
            // confirm callback.
            successAdapter = new CommisonNewAdapter(getApplicationContext(), successCommissionsArray);
            successListView.setAdapter(successAdapter);

            successListView.setOnScrollListener(new AbsListView.OnScrollListener() {
                @Override
                public void onScrollStateChanged(AbsListView view, int scrollState) {
                    if (scrollState == SCROLL_STATE_IDLE && view.getLastVisiblePosition()
                            == view.getCount() - 1 && successPageData.hasNextPage() && !isSuccessLoadIng) {
                        doGetSuccessCommssionList();
                    }
                }

                @Override
                public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

                }
            });
        } else {
            // An offset of 2 or more marks a later page, which is appended before the loader's
            // size is updated.
            if (successPageData.getOffset() == 0) {
            } else {
                successAdapter.addItems(successCommissionsArray);

                successPageData.setCurrSize(successAdapter.getCount());
            }
        }
    }


    @Override
    public void apply(Map<Integer, Boolean> map) {
        // Called by the wait adapter with its map of row index to checked state. It recomputes
        // applyId and applyMoney and shows the sum.
        applyMoney = calApplyCommissionCount(map);
        tv_apply_count.setText(applyMoney + "");
        // The select-all box is checked only when no row is false, so an empty map also checks it.
        // setChecked does not fire the box's click listener, so this does not loop back into
        // allCheckClick.
        if (!map.containsValue(false)) {
            all_check.setChecked(true);
        } else {
            all_check.setChecked(false);
        }
    }

    @Click(R.id.all_check)
    void allCheckClick() {
        // Runs after the click has toggled the box, so isChecked is already the new state. It does
        // nothing before the wait adapter exists.
        if (commissionWaitNewadapter != null) {
            if (all_check.isChecked()) {
                commissionWaitNewadapter.setIsSelectedMapAll();
            } else {
                commissionWaitNewadapter.initDate();
            }

            // Redraws the rows so their check boxes show the changed selection.
            commissionWaitNewadapter.notifyDataSetChanged();
        }
    }


    /**
     * Walks every map entry. The map keys are row indexes into both the adapter's commissions and
     * applyId, so every key must be below the length of both. Example: {0=true, 1=false, 2=true}
     * with amounts that convert to 100 and 50 gives 150, sets applyId[0] and applyId[2] to their
     * ids and sets applyId[1] to "". A null commission list gives 0.
     */
    private float calApplyCommissionCount(Map<Integer, Boolean> map) {
        float moneyCount = 0;
        List<XcfcCommission> commissionList = commissionWaitNewadapter.getCommissions();
        if (commissionList != null) {
            // Copies the list into an array so rows can be read by index.
            XcfcCommission[] commissions = new XcfcCommission[commissionList.size()];
            for (int i = 0; i < commissions.length; i++) {
                commissions[i] = commissionList.get(i);
            }

            for (Map.Entry<Integer, Boolean> entry : map.entrySet()) {
                int key = entry.getKey();
                if (map.get(key)) {
                    applyId[key] = commissions[key].getId();
                    // A checked row with no amount makes the whole total 0 and ends the walk, so
                    // applyId entries after it keep their old values.
                    if (commissions[key].getAmount() == null) {
                        return 0;
                    }
                    // The text from getXcfcTrueValue is parsed with Float.valueOf, so it must be a
                    // plain number.
                    moneyCount += Float.valueOf(Utils.getXcfcTrueValue(this, commissions[key].getAmount()));
                } else {
                    applyId[key] = "";
                }
            }
        }
        return moneyCount;
    }

    private void btnClickApply() {
        // Asks for confirmation. OK shows processingDialog1 and sends the whole applyId array;
        // null and empty slots are skipped when the request is built.
        final Dialog dialog = new Dialog(context, R.style.add_dialog);
        dialog.setContentView(R.layout.dialog_apply_commission);
        Button btnOk = (Button) dialog.findViewById(R.id.rl_ok);
        Button btnCancle = (Button) dialog.findViewById(R.id.rl_cancle);
        btnCancle.setBackgroundResource(R.drawable.shape_block_fragment_mine_dark);
        btnOk.setBackgroundResource(R.drawable.shape_block_fragment_mine_green2);
        btnOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                processingDialog1.show();
                doLoadCommissionApplyData(mApp.getCurrUser().getId(), applyId);
                dialog.dismiss();
            }
        });

        btnCancle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });

        dialog.show();
    }

    //提交申请
    @UiThread
    void doLoadCommissionApplyData(String brokerId, String[] id) {
        // Joins the non-empty ids by prepending each one, so their order is reversed. Example:
        // ["a", "b", null, ""] gives "b,a,", and the trailing comma is then cut to leave "b,a".
        // With no ids the string stays empty.
        String ssId = "";
        for (int i = 0; i < id.length; i++) {
            if (id[i] != null && !id[i].equals("")) {
                ssId = id[i] + "," + ssId;
            }
        }

        if (ssId.endsWith(",")) {
            ssId = ssId.substring(0, ssId.length() - 1); //截取掉逗号
        }

        String url = "https://api.broker.example:4433/broker/rest/broker/applyBrokerage?brokerId=" + brokerId + "&brokerageId=" + ssId;

        // One timestamp value is used both for the sign and for the timeStamp header.
        long timeStamp = new Date().getTime();
        List<String> list = Utils.getList(brokerId, ssId, mApp.getToken(), String.valueOf(timeStamp));
        // The sign is Utils.getSerectKey over broker id, the joined ids, the token and the
        // timestamp, in that order, then uppercased.
        String sign = Utils.getSerectKey(list).toUpperCase();
        HttpUtil.addHeader("Content-Type", "multipart/form-data");
        HttpUtil.addHeader("sign", sign);
        HttpUtil.addHeader("timeStamp", String.valueOf(timeStamp));
        HttpUtil.addHeader("token", mApp.getToken());
        HttpUtil.get(url, new BaseCallBack() {
            @Override
            public void onBaseSuccess(JSONObject response) {
                XcfcObjectResult<List<XcfcGuidePage>> rst = null;
                ObjectMapper objectMapper = new ObjectMapper();

                try {
                    // Only the success flag and the message are read, so the raw XcfcObjectResult
                    // class is enough here.
                    rst = objectMapper.readValue(NBSJSONObjectInstrumentation.toString(response), XcfcObjectResult.class);
                } catch (IOException e) {
                    e.printStackTrace();
                }

                if (rst == null) {
                    goBackMainThreadCommissionApply(getString(R.string.error_server_went_wrong), false);
                } else if (!rst.getResultSuccess()) {
                    goBackMainThreadCommissionApply(rst.getResultMsg(), false);
                } else {
                    goBackMainThreadCommissionApply(rst.getResultMsg(), true);
                }
            }

            @Override
            public void onFinish() {
                super.onFinish();
                dismissProcessingDialog();
                dismissProcessingDialog1();


                goBackMainThreadCommissionConfirm(getString(R.string.error_server_went_wrong), false);
            }
        });
    }

    /**
     * On success the selection total is zeroed and the wait list is reset and reloaded from page
     * 1; offset 1 after that bind gives applyId a fresh array. The summary is then reloaded. On
     * failure, only the submit dialog is closed.
     */
    private void goBackMainThreadCommissionApply(String msg, boolean success) {
        Utils.toastMessageForce(this, msg);
        if (success) {
            applyMoney = 0;
            tv_apply_count.setText(applyMoney + "");
            commissionWaitNewadapter = null;
            waitPageData = new DwPageLoader();
            doGetWaitCommssionList();
            doBindDataApplyCommission();
        } else {
            dismissProcessingDialog1();
        }
    }

    @UiThread
    void doBindDataApplyCommission() {
        // Reloads the summary so the totals reflect the new application.
        doLoadDataAndBindData();
    }

    //确认发放
    @UiThread
    void doLoadCommissionConfirmData(String brokerId, String id) {
        // Confirms one granted commission by putting the broker id and the commission id in the
        // path.
        String url = "https://api.broker.example:4433/broker/rest/broker/updateBrokerageState/" + brokerId + "/" + id;
        HttpUtil.get(url, new BaseCallBack() {
            @Override
            public void onBaseSuccess(JSONObject response) {
                XcfcCommissionConfirmResult rst = null;
                ObjectMapper objectMapper = new ObjectMapper();
                try {
                    rst = objectMapper.readValue(NBSJSONObjectInstrumentation.toString(response), XcfcCommissionConfirmResult.class);
                } catch (IOException e) {
                    e.printStackTrace();
                }

                if (rst == null) {
                    goBackMainThreadCommissionConfirm(getString(R.string.error_server_went_wrong), false);
                } else if (!rst.getResultSuccess()) {
                    goBackMainThreadCommissionConfirm(rst.getResultMsg(), false);
                } else {
                    goBackMainThreadCommissionConfirm(rst.getResultMsg(), true);
                }
            }


            @Override
            public void onFinish() {
                super.onFinish();
                dismissProcessingDialog();
                dismissProcessingDialog1();
                goBackMainThreadCommissionConfirm(getString(R.string.error_server_went_wrong), false);
            }
        });
    }

    /**
     * Only a successful confirm refreshes anything; with a false flag this method returns without
     * acting.
     */
    private void goBackMainThreadCommissionConfirm(String msg, boolean succeed) {
        if (succeed) {
            doBindAndDataConfirm();
        }
    }

    @UiThread
    void doBindAndDataConfirm() {
        //发放数据初始化
        garantAdapter = null;
        // Dropping the grant adapter and loader makes the granting list reload from page 1, and
        // the totals are refreshed alongside it.
        grantPageData = new DwPageLoader();

        doLoadDataAndBindData();
        doGetGrantCommssionList();
    }

    void dismissProcessingDialog() {
        // Checks for null and isShowing, so it can be called from every outcome path, including
        // when the dialog was never shown or is already closed.
        if (processingDialog != null && processingDialog.isShowing()) {
            processingDialog.dismiss();
        }
    }

    void dismissProcessingDialog1() {
        if (processingDialog1 != null && processingDialog1.isShowing()) {
            processingDialog1.dismiss();
        }
    }

    @Click
    void tvCommissionRule() {
        // Rule type is "3" for organisation accounts and for brokers whose type is not "0"; only
        // type "0" brokers get "4".
        Intent intent = new Intent(this, AppHelpDetialActivity_.class);
        if (mApp.isOrg()) {
            intent.putExtra("ruleType", "3");
        } else {
            if ("0".equals(mApp.getCurrUser().getBrokerType())) {
                intent.putExtra("ruleType", "4");
            } else {
                intent.putExtra("ruleType", "3");
            }
        }
        startActivity(intent);
    }

}
