/*
 * Shows a paged list of sub-organisation brokerage records and lets the user confirm one of them.
 * afterViews shows a progress dialog, adds a loading footer and requests page 1. doBindData builds
 * a fresh adapter from that page, fills the header totals and hooks up each row's confirm
 * callback. Scrolling to the bottom requests the next page, which addCommissionItems appends.
 * Every list loader shares the isLoadIng flag so only one list request runs at a time, and a
 * successful confirmation reloads from page 1 through reLoadData.
 */
package com.ixvenor.xcfc.fragment;

import android.app.Dialog;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import com.fasterxml.jackson.databind.ObjectMapper;
import com.ixvenor.xcfc.MainApp;
import com.ixvenor.xcfc.R;
import com.ixvenor.xcfc.adapter.CommissionGrantSubOrgAdapter;
import com.ixvenor.xcfc.model.XcfcBrokerageNum;
import com.ixvenor.xcfc.model.XcfcCommission;
import com.ixvenor.xcfc.net.protocol.XcfcCommissionConfirmResult;
import com.ixvenor.xcfc.net.protocol.XcfcCommissionSubOrgResult;
import com.ixvenor.xcfc.utils.BaseCallBack;
import com.ixvenor.xcfc.utils.HttpUtil;
import com.ixvenor.xcfc.views.LoadDataListView;
import com.ixvenor.xcfc.views.ProcessingDialog;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSJSONObjectInstrumentation;

import java.io.IOException;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.App;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.UiThread;
import org.androidannotations.annotations.ViewById;
import org.androidannotations.api.BackgroundExecutor;
import org.json.JSONObject;

@EFragment(value = R.layout.fragment_commission)
public class CommissionGrantSubOrgFragment extends BaseFragment {

    /**
     * Created and shown by showProgressDialog, and dismissed when a list request ends.
     */
    ProcessingDialog processingDialog = null;
    /**
     * Footer row inflated from the loading layout; it stays under the list for the fragment's
     * lifetime.
     */
    View grantCommissionLoadMore = null;

    /**
     * Holds only the rows of the latest response, whether page 1 or a later page, not the whole
     * list.
     */
    XcfcCommission[] commissionsArray = null;
    XcfcBrokerageNum brokerageNum = null;
    CommissionGrantSubOrgAdapter grantAdapter = null;

    double confirmNum;
    int currentPage = 1;
    int totalPage;
    int totalSize;
    @App
    MainApp mApp;
    @ViewById(R.id.tv_commission)
    TextView tvCommission;
    @ViewById(R.id.tv_commission_count)
    TextView tvCommissionCount;
    @ViewById(R.id.tv_commission_unit)
    TextView tvCommissionUnit;
    @ViewById(R.id.lv_commission)
    LoadDataListView lvCommission;
    /**
     * True while a list request is in flight. It guards doLoadDataAndBindData,
     * loadNewForCommission and reLoadData, and each request's onFinish clears it.
     */
    boolean isLoadIng = false;

    @AfterViews
    void afterViews() {
        // The dialog goes up before the first request so that the request's handlers have
        // something to dismiss.
        showProgressDialog();
        grantCommissionLoadMore = getActivity().getLayoutInflater().inflate(R.layout.item_loading, null);
        grantCommissionLoadMore.setOnClickListener(null);
        lvCommission.addFooterView(grantCommissionLoadMore);
        lvCommission.setOnScrollToEdgeCallBack(new LoadDataListView.OnScrollToEdgeCallBack() {
            @Override
            public void toBottom() {
                // Scroll callbacks can repeat while a page is loading; this check and the one
                // inside loadNewForCommission keep it to one request.
                if (!isLoadIng) {
                    loadNewForCommission();
                }
            }
        });
        doLoadDataAndBindData();
    }

    String commissionGrantCount;

    public void setCommissionCount(String commissionCount) {
        commissionGrantCount = commissionCount;
    }

