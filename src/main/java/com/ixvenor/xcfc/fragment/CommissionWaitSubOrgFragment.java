/*
 * Shows the current user's organization commissions with status 30 as a paged list with
 * checkboxes, and sends the chosen ones to the server as one apply request. On start, the first
 * page of 10 is fetched and doBindData builds the adapter, the totals and the button listeners.
 * Scrolling to the bottom calls loadNewForCommission, which appends further pages. Ticking rows
 * recomputes applyMoney and applyId through calApplyCommissionCount. Confirming the dialog joins
 * applyId into the request, and a successful reply reloads everything from page 1. The isLoadIng
 * flag is shared by every fetch so that only one list request runs at a time.
 */
package com.ixvenor.xcfc.fragment;

import android.app.Dialog;
import android.content.DialogInterface;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.fasterxml.jackson.databind.ObjectMapper;
import com.ixvenor.xcfc.MainApp;
import com.ixvenor.xcfc.R;
import com.ixvenor.xcfc.adapter.CommissionWaitSubOrgAdapter;
import com.ixvenor.xcfc.generic.Utils;
import com.ixvenor.xcfc.model.XcfcBrokerageNum;
import com.ixvenor.xcfc.model.XcfcCommission;
import com.ixvenor.xcfc.net.protocol.XcfcCommissionApplyResult;
import com.ixvenor.xcfc.net.protocol.XcfcCommissionSubOrgResult;
import com.ixvenor.xcfc.utils.BaseCallBack;
import com.ixvenor.xcfc.utils.HttpUtil;
import com.ixvenor.xcfc.views.LoadDataListView;
import com.ixvenor.xcfc.views.ProcessingDialog;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSJSONObjectInstrumentation;

import java.io.IOException;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.App;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.UiThread;
import org.androidannotations.annotations.ViewById;
import org.json.JSONObject;

/**
 * The layout, the views and the App object are injected, and afterViews runs only once those views
 * are bound.
 */
@EFragment(R.layout.fragment_commission)
public class CommissionWaitSubOrgFragment extends BaseFragment {

    @App
    MainApp mApp;

    @ViewById(R.id.lv_commission)
    LoadDataListView lvCommission;

    @ViewById(R.id.tv_commission)
    TextView tvCommission;

    @ViewById(R.id.tv_commission_count)
    TextView tvCommissionCount;

    @ViewById(R.id.tv_commission_unit)
    TextView tvCommissionUnit;

    @ViewById(R.id.tv_apply_count)
    TextView tvApplyCount;

    @ViewById(R.id.cb_check)
    CheckBox cbCheck;

    @ViewById(R.id.btn_click_apply)
    Button btnClickApply;

    @ViewById(R.id.rl_bottom)
    RelativeLayout rlBottom;

    /**
     * Created once in showProgressDialog, and dismissed when the first load finishes and again on
     * every later load.
     */
    ProcessingDialog processingDialog = null;

    View waitCommissionLoadMore = null;

    /**
     * Holds the most recently fetched page only; after a page is appended it no longer holds the
     * whole list.
     */
    XcfcCommission[] commissionsArray = null;

    XcfcBrokerageNum brokerageNum = null;
    CommissionWaitSubOrgAdapter waitAdapter = null;

    /**
     * Indexed the same way as the adapter rows: the chosen row's brokerage id, "" for a row that
     * was unticked, or null for a row never touched.
     */
    String[] applyId = null;
    /**
     * Whole-number total of the ticked amounts; the apply button only proceeds while this is above
     * 0.
     */
    int applyMoney = 0;

    /**
     * Set before a request is sent and cleared in onFinish, so scroll, reload and first-load
     * requests never overlap.
     */
    boolean isLoadIng = false;

    /**
     * One-based; every request asks for pages of size 10.
     */
    int currentPage = 1;
    int totalPage;
    int totalSize;
    String commissionWaitCount;

