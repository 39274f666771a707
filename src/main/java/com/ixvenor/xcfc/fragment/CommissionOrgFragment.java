/*
 * Shows a paged list of organisation brokerage records filtered by a status string, starting with
 * "30"; the host switches the filter through loadDate. doloadDate fetches page 1 into commissions,
 * and doBindData builds a new adapter and header from it. Bottom scrolls fetch later pages into
 * resultMessages, which addMessageItems appends. The isLoadDataIng flag keeps one request at a
 * time, and the status field holds the latest requested filter, so a response for an older filter
 * triggers a reload instead of being shown.
 */
package com.ixvenor.xcfc.fragment;

import android.content.DialogInterface;
import android.view.View;
import android.widget.TextView;

import com.fasterxml.jackson.databind.ObjectMapper;
import com.ixvenor.xcfc.MainApp;
import com.ixvenor.xcfc.R;
import com.ixvenor.xcfc.adapter.CommisionOrgAdapter;
import com.ixvenor.xcfc.generic.Utils;
import com.ixvenor.xcfc.model.XcfcOrgCommission;
import com.ixvenor.xcfc.net.protocol.XcfcCommissionOrgResult;
import com.ixvenor.xcfc.utils.BaseCallBack;
import com.ixvenor.xcfc.utils.HttpUtil;
import com.ixvenor.xcfc.views.LoadDataListView;
import com.ixvenor.xcfc.views.ProcessingDialog;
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
public class CommissionOrgFragment extends BaseFragment {
    /**
     * Each next-page response overwrites this and addMessageItems reads it, so it holds only the
     * latest page.
     */
    XcfcCommissionOrgResult resultMessages;
    ProcessingDialog processingDialog = null;
    View myMessageLoadMore = null;
    XcfcOrgCommission[] commissions = null;
    CommisionOrgAdapter orgAdapter;

    /**
     * Status filter sent with every request; doloadDate sets it even when the request itself is
     * skipped.
     */
    String status = "";
    int myCurrPage = 1;

    /**
     * True from the start of a request until its rows are bound or it fails. doBindData,
     * addMessageItems and the failure paths clear it.
     */
    boolean isLoadDataIng = false;
    String commissionCount;

    @App
    MainApp mApp;

    @ViewById(R.id.lv_commission)
    LoadDataListView lvCommission;
    @ViewById(R.id.tv_commission)
    TextView tvCommission;
    @ViewById(R.id.tv_commission_count)
    TextView tvCommissionCount;

    @AfterViews
    void afterViews() {
        showProgressDialog();
        initializeListView();
        // The first load uses status "30", which doBindData labels with the waiting-total text.
        doloadDate("30");
    }

    private void initializeListView() {
        myMessageLoadMore = getActivity().getLayoutInflater().inflate(R.layout.item_loading, null);
        myMessageLoadMore.setClickable(false);
        lvCommission.addFooterView(myMessageLoadMore);
        lvCommission.setOnScrollToEdgeCallBack(new LoadDataListView.OnScrollToEdgeCallBack() {
            @Override
            public void toBottom() {
                loadNewForMyMessage();
            }
        });
    }

    @UiThread
    void loadNewForMyMessage() {
        if (!isLoadDataIng) {
            isLoadDataIng = true;
            myCurrPage = lvCommission.getCurrentPage() + 1;
            String url = "https://apps.broker.example:4433/broker/rest/org/getOrgBrokerageList?pageNo=" + myCurrPage + "&pageSize=10&status=" + status + "&spOrgId=" + mApp.getCurrUser().getId();
            HttpUtil.get(url, new BaseCallBack() {
                @Override
                public void onBaseSuccess(JSONObject response) {
                    ObjectMapper mapper = new ObjectMapper();
                    try {
                        resultMessages = mapper.readValue(response instanceof JSONObject ? NBSJSONObjectInstrumentation.toString(response) : response.toString(), XcfcCommissionOrgResult.class);
                    } catch (IOException e) {
                        resultMessages = null;
                        e.printStackTrace();
                    }
                    // On failure only the flag is cleared, and no message is shown for next-page
                    // errors.
                    boolean resultError = resultMessages == null || !resultMessages.getResultSuccess();
                    if (!resultError) {
                        addMessageItems();
                    } else {
                        isLoadDataIng = false;
                    }
                }
            });
        }
    }

