/*
 * Lets the user edit their nickname and submit it to the broker's profile-modify endpoint.
 * afterViews fills the field from the "toReNick" extra. btnNickComplete validates the text, shows
 * a cancelable progress dialog and calls access. The access callback parses the reply into a
 * BaseResult and hands a message and success flag to goBackMainThread. The nickname is kept in the
 * name field from the click until the reply, so on success it can be copied into the current user,
 * returned to the caller under "reNickName", and the activity finished.
 */
package com.ixvenor.xcfc.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.fasterxml.jackson.databind.ObjectMapper;
import com.ixvenor.xcfc.MainApp;
import com.ixvenor.xcfc.R;
import com.ixvenor.xcfc.generic.Utils;
import com.ixvenor.xcfc.net.protocol.BaseResult;
import com.ixvenor.xcfc.utils.BaseCallBack;
import com.ixvenor.xcfc.utils.HttpUtil;
import com.ixvenor.xcfc.views.ProcessingDialog;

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

@EActivity(R.layout.activity_rename)
public class ReNameActivity extends BaseActivity {
    @ViewById(R.id.iv_back)
    ImageView ivBack;

    @ViewById(R.id.rl_top)
    RelativeLayout rlTop;
    @ViewById(R.id.edt_nick_name)
    EditText edtNickName;
    @ViewById(R.id.btn_nick_complete)
    Button btnNickComplete;
    
    @App
    MainApp mApp;

    /**
     * Nickname captured at submit time; goBackMainThread reads it after the request completes, so
     * it must be set before access is called.
     */
    String name = null;

    ProcessingDialog processingDialog = null;

    @AfterViews
    void afterViews(){
        // If the caller passed no extra this is null, and the field is shown empty.
        String nickName =  getIntent().getStringExtra("toReNick");
        edtNickName.setText(nickName);
    }
    @Click
    void  ivBack(){
        finish();
    }

    @Click
    void btnNickComplete(){
        name = edtNickName.getText().toString();
        // Only an exactly empty string is rejected; whitespace-only text is sent as entered.
        if("".equals(name))
            Utils.toastMessageForce(this,getResources().getString(R.string.toast_nick_name_is_null));
        else {
            showProgressDialog();
            // The user id comes from the app's current user, so a signed-in user is required at
            // this point.
            access(mApp.getCurrUser().getId(),name);
        }
    }
    @UiThread
    void access(String userId,String nickName){
        Utils.debug("userId= "+userId);
        String url = "https://broker.example:4433/broker/rest/cubp/modify?brokerId="+encodeParam(userId)+"&token="+encodeParam(mApp.getToken())+
                "&nickName="+encodeParam(nickName)+"&userName=&sex=&email=&birthday=&areaId=&address=";
        HttpUtil.get(url, new BaseCallBack() {
            @Override
            public void onBaseSuccess(JSONObject response) {


                ObjectMapper objectMapper = new ObjectMapper();
                BaseResult rst  = null;
                try {
                    // Parses the JSONObject's string form; any mapping or I/O error is treated the
                    // same as a missing reply.
                    rst  = objectMapper.readValue(response.toString(), BaseResult.class);
                } catch (IOException e) {
                    e.printStackTrace();
                    rst  = null;
                }
                // Three outcomes: an unparsable reply shows a generic server error, a reply
                // flagged unsuccessful shows the server's message, and a successful one shows the
                // server's message and closes the screen.
                if(rst == null) {
                    goBackMainThread(getString(R.string.error_server_went_wrong),false);
                    return;
                } else if(!rst.getResultSuccess()) {
                    goBackMainThread(rst.getResultMsg(),false);
                    return;
                } else {
                    goBackMainThread(rst.getResultMsg(),true);
                    return;
                }
            }

            @Override
            public void onFinish() {
                super.onFinish();
            }

            @Override
            public void onBaseFailure(JSONObject errorResponse) {
                super.onBaseFailure(errorResponse);
                // Transport or HTTP failures show the same generic error as an unparsable reply
                // and leave the screen open.
                goBackMainThread(getString(R.string.error_server_went_wrong), false);
            }
        });
    }
    @UiThread
    void goBackMainThread(String msg,boolean isOK) {
        // The toast and dismiss run for both outcomes, so the dialog from showProgressDialog
        // closes whether or not the change succeeded.
        Utils.toastMessageForce(this, msg);
        dismissProcessingDialog();
        if(isOK) {
            // Updates the in-memory user so the app's current user reflects the new name.
            mApp.getCurrUser().setScreenName(name);
            Intent intent = new Intent();
            intent.putExtra("reNickName",name);
            // The caller receives result code 5205 with the new name in the "reNickName" extra.
            setResult(5205,intent);
            finish();
        }
    }

    public void showProgressDialog() {
        // Cancelling the dialog cancels AndroidAnnotations background tasks registered under the
        // "queryData" id.
        processingDialog = new ProcessingDialog(context, true, new DialogInterface.OnCancelListener() {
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

    /**
     * Percent-encodes a query value as UTF-8, e.g. "a b&c" becomes "a+b%26c"; null stays null, and
     * an unsupported charset falls back to the raw value.
     */
    private static String encodeParam(String value) {
        if (value == null) {
            return null;
        }
        try {
            return URLEncoder.encode(value, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            return value;
        }
    }
}
