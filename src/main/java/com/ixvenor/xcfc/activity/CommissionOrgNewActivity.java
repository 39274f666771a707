/*
 * Shows an organization's commissions in three tabs: waiting to apply, handed out, and finished. A
 * summary header shows the totals. Each tab is a paged list filled from the sub-org brokerage
 * endpoint with its own status filter; a fetch callback parses the JSON with Jackson, stores the
 * page in a field and hands off to a goBackMain*Thread method, which calls a doBind*Data method
 * that either builds the adapter and wires its listeners or appends rows. Selecting rows on the
 * first tab sums their amounts and records their ids for the apply request; the second tab
 * confirms single items. Success in either refetches the list and the summary and sets a result
 * code.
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
import com.ixvenor.xcfc.adapter.CommissionGrantSubOrgAdapter;
import com.ixvenor.xcfc.adapter.CommissionSuccessedSubOrgAdapter;
import com.ixvenor.xcfc.adapter.CommissionWaitSubOrgAdapter;
import com.ixvenor.xcfc.generic.DwPageLoader;
import com.ixvenor.xcfc.generic.Utils;
import com.ixvenor.xcfc.model.XcfcBrokerageSummary;
import com.ixvenor.xcfc.model.XcfcCommission;
import com.ixvenor.xcfc.model.XcfcUser;
import com.ixvenor.xcfc.net.protocol.XcfcCommissionApplyResult;
import com.ixvenor.xcfc.net.protocol.XcfcCommissionConfirmResult;
import com.ixvenor.xcfc.net.protocol.XcfcCommissionSubOrgResult;
import com.ixvenor.xcfc.net.protocol.XcfcObjectResult;
import com.ixvenor.xcfc.utils.BaseCallBack;
import com.ixvenor.xcfc.utils.HttpUtil;
import com.ixvenor.xcfc.views.ProcessingDialog;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSJSONObjectInstrumentation;

import java.io.IOException;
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
 * 佣金交易
 */
@EActivity(R.layout.activity_commission_new)
public class CommissionOrgNewActivity extends BaseActivity {

    @ViewById(R.id.tv_title)
    TextView tvTitle;
    @ViewById(R.id.iv_back)
    ImageView ivBack;

    @ViewById(R.id.tv_commission_rule)
    TextView tvCommissionRule;

    @ViewById(R.id.total_amount)
    TextView totalAmountTextView;
    // 待申请佣金界面
    @ViewById(R.id.lv_pre)
    ListView waitListView;
    // 待发放佣金页面
    @ViewById(R.id.lv_mid)
    ListView grantListView;
    // 已发放佣金页面
    @ViewById(R.id.lv_sur)
    ListView successListView;
    // 指示器
    @ViewById(R.id.indo_1)
    View indi1;
    @ViewById(R.id.indo_2)
    View indi2;
    @ViewById(R.id.indo_3)
    View indi3;

    // 待申请
    @ViewById(R.id.tv_pre)
    TextView tv_pre;
    // 已分发
    @ViewById(R.id.distribution_tv)
    TextView distribution_tv;
    // 已确认
    @ViewById(R.id.proposed_tv)
    TextView proposed_tv;

    //待申请
    @ViewById(R.id.pre_layout)
    LinearLayout pre_layout;
    //已分发
    @ViewById(R.id.distribution_layout)
    LinearLayout distribution_layout;
    //已确认
    @ViewById(R.id.proposed_layout)
    LinearLayout proposed_layout;
    @ViewById
    RelativeLayout rl_bottom;

    /**
     * Tab indices compared against position in changeIndi; the three tab clicks pass them too.
     */
    private static final int COMMISSONITEM_WAITING = 0;
    private static final int COMMISSONITEM_GRANT = 1;
    private static final int COMMISSONITEM_PROPOSED = 2;
    /**
     * Chooses the tab opened first; it must be one of the three constants above or no list is
     * loaded.
     */
    @Extra("commissionItem")
    int position;
    @App
    MainApp mApp;
    @ViewById
    CheckBox all_check;
    /**
     * Bound to the same view as all_check; the select-all logic reads and sets this field.
     */
    @ViewById(R.id.all_check)
    CheckBox cbCheck;
    @ViewById
    Button btn_click_apply;
    @ViewById(R.id.btn_click_apply)
    Button btnClickApply;
    @ViewById
    TextView tv_apply_count;
    @ViewById(R.id.tv_apply_count)
    TextView tvApplyCount;
    @ViewById(R.id.rl_top)
    RelativeLayout rlTop;
    /**
     * Written by the summary request callback and read by doBindData; it stays null until a
     * summary request succeeds.
     */
    XcfcBrokerageSummary xcfcBrokerageSummary;
    XcfcUser currUser = null;
    /**
     * A null adapter tells the matching doBind method to build a new adapter and attach scroll,
     * selection and button listeners. A non-null adapter makes it append rows instead.
     */
    CommissionWaitSubOrgAdapter waitAdapter = null;
    CommissionGrantSubOrgAdapter grantAdapter = null;
    CommissionSuccessedSubOrgAdapter successedAdapter = null;