    @UiThread
    void addMessageItems() {
        orgAdapter.addItems(resultMessages.getOrgCommissions());
        lvCommission.setCurrentPage(myCurrPage);
        // With a page size of 10, a page with fewer rows, say 4 on page 3, sets the total page
        // count to 3.
        if (resultMessages.getOrgCommissions().length < 10) {
            lvCommission.setTotalPageCount(myCurrPage);
        }
        isLoadDataIng = false;
    }

    public void setCommissionCount(String commissionCount) {
        this.commissionCount = commissionCount;
    }

    /**
     * Public entry point for switching the filter. It shows a new progress dialog and resets the
     * list view's paging, footer and scroll listener before fetching page 1.
     */
    public void loadDate(String status) {
        showProgressDialog();
        lvCommission.resetVar();
        lvCommission.resetFootView();
        lvCommission.addOnScrollListener();
        doloadDate(status);
    }
    @UiThread
    public void doloadDate(final String status) {
        // Stored before the in-flight check so a call made during another load still records the
        // newest filter. For example, while "30" loads, a switch to "100" only sets status; when
        // the "30" response arrives, the check below sees that "30" differs from "100", clears the
        // flag and requests "100".
        this.status = status;
        if (!isLoadDataIng) {
            isLoadDataIng = true;
            myCurrPage = 1;
            String url = "https://apps.broker.example:4433/broker/rest/org/getOrgBrokerageList?pageNo=" + myCurrPage + "&pageSize=10&status=" + status + "&spOrgId=" + mApp.getCurrUser().getId();
            HttpUtil.get(url, new BaseCallBack() {
                @Override
                public void onBaseSuccess(JSONObject response) {
                    ObjectMapper mapper = new ObjectMapper();
                    XcfcCommissionOrgResult result = null;
                    try {
                        result = mapper.readValue(response instanceof JSONObject ? NBSJSONObjectInstrumentation.toString(response) : response.toString(), XcfcCommissionOrgResult.class);
                    } catch (IOException e) {
                        result = null;
                        e.printStackTrace();
                    }
                    if (isAdded()) {
                        if (!status.equals(CommissionOrgFragment.this.status)) {
                            isLoadDataIng = false;
                            doloadDate(CommissionOrgFragment.this.status);
                        } else if (result == null) {
                            goBackMainThread(getString(R.string.error_server_went_wrong), false);
                        } else if (!result.getResultSuccess()) {
                            goBackMainThread(result.getResultMsg(), false);
                        } else {
                            commissions = result.getOrgCommissions();
                            goBackMainThread(result.getResultMsg(), true);
                        }
                    } else {
                        // Detached: the result is dropped, but loading is unlocked and the dialog
                        // closed.
                        isLoadDataIng = false;
                        dismissProcessingDialog();
                    }
                }
            });
        }
    }

    /**
     * Toasts msg on both outcomes. Success binds the page and leaves clearing the flag to
     * doBindData; failure clears it here.
     */
    private void goBackMainThread(String msg, boolean success) {
        Utils.toastMessage(getActivity(), msg);
        if (success) {
            doBindData();
        } else {
            isLoadDataIng = false;
        }
        dismissProcessingDialog();
    }

    @UiThread
    void doBindData() {
        // The header label depends on the status string; any value other than "30", "40,50,60" or
        // "100" leaves the label unchanged. The count shown is whatever setCommissionCount stored.
        if (isAdded()) {
            if (status.equals("30")) {
                tvCommission.setText(getString(R.string.txt_my_commission_wait_total));
            } else if (status.equals("40,50,60")) {
                tvCommission.setText(getString(R.string.txt_my_commission_grant_total));
            } else if (status.equals("100")) {
                tvCommission.setText(getString(R.string.txt_my_commission_succeed_total));
            }
            tvCommissionCount.setText(commissionCount);
        }
        // A new adapter replaces the old one, so switching status discards previously appended
        // pages.
        orgAdapter = new CommisionOrgAdapter(getActivity());
        orgAdapter.setData(commissions);
        lvCommission.setAdapter(orgAdapter);
        lvCommission.setCurrentPage(1);

        if (commissions.length < 10) {
            lvCommission.setTotalPageCount(myCurrPage);
        }
        isLoadDataIng = false;
    }

    private void dismissProcessingDialog() {
        if (processingDialog != null) {
            processingDialog.dismiss();
        }
    }

    private void showProgressDialog() {
        // Cancelling calls BackgroundExecutor.cancelAll for id "queryData" without interrupting
        // running tasks.
        processingDialog = new ProcessingDialog(context, true, new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                BackgroundExecutor.cancelAll("queryData", false);
            }
        });
        processingDialog.show();
    }
}
