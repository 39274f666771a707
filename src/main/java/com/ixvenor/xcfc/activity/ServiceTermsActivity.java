/*
 * Shows the service-terms text fetched from the server, with a progress dialog covering the load.
 * afterViews hides the section title, shows the dialog and starts the request. The callback parses
 * the reply into serviceTerms and passes the outcome to goBackMainThread. goBackMainThread toasts
 * the message and closes the dialog, and only on success puts the content into the text view.
 */
package com.ixvenor.xcfc.activity;

import android.content.DialogInterface;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.fasterxml.jackson.databind.ObjectMapper;
import com.ixvenor.xcfc.R;
import com.ixvenor.xcfc.generic.Utils;
import com.ixvenor.xcfc.model.XcfcServiceTerms;
import com.ixvenor.xcfc.net.protocol.XcfcServiceTermsResult;
import com.ixvenor.xcfc.utils.BaseCallBack;
import com.ixvenor.xcfc.utils.HttpUtil;
import com.ixvenor.xcfc.views.ProcessingDialog;
import com.networkbench.agent.impl.instrumentation.NBSJSONObjectInstrumentation;

import java.io.IOException;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.UiThread;
import org.androidannotations.annotations.ViewById;
import org.androidannotations.api.BackgroundExecutor;
import org.json.JSONObject;

@EActivity(R.layout.activity_service_trems)
public class ServiceTermsActivity extends BaseActivity {
    @ViewById(R.id.iv_back)
    ImageView ivBack;
    @ViewById(R.id.tv_title)
    TextView title;
    @ViewById(R.id.tv_service_title)
    TextView tvServiceTitle;
    @ViewById(R.id.tv_service_content)
    TextView tvServiceContent;
    ProcessingDialog processingDialog = null;
    XcfcServiceTerms serviceTerms = null;
    String version = null;
    @AfterViews
    void afterViews() {
        tvServiceTitle.setVisibility(View.GONE);
        title.setText(R.string.txt_service_terms);
        showProgressDialog();
        doLoadData();
    }

    @UiThread
    void doLoadData() {
        // The type=1 parameter selects which statement the server returns; the reply's success
        // flag decides whether the content is shown.
        String url = "https://api.example:4433/broker/sys/getStatement?type=1";
        HttpUtil.get(url, new BaseCallBack() {
            @Override
            public void onBaseSuccess(JSONObject response) {
                ObjectMapper objectMapper = new ObjectMapper();
                XcfcServiceTermsResult rst = null;
                try {
                    rst = objectMapper.readValue(response instanceof JSONObject ? NBSJSONObjectInstrumentation.toString(response) : response.toString(), XcfcServiceTermsResult.class);
                } catch (IOException e) {
                    rst = null;
                    e.printStackTrace();
                }
                // A parse failure shows the generic server-error string and leaves the content
                // empty.
                if (rst == null) {
                    goBackMainThread(getString(R.string.error_server_went_wrong), false);
                } else {
                    if (!rst.getResultSuccess()) {
                        goBackMainThread(rst.getResultMsg(), false);
                    } else {
                        // Stored before goBackMainThread is called, so doBindData can read it.
                        serviceTerms = rst.getServiceTerms();
                        goBackMainThread(rst.getResultMsg(), true);
                    }
                }
            }
        });
    }

    @UiThread
    void doBindData() {
        // A successful reply that carries no terms object leaves the text view unchanged.
        if (serviceTerms != null) {
            tvServiceContent.setText(serviceTerms.getContent());
        }
    }

    /**
     * The server message is toasted on both success and failure; the dialog is closed in both
     * cases.
     */
    void goBackMainThread(String msg, boolean success) {
        Utils.toastMessage(this, msg);
        dismissProcessingDialog();
        if (success) {
            doBindData();
        }
    }

    @Click
    void ivBack() {
        finish();
    }

    public void showProgressDialog() {
        // Cancelling the dialog cancels background tasks tagged queryData.
        processingDialog = new ProcessingDialog(context, true, new DialogInterface.OnCancelListener() {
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
}