    boolean isLoadBrokerInfoIng = false;
    /**
     * Shown before each list fetch. Closed by the goBackMain handlers and by each request's
     * onFinish.
     */
    ProcessingDialog processingDialog = null;
    ProcessingDialog processingDialog1 = null;
    /**
     * Indexed by row position in the wait adapter. A selected row holds its brokerage id and an
     * unselected row holds an empty string. Rows never touched stay null, and
     * doLoadCommissionApplyData skips both.
     */
    String[] applyId = null;
    /**
     * Integer part of the selected total, so 12.5 plus 3.7 gives 16. The apply button only
     * proceeds when this is above zero, so selecting a single row of 0.5 still shows the reminder
     * toast.
     */
    int applyMoney = 0;
    /**
     * These flags block a second scroll-triggered request for the same list until the current one
     * reaches its goBackMain*Thread handler or finishes.
     */
    boolean isWaitLoadIng = false;
    boolean isGrantLoadIng = false;
    boolean isSuccessLoadIng = false;
    //滚动屏page标记类
    DwPageLoader waitPageData = null;
    DwPageLoader grantPageData = null;
    DwPageLoader successPageData = null;
    /**
     * Each holds only the most recently fetched page, which the bind methods pass to or append
     * into the adapter.
     */
    XcfcCommission[] commissionsWaitArray = null;
    XcfcCommission[] commissionsGrantArray = null;
    XcfcCommission[] commissionsSuccessArray = null;
    /**
     * Row count of the last wait or grant page. The wait adapter receives it when it is created.
     */
    int totalSize;

    /**
     * Order matters here. currUser must be set before the summary request reads it, setTitle
     * creates the dialog that changeIndi shows, and the page loaders must exist before the first
     * list URL reads their offset.
     */
    @AfterViews
    void afterViews() {
        currUser = mApp.getCurrUser();
        setTitle();
        initPageDate();
        doLoadDataAndBindData();//获取佣金汇总

        changeIndi(position);
    }

    /**
     * 设置标题
     */

    private void setTitle() {
        tvTitle.setText(R.string.commission_details);
        // Both progress dialogs are created here, so the dismiss helpers can rely on them once the
        // views are bound.
        processingDialog = new ProcessingDialog(this, true, null);
        processingDialog1 = new ProcessingDialog(this, true, null);
        tvCommissionRule.setVisibility(View.VISIBLE);
    }

    private void initPageDate() {
        waitPageData = new DwPageLoader();
        grantPageData = new DwPageLoader();
        successPageData = new DwPageLoader();
    }

    @Click
    void ivBack() {
        finish();
    }

