/*
 * Changes the account password. It collects the current password and the new one entered twice,
 * validates them locally, then sends them to one of two broker endpoints depending on whether the
 * app is in organisation mode. Both request paths parse the reply into a BaseResult and report
 * through goBackMainThread, which toasts the message and finishes only on success. The submit
 * button is disabled before either request and re-enabled in that request's onFinish callback.
 * userSP supplies the stored user name.
 */
package com.ixvenor.xcfc.activity;

import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.fasterxml.jackson.databind.ObjectMapper;
import com.ixvenor.xcfc.MainApp;
import com.ixvenor.xcfc.R;
import com.ixvenor.xcfc.generic.Utils;
import com.ixvenor.xcfc.net.protocol.BaseResult;
import com.ixvenor.xcfc.sp.UserSP_;
import com.ixvenor.xcfc.utils.BaseCallBack;
import com.ixvenor.xcfc.utils.HttpUtil;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.App;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.UiThread;
import org.androidannotations.annotations.ViewById;
import org.androidannotations.annotations.sharedpreferences.Pref;
import org.apache.http.Header;
import org.json.JSONObject;

@EActivity(R.layout.activity_repassward)
public class RePasswardActivity extends BaseActivity {


    @ViewById(R.id.tv_title)
    TextView tvTitle;
    @ViewById(R.id.iv_back)
    ImageView ivBack;
    @ViewById(R.id.edt_repwd_now)
    EditText edtRepwdNow;
    @ViewById(R.id.edt_repwd_new)
    EditText edtRepwdNew;
    @ViewById(R.id.edt_repwd_new_again)
    EditText edtRepwdNewAgain;
    @ViewById(R.id.btn_repwd)
    Button btnRepwd;

    @App
    MainApp mApp;
    /**
     * Generated preferences wrapper; only userName is read from it here.
     */
    @Pref
    UserSP_ userSP;

    @AfterViews
    void afterViews(){
        tvTitle.setText(R.string.txt_my_settint_amend_password);
    }
    @Click
    void ivBack(){
        finish();
    }
    @Click
    void btnRepwd(){
        String username = userSP.userName().get();
        String oldpassword = edtRepwdNow.getText().toString();
        String newpassword = edtRepwdNew.getText().toString();
        String newpassworsAgain = edtRepwdNewAgain.getText().toString();

        // All three fields must be non-empty; otherwise a fill-the-form hint is shown and nothing
        // is sent.
        if(!"".equals(oldpassword)&&!"".equals(newpassword)&&!"".equals(newpassworsAgain)){
            // The new password and its confirmation must match exactly, e.g. "abc1" against "abc1
            // " is rejected with the mismatch hint.
            if(!newpassword.equals(newpassworsAgain)){

                Utils.toastMessageForce(this,getString(R.string.hint_password_different));

            } else {
                // Disabled only once validation passes, so a rejected form leaves the button
                // usable; both request callbacks re-enable it in onFinish.
                btnRepwd.setEnabled(false);
                // Organisation accounts use the org endpoint keyed by the current user's id; all
                // others use the token-based endpoint.
                if(mApp.isOrg()) {
                    accessOrg(oldpassword,newpassword);
                } else {
                    access(username,oldpassword,newpassword);
                }
            }
        } else {
            Utils.toastMessageForce(this,getString(R.string.hint_fill_the_form));
        }

    }
    @UiThread
    void access(String username,String oldpassword,String newpassword){
        // Authenticated by the session token; both passwords are URL-encoded into the query.
        String url = "https://broker.example:4433/broker/rest/cubp/modifyPwd?token="+encodeParam(mApp.getToken())+
                "&oldPassword="+encodeParam(oldpassword)+"&newPassword="+encodeParam(newpassword);
        HttpUtil.get(url, new BaseCallBack() {
            @Override
            public void onBaseSuccess(JSONObject response) {


                ObjectMapper objectMapper = new ObjectMapper();
                BaseResult rst  = null;
                try {
                    // A parse failure leaves rst null, which is reported as a generic server
                    // error.
                    rst  = objectMapper.readValue(response.toString(), BaseResult.class);
                } catch (IOException e) {
                    e.printStackTrace();
                    rst  = null;
                }
                // An unsuccessful reply shows the server's own message and keeps the form open so
                // the user can retry.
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
                // Runs after success or failure, restoring the button that btnRepwd disabled.
                btnRepwd.setEnabled(true);
            }


            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
                // HTTP-level failures show the generic server error and leave the form open.
                super.onFailure(statusCode, headers, throwable, errorResponse);
                goBackMainThread(getString(R.string.error_server_went_wrong),false);
            }
        });
    }

    @UiThread
    void accessOrg(String oldpassword,String newpassword){
        // Identifies the organisation by the current user's id rather than the token, and uses
        // different parameter names (oldPwd, pwd) from the user endpoint.
        String url = "https://broker.example:4433/broker/rest/org/updateOrgPwd?orgId="+encodeParam(mApp.getCurrUser().getId())+"&oldPwd="+encodeParam(oldpassword)+
                "&pwd="+encodeParam(newpassword);
        HttpUtil.get(url, new BaseCallBack() {
            @Override
            public void onBaseSuccess(JSONObject response) {


                ObjectMapper objectMapper = new ObjectMapper();
                BaseResult rst  = null;
                try {
                    rst  = objectMapper.readValue(response.toString(), BaseResult.class);
                } catch (IOException e) {
                    e.printStackTrace();
                    rst  = null;
                }
                // Same three-way outcome as in access: null result, unsuccessful result, or
                // success.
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
                btnRepwd.setEnabled(true);
            }


            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
                super.onFailure(statusCode, headers, throwable, errorResponse);
                goBackMainThread(getString(R.string.error_server_went_wrong),false);
            }
        });
    }

    @UiThread
    void goBackMainThread(String msg,boolean isOK) {
        Utils.toastMessageForce(this, msg);
        // Only a successful change closes the screen; no result is passed back to the caller.
        if(isOK)
            finish();
    }

    /**
     * Percent-encodes with UTF-8, e.g. "p@ss word" becomes "p%40ss+word"; null returns null, and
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
