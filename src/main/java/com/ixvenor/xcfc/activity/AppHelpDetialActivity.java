/*
 * Loads a single help text from the server and shows its title and content. afterViews reads
 * either a "detialId" or a "ruleType" extra, shows a ProcessingDialog and calls doLoadData.
 * doLoadData queries the notice endpoint when an id is present and the rule endpoint otherwise;
 * both callbacks parse the reply into XcfcNoticeDetailResult. On success the callback stores
 * noticeDetail before calling goBackMainThread, which toasts, closes the dialog and then lets
 * doBindData fill the two text views.
 */
package com.ixvenor.xcfc.activity;

import android.content.DialogInterface;
import android.text.TextUtils;
import android.widget.ImageView;
import android.widget.TextView;

import com.fasterxml.jackson.databind.ObjectMapper;
import com.ixvenor.xcfc.MainApp;
import com.ixvenor.xcfc.R;
import com.ixvenor.xcfc.generic.Utils;
import com.ixvenor.xcfc.model.XcfcNoticeDetail;
import com.ixvenor.xcfc.net.protocol.XcfcNoticeDetailResult;
import com.ixvenor.xcfc.utils.BaseCallBack;
import com.ixvenor.xcfc.utils.HttpUtil;
import com.ixvenor.xcfc.views.ProcessingDialog;
import com.networkbench.agent.impl.instrumentation.NBSJSONObjectInstrumentation;

import java.io.IOException;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.App;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.UiThread;
import org.androidannotations.annotations.ViewById;
import org.androidannotations.api.BackgroundExecutor;
import org.json.JSONObject;

@EActivity(R.layout.activity_service_trems)
public class AppHelpDetialActivity extends BaseActivity {

    @App
    MainApp mApp;
    @ViewById(R.id.iv_back)
    ImageView ivBack;
    @ViewById(R.id.tv_title)
    TextView tvTitle;
    @ViewById(R.id.tv_service_title)
    TextView tvServiceTitle;
    @ViewById(R.id.tv_service_content)
    TextView tvServiceContent;

    ProcessingDialog processingDialog = null;

    /**
     * Written by the success callback and read by doBindData. It stays null until a successful
     * reply arrives, and doBindData does nothing while it is null.
     */
    XcfcNoticeDetail noticeDetail = null;
    XcfcNoticeDetailResult result = null;
    /**
     * The "" defaults are overwritten in afterViews: getStringExtra yields null for a missing
     * extra, and the TextUtils.isEmpty checks in doLoadData treat null and "" alike.
     */
    String detialId = "";
    String ruleType = "";

    @AfterViews
    void afterViews() {
        tvTitle.setText(R.string.txt_app_help_detial_title);

        detialId = getIntent().getStringExtra("detialId");
        ruleType = getIntent().getStringExtra("ruleType");
        // The dialog is shown before the load starts so it covers the request until a callback
        // dismisses it.
        showProgressDialog();
        doLoadData();

    }

    @UiThread
    void doLoadData() {
        String  url = "";
        // An id takes precedence over ruleType. When both are empty, neither branch runs and no
        // request is sent.
        if (!TextUtils.isEmpty(detialId)) {
            // The id and the broker type taken from mApp.getCheckAccountType() are appended
            // directly to the query string.
            url = "https://apps2.broker.example:4433/broker/sys/getNoticeDetail?id="+detialId+"&brokerType="+ mApp.getCheckAccountType();
            HttpUtil.get(url, new BaseCallBack() {
                @Override
                public void onBaseFailure(JSONObject errorResponse) {
                    dismissProcessingDialog();
                    ShowMsg(AppHelpDetialActivity.this);
                }

                @Override
                public void onBaseSuccess(JSONObject response) {
                    ObjectMapper objectMapper = new ObjectMapper();
                    XcfcNoticeDetailResult rst = null;
                    try {
                        rst = objectMapper
                                .readValue(
                                        !(response instanceof JSONObject) ? response.toString()
                                                : NBSJSONObjectInstrumentation.toString(response),
                                        XcfcNoticeDetailResult.class);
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
                            // noticeDetail must be stored before goBackMainThread, because
                            // doBindData reads it when success is true.
                            noticeDetail = rst.getXcfcNoticeDetail();
                            goBackMainThread(rst.getResultMsg(), true);
                        }

                    }
                }
            });
        } else if (!TextUtils.isEmpty(ruleType)){
            // This is the rule-text variant. It uses the same result type and the same parsing and
            // success handling as the notice branch.
            url = "https://apps2.broker.example:4433/broker/sys/getRuleDetail?ruleType="+ruleType+"&brokerType="+ mApp.getCheckAccountType();
            HttpUtil.get(url, new BaseCallBack() {
                @Override
                public void onBaseFailure(JSONObject errorResponse) {
                    dismissProcessingDialog();
                    ShowMsg(AppHelpDetialActivity.this);
                }

                @Override
                public void onBaseSuccess(JSONObject response) {
                    ObjectMapper objectMapper = new ObjectMapper();
                    XcfcNoticeDetailResult rst = null;
                    try {
                        rst = objectMapper
                                .readValue(
                                        !(response instanceof JSONObject) ? response.toString()
                                                : NBSJSONObjectInstrumentation.toString(response),
                                        XcfcNoticeDetailResult.class);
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
                            noticeDetail = rst.getXcfcNoticeDetail();
                            goBackMainThread(rst.getResultMsg(), true);
                        }
                    }
                }
            });
        }

    }

    @UiThread
    void doBindData() {
        if (noticeDetail != null) {
            tvServiceTitle.setText(noticeDetail.getTitle());
            tvServiceContent.setText(noticeDetail.getContent());
        }
    }

    void goBackMainThread(String msg, boolean isSucc) {
        Utils.toastMessage(this, msg);
        dismissProcessingDialog();
        if (isSucc) {
            doBindData();
        }
    }

    public void showProgressDialog() {
        // Each call replaces processingDialog. Cancelling it cancels BackgroundExecutor tasks
        // tagged "queryData", and running tasks are not interrupted.
        processingDialog = new ProcessingDialog(context, true,
                new DialogInterface.OnCancelListener() {
                    @Override
                    public void onCancel(DialogInterface dialog) {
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

    @Click
    void ivBack() {
        finish();
    }
}