    /**
     * 获取待申请佣金 status 30
     */
    @UiThread
    void getWaitCommison() {

        // Set before the request so a scroll to the bottom during the fetch cannot start a second
        // one.
        isWaitLoadIng = true;

        // Requests pageSize 10 with status 30 for the current user's id. pageNo is the loader
        // offset plus one, so a fresh loader asks for the page after offset zero.
        String url = "https://apps2.broker-service.example:4433/broker/rest/org/getSubOrgBrokerageList?" + "pageNo=" + (waitPageData.getOffset() + 1) + "&pageSize=10&status=30" + "&orgId=" + mApp.getCurrUser().getId();
        HttpUtil.get(url, new BaseCallBack() {
            @Override
            public void onBaseSuccess(JSONObject response) {
                ObjectMapper objectMapper = new ObjectMapper();
                XcfcCommissionSubOrgResult rst = null;
                try {
                    // If parsing throws, rst stays null and the null branch below reports a server
                    // error.
                    rst = objectMapper.readValue(response instanceof JSONObject ? NBSJSONObjectInstrumentation.toString(response): response.toString(), XcfcCommissionSubOrgResult.class);
                } catch (IOException e) {
                    e.printStackTrace();
                }
                if (rst == null) {
                    // Failures go to the summary handler goBackMainThread, which only shows the
                    // toast, so the list keeps its rows.
                    goBackMainThread(getString(R.string.error_server_went_wrong), false);
                } else {
                    Utils.debug("getSubOrgBrokerageList 30 " + rst.toString());
                    if (!rst.getResultSuccess()) {
                        goBackMainThread(rst.getResultMsg(), false);
                    } else {
                        // Replaces the previous page. The adapter keeps the earlier rows, so
                        // nothing accumulates here.
                        commissionsWaitArray = rst.getCommission();
                        totalSize = commissionsWaitArray.length;
                        goBackMainWaitThread(rst.getResultMsg(), true);
                    }
                }
            }

            @Override
            public void onFinish() {
                super.onFinish();
                // Runs after the response handling. It clears the flag and closes both progress
                // dialogs whatever the outcome was.
                isWaitLoadIng = false;
                dismissProcessingDialog();
                dismissProcessingDialog1();
            }
        });
    }

    /**
     * 获取已经发放佣金  status 40 50 60
     */
    @UiThread
    void getGrantCommison() {
        isGrantLoadIng = true;

        // Same flow as the wait fetch, but with a comma-separated status list of 40, 50 and 60 and
        // the grant loader's offset.
        String url = "https://apps2.broker-service.example:4433/broker/rest/org/getSubOrgBrokerageList?" + "pageNo=" + (grantPageData.getOffset() + 1) + "&pageSize=10&status=40,50,60" + "&orgId=" + mApp.getCurrUser().getId();

        HttpUtil.get(url, new BaseCallBack() {
            @Override
            public void onBaseSuccess(JSONObject response) {
                ObjectMapper objectMapper = new ObjectMapper();
                XcfcCommissionSubOrgResult rst = null;
                try {
                    rst = objectMapper.readValue(response instanceof JSONObject ? NBSJSONObjectInstrumentation.toString(response): response.toString(), XcfcCommissionSubOrgResult.class);
                } catch (IOException e) {
                    e.printStackTrace();
                }
                if (rst == null) {
                    goBackMainThread(getString(R.string.error_server_went_wrong), false);
                } else {
                    Utils.debug("getSubOrgBrokerageList 40 50 60 " + rst.toString());
                    if (!rst.getResultSuccess()) {
                        goBackMainThread(rst.getResultMsg(), false);
                    } else {
                        commissionsGrantArray = rst.getCommission();
                        totalSize = commissionsGrantArray.length;
                        goBackMainGrantThread(rst.getResultMsg(), true);
                    }
                }
            }

            @Override
            public void onFinish() {
                super.onFinish();
                isGrantLoadIng = false;
                dismissProcessingDialog();
                dismissProcessingDialog1();
            }
        });
    }

    /**
     * 获取已完成的佣金列表  status 100
     */

    @UiThread
    void getSuccessCommison() {
        isSuccessLoadIng = true;

        // Same flow with status 100. The success branch does not touch totalSize, which only the
        // wait adapter reads.
        String url = "https://apps2.broker-service.example:4433/broker/rest/org/getSubOrgBrokerageList?" + "pageNo=" + (successPageData.getOffset() + 1) + "&pageSize=10&status=100" + "&orgId=" + mApp.getCurrUser().getId();
        HttpUtil.get(url, new BaseCallBack() {
            @Override
            public void onBaseSuccess(JSONObject response) {
                ObjectMapper objectMapper = new ObjectMapper();
                XcfcCommissionSubOrgResult rst = null;
                try {
                    rst = objectMapper.readValue(response instanceof JSONObject ? NBSJSONObjectInstrumentation.toString(response): response.toString(), XcfcCommissionSubOrgResult.class);
                } catch (IOException e) {
                    e.printStackTrace();
                }
                if (rst == null) {
                    goBackMainThread(getString(R.string.error_server_went_wrong), false);
                } else {
                    Utils.debug("getSubOrgBrokerageList 100 " + rst.toString());
                    if (!rst.getResultSuccess()) {
                        goBackMainThread(rst.getResultMsg(), false);
                    } else {
                        commissionsSuccessArray = rst.getCommission();
                        goBackMainSuccessThread(rst.getResultMsg(), true);
                    }
                }
            }

            @Override
            public void onFinish() {
                super.onFinish();
                isSuccessLoadIng = false;
                dismissProcessingDialog();
                dismissProcessingDialog1();
            }
        });
    }

