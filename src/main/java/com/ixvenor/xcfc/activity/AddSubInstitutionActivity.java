/*
 * Lets the signed-in organization add a sub-account: it collects a phone number, name, password
 * typed twice, and optional WeChat, QQ and email, checks them, and sends them as query parameters
 * through HttpUtil.get. When opened with a "teamSub" XcfcTeam extra, the same screen instead shows
 * that team read-only, with the password rows and submit button hidden. On submit, btnRegImmediate
 * validates the input, shows a ProcessingDialog and calls doAddSubInstitution. Its callback parses
 * the reply with Jackson and passes a message and success flag to goBackMainThread, which closes
 * the dialog and, on success, finishes with result 5211. processingDialog is the state shared
 * between showing and dismissing.
 */
package com.ixvenor.xcfc.activity;

import android.content.DialogInterface;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.fasterxml.jackson.databind.ObjectMapper;
import com.ixvenor.xcfc.MainApp;
import com.ixvenor.xcfc.R;
import com.ixvenor.xcfc.generic.Utils;
import com.ixvenor.xcfc.model.XcfcTeam;
import com.ixvenor.xcfc.net.protocol.XcfcAddSubInstResult;
import com.ixvenor.xcfc.utils.BaseCallBack;
import com.ixvenor.xcfc.utils.HttpUtil;
import com.ixvenor.xcfc.views.ProcessingDialog;
import com.networkbench.agent.impl.instrumentation.NBSJSONObjectInstrumentation;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.App;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.UiThread;
import org.androidannotations.annotations.ViewById;
import org.androidannotations.api.BackgroundExecutor;
import org.json.JSONObject;

@EActivity(R.layout.activity_sub_mechanism)
public class AddSubInstitutionActivity extends BaseActivity {

    @App
    MainApp mApp;
    @ViewById(R.id.iv_back)
    ImageView ivBack;
    @ViewById(R.id.tv_top_title)
    TextView tvTopTitle;
    @ViewById(R.id.edt_reg_phone)
    EditText edtRegPhone;
    @ViewById(R.id.edt_user_name)
    EditText edtUserName;
    @ViewById(R.id.edt_reg_password)
    EditText edtRegPassword;
    @ViewById(R.id.rl_reg_password)
    RelativeLayout rlRegPassword;
    @ViewById(R.id.edt_reg_password_again)
    EditText edtRegPasswordAgain;
    @ViewById(R.id.rl_reg_password_again)
    RelativeLayout rlRegPasswordAgain;
    @ViewById(R.id.edt_sub_mechanism_wechat)
    EditText edtSubMechanismWechat;
    @ViewById(R.id.edt_sub_mechanism_qq)
    EditText edtSubMechanismQq;
    @ViewById(R.id.edt_sub_mechanism_email)
    EditText edtSubMechanismEmail;
    @ViewById(R.id.btn_reg_immediate)
    Button btnRegImmediate;

    @ViewById(R.id.tv_user_nick)
    TextView tvUserNick;



    ProcessingDialog processingDialog = null;

    /**
     * Non-null only when the activity was opened with the "teamSub" extra, which switches the
     * screen into view-only mode.
     */
    XcfcTeam team;

    @AfterViews
    void afterViews() {
        tvUserNick.setText(mApp.getCurrUser().getOrgFullName());
        // getSerializableExtra returns null when the extra is absent, so a null team means add
        // mode and the form stays editable.
        team = (XcfcTeam) getIntent().getSerializableExtra("teamSub");
        if (team != null) {
            // With the button gone, btnRegImmediate can only run in add mode, where the password
            // fields are visible.
            btnRegImmediate.setVisibility(View.GONE);
            initDate();
        }

    }

    /**
     * Called only when team is non-null. It copies the team's values into the fields and disables
     * them, and hides both password rows because the team supplies no password.
     */
    private void initDate() {
        tvTopTitle.setText(getString(R.string.txt_activity_look_mechanism));
        edtRegPhone.setText(team.getmPhone());
        edtRegPhone.setEnabled(false);
        edtUserName.setText(team.getName());
        edtUserName.setEnabled(false);
        edtSubMechanismWechat.setText(team.getWx());
        edtSubMechanismWechat.setEnabled(false);
        edtSubMechanismQq.setText(team.getQq());
        edtSubMechanismQq.setEnabled(false);
        edtSubMechanismEmail.setText(team.getEmail());
        edtSubMechanismEmail.setEnabled(false);
        rlRegPasswordAgain.setVisibility(View.GONE);
        rlRegPassword.setVisibility(View.GONE);
    }

    @Click
    void ivBack() {
        finish();
    }

