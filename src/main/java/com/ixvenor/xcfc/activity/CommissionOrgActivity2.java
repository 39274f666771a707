/*
 * Shows an organisation's commission screen: four summary amounts at the top and three paged
 * lists, one visible at a time. afterViews reads the current user, creates one page loader per
 * list, requests the summary and selects the starting tab from the commissionItem extra. Choosing
 * a tab resets that list's adapter and loader and calls doloadDate with the list's status string.
 * Each response is parsed with Jackson, stored in the matching array and appended by doBindData,
 * which also advances the loader. Scrolling a list to its last row loads the next page, and
 * isLoadDataIng with loadRequestId lets only the latest request's result and cleanup take effect.
 */
package com.ixvenor.xcfc.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.util.Log;
import android.view.View;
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
import com.ixvenor.xcfc.adapter.CommisionOrgAdapter;
import com.ixvenor.xcfc.generic.DwPageLoader;
import com.ixvenor.xcfc.generic.Utils;
import com.ixvenor.xcfc.model.XcfcBrokerageSummary;
import com.ixvenor.xcfc.model.XcfcOrgCommission;
import com.ixvenor.xcfc.model.XcfcOrgNumDetial;
import com.ixvenor.xcfc.model.XcfcUser;
import com.ixvenor.xcfc.net.protocol.XcfcCommissionOrgResult;
import com.ixvenor.xcfc.net.protocol.XcfcObjectResult;
import com.ixvenor.xcfc.utils.BaseCallBack;
import com.ixvenor.xcfc.utils.HttpUtil;
import com.ixvenor.xcfc.views.ProcessingDialog;
import com.networkbench.agent.impl.instrumentation.NBSJSONObjectInstrumentation;

import java.io.IOException;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.App;
import org.androidannotations.annotations.Background;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.Extra;
import org.androidannotations.annotations.UiThread;
import org.androidannotations.annotations.ViewById;
import org.androidannotations.api.BackgroundExecutor;
import org.json.JSONObject;

@EActivity(R.layout.activity_commission_new)
public class CommissionOrgActivity2 extends BaseActivity {
    @App
    MainApp mApp;
    @ViewById
    Button btn_click_apply;
    @ViewById(R.id.btn_click_apply)
    Button btnClickApply;
    @ViewById
    TextView tv_apply_count;
    @ViewById
    RelativeLayout rl_bottom;
    @ViewById(R.id.iv_back)
    ImageView ivBack;

    @ViewById(R.id.rl_top)
    RelativeLayout rlTop;

    @ViewById(R.id.pre_layout)
    LinearLayout pre_layout;
    @ViewById(R.id.distribution_layout)
    LinearLayout distribution_layout;
    @ViewById(R.id.proposed_layout)
    LinearLayout proposed_layout;
    @ViewById(R.id.indo_1)
    View indi1;
    @ViewById(R.id.indo_2)
    View indi2;
    @ViewById(R.id.indo_3)
    View indi3;
    @ViewById(R.id.all_check)
    CheckBox cbCheck;
    @ViewById(R.id.tv_commission_rule)
    TextView tvCommissionRule;