    /**
     * Shows the server message even on success, then binds the page. It clears the flag here as
     * well as in onFinish.
     */
    void goBackMainWaitThread(String msg, boolean success) {
        Utils.toastMessage(this, msg);
        if (success) {
            doBindWaitData();
        }
        isWaitLoadIng = false;
        dismissProcessingDialog();
    }

    void goBackMainGrantThread(String msg, boolean success) {
        Utils.toastMessage(this, msg);
        if (success) {
            doBindGrantData();
        }
        isGrantLoadIng = false;
        dismissProcessingDialog();
    }

    void goBackMainSuccessThread(String msg, boolean success) {
        Utils.toastMessage(this, msg);
        if (success) {
            doBindSuccessData();
        }
        isSuccessLoadIng = false;
        dismissProcessingDialog();
    }

    @UiThread
    void doBindWaitData() {
        // First page for this adapter. Listeners are attached only in this branch, so every later
        // page reuses them, and a reset to null rewires them onto the new adapter.
        if (waitAdapter == null) {
            waitAdapter = new CommissionWaitSubOrgAdapter(context, totalSize);
            waitAdapter.addData(commissionsWaitArray);
            waitListView.setAdapter(waitAdapter);

            waitAdapter.setApplyCallBack(new CommissionWaitSubOrgAdapter.OnClickApplyCommissionWaitCallBack() {
                @Override
                public void apply(Map<Integer, Boolean> map) {
                    // Called with the adapter's row-selection map. It recomputes the total and
                    // applyId from scratch on every change.
                    applyMoney = (int) calApplyCommissionCount(map);
                    String applyText = applyMoney + "";
                    tvApplyCount.setText(applyText);

                    // The select-all box is checked when no row is unselected, which includes an
                    // empty map.
                    if (!map.containsValue(false)) {
                        cbCheck.setChecked(true);
                    } else {
                        cbCheck.setChecked(false);
                    }
                }
            });

            btnClickApply.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    NBSEventTraceEngine.onClickEventEnter(view, this);
                    // A zero total, from no selection or only fractional amounts, shows the
                    // reminder instead of opening the confirm dialog.
                    if (applyMoney <= 0) {
                        Utils.toastMessageForce(CommissionOrgNewActivity.this, getString(R.string.txt_my_commission_wait_apply_reminder));
                    } else {
                        btnClickApply();
                    }
                    NBSEventTraceEngine.onClickEventExit();
                }
            });

            cbCheck.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    NBSEventTraceEngine.onClickEventEnter(view, this);
                    // Reads the box state after the click, applies it to every row, then redraws
                    // the list.
                    if (((CheckBox) view).isChecked()) {
                        waitAdapter.setIsSelectedMapAll();
                    } else {
                        waitAdapter.setUnSelectedMapAll();
                    }
                    waitAdapter.notifyDataSetChanged();
                    NBSEventTraceEngine.onClickEventExit();
                }
            });

            waitListView.setOnScrollListener(new AbsListView.OnScrollListener() {
                public void onScrollStateChanged(AbsListView view, int scrollState) {
                    if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE) {
                        // Fetches the next page only when scrolling has stopped with the last row
                        // visible. It also needs the loader to report another page and no wait
                        // fetch to be running.
                        if (view.getLastVisiblePosition() == (view.getCount() - 1)) {
                            if (waitPageData.hasNextPage() && !isWaitLoadIng) {
                                processingDialog.show();
                                getWaitCommison();
                            }
                        }
                    }
                }

                public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                }
            });
        } else {
            // Later pages are appended through addItems, so the rows already shown and their
            // selections remain.
            waitAdapter.addItems(commissionsWaitArray);

        }
        // The loader records how many rows are now shown, and incOffset moves the offset that the
        // next request turns into pageNo.
        waitPageData.setCurrSize(waitAdapter.getCount());
        waitPageData.incOffset();
        // Grown for each page so it covers every row; a further page keeps the ids chosen before.
        applyId = applyId != null && waitPageData.getOffset() > 1
                ? java.util.Arrays.copyOf(applyId, waitAdapter.getCount()) : new String[waitAdapter.getCount()];
    }

    @UiThread
    void doBindGrantData() {
        if (grantAdapter == null) {
            // Unlike the wait adapter, this one takes the first page array directly in its
            // constructor.
            grantAdapter = new CommissionGrantSubOrgAdapter(context, commissionsGrantArray);
            grantListView.setAdapter(grantAdapter);

            grantListView.setOnScrollListener(new AbsListView.OnScrollListener() {
                public void onScrollStateChanged(AbsListView view, int scrollState) {
                    if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE) {
                        if (view.getLastVisiblePosition() == (view.getCount() - 1)) {
                            if (grantPageData.hasNextPage() && !isGrantLoadIng) {
                                processingDialog.show();
                                getGrantCommison();
                            }
                        }
                    }
                }

                public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                }
            });

            // Called by the adapter with one row's brokerage id. It asks for confirmation before
            // sending it.
            grantAdapter.setConfirmApply(new CommissionGrantSubOrgAdapter.ConfirmApplyCallBack() {
                @Override
                public void confirmApply(final String brokerageId) {
                    View dialogView = LayoutInflater.from(getApplicationContext()).inflate(R.layout.dialog_for_all_setting_layer, null);
                    TextView content = (TextView) dialogView.findViewById(R.id.dialog_content);
                    Button cancle = (Button) dialogView.findViewById(R.id.dialog_cancle);
                    Button btnOk = (Button) dialogView.findViewById(R.id.dialog_ok);
                    btnOk.setBackgroundColor(Color.parseColor("#2cb383"));
                    cancle.setBackgroundColor(Color.parseColor("#5c5c5c"));
                    content.setCompoundDrawables(null, null, null, null);
                    content.setText(getApplicationContext().getString(R.string.txt_sure_commission));
                    final Dialog customDialog = new Dialog(CommissionOrgNewActivity.this, R.style.dialog);
                    customDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                    customDialog.setContentView(dialogView);
                    // Not cancelable, so only the two buttons can close the dialog.
                    customDialog.setCancelable(false);
                    customDialog.show();

                    btnOk.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            NBSEventTraceEngine.onClickEventEnter(view, this);
                            customDialog.dismiss();
                            processingDialog.dismiss();
                            // Sends only the id captured for this row. The result handler
                            // refreshes the grant list and the summary.
                            doLoadCommissionConfirmData(mApp.getCurrUser().getId(), brokerageId);
                            NBSEventTraceEngine.onClickEventExit();
                        }
                    });
                    cancle.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            NBSEventTraceEngine.onClickEventEnter(view, this);
                            customDialog.dismiss();
                            NBSEventTraceEngine.onClickEventExit();
                        }
                    });
                }
            });
        } else {
            grantAdapter.addItems(commissionsGrantArray);
        }
        // Same paging bookkeeping as the wait tab, with no selection array to resize.
        grantPageData.setCurrSize(grantAdapter.getCount());
        grantPageData.incOffset();
    }

    @UiThread
    void doBindSuccessData() {
        if (successedAdapter == null) {
            // Takes the first page array directly. Later pages go through addItems below.
            successedAdapter = new CommissionSuccessedSubOrgAdapter(context, commissionsSuccessArray);
            successListView.setAdapter(successedAdapter);

            successListView.setOnScrollListener(new AbsListView.OnScrollListener() {
                public void onScrollStateChanged(AbsListView view, int scrollState) {
                    if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE) {
                        if (view.getLastVisiblePosition() == (view.getCount() - 1)) {
                            if (successPageData.hasNextPage() && !isSuccessLoadIng) {
                                processingDialog.show();
                                getSuccessCommison();
                            }
                        }
                    }
                }

                public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                }
            });
        } else {
            successedAdapter.addItems(commissionsSuccessArray);
        }

        // Records the shown row count and advances the offset for the next request.
        successPageData.setCurrSize(successedAdapter.getCount());
        successPageData.incOffset();
    }

    /**
     * Shows the progress dialog, marks one indicator on, and shows only the chosen tab's list. The
     * bottom apply bar is visible only on the wait tab. It then fetches that tab's next page, and
     * any position other than the three constants leaves the dialog up without a fetch.
     */
    private void changeIndi(int position) {
        processingDialog.show();
        if (position == COMMISSONITEM_WAITING) {
            indi1.setBackgroundResource(R.drawable.commission_indi_on);
            indi2.setBackgroundResource(R.drawable.commission_indi_off);
            indi3.setBackgroundResource(R.drawable.commission_indi_off);
            waitListView.setVisibility(View.VISIBLE);
            grantListView.setVisibility(View.GONE);
            successListView.setVisibility(View.GONE);
            rl_bottom.setVisibility(View.VISIBLE);

            getWaitCommison();
        } else if (position == COMMISSONITEM_GRANT) {
            indi1.setBackgroundResource(R.drawable.commission_indi_off);
            indi2.setBackgroundResource(R.drawable.commission_indi_on);
            indi3.setBackgroundResource(R.drawable.commission_indi_off);
            waitListView.setVisibility(View.GONE);
            grantListView.setVisibility(View.VISIBLE);
            successListView.setVisibility(View.GONE);
            rl_bottom.setVisibility(View.GONE);

            getGrantCommison();
        } else if (position == COMMISSONITEM_PROPOSED) {
            indi1.setBackgroundResource(R.drawable.commission_indi_off);
            indi2.setBackgroundResource(R.drawable.commission_indi_off);
            indi3.setBackgroundResource(R.drawable.commission_indi_on);
            waitListView.setVisibility(View.GONE);
            grantListView.setVisibility(View.GONE);
            successListView.setVisibility(View.VISIBLE);
            rl_bottom.setVisibility(View.GONE);

            getSuccessCommison();
        }
    }

    /**
     * The null and isShowing checks let the handlers and onFinish both call this without trouble
     * when the dialog is already closed.
     */
    void dismissProcessingDialog() {
        if (processingDialog != null && processingDialog.isShowing()) {
            processingDialog.dismiss();
        }
    }

    void dismissProcessingDialog1() {
        if (processingDialog1 != null && processingDialog1.isShowing()) {
            processingDialog1.dismiss();
        }
    }

    /***************************************tab的点击触发信息***********************************************************/
    @Click(R.id.pre_layout)
    void preLayoutOnclick() {
        // Dropping the adapter and loader makes the next bind start from the first page with fresh
        // listeners. The old rows and selections are discarded.
        waitAdapter = null;
        waitPageData = new DwPageLoader();
        changeIndi(COMMISSONITEM_WAITING);
    }

    @Click(R.id.distribution_layout)
    void distributionLayoutOnclick() {
        // Same reset for the grant tab, so reopening it refetches from the first page.
        grantAdapter = null;
        grantPageData = new DwPageLoader();
        changeIndi(COMMISSONITEM_GRANT);
    }

    @Click(R.id.proposed_layout)
    void proposedLayoutOnclick() {
        // Same reset for the finished tab.
        successedAdapter = null;
        successPageData = new DwPageLoader();
        changeIndi(COMMISSONITEM_PROPOSED);
    }

    /*************************************** 申请佣金 ********************************************************************/
    /**
     * 确认框
     */
    private void btnClickApply() {
        // OK sends the current applyId array and closes the dialog. Cancel only closes it.
        final Dialog dialog = new Dialog(context, R.style.add_dialog);
        dialog.setContentView(R.layout.dialog_apply_commission);
        Button btnOk = (Button) dialog.findViewById(R.id.rl_ok);
        Button btnCancle = (Button) dialog.findViewById(R.id.rl_cancle);
        btnOk.setBackgroundColor(Color.parseColor("#2cb383"));
        btnCancle.setBackgroundColor(Color.parseColor("#5c5c5c"));
        btnOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                NBSEventTraceEngine.onClickEventEnter(view, this);
                doLoadCommissionApplyData(mApp.getCurrUser().getId(), applyId);
                dialog.dismiss();
                NBSEventTraceEngine.onClickEventExit();
            }
        });
        btnCancle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                NBSEventTraceEngine.onClickEventEnter(view, this);
                dialog.dismiss();
                NBSEventTraceEngine.onClickEventExit();
            }
        });
        dialog.show();
    }

    /**
     * 调用接口处理数据
     *
     * @param brokerId
     * @param id
     */
    @UiThread
    void doLoadCommissionApplyData(String brokerId, String[] id) {
        // Non-empty ids are prepended, so the order is reversed. For example, ids a, null, empty
        // and b give "a," and then "b,a,", and the trailing comma is trimmed to "b,a".
        String ssId = "";
        for (int i = 0; i < id.length; i++) {
            if (id[i] == null || id[i].equals("")) {
                //不处理
            } else {
                ssId = id[i] + "," + ssId;
            }
        }
        // An empty selection leaves ssId empty, and the request is still sent with an empty id.
        if (ssId.endsWith(",")) {
            ssId = ssId.substring(0, ssId.length() - 1);
        }

        // The orgId is read from the current user again rather than from the brokerId parameter.
        String url = "https://apps2.broker-service.example:4433/broker/rest/org/applyBrokerage?" + "id=" + ssId + "&orgId=" + mApp.getCurrUser().getId();

        HttpUtil.get(url, new BaseCallBack() {
            @Override
            public void onBaseSuccess(JSONObject response) {
                ObjectMapper objectMapper = new ObjectMapper();
                XcfcCommissionApplyResult rst = null;

                try {
                    rst = objectMapper.readValue(response instanceof JSONObject ? NBSJSONObjectInstrumentation.toString(response): response.toString(), XcfcCommissionApplyResult.class);
                } catch (IOException e) {
                    e.printStackTrace();
                }

                // Each of the three outcomes goes to the apply handler, which shows the message on
                // every path.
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
            }

        });

    }

    /**
     * On success the amount, adapter and loader are reset, and the first wait page is refetched
     * along with the summary. Result 5212 is set for the screen that started this one.
     */
    private void goBackMainThreadCommissionApply(String msg, boolean success) {
        Utils.toastMessageForce(this, msg);
        if (success) {
            applyMoney = 0;
            waitAdapter = null;
            waitPageData = new DwPageLoader();
            getWaitCommison();

            doLoadDataAndBindData();
            // 返回success
            setResult(5212);
        }
    }

    /**
     * 计算选中佣金的总额，并记录选中项的申请id
     *
     * @param map
     */
    private float calApplyCommissionCount(Map<Integer, Boolean> map) {
        float moneyCount = 0;
        List<XcfcCommission> commissionList = waitAdapter.getCommissions();
        // Without a row list there is nothing to sum, so the result is 0 and applyId is left as it
        // was.
        if (commissionList != null) {
            XcfcCommission[] commissions = new XcfcCommission[commissionList.size()];
            for (int i = 0; i < commissions.length; i++) {
                commissions[i] = (XcfcCommission) commissionList.get(i);
            }
            for (Map.Entry<Integer, Boolean> entry : map.entrySet()) {

                int key = entry.getKey();
                if (map.get(key)) {
                    // Requires applyId to be at least as long as the row count. The resize after
                    // each bind keeps it so.
                    applyId[key] = commissions[key].getBrokerageId();
                    if (commissions[key].getAmount() == null) {
                        // A selected row without an amount makes the whole total 0, and ids
                        // already written for this pass stay in applyId.
                        return 0;
                    }
                    // Float.valueOf throws NumberFormatException for a non-numeric amount string.
                    moneyCount += Float.valueOf(commissions[key].getAmount()).floatValue();
                } else {
                    applyId[key] = "";
                }
            }
        } else {
            return 0;
        }
        return moneyCount;
    }

    // 加载佣金汇总
    @Background
    void doLoadDataAndBindData() {
        doLoadBrokerageSummary();
    }

    //根据id获取佣金汇总
    @UiThread
    void doLoadBrokerageSummary() {

        // Uses the id of the user cached in afterViews, with orgType 0.
        String url = "https://apps2.broker-service.example:4433/broker/rest/org/getBrokerageSummary?" + "id=" + currUser.getId() + "&orgType=0";

        HttpUtil.get(url, new BaseCallBack() {
            @Override
            public void onBaseSuccess(JSONObject response) {
                ObjectMapper objectMapper = new ObjectMapper();
                XcfcObjectResult<XcfcBrokerageSummary> rst = null;
                try {
                    // The TypeReference keeps the generic parameter, so Jackson builds an
                    // XcfcBrokerageSummary inside the result instead of a plain map.
                    rst = objectMapper.readValue(response instanceof JSONObject ? NBSJSONObjectInstrumentation.toString(response): response.toString(),
                            new TypeReference<XcfcObjectResult<XcfcBrokerageSummary>>() {
                            });
                } catch (IOException e) {
                    e.printStackTrace();
                }

                if (rst == null) {
                    goBackMainThread(getString(R.string.error_server_went_wrong), false);
                } else if (!rst.getResultSuccess()) {
                    goBackMainThread(rst.getResultMsg(), false);
                } else {
                    xcfcBrokerageSummary = rst.getObject();

                    // On success the toast text comes from the summary object rather than from the
                    // outer result.
                    goBackMainThread(xcfcBrokerageSummary.getResultMsg(), true);
                }
            }
        });

    }

    /**
     * Shared by the summary request and by failed list requests. It always shows the message and
     * only rebinds the header on success.
     */
    private void goBackMainThread(String msg, boolean success) {
        Utils.toastMessage(this, msg);
        isLoadBrokerInfoIng = false;
        if (success) {
            doBindData();
        }
    }

    //处理成功后动作
    @UiThread
    void doBindData() {

        // Each of the four figures is formatted by Utils.getXcfcTrueValue when present and
        // non-empty, and shown as "0" otherwise.
        if (xcfcBrokerageSummary != null) {
            Log.d("CommissionOrgNew", "xcfcBrokerageSummary.getTotalize() = " + xcfcBrokerageSummary.getTotalize() +
                    " xcfcBrokerageSummary.getWaiting() = " + xcfcBrokerageSummary.getWaiting() +
                    " xcfcBrokerageSummary.getHandOut() = " + xcfcBrokerageSummary.getHandOut());
            if (xcfcBrokerageSummary.getTotalize() != null && !xcfcBrokerageSummary.getTotalize().equals("")) {
                totalAmountTextView.setText(Utils.getXcfcTrueValue(mApp, xcfcBrokerageSummary.getTotalize()));
            } else {
                totalAmountTextView.setText("0");
            }

            if (xcfcBrokerageSummary.getWaiting() != null && !xcfcBrokerageSummary.getWaiting().equals("")) {
                tv_pre.setText(Utils.getXcfcTrueValue(mApp, xcfcBrokerageSummary.getWaiting()));
            } else {
                tv_pre.setText("0");
            }

            if (xcfcBrokerageSummary.getHandOut() != null && !xcfcBrokerageSummary.getHandOut().equals("")) {
                distribution_tv.setText(Utils.getXcfcTrueValue(mApp, xcfcBrokerageSummary.getHandOut()));
            } else {
                distribution_tv.setText("0");
            }

            if (xcfcBrokerageSummary.getReceived() != null && !xcfcBrokerageSummary.getReceived().equals("")) {
                proposed_tv.setText(Utils.getXcfcTrueValue(mApp, xcfcBrokerageSummary.getReceived()));
            } else {
                proposed_tv.setText("0");
            }
        }
    }

    /**
     * 待发放——兑换确认
     *
     * @param brokerId
     * @param brokerageId
     */
    @UiThread
    void doLoadCommissionConfirmData(String brokerId, String brokerageId) {
        // The id is the single brokerage id from the grant row. The orgId comes from the current
        // user.
        String url = "https://apps2.broker-service.example:4433/broker/rest/org/sureBrokerage?" + "id=" + brokerageId + "&orgId=" + mApp.getCurrUser().getId();

        HttpUtil.get(url, new BaseCallBack() {
            @Override
            public void onBaseSuccess(JSONObject response) {
                ObjectMapper objectMapper = new ObjectMapper();
                XcfcCommissionConfirmResult rst = null;

                try {
                    rst = objectMapper.readValue(response instanceof JSONObject ? NBSJSONObjectInstrumentation.toString(response): response.toString(), XcfcCommissionConfirmResult.class);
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
        });
    }

    /**
     * On success it sets the result code, resets the grant list to its first page, and reloads the
     * summary without a toast. A failure with a non-null message is shown with a forced toast.
     */
    private void goBackMainThreadCommissionConfirm(String msg, boolean succeed) {
        if (succeed) {
            setResult(5212);//返回码
            grantAdapter = null;
            grantPageData = new DwPageLoader();
            getGrantCommison();

            doLoadDataAndBindData();

        } else if (msg != null) {
            Utils.toastMessageForce(this, msg);
        }
    }

    /**
     * 佣金规则
     */
    @Click
    void tvCommissionRule() {
        // Organizations get rule type "3". Other users get "4" when their broker type is "0" and
        // "3" otherwise.
        Intent intent = new Intent(this, AppHelpDetialActivity_.class);
        if (mApp.isOrg()) {
            intent.putExtra("ruleType", "3");
        } else if ("0".equals(mApp.getCurrUser().getBrokerType()))
            intent.putExtra("ruleType", "4");
        else
            intent.putExtra("ruleType", "3");
        startActivity(intent);
    }
}
