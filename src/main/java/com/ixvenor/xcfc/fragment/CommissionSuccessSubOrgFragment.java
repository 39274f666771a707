/*
 * Shows the list of settled commissions for the current user's sub-organizations, fetched over
 * HTTP ten rows per page. afterViews opens a progress dialog, adds a loading footer, hooks the
 * list's scroll-to-bottom callback to loadNewForCommission, and loads page 1. The page 1 response
 * builds a new adapter and shows the total brokerage, while later pages are appended to that
 * adapter. The shared isLoadIng flag keeps requests from overlapping, and a page shorter than ten
 * rows marks the last page.
 */
package com.ixvenor.xcfc.fragment;

import android.content.DialogInterface;
import android.view.View;
import android.widget.TextView;

import com.fasterxml.jackson.databind.ObjectMapper;
import com.ixvenor.xcfc.MainApp;
import com.ixvenor.xcfc.R;
import com.ixvenor.xcfc.adapter.CommissionSuccessedSubOrgAdapter;
import com.ixvenor.xcfc.model.XcfcBrokerageNum;
import com.ixvenor.xcfc.model.XcfcCommission;
import com.ixvenor.xcfc.net.protocol.XcfcCommissionSubOrgResult;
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
import org.json.JSONObject;

/**
 * 下级机构已结佣列表
 */
@EFragment(R.layout.fragment_commission)
public class CommissionSuccessSubOrgFragment extends BaseFragment {
    @App
    MainApp mApp;
    @ViewById(R.id.lv_commission)
    LoadDataListView lvCommission;

    /**
     * Created in showProgressDialog and dismissed when a request finishes; it is null until then,
     * which is why dismissProcessingDialog checks it.
     */
    ProcessingDialog processingDialog = null;

    /**
     * Inflated once and kept as the list footer; its click listener is cleared.
     */
    View successCommissionLoadMore = null;

    @ViewById(R.id.tv_commission)
    TextView tvCommission;
    @ViewById(R.id.tv_commission_count)
    TextView tvCommissionCount;
    @ViewById(R.id.tv_commission_unit)
    TextView tvCommissionUnit;

    // 获取数据数组
    XcfcCommission[] commissionsArray = null;
    XcfcBrokerageNum brokerageNum = null;

    // 当前拥有的数据
    int totalSize;
    String commissionSuccessCount;
    int totalPage;

    // 佣金
    CommissionSuccessedSubOrgAdapter successedAdapter = null;
    /**
     * Set when a request starts and cleared in onFinish and goBackMainThread; toBottom,
     * loadNewForCommission and reLoadData all skip their work while it is true, so one page
     * request runs at a time.
     */
    boolean isLoadIng = false;
    /**
     * Page number sent in the next request: reset to 1 by a full load, otherwise one past the list
     * view's current page.
     */
    int currentPage = 1;

    @AfterViews
    void afterViews() {
        showProgressDialog();
        successCommissionLoadMore = getActivity()
                .getLayoutInflater().inflate(R.layout.item_loading, null);
        successCommissionLoadMore.setOnClickListener(null);
        lvCommission.addFooterView(successCommissionLoadMore);

        lvCommission.setOnScrollToEdgeCallBack(new LoadDataListView.OnScrollToEdgeCallBack() {
            @Override
            public void toBottom() {
                if (!isLoadIng) {
                    loadNewForCommission();
                }
            }
        });
        doLoadDataAndBindData();
    }

    /**
     * Only stored; none of the methods here read commissionSuccessCount.
     */
    public void setCommissionCount(String commissionCount) {
        this.commissionSuccessCount = commissionCount;
    }