    /**
     * AndroidAnnotations posts this to the UI thread. It always restarts at page 1, with a page
     * size of 10, status filter 40,50,60 and the current user as orgId. A call made while another
     * request is in flight does nothing.
     */
    @UiThread
    void doLoadDataAndBindData() {
        if (!isLoadIng) {
            isLoadIng = true;
            currentPage = 1;
            String url = "https://apps.broker.example:4433/broker/rest/org/getSubOrgBrokerageList?pageNo=" + currentPage + "&pageSize=10&status=40,50,60" + "&orgId="
                    + mApp.getCurrUser().getId();
            HttpUtil.get(url, new BaseCallBack() {

                @Override
                public void onBaseSuccess(JSONObject response) {
                    ObjectMapper mapper = new ObjectMapper();
                    XcfcCommissionSubOrgResult rst = null;
                    try {
                        // Jackson maps the JSON text onto XcfcCommissionSubOrgResult. A parse
                        // failure is logged and leaves rst null, which is reported as a server
                        // error below.
                        rst = mapper.readValue(response instanceof JSONObject ? NBSJSONObjectInstrumentation.toString(response) : response.toString(), XcfcCommissionSubOrgResult.class);
                    } catch (IOException e) {
                        rst = null;
                        e.printStackTrace();
                    }
                    // After detach the response is dropped, because getString and the views need
                    // an attached fragment.
                    if (isAdded()) {
                        if (rst == null) {
                            goBackMainThread(getString(R.string.error_server_went_wrong), false);
                        } else if (!rst.getResultSuccess()) {
                            goBackMainThread(rst.getResultMsg(), false);
                        } else {
                            commissionsArray = rst.getCommission();
                            brokerageNum = rst.getBrokerageNum();
                            // totalSize counts only the rows of this first response.
                            totalSize = commissionsArray.length;
                            goBackMainThread(rst.getResultMsg(), true);
                        }
                    }
                }

                @Override
                public void onFinish() {
                    // Clearing the flag and dialog here as well unlocks the list on paths that
                    // skip goBackMainThread, such as a detached fragment.
                    super.onFinish();
                    dismissProcessingDialog();
                    isLoadIng = false;
                }
            });
        }
    }

    /**
     * Only success changes the screen, by rebuilding the list through doBindData. Either way the
     * dialog is dismissed and the loading flag cleared.
     */
    private void goBackMainThread(String msg, boolean success) {
        dismissProcessingDialog();
        if (success) {
            doBindData();
        }
        isLoadIng = false;
    }

