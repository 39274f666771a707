/*
 * Shows a paged ranking list of sub-organizations under the current user's organization, with a
 * header that displays the sale count passed in by the caller. afterViews shows a progress dialog,
 * attaches the loading footer and the scroll callback, then fetches page 1. doLoadDataTeam parses
 * that first page and passes control to goBackMainThread, which either binds the adapter through
 * doBindData or toasts the server message. When the list scrolls to its bottom,
 * loadNewForMyMessage fetches the next page and addMessageItems appends it. Both fetch paths share
 * the isLoadDataIng flag so only one request runs at a time, and each page holds ten rows.
 */
package com.ixvenor.xcfc.activity;

import android.content.DialogInterface;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.fasterxml.jackson.databind.ObjectMapper;
import com.ixvenor.xcfc.MainApp;
import com.ixvenor.xcfc.R;
import com.ixvenor.xcfc.adapter.HouseKnockDownAdapter;
import com.ixvenor.xcfc.generic.ImageUtils;
import com.ixvenor.xcfc.generic.interfaces.IImageUtils;
import com.ixvenor.xcfc.model.XcfcOrgRankList;
import com.ixvenor.xcfc.net.protocol.XcfcOrgRankListResult;
import com.ixvenor.xcfc.utils.BaseCallBack;
import com.ixvenor.xcfc.utils.HttpUtil;
import com.ixvenor.xcfc.views.LoadDataListView;
import com.ixvenor.xcfc.views.ProcessingDialog;
import com.networkbench.agent.impl.instrumentation.NBSJSONObjectInstrumentation;

import java.io.IOException;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.App;
import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.UiThread;
import org.androidannotations.annotations.ViewById;
import org.androidannotations.api.BackgroundExecutor;
import org.json.JSONObject;

@EActivity(R.layout.activity_mine_rank)
public class HouseKnockDownActivity extends BaseActivity {

    @ViewById(R.id.tv_top_title)
    TextView tvTopTitle;
    @ViewById(R.id.iv_back)
    ImageView ivBack;
    @ViewById(R.id.lv_rank)
    LoadDataListView lvKnockDown;
    @Bean(ImageUtils.class)
    IImageUtils imageUtils;
    /**
     * Holds the last page parsed by loadNewForMyMessage; addMessageItems reads it on the UI
     * thread, so it must be set before that call.
     */
    XcfcOrgRankListResult resultMessages;
    XcfcOrgRankList[] orgRankLists = null;
    HouseKnockDownAdapter adapter;
    View myMessageLoadMore = null;
    ProcessingDialog processingDialog = null;
    /**
     * Page number of the request in flight or most recently loaded; the first-page fetch resets it
     * to 1, and each scroll load sets it to the list's current page plus one.
     */
    int myCurrPage = 1;
    @App
    MainApp mApp;
    /**
     * Starts as "0" but afterViews overwrites it with the orgSaleNum extra, which is null if the
     * caller did not supply it.
     */
    String saleNum = "0";
    /**
     * Guards against overlapping requests: it is set just before a request is sent and cleared in
     * the callback's onFinish, and also after rows are bound.
     */
    boolean isLoadDataIng = false;

    @Click
    void ivBack() {
        finish();
    }

    @AfterViews
    void afterViews() {
        saleNum = getIntent().getStringExtra("orgSaleNum");
        // The dialog is shown before the list is built so it covers the first fetch; both request
        // callbacks dismiss it when they finish.
        showProgressDialog();
        initializeListView();
        doLoadDataTeam();
    }