    XcfcUser currUser = null;
    @ViewById
    CheckBox all_check;
    ProcessingDialog processingDialog = null;
    @ViewById(R.id.tv_pre)
    TextView tv_pre;
    @ViewById(R.id.distribution_tv)
    TextView distribution_tv;
    @ViewById(R.id.proposed_tv)
    TextView proposed_tv;
    @ViewById(R.id.tv_apply_count)
    TextView tvApplyCount;
    @ViewById(R.id.total_amount)
    TextView totalAmountTextView;
    @ViewById(R.id.tv_title)
    TextView tvTitle;
    /**
     * Set when a list request starts and cleared when it finishes or a tab is chosen. While it is
     * set, doloadDate ignores calls; results of an older request than the latest are ignored.
     */
    boolean isLoadDataIng = false;
    /**
     * Goes up by one for each request doloadDate sends. A callback compares the id it captured
     * with this value, so only the newest request may clear isLoadDataIng or dismiss the dialog.
     */
    private int loadRequestId = 0;
    /**
     * Index of the tab opened first, passed to changeIndi: 0 opens the wait list, 1 the grant list
     * and 2 the success list.
     */
    @Extra("commissionItem")
    int position;
    /**
     * One loader per list keeps its page offset and last page size. A tab click replaces the
     * loader, so paging for that list starts again from its first page.
     */
    DwPageLoader waitPageData = null;
    DwPageLoader grantPageData = null;
    DwPageLoader successPageData = null;
    /**
     * These arrays hold only the most recently returned page for each list, not the whole list;
     * doBindData hands them to the matching adapter.
     */
    XcfcOrgCommission[] waitCommissions = null;
    XcfcOrgCommission[] grantCommissions = null;
    XcfcOrgCommission[] successCommissions = null;
    /**
     * Status string of the latest doloadDate call. doBindData reads it to pick which array,
     * adapter and loader to update, so it must still match the response being bound.
     */
    String status = "";
    int currnItem = 0;
    @ViewById(R.id.lv_pre)
    ListView waitListView;
    @ViewById(R.id.lv_mid)
    ListView grantListView;
    @ViewById(R.id.lv_sur)
    ListView successListView;
    /**
     * Each adapter stays null until the first page of its list arrives, and a tab click sets it
     * back to null, so the next bind creates a fresh adapter instead of appending.
     */
    CommisionOrgAdapter waitAdapter;
    CommisionOrgAdapter grantAdapter;
    CommisionOrgAdapter successAdapter;
    boolean isLoadBrokerInfoIng = false;
    XcfcBrokerageSummary xcfcBrokerageSummary;

    @Extra("orgToCommission")
    XcfcOrgNumDetial orgNumDetial;

    /**
     * Order matters here: currUser must be set before the summary request reads its id, and the
     * loaders must exist before changeIndi starts the first list load.
     */
    @AfterViews
    void afterViews() {
        initDate();
        setTitle();
        initPageDate();
        doLoadDataAndBindData();
        changeIndi(position);
    }

    void initDate() {
        currUser = mApp.getCurrUser();

    }

    private void setTitle() {
        tvTitle.setText(R.string.commission_details);
        tvCommissionRule.setVisibility(View.VISIBLE);
        rl_bottom.setVisibility(View.GONE);


    }

    private void initPageDate() {
        waitPageData = new DwPageLoader();
        grantPageData = new DwPageLoader();
        successPageData = new DwPageLoader();
    }


    /**
     * Runs on a background thread but only hands off to doLoadBrokerageSummary, which is posted
     * back to the UI thread.
     */
    @Background
    void doLoadDataAndBindData() {
        doLoadBrokerageSummary();
    }

    @UiThread
    void doLoadBrokerageSummary() {
        // The summary is requested for the current user's id with orgType fixed at 1; currUser is
        // null here if initDate has not run.
        String url = "https://apps2.broker-host.example:4433/broker/rest/org/getBrokerageSummary?id=" + currUser.getId() + "&orgType=1";
        HttpUtil.get(url, new BaseCallBack() {
            @Override
            public void onBaseSuccess(JSONObject response) {
                // The response is turned into a string and read by Jackson into a typed result. A
                // parse failure leaves rst null, so the generic server error message is shown.
                ObjectMapper objectMapper = new ObjectMapper();
                XcfcObjectResult<XcfcBrokerageSummary> rst = null;
                try {
                    rst = objectMapper.readValue(
                            response instanceof JSONObject ? NBSJSONObjectInstrumentation.toString(response):response.toString(), new TypeReference<XcfcObjectResult<XcfcBrokerageSummary>>() {
                            });
                } catch (IOException e) {
                    rst = null;
                    e.printStackTrace();
                }
                if (rst == null) {
                    goSummaryBackMainThread(getString(R.string.error_server_went_wrong), false);
                } else {
                    if (!rst.getResultSuccess()) {
                        goSummaryBackMainThread(rst.getResultMsg(), false);
                    } else {
                        xcfcBrokerageSummary = rst.getObject();
                        // On success the toast shows the summary's own result message, and the
                        // stored summary is then bound to the views.
                        goSummaryBackMainThread(xcfcBrokerageSummary.getResultMsg(), true);
                    }
                }
            }

            @Override
            public void onFinish() {
                // Runs after both success and failure, so the dialog closes either way.
                super.onFinish();
                dismissProcessingDialog();
            }
        });
    }