    @UiThread
    void doBindData() {
        // A new adapter replaces any earlier one, so this shows page 1 only and discards appended
        // pages.
        grantAdapter = new CommissionGrantSubOrgAdapter(context, commissionsArray);
        lvCommission.setAdapter(grantAdapter);
        lvCommission.setCurrentPage(1);
        // With a page size of 10, a short page is the last one. For example, 7 rows on page 1 sets
        // the total page count to 1.
        if (commissionsArray.length < 10) {
            lvCommission.setTotalPageCount(currentPage);
        }
        // The header texts use getString, which requires an attached fragment.
        if (isAdded()) {
            tvCommission.setText(getString(R.string.txt_my_commission_grant_total));
            tvCommissionCount.setText(brokerageNum.getBrokerageNum());
            tvCommissionUnit.setVisibility(View.VISIBLE);
        }

        // Each row's confirm action opens a confirmation dialog carrying that row's brokerage id;
        // nothing is sent until OK is pressed.
        grantAdapter.setConfirmApply(new CommissionGrantSubOrgAdapter.ConfirmApplyCallBack() {
            @Override
            public void confirmApply(final String brokerageId) {
                LayoutInflater factory = LayoutInflater.from(getActivity());
                final View customDialogView = factory.inflate(R.layout.dialog_for_all_setting_layer, null);
                TextView content = (TextView) customDialogView.findViewById(R.id.dialog_content);
                Button cancle = (Button) customDialogView.findViewById(R.id.dialog_cancle);
                Button ok = (Button) customDialogView.findViewById(R.id.dialog_ok);
                content.setCompoundDrawables(null, null, null, null);
                content.setText(getActivity().getString(R.string.txt_sure_commission));
                final Dialog customDialog = new Dialog(getActivity(), R.style.dialog);
                customDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                customDialog.setContentView(customDialogView);
                // Not cancelable, so the dialog closes only through its OK or cancel button.
                customDialog.setCancelable(false);
                customDialog.show();
                ok.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        NBSEventTraceEngine.onClickEventEnter(v, this);
                        customDialog.dismiss();
                        // The confirm request is built from brokerageId, and it reads the current
                        // user id again itself.
                        doLoadCommissionConfirmData(mApp.getCurrUser().getId(), brokerageId);
                        NBSEventTraceEngine.onClickEventExit();
                    }
                });
                cancle.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        NBSEventTraceEngine.onClickEventEnter(v, this);
                        customDialog.dismiss();
                        NBSEventTraceEngine.onClickEventExit();
                    }
                });
            }
        });
    }

    /**
     * Requests the page after the one the list reports, so a list at page 2 gives pageNo 3. Only
     * addCommissionItems advances the list's page, so after a failed request the list stays at 2
     * and the next bottom scroll asks for page 3 again.
     */
    @UiThread
    void loadNewForCommission() {
        if (!isLoadIng) {
            isLoadIng = true;
            currentPage = lvCommission.getCurrentPage() + 1;

            String url = "https://apps.broker.example:4433/broker/rest/org/getSubOrgBrokerageList?pageNo=" + currentPage + "&pageSize=10&status=40,50,60" + "&orgId="
                    + mApp.getCurrUser().getId();
            HttpUtil.get(url, new BaseCallBack() {

                @Override
                public void onBaseSuccess(JSONObject response) {
                    ObjectMapper mapper = new ObjectMapper();
                    XcfcCommissionSubOrgResult rst = null;
                    try {
                        rst = mapper.readValue(response instanceof JSONObject ? NBSJSONObjectInstrumentation.toString(response) : response.toString(), XcfcCommissionSubOrgResult.class);
                    } catch (IOException e) {
                        rst = null;
                        e.printStackTrace();
                    }
                    // A null or unsuccessful result is dropped without a message; onFinish still
                    // unlocks loading.
                    boolean resultError = rst == null || !rst.getResultSuccess();
                    if (!resultError) {
                        // Replaces commissionsArray with just this page's rows, which
                        // addCommissionItems then appends to the adapter.
                        commissionsArray = rst.getCommission();
                        addCommissionItems();
                    }
                }

                @Override
                public void onFinish() {
                    super.onFinish();
                    dismissProcessingDialog();
                    isLoadIng = false;
                }
            });
        }
    }

    @UiThread
    void addCommissionItems() {
        // Appends rather than replaces, so the adapter accumulates pages. The list's current page
        // moves to the page just fetched, and fewer than 10 rows marks that page as the last.
        grantAdapter.addItems(commissionsArray);
        lvCommission.setCurrentPage(currentPage);
        if (commissionsArray.length < 10) {
            lvCommission.setTotalPageCount(currentPage);
        }
    }

    /**
     * The request carries brokerageId and the current user's id as orgId.
     */
    @UiThread
    void doLoadCommissionConfirmData(String brokerId, String brokerageId) {
        String url = "https://apps.broker.example:4433/broker/rest/org/sureBrokerage?id=" + brokerageId + "&orgId=" + mApp.getCurrUser().getId();
        HttpUtil.get(url, new BaseCallBack() {
            @Override
            public void onBaseSuccess(JSONObject response) {
                ObjectMapper mapper = new ObjectMapper();
                XcfcCommissionConfirmResult rst = null;
                try {
                    rst = mapper.readValue(response instanceof JSONObject ? NBSJSONObjectInstrumentation.toString(response) : response.toString(), XcfcCommissionConfirmResult.class);
                } catch (IOException e) {
                    rst = null;
                    e.printStackTrace();
                }
                // After detach the result is dropped, since getString below needs an attached
                // fragment.
                if (!isAdded()) {
                    return;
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
     * Only success acts: it sets result code 5212 on the hosting activity and then reloads the
     * list.
     */
    private void goBackMainThreadCommissionConfirm(String msg, boolean succeed) {
        if (succeed) {
            getActivity().setResult(5212);
            doBindAndDataConfirm();
        }
    }

    @UiThread
    void doBindAndDataConfirm() {
        reLoadData();
    }

    private void dismissProcessingDialog() {
        if (processingDialog != null) {
            processingDialog.dismiss();
        }
    }

    /**
     * Does nothing while a list request is in flight. Otherwise it resets the list view's paging
     * state, footer and scroll listener before reloading page 1, so later bottom loads count pages
     * from the fresh first page.
     */
    public void reLoadData() {
        if (!isLoadIng) {
            lvCommission.resetVar();
            lvCommission.resetFootView();
            lvCommission.addOnScrollListener();
            doLoadDataAndBindData();

        }
    }

    private void showProgressDialog() {
        // A cancelable dialog. Cancelling it calls BackgroundExecutor.cancelAll for tasks with id
        // "queryData" without interrupting running ones.
        processingDialog = new ProcessingDialog(context, true, new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                BackgroundExecutor.cancelAll("queryData", false);
            }
        });
        processingDialog.show();
    }
}