    private void initializeListView() {
        // Inflated with no parent and made non-clickable, so the loading row does not react to
        // taps.
        myMessageLoadMore = getLayoutInflater().inflate(R.layout.item_loading, null);
        myMessageLoadMore.setClickable(false);
        lvKnockDown.addFooterView(myMessageLoadMore);
        // Reaching the bottom edge starts the next-page load; while a request is running, the busy
        // flag in loadNewForMyMessage drops repeated triggers.
        lvKnockDown.setOnScrollToEdgeCallBack(new LoadDataListView.OnScrollToEdgeCallBack() {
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
            // Example: if the list is on page 2, this requests page 3 with pageSize 10.
            myCurrPage = lvKnockDown.getCurrentPage() + 1;

            String url = "https://api.example:4433/broker/rest/org/getSubOrgRankBySaleNum" + "?pageNo=" + myCurrPage + "&pageSize=10" + "&orgId=" + mApp.getCurrUser().getId();
            HttpUtil.get(url, new BaseCallBack() {
                @Override
                public void onBaseSuccess(JSONObject response) {
                    ObjectMapper objectMapper = new ObjectMapper();
                    try {
                        // If parsing fails, resultMessages stays null, which counts as an error
                        // below; nothing is added and no message is shown.
                        resultMessages = objectMapper.readValue(!(response instanceof JSONObject) ? response.toString() : NBSJSONObjectInstrumentation.toString(response), XcfcOrgRankListResult.class);
                    } catch (IOException e) {
                        resultMessages = null;
                        e.printStackTrace();
                    }
                    boolean error = resultMessages == null || !resultMessages.getResultSuccess();
                    if (!error) {
                        addMessageItems();
                    }
                }

                @Override
                public void onFinish() {
                    super.onFinish();
                    isLoadDataIng = false;
                    dismissProcessingDialog();
                }
            });
        }
    }

    @UiThread
    void addMessageItems() {
        adapter.addItems(resultMessages.getOrgRankLists());
        lvKnockDown.setCurrentPage(myCurrPage);
        // A short page means there is no more data: if page 3 returns 4 rows, 3 becomes the total
        // page count.
        if (resultMessages.getOrgRankLists().length < 10) {
            lvKnockDown.setTotalPageCount(myCurrPage);
        }
        isLoadDataIng = false;
    }

    @UiThread
    void doLoadDataTeam() {
        if (!isLoadDataIng) {
            isLoadDataIng = true;
            // This path always requests the first page and restarts paging from it.
            myCurrPage = 1;
            String url = "https://api.example:4433/broker/rest/org/getSubOrgRankBySaleNum" + "?pageNo=" + myCurrPage + "&pageSize=10" + "&orgId=" + mApp.getCurrUser().getId();
            HttpUtil.get(url, new BaseCallBack() {
                @Override
                public void onBaseSuccess(JSONObject response) {
                    XcfcOrgRankListResult result = null;
                    ObjectMapper objectMapper = new ObjectMapper();
                    try {
                        result = objectMapper.readValue(!(response instanceof JSONObject) ? response.toString() : NBSJSONObjectInstrumentation.toString(response), XcfcOrgRankListResult.class);
                    } catch (IOException e) {
                        result = null;
                        e.printStackTrace();
                    }
                    // A null result from a parse failure ends without a toast because the message
                    // is null. A server-side failure shows its message. On success the rows are
                    // stored before control moves to the UI thread.
                    if (result == null) {
                        goBackMainThread(null, false);
                    } else if (!result.getResultSuccess()) {
                        goBackMainThread(result.getResultMsg(), false);
                    } else {
                        orgRankLists = result.getOrgRankLists();
                        goBackMainThread(result.getResultMsg(), true);
                    }

                }

                @Override
                public void onFinish() {
                    super.onFinish();
                    isLoadDataIng = false;
                    dismissProcessingDialog();
                }
            });
        }

    }

    @UiThread
    void goBackMainThread(String message, boolean success) {
        if (success) {
            doBindData();
        } else if (message != null) {
            Toast.makeText(this, message, Toast.LENGTH_SHORT).show();
        }
        dismissProcessingDialog();
    }

    /**
     * Reached only through goBackMainThread. Each call builds a new adapter and adds another
     * header; in the shown flow it runs once, after the first page loads.
     */
    void doBindData() {
        tvTopTitle.setText(R.string.txt_house_knock_down);
        adapter = new HouseKnockDownAdapter(this, imageUtils);
        RelativeLayout layout = (RelativeLayout) getLayoutInflater().inflate(R.layout.item_headview_commission, null);
        TextView textView = (TextView) layout.findViewById(R.id.tv_commission_count);
        // The header shows saleNum from the launching intent, not a value from the response.
        textView.setText(saleNum);
        adapter.setData(orgRankLists);
        lvKnockDown.addHeaderView(layout);
        lvKnockDown.setAdapter(adapter);
        lvKnockDown.setCurrentPage(1);
        // Same short-page rule as addMessageItems: fewer than ten first-page rows make page 1 the
        // last page.
        if (orgRankLists.length < 10) {
            lvKnockDown.setTotalPageCount(myCurrPage);
        }
        isLoadDataIng = false;
    }

    public void showProgressDialog() {
        // The dialog can be cancelled; cancelling it cancels the AndroidAnnotations background
        // tasks registered under the "queryData" id.
        processingDialog = new ProcessingDialog(this.context, true, new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                BackgroundExecutor.cancelAll("queryData", false);
            }
        });
        processingDialog.show();
    }

    private void dismissProcessingDialog() {
        // The null check covers a dismissal that happens before showProgressDialog has created the
        // dialog.
        if (processingDialog != null) {
            processingDialog.dismiss();
        }
    }

}