    /**
     * Shows the message in every case and binds the summary only when success is true.
     */
    private void goSummaryBackMainThread(String msg, boolean success) {
        Utils.toastMessage(CommissionOrgActivity2.this, msg);
        isLoadBrokerInfoIng = false;
        if (success) {
            doSummaryBindData();
        }
    }

    @UiThread
    void doSummaryBindData() {
        if (xcfcBrokerageSummary != null) {
            Log.d("yzk", "xcfcBrokerageSummary.getTotalize() = " + xcfcBrokerageSummary.getTotalize()
                    + " xcfcBrokerageSummary.getWaiting() = " + xcfcBrokerageSummary.getWaiting()
                    + " xcfcBrokerageSummary.getHandOut() = " + xcfcBrokerageSummary.getHandOut());
            // Each of the four amounts is formatted with Utils.getXcfcTrueValue when present; a
            // null or empty value is shown as the literal 0.
            if (xcfcBrokerageSummary.getTotalize() != null && !xcfcBrokerageSummary.getTotalize().equals(""))
                totalAmountTextView.setText(Utils.getXcfcTrueValue(mApp, xcfcBrokerageSummary.getTotalize()));
            else
                totalAmountTextView.setText("0");

            if (xcfcBrokerageSummary.getWaiting() != null && !xcfcBrokerageSummary.getWaiting().equals(""))
                tv_pre.setText(Utils.getXcfcTrueValue(mApp, xcfcBrokerageSummary.getWaiting()));
            else
                tv_pre.setText("0");

            if (xcfcBrokerageSummary.getHandOut() != null && !xcfcBrokerageSummary.getHandOut().equals(""))
                distribution_tv.setText(Utils.getXcfcTrueValue(mApp, xcfcBrokerageSummary.getHandOut()));
            else
                distribution_tv.setText("0");

            if (xcfcBrokerageSummary.getReceived() != null && !xcfcBrokerageSummary.getReceived().equals("")) {

                proposed_tv.setText(Utils.getXcfcTrueValue(mApp, xcfcBrokerageSummary.getReceived()));

            } else {

                proposed_tv.setText("0");


            }
        }
    }

    /**
     * @param status 组织佣金查询状态
     */
    @UiThread
    public void doloadDate(String status) {
        // A call made while a request is still open is dropped entirely, including its status. A
        // scroll during loading therefore does not queue a second page.
        if (!isLoadDataIng) {
            isLoadDataIng = true;
            this.status = status;
            // The callbacks capture this id so stale responses can be recognised. For example,
            // after a tab switch raises the id from 4 to 5, callbacks holding 4 skip both binding
            // and cleanup.
            final int requestId = ++loadRequestId;
            // The page number sent is one above the loader's offset. Status 30 uses the wait
            // loader, 100 the success loader, and any other string, such as 40, 50, 60, the grant
            // loader. An offset of 2 requests pageNo=3 with 10 rows.
            int currentPage = 0;
            if (status.equals("30"))
                currentPage = waitPageData.getOffset() + 1;
            else if (status.equals("100"))
                currentPage = successPageData.getOffset() + 1;
            else
                currentPage = grantPageData.getOffset() + 1;
            String url = "https://apps2.broker-host.example:4433/broker/rest/org/getOrgBrokerageList?pageNo="
                    + currentPage + "&pageSize=10&status=" + status + "&spOrgId=" + mApp.getCurrUser().getId();
            HttpUtil.get(url, new BaseCallBack() {
                @Override
                public void onBaseSuccess(JSONObject response) {
                    if (requestId != loadRequestId) {
                        return;
                    }
                    ObjectMapper objectMapper = new ObjectMapper();
                    XcfcCommissionOrgResult rst = null;
                    try {
                        rst = objectMapper.readValue(
                                response instanceof JSONObject?NBSJSONObjectInstrumentation.toString(response):response.toString(),
                                XcfcCommissionOrgResult.class);
                    } catch (IOException e) {
                        rst = null;
                        e.printStackTrace();
                    }
                    if (rst == null) {
                        goBackMainThread(getString(R.string.error_server_went_wrong), false);
                    } else {
                        if (!rst.getResultSuccess()) {
                            goBackMainThread(rst.getResultMsg(), false);
                        } else {
                            // The array for the requested status is replaced by this page alone;
                            // doBindData then appends it to the adapter.
                            if (status.equals("30")) {

                                waitCommissions = rst.getOrgCommissions();
                                Log.d("yzk", "waitCommissions = " + waitCommissions.length);
                            } else if (status.equals("100")) {
                                successCommissions = rst.getOrgCommissions();
                                Log.d("yzk", "successCommissions = " + successCommissions.length);
                            } else {
                                grantCommissions = rst.getOrgCommissions();
                                Log.d("yzk", "grantCommissions = " + grantCommissions.length);
                            }
                            goBackMainThread(rst.getResultMsg(), true);
                        }
                    }
                }

                @Override
                public void onFinish() {
                    super.onFinish();
                    // Only the newest request clears the loading flag and closes the dialog. An
                    // older request that finishes late therefore cannot unblock loading while a
                    // newer one is open.
                    if (requestId == loadRequestId) {
                        isLoadDataIng = false;
                        dismissProcessingDialog();
                    }
                }
            });
        }
    }

