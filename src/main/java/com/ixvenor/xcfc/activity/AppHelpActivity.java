/*
 * Shows help notices as an expandable list of groups and their items, with a detail screen for
 * each item. After the views are bound, a cancellable progress dialog is shown and the notice list
 * is fetched on a background thread for the app's current account type. The result comes back
 * through goBackMainThread on the UI thread, which either binds the list or shows an error toast,
 * then closes the dialog.
 */
package com.ixvenor.xcfc.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.ImageView;

import com.ixvenor.xcfc.MainApp;
import com.ixvenor.xcfc.R;
import com.ixvenor.xcfc.adapter.AppHelpExpandableAdapter;
import com.ixvenor.xcfc.generic.Utils;
import com.ixvenor.xcfc.model.XcfcNoticeList;
import com.ixvenor.xcfc.model.XcfcNoticeListItemValue;
import com.ixvenor.xcfc.net.INetHandler;
import com.ixvenor.xcfc.net.NetHandler;
import com.ixvenor.xcfc.net.protocol.XcfcNoticeListResult;
import com.ixvenor.xcfc.views.ProcessingDialog;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.App;
import org.androidannotations.annotations.Background;
import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.UiThread;
import org.androidannotations.annotations.ViewById;
import org.androidannotations.api.BackgroundExecutor;

@EActivity(R.layout.activity_app_help)
public class AppHelpActivity extends BaseActivity {

    @ViewById(R.id.iv_back)
    ImageView ivBack;
    @ViewById(R.id.elv_help_list)
    ExpandableListView elvHelpList;
    @Bean(NetHandler.class)
    INetHandler netHandler;
    @App
    MainApp mApp;

    /**
     * Filled by the background task only on success; the UI thread reads it afterwards to build
     * the adapter and to resolve clicked items.
     */
    XcfcNoticeList[] noticeList;

    AppHelpExpandableAdapter adapter = null;
    ProcessingDialog processingDialog = null;
    private int lastItem = -1;

    @Click
    void ivBack() {
        finish();
    }

    @AfterViews
    void afterViews() {
        // The dialog is shown first so that cancelling it can stop the "queryData" task started on
        // the next line.
        showProgressDialog();
        doLoadData();
    }

    /**
     * 查询公告列表
     */
    @Background(id = "queryData")
    void doLoadData() {
        // A null result counts as a server error with a fixed message; an unsuccessful result
        // shows the server's own message instead.
        XcfcNoticeListResult result = netHandler.getNoticeList(mApp.getCheckAccountType());
        if (result == null) {
            goBackMainThread(getString(R.string.error_server_went_wrong), false);
        } else if (!result.getResultSuccess()) {
            goBackMainThread(result.getResultMsg(), false);
        } else {
            noticeList = result.getXcfcNoticeList();
            goBackMainThread(result.getResultMsg(), true);
        }
    }

    @UiThread
    void goBackMainThread(String msg, boolean success) {
        if (success) {
            dobandData();
        } else {
            Utils.toastMessageForce(AppHelpActivity.this, msg);
        }
        // Runs on both paths, so the dialog closes whether loading failed or succeeded.
        dismissProcessingDialog();
    }

    private void dobandData() {
        adapter = new AppHelpExpandableAdapter(this, noticeList);
        elvHelpList.setAdapter(adapter);
        elvHelpList.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {
            @Override
            public boolean onChildClick(ExpandableListView parent, View v, int groupPosition, int childPosition, long id) {
                // The adapter is built from the same array, so groupPosition indexes noticeList
                // and childPosition indexes that group's item values.
                XcfcNoticeListItemValue[] itemValue = noticeList[groupPosition].getItemValue();
                Intent intent = new Intent(AppHelpActivity.this, AppHelpDetialActivity_.class);
                intent.putExtra("detialId", itemValue[childPosition].getId());
                startActivity(intent);
                return false;
            }
        });
    }

    public void showProgressDialog() {
        processingDialog = new ProcessingDialog(context, true, new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                // The id must match the @Background id on doLoadData; with false, a request
                // already running is not interrupted.
                BackgroundExecutor.cancelAll("queryData", false);
            }
        });
        processingDialog.show();
    }

    private void dismissProcessingDialog() {
        if (processingDialog != null) {
            processingDialog.dismiss();
        }
    }
}