    @UiThread
    void doLoadDataAndBindData() {
        isLoadIng = true;
        currentPage = 1;
        // Always requests page 1 with ten rows; orgId is the id of the logged-in user held by the
        // app object.
        final String url = "https://apps.example:4433/broker/rest/org/getSubOrgBrokerageList?pageNo=" + currentPage
                + "&pageSize=10&status=100&orgId="+mApp.getCurrUser().getId();
        HttpUtil.get(url, new BaseCallBack() {
            @Override
            public void onBaseSuccess(JSONObject response) {
                ObjectMapper objectMapper = new ObjectMapper();
                XcfcCommissionSubOrgResult rst = null;
                try {
                    // A parse failure only prints the stack trace and leaves rst null, which is
                    // then treated as a server error.
                    rst = objectMapper.readValue(NBSJSONObjectInstrumentation.toString(response),
                            XcfcCommissionSubOrgResult.class);
                } catch (IOException e) {
                    e.printStackTrace();
                }
                // 避免退出后,还返回
                if (isAdded()) {
                    if (rst == null) {
                        // Failure paths only dismiss the dialog and clear the flag; the message is
                        // passed but not displayed.
                        goBackMainThread(getString(R.string.error_server_went_wrong), false);
                    } else if (!rst.getResultSuccess()) {
                        goBackMainThread(rst.getResultMsg(), false);
                    } else {
                        commissionsArray=rst.getCommission();
                        brokerageNum = rst.getBrokerageNum();
                        // Holds the row count of page 1 only; appended pages do not update it.
                        totalSize =commissionsArray.length;
                        goBackMainThread(rst.getResultMsg(), true);
                    }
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

    private void goBackMainThread(String msg, boolean success){
        isLoadIng = false;
        dismissProcessingDialog();
        if (success)  {
            doBindData();
        }
    }

    @UiThread
    void doBindData() {
        // A new adapter replaces any previous one, so a reload drops pages that were appended
        // before.
        successedAdapter = new CommissionSuccessedSubOrgAdapter(context, commissionsArray);
        lvCommission.setAdapter(successedAdapter);
        lvCommission.setCurrentPage(1);
        // Fewer than ten rows means there are no more pages, e.g. 7 rows on page 1 sets the total
        // page count to 1, so scrolling does not ask for page 2.
        if (commissionsArray.length < 10) {
            lvCommission.setTotalPageCount(currentPage);
        }
        if (isAdded()) {
            tvCommission.setText(getString(R.string.txt_my_commission_succeed_total));
        }

        tvCommissionCount.setText(brokerageNum.getBrokerageNum());
        tvCommissionUnit.setVisibility(View.VISIBLE);
    }

    @UiThread
    void loadNewForCommission() {
        if (!isLoadIng){
            isLoadIng = true;
            // Example: with the list at page 2, page 3 is requested.
            currentPage = lvCommission.getCurrentPage() + 1;

            String url = "https://apps.example:4433/broker/rest/org/getSubOrgBrokerageList?pageNo=" + currentPage
                    + "&pageSize=10&status=100&orgId="+mApp.getCurrUser().getId();
            HttpUtil.get(url, new BaseCallBack() {
                @Override
                public void onBaseSuccess(JSONObject response) {
                    ObjectMapper objectMapper = new ObjectMapper();
                    XcfcCommissionSubOrgResult rst = null;
                    try {
                        rst = objectMapper.readValue(NBSJSONObjectInstrumentation.toString(response),
                                XcfcCommissionSubOrgResult.class);
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                    // 是否失败,如果为空,即失败
                    boolean isFailure = false;
                    // Null and unsuccessful responses are dropped silently; the list view's page
                    // is not advanced, so the next scroll to the bottom requests the same page
                    // again.
                    if (rst == null) {
                        isFailure = true;
                    } else if (!rst.getResultSuccess()) {
                        isFailure = true;
                    }
                    if (!isFailure) {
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
        // Depends on doBindData having created successedAdapter; only the list view's page is
        // advanced here, from the currentPage set in loadNewForCommission.
        successedAdapter.addItems(commissionsArray);
        lvCommission.setCurrentPage(currentPage);
        if (commissionsArray.length < 10) {
            lvCommission.setTotalPageCount(currentPage);
        }
    }

    private void dismissProcessingDialog() {
        if (processingDialog != null) {
            processingDialog.dismiss();
        }
    }

    /**
     * Clears the list view's paging state, footer and scroll listener before loading page 1 again;
     * does nothing while a request is running.
     */
    public void reLoadData() {
        if (!isLoadIng) {
            lvCommission.resetVar();
            lvCommission.resetFootView();
            lvCommission.addOnScrollListener();
            doLoadDataAndBindData();
        }
    }

    // 显示进度对话框
    private void showProgressDialog() {
        // Cancelable, but the cancel listener is empty, so cancelling only hides the dialog and
        // the request keeps running.
        processingDialog = new ProcessingDialog(context,
                true, new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
            }
        });
        processingDialog.show();
    }
}