    @AfterViews
    void afterViews() {
        // A loading row is added as the list footer; its null click listener means a tap on it
        // does nothing.
        waitCommissionLoadMore = getActivity().getLayoutInflater().inflate(R.layout.item_loading, null);
        waitCommissionLoadMore.setOnClickListener(null);
        lvCommission.addFooterView(waitCommissionLoadMore);
        showProgressDialog();
        lvCommission.setOnScrollToEdgeCallBack(new LoadDataListView.OnScrollToEdgeCallBack() {
            @Override
            public void toBottom() {//滚动到底部
                // Scroll callbacks can fire many times while a page is still in flight, so extra
                // ones are dropped here.
                if (!isLoadIng) {
                    loadNewForCommission();
                }
            }
        });
        doLoadDataAndBindData();
    }

    public void setCommissionCount(String commissionCount) {
        commissionWaitCount = commissionCount;
    }

    private void dismissProcessingDialog() {
        if (processingDialog != null) {
            processingDialog.dismiss();
        }
    }

    @UiThread
    void doLoadDataAndBindData() {

        if (!isLoadIng) {
            isLoadIng = true;
            // A full load always starts again from page 1 and drops any pages that were appended
            // before.
            currentPage = 1;
            String url = "https://apps2.commission-service.example:4433/broker/rest/org/getSubOrgBrokerageList?pageNo="+currentPage+"&pageSize=10&status=30&orgId="+mApp.getCurrUser().getId();
            HttpUtil.get(url, new BaseCallBack() {

                @Override
                public void onBaseSuccess(JSONObject response) {
                    ObjectMapper objectMapper = new ObjectMapper();
                    XcfcCommissionSubOrgResult rst = null;
                    try {
                        rst = objectMapper.readValue((response instanceof JSONObject)?NBSJSONObjectInstrumentation.toString(response):response.toString(), XcfcCommissionSubOrgResult.class);
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                    // The reply can arrive after the fragment is detached, when getString and the
                    // views are no longer usable.
                    if (isAdded()) {
                        if (rst == null) {
                            goBackMainThread(getString(R.string.error_server_went_wrong), false);
                        } else if (!rst.getResultSuccess()) {
                            goBackMainThread(rst.getResultMsg(), false);
                        } else {
                            commissionsArray=rst.getCommission();
                            brokerageNum=rst.getBrokerageNum();
                            // The row count starts at the size of the first page, and
                            // addCommissionItems adds to it as more pages arrive.
                            totalSize = commissionsArray.length;
                            goBackMainThread(rst.getResultMsg(), true);
                        }
                    }
                }

                @Override
                public void onFinish() {
                    // Runs whether the request succeeded or failed, so the flag cannot stay stuck
                    // at true.
                    super.onFinish();
                    dismissProcessingDialog();
                    isLoadIng = false;
                }
            });
        }
    }

    /**
     * Only a successful reply binds data; the msg argument is not shown to the user here.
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
        // A new adapter replaces the old one on each full load, so earlier selections are dropped.
        waitAdapter = new CommissionWaitSubOrgAdapter(context, totalSize);
        waitAdapter.addData(commissionsArray);
        lvCommission.setAdapter(waitAdapter);
        lvCommission.setCurrentPage(1);//默认第一页
        // A page with fewer than 10 rows is taken as the last one; for example 7 rows on page 1
        // sets the total page count to 1.
        if (commissionsArray.length < 10) {
            lvCommission.setTotalPageCount(currentPage);
        }
        rlBottom.setVisibility(View.VISIBLE);
        // Fresh array with every slot null, sized to the rows now loaded.
        applyId = new String[totalSize];
        applyMoney = 0;
        if (isAdded()) {
            tvCommission.setText(getActivity().getResources().getString(R.string.txt_my_commission_wait_total));
            tvCommissionCount.setText(brokerageNum.getBrokerageNum());
            tvCommissionUnit.setVisibility(View.VISIBLE);
            tvApplyCount.setText(getActivity().getResources().getString(R.string.txt_my_commission_wait_apply_total) + "0");
        }
        waitAdapter.setApplyCallBack(new CommissionWaitSubOrgAdapter.OnClickApplyCommissionWaitCallBack() {
            @Override
            public void apply(Map<Integer, Boolean> map) {
                // The float total is cut to an int: rows of 12.5 and 3.75 give 16.25, which shows
                // as 16.
                applyMoney = (int) calApplyCommissionCount(map);
                String applyText = getActivity().getResources().getString(R.string.txt_my_commission_wait_apply_total) + applyMoney;
                SpannableString spannableString = new SpannableString(applyText);
                // Characters from index 3 to the end of the label text are drawn in the deep green
                // color.
                spannableString.setSpan(new ForegroundColorSpan(context.getResources().getColor(R.color.letter_green_deep_standard)), 3, spannableString.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                tvApplyCount.setText(spannableString);
                // The select-all box follows the rows: it is checked only when no row in the map
                // is false.
                if (!map.containsValue(false)) {
                    cbCheck.setChecked(true);
                } else {
                    cbCheck.setChecked(false);
                }
            }
        });

        btnClickApply.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSEventTraceEngine.onClickEventEnter(v, this);
                // A zero total, whether nothing is ticked or a ticked row has no amount, shows a
                // reminder and no dialog.
                if (applyMoney <= 0) {
                    Utils.toastMessageForce(getActivity(), getString(R.string.txt_my_commission_wait_apply_reminder));
                } else {
                    btnClickApply();
                }
                NBSEventTraceEngine.onClickEventExit();
            }
        });

        cbCheck.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSEventTraceEngine.onClickEventEnter(v, this);
                // The box's state has already flipped when the click arrives, so checked means
                // select every row.
                if (((CheckBox) v).isChecked()) {
                    waitAdapter.setIsSelectedMapAll();
                } else {
                    waitAdapter.setUnSelectedMapAll();
                }
                waitAdapter.notifyDataSetChanged();
                NBSEventTraceEngine.onClickEventExit();
            }
        });
    }

    @UiThread
    void loadNewForCommission() {
        if (!isLoadIng) {
            isLoadIng = true;
            // The next page is taken from the page the list view last recorded, not from
            // currentPage.
            currentPage = lvCommission.getCurrentPage()+1;
            String url = "https://apps2.commission-service.example:4433/broker/rest/org/getSubOrgBrokerageList?pageNo="+currentPage+"&pageSize=10&status=30&orgId="+mApp.getCurrUser().getId();
            HttpUtil.get(url, new BaseCallBack() {

                @Override
                public void onBaseSuccess(JSONObject response) {
                    ObjectMapper objectMapper = new ObjectMapper();
                        XcfcCommissionSubOrgResult rst = null;
                        try {
                            rst = objectMapper.readValue((response instanceof JSONObject)?NBSJSONObjectInstrumentation.toString(response):response.toString(), XcfcCommissionSubOrgResult.class);
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                        // A failed or unparsable page is dropped silently; onFinish still clears
                        // the loading flag.
                        boolean isShowError = (rst == null || !rst.getResultSuccess()) ? true : false;
                        if (!isShowError) {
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

        // For example a first page of 10 plus a second page of 4 gives a totalSize of 14.
        totalSize += commissionsArray.length;
        // Grown to the new total so indexes of appended rows fit; ids chosen before are kept.
        applyId = java.util.Arrays.copyOf(applyId, totalSize);
        waitAdapter.addItems(commissionsArray);
        // The list view records the page just appended, so the next scroll asks for the page after
        // it.
        lvCommission.setCurrentPage(currentPage);
        if (commissionsArray.length < 10) {
            lvCommission.setTotalPageCount(currentPage);
        }
        isLoadIng = false;
    }

    /**
     * Walks the adapter's selection map, writes each row's id into applyId and adds the ticked
     * amounts. Keys are row indexes, so they must fall within both the adapter's list and applyId.
     * If a ticked row has no amount, 0 is returned at once and any rows not yet visited keep their
     * old ids.
     */
    private float calApplyCommissionCount(Map<Integer, Boolean> map) {
        float moneyCount = 0;
        List<XcfcCommission> commissionList=waitAdapter.getCommissions();
        if (commissionList != null) {
            // Copies the adapter list into an array so that the rows can be read by map key.
            XcfcCommission[] commissions=new XcfcCommission[commissionList.size()];
            for (int i=0;i<commissions.length;i++){
                commissions[i]=commissionList.get(i);
            }
            Set<Map.Entry<Integer, Boolean>> entrys = map.entrySet();
            for (Map.Entry<Integer, Boolean> entry : entrys) {
                int key = entry.getKey();
                // Unboxes the stored Boolean; every key in the map comes from its own entry set.
                if (map.get(key)) {
                    applyId[key] = commissions[key].getBrokerageId();
                    if (commissions[key].getAmount() == null) {
                        return 0;
                    }
                    // The amount is a string parsed as a float; text that is not a number throws
                    // NumberFormatException.
                    moneyCount += Float.valueOf(commissions[key].getAmount());
                } else {
                    applyId[key] = "";
                }
            }
            return moneyCount;
        }
        return 0;
    }

    private void btnClickApply() {
        // A confirm dialog; only its OK button sends the request.
        final Dialog dialog = new Dialog(context, R.style.add_dialog);
        dialog.setContentView(R.layout.dialog_apply_commission);
        Button btnOk = (Button) dialog.findViewById(R.id.rl_ok);
        Button btnCancle = (Button) dialog.findViewById(R.id.rl_cancle);

        btnOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSEventTraceEngine.onClickEventEnter(v, this);
                // The whole applyId array is sent as it stands, including blank and null slots,
                // which doLoadCommissionApplyData skips.
                doLoadCommissionApplyData(mApp.getCurrUser().getId(), applyId);
                dialog.dismiss();
                NBSEventTraceEngine.onClickEventExit();
            }
        });

        btnCancle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSEventTraceEngine.onClickEventEnter(v, this);
                dialog.dismiss();
                NBSEventTraceEngine.onClickEventExit();
            }
        });
        dialog.show();
    }

    @UiThread
    void doLoadCommissionApplyData(String brokerId, String[] id) {
        // Non-empty ids are prepended, so they are sent in reverse order: ["a", "", "b"] becomes
        // "b,a," and the trailing comma is then cut. Rows of a later page not yet chosen are null.
        String ssId = "";
        for (int i = 0; i < id.length; i++) {
            if (id[i] != null && !id[i].equals("")) {
                ssId = id[i] + "," + ssId;
            }
        }
        if (ssId.endsWith(",")) {
            ssId = ssId.substring(0, ssId.length() - 1);
        }
        // orgId is read from the current user again; the brokerId argument does not go into the
        // URL.
        String url = "https://apps2.commission-service.example:4433/broker/rest/org/applyBrokerage?id="+ssId+"&orgId="+mApp.getCurrUser().getId();
        HttpUtil.get(url, new BaseCallBack() {
            @Override
            public void onBaseSuccess(JSONObject response) {
                ObjectMapper objectMapper = new ObjectMapper();
                XcfcCommissionApplyResult rst = null;
                try {
                    rst = objectMapper.readValue((response instanceof JSONObject)?NBSJSONObjectInstrumentation.toString(response):response.toString(), XcfcCommissionApplyResult.class);
                } catch (IOException e) {
                    e.printStackTrace();
                }
                // Returns early once the fragment is detached, so no toast or reload takes place.
                if (!isAdded()) {
                    return;
                }
                if (rst == null) {
                    goBackMainThreadCommissionApply(getString(R.string.error_server_went_wrong), false);
                } else if (!rst.getResultSuccess()) {
                    goBackMainThreadCommissionApply(rst.getResultMsg(), false);
                } else {
                    goBackMainThreadCommissionApply(rst.getResultMsg(), true);
                }
            }
        });
    }

    private void goBackMainThreadCommissionApply(String msg, boolean success) {
        Utils.toastMessageForce(getActivity(), msg);
        if (success) {
            // Marks the host activity's result so that whatever opened it can see a commission was
            // applied.
            getActivity().setResult(5212);
            doBindDataApplyCommission();
        }
    }

    @UiThread
    void doBindDataApplyCommission() {
        reLoadData();
    }

    /**
     * Resets the list view's paging and footer and attaches its scroll listener again, then loads
     * page 1. Does nothing while a request is running.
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
        // The cancel listener is empty, so cancelling only closes the dialog and the request keeps
        // running.
        processingDialog = new ProcessingDialog(context, true, new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
            }
        });
        processingDialog.show();
    }
}