    /**
     * Called after parsing: shows the message, binds on success, then clears the loading flag and
     * closes the dialog. The following onFinish may do the same cleanup again.
     */
    void goBackMainThread(String msg, boolean success) {
        Utils.toastMessage(CommissionOrgActivity2.this, msg);
        if (success) {
            Log.d("yzk", "goBackMainThread = " + (grantCommissions == null));
            doBindData();
        }
        isLoadDataIng = false;
        dismissProcessingDialog();

    }

    /**
     * The first page after a reset creates the adapter with setData and attaches it; later pages
     * are appended with addItems. The loader then records the page size and advances its offset,
     * which drives the next page number and hasNextPage.
     */
    @UiThread
    void doBindData() {
        if (status.equals("30")) {
            Log.d("yzk", "doBindData waitCommissions = " + (waitCommissions == null));
            if (waitAdapter == null) {
                waitAdapter = new CommisionOrgAdapter(getApplicationContext());
                waitAdapter.setData(waitCommissions);
                waitListView.setAdapter(waitAdapter);

            } else {
                waitAdapter.addItems(waitCommissions);
            }
            waitPageData.setCurrSize(waitCommissions.length);
            waitPageData.incOffset();
        } else if (status.equals("100")) {
            Log.d("yzk", "doBindData waitCommissions = " + (successCommissions == null));
            if (successAdapter == null) {
                successAdapter = new CommisionOrgAdapter(getApplicationContext());
                successAdapter.setData(successCommissions);
                successListView.setAdapter(successAdapter);
            } else {
                successAdapter.addItems(successCommissions);
            }
            successPageData.setCurrSize(successCommissions.length);
            successPageData.incOffset();

        } else {
            Log.d("yzk", "doBindData waitCommissions = " + (grantCommissions == null));
            if (grantAdapter == null) {
                grantAdapter = new CommisionOrgAdapter(getApplicationContext());
                grantAdapter.setData(grantCommissions);
                grantListView.setAdapter(grantAdapter);

            } else {
                grantAdapter.addItems(grantCommissions);
            }
            grantPageData.setCurrSize(grantCommissions.length);
            grantPageData.incOffset();
        }
        // Listeners for all three lists are attached again on every bind, replacing the previous
        // ones. Each fires once scrolling stops with the last row visible, and it loads that
        // list's next page only if its loader reports one and no request is open.
        waitListView.setOnScrollListener(new AbsListView.OnScrollListener() {
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                // 当不滚动时
                if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE) {
                    if (view.getLastVisiblePosition() == (view.getCount() - 1)) {
                        // 判断是否滚动到底部
                        if (waitPageData.hasNextPage() && !isLoadDataIng) {
                            showProgressDialog();
                            doloadDate("30");
                        }
                    }
                }
            }


            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount,
                                 int totalItemCount) {
            }


        });
        grantListView.setOnScrollListener(new AbsListView.OnScrollListener() {
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                // 当不滚动时
                if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE) {
                    if (view.getLastVisiblePosition() == (view.getCount() - 1)) {
                        // 判断是否滚动到底部
                        if (grantPageData.hasNextPage() && !isLoadDataIng) {
                            showProgressDialog();
                            doloadDate("40, 50, 60");
                        }
                    }
                }
            }


            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount,
                                 int totalItemCount) {
            }


        });
        successListView.setOnScrollListener(new AbsListView.OnScrollListener() {
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                // 当不滚动时
                if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE) {
                    if (view.getLastVisiblePosition() == (view.getCount() - 1)) {
                        // 判断是否滚动到底部
                        if (successPageData.hasNextPage() && !isLoadDataIng) {
                            showProgressDialog();
                            doloadDate("100");
                        }
                    }
                }
            }

            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount,
                                 int totalItemCount) {
            }


        });


    }

    /**
     * Clearing the adapter and loader makes this tab reload from its first page into a new
     * adapter; changeIndi then starts that load.
     */
    @Click(R.id.pre_layout)
    void preLayoutOnclick() {
        waitAdapter = null;
        waitPageData = new DwPageLoader();
        changeIndi(0);
    }

    @Click(R.id.distribution_layout)
    void distributionLayoutOnclick() {
        grantAdapter = null;
        grantPageData = new DwPageLoader();
        changeIndi(1);
    }

    @Click(R.id.proposed_layout)
    void proposedLayoutOnclick() {
        successAdapter = null;
        successPageData = new DwPageLoader();
        changeIndi(2);
    }

    @Click
    void ivBack() {
        finish();
    }

    /**
     * Closes the dialog most recently created by showProgressDialog, if there is one.
     */
    private void dismissProcessingDialog() {
        if (null != processingDialog) {
            processingDialog.dismiss();
        }
    }

    private void showProgressDialog() {
        // A new dialog is created on each call and stored in the field, so dismissProcessingDialog
        // can close it later.
        processingDialog = new ProcessingDialog(context, true, new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                BackgroundExecutor.cancelAll("queryData", false);
            }
        });
        processingDialog.show();
    }

    /**
     * isLoadDataIng is cleared before loading so the chosen tab loads even while another list's
     * request is open; the new request id from doloadDate makes that older request's callbacks do
     * nothing. Positions other than 0, 1 and 2 show the dialog and start no load.
     */
    private void changeIndi(int position) {
        dismissProcessingDialog();
        isLoadDataIng = false;
        showProgressDialog();
        if (position == 0) {
            indi1.setBackgroundResource(R.drawable.commission_indi_on);
            indi2.setBackgroundResource(R.drawable.commission_indi_off);
            indi3.setBackgroundResource(R.drawable.commission_indi_off);
            waitListView.setVisibility(View.VISIBLE);
            grantListView.setVisibility(View.GONE);
            successListView.setVisibility(View.GONE);
            doloadDate("30");
        } else if (position == 1) {
            indi1.setBackgroundResource(R.drawable.commission_indi_off);
            indi2.setBackgroundResource(R.drawable.commission_indi_on);
            indi3.setBackgroundResource(R.drawable.commission_indi_off);
            waitListView.setVisibility(View.GONE);
            grantListView.setVisibility(View.VISIBLE);
            successListView.setVisibility(View.GONE);
            doloadDate("40, 50, 60");
        } else if (position == 2) {
            indi1.setBackgroundResource(R.drawable.commission_indi_off);
            indi2.setBackgroundResource(R.drawable.commission_indi_off);
            indi3.setBackgroundResource(R.drawable.commission_indi_on);
            waitListView.setVisibility(View.GONE);
            grantListView.setVisibility(View.GONE);
            successListView.setVisibility(View.VISIBLE);
            doloadDate("100");
        }
    }

    /**
     * Org users get rule type 3; other users get 4 when their broker type is 0, and 3 otherwise.
     */
    @Click
    void tvCommissionRule() {
        Intent intent = new Intent(CommissionOrgActivity2.this, AppHelpDetialActivity_.class);
        if (mApp.isOrg())
            intent.putExtra("ruleType", "3");
        else {
            if ("0".equals(mApp.getCurrUser().getBrokerType()))
                intent.putExtra("ruleType", "4");
            else
                intent.putExtra("ruleType", "3");
        }
        startActivity(intent);
    }
}