    @Click
    void btnRegImmediate() {
        // Checks stop at the first problem, so only one toast is shown per tap, in the order
        // phone, name, password, password again, match.
        if ("".equals(edtRegPhone.getText().toString().trim())) {
            Utils.toastMessageForce(this, getString(R.string.hint_input_phone_number));
        } else if ("".equals(edtUserName.getText().toString().trim())) {
            Utils.toastMessageForce(this, getString(R.string.hint_input_username));
        } else if ("".equals(edtRegPassword.getText().toString().trim())) {
            Utils.toastMessageForce(this, getString(R.string.hint_input_password));
        } else if ("".equals(edtRegPasswordAgain.getText().toString().trim())) {
            Utils.toastMessageForce(this, getString(R.string.hint_input_passwordagain));
        } else if (!edtRegPassword.getText().toString().equals(edtRegPasswordAgain.getText().toString())) {
            Utils.toastMessageForce(this, getString(R.string.hint_password_different));
        } else {
            String mphone = edtRegPhone.getText().toString().trim();
            String name = edtUserName.getText().toString().trim();
            String passWord = edtRegPassword.getText().toString().trim();
            // The new member is linked to the current user's id as subOrgId and to the app-level
            // superior id.
            String subOrgId = mApp.getCurrUser().getId();
            //上级门店ID
            String superOrgId = mApp.getSuperOrgId();
            String deviceNum = mApp.getDeviceId_2();
            String wechat = edtSubMechanismWechat.getText().toString().trim();
            String qq = edtSubMechanismQq.getText().toString().trim();
            String email = edtSubMechanismEmail.getText().toString().trim();

            // Phone format is checked only after the emptiness checks. Email is optional: an empty
            // email skips isValidEmail.
            if (!Utils.isValidPhone(mphone)) {
                Utils.toastMessageForce(this, getString(R.string.error_phone));
            } else if (!"".equals(email) && !Utils.isValidEmail(email)) {
                Utils.toastMessageForce(this, getString(R.string.error_email));
            } else {
                // The dialog is shown before the request and dismissed in goBackMainThread once a
                // response is parsed, or in onBaseFailure when the request fails.
                showProgressDialog();
                doAddSubInstitution(superOrgId, subOrgId, mphone, name, passWord, wechat, qq, email, deviceNum);
            }

        }
    }


    @UiThread
    void doAddSubInstitution(String superOrgId,String subOrgId,String mphone,String name
            ,String password,String wx,String qq,String email,String deviceNum) {
        // Every value goes through encodeParam, so spaces, "&" or "=" inside a name or password
        // cannot split the query. isAndroid is always sent as 0.
        String  url = "https://apps2.broker.example:4433/broker/rest/cubp/addTeamMember?superOrgId="+encodeParam(superOrgId)+
                "&subOrgId="+encodeParam(subOrgId)+"&mphone="+encodeParam(mphone)+"&name="+encodeParam(name)+"&password="+encodeParam(password)
                +"&wx="+encodeParam(wx)+"&qq="+encodeParam(qq)+"&email="+encodeParam(email)+"&isAndroid=0&deviceNum="+encodeParam(deviceNum);

        HttpUtil.get(url, new BaseCallBack() {
            @Override
            public void onBaseFailure(JSONObject errorResponse) {
                // On failure the dialog is closed directly and ShowMsg reports the error, so the
                // activity stays open for another attempt.
                dismissProcessingDialog();
                ShowMsg(AddSubInstitutionActivity.this);
            }

            @Override
            public void onBaseSuccess(JSONObject response) {
                ObjectMapper objectMapper = new ObjectMapper();
                XcfcAddSubInstResult rst = null;
                try {
                    // Serializes the response to JSON text and maps it onto XcfcAddSubInstResult.
                    // A parse error lands in the catch and leaves rst null.
                    rst = objectMapper
                            .readValue(
                                    !(response instanceof JSONObject) ? response.toString()
                                            : NBSJSONObjectInstrumentation.toString(response),
                                    XcfcAddSubInstResult.class);
                } catch (IOException e) {
                    rst = null;
                    e.printStackTrace();
                }
                // A null rst means the reply could not be read, so a generic server-error text
                // replaces the server message.
                if (rst == null) {
                    goBackMainThread(getString(R.string.error_server_went_wrong), false);
                } else {
                    if (!rst.getResultSuccess()) {
                        goBackMainThread(rst.getResultMsg(), false);
                    } else {
                        goBackMainThread(rst.getResultMsg(), true);
                    }

                }
            }
        });

    }


    /**
     * String.valueOf turns a null argument into the text "null", which is then encoded and sent.
     * For example, "a b&c" becomes "a+b%26c". If UTF-8 were reported unsupported, the raw text
     * would be returned unencoded.
     */
    private static String encodeParam(String value) {
        String text = String.valueOf(value);
        try {
            return URLEncoder.encode(text, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            return text;
        }
    }

    @UiThread
    void goBackMainThread(String msg , boolean success) {
        Utils.toastMessageForce(this, msg);
        dismissProcessingDialog();
        if (success) {
            setResult(5211);
            finish();
        }
    }

    private void dismissProcessingDialog() {
        // processingDialog is null until showProgressDialog has run once.
        if (processingDialog != null) {
            processingDialog.dismiss();
        }
    }

    private void showProgressDialog() {

        // Each call builds a new dialog and replaces the reference. Cancelling it asks
        // BackgroundExecutor to cancel tasks tagged "queryData", passing false so running tasks
        // are not interrupted.
        processingDialog = new ProcessingDialog(context, true, new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                BackgroundExecutor.cancelAll("queryData", false);
            }
        });
        processingDialog.show();

    }

}
