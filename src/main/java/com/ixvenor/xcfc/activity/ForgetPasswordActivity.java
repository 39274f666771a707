/*
 * Runs a password reset in two stages inside one screen. In the first stage the user enters a
 * phone number and the characters from a captcha image. The phone is checked with the server, then
 * an SMS code is requested, and a 60-second countdown locks the send button. Once the server
 * accepts the SMS code, the first panel gives way to a second one where the new password is typed
 * twice. That password is sent with the phone captured in the first stage, and success shows the
 * server message and closes the screen. Each server reply is mapped from JSON to a result object,
 * and a reply that can't be mapped produces a generic error toast.
 */
package com.ixvenor.xcfc.activity;

import android.annotation.SuppressLint;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.fasterxml.jackson.databind.ObjectMapper;
import com.ixvenor.xcfc.MainApp;
import com.ixvenor.xcfc.R;
import com.ixvenor.xcfc.generic.ImageUtils;
import com.ixvenor.xcfc.generic.Utils;
import com.ixvenor.xcfc.generic.interfaces.IImageUtils;
import com.ixvenor.xcfc.net.protocol.BaseResult;
import com.ixvenor.xcfc.net.protocol.XcfcForgetPassWordResult;
import com.ixvenor.xcfc.net.protocol.XcfcVerificationCodeResult;
import com.ixvenor.xcfc.utils.BaseCallBack;
import com.ixvenor.xcfc.utils.HttpUtil;
import com.networkbench.agent.impl.instrumentation.NBSJSONObjectInstrumentation;

import java.io.IOException;
import java.util.Timer;
import java.util.TimerTask;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.App;
import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.UiThread;
import org.androidannotations.annotations.ViewById;
import org.apache.http.Header;
import org.json.JSONObject;

/**
 * The layout holds two panels, rlFirstStep and rlComplete; doDataBind hides the first and shows
 * the second once the SMS code has been accepted.
 */
@EActivity(R.layout.activity_forget_password)
public class ForgetPasswordActivity extends BaseActivity {


    @ViewById(R.id.tv_title)
    TextView tvTitle;
    @ViewById(R.id.edt_forget_phone)
    EditText edtForgetPhone;
    @ViewById(R.id.edt_forget_code)
    EditText edtForgetCode;
    @ViewById(R.id.bt_send_auth_code)
    Button btSendCode;
    @ViewById(R.id.btn_next_step)
    Button btnNextStep;
    @ViewById(R.id.edt_forget_new_password)
    EditText edtForgetNewPassword;
    @ViewById(R.id.edt_new_password_again)
    EditText edtNewPasswordAgain;
    @ViewById(R.id.btn_password_complete)
    Button btnPasswordComplete;
    @ViewById(R.id.rl_complete)
    RelativeLayout rlComplete;
    @ViewById(R.id.iv_back)
    ImageView ivBack;
    @ViewById(R.id.rl_first_step)
    RelativeLayout rlFirstStep;

    @ViewById(R.id.iv_image_auth_code)
    ImageView ivImageAuthCode;

    @ViewById(R.id.edt_reg_image_auth_code)
    EditText edtRegImageAuthCode;

    @App
    MainApp mApp;

    /**
     * Only one countdown timer is kept: timeCountdown cancels any earlier one before replacing it,
     * and onDestroy cancels the last.
     */
    Timer timer = null;
    /**
     * Phone number copied from the input when Next is pressed; doSendNewPassWord uses this copy,
     * so later edits to the phone field don't change which phone the new password is sent for.
     */
    String userName = null;
    /**
     * Set only after both password fields are non-empty and equal.
     */
    String newPassWord = null;


    @AfterViews
    void afterViews() {
        tvTitle.setText(R.string.txt_forget_password);
        // The handler is built here on the UI thread, so messages posted from the timer thread are
        // handled on that thread, where the button may be touched.
        handler = new MyHandler();
        // Fetches the first captcha as soon as the views exist.
        initImageCode();
    }


    @Click
    void ivBack() {
        finish();
    }

    @Bean(ImageUtils.class)
    IImageUtils imageUtils;

    @UiThread
    void initImageCode() {
        // The device id goes in as codeKey; doSendMessage sends the same value, so the typed image
        // code travels with the key the image was requested under.
        String requestUrl = "https://apps2.broker-service.example:4433/broker/rest/sms/captcha?codeKey=" + mApp.getDeviceId_2();
        // The no-cache loader makes each call fetch a fresh image rather than reuse the previous
        // one.
        imageUtils.loadNoCacheImage(requestUrl, ivImageAuthCode);
    }

    @Click
    void ivImageAuthCode() {
        // Tapping the image swaps in a new captcha.
        initImageCode();
    }

    //倒计时时间
    int recLen = 60;
    /**
     * Seconds left are counted in recLen by the timer task and shown by this handler.
     */
    MyHandler handler;

    /**
     * Message 0 redraws the remaining seconds; message 1 ends the countdown, restores recLen to 60
     * and re-enables the send button.
     */
    @SuppressLint("HandlerLeak")
    class MyHandler extends Handler {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 0:
                    // Example: after the first tick recLen is 59 and the button reads "59s".
                    btSendCode.setText(recLen + "s");
                    break;
                case 1:
                    // Reset so the next countdown starts from 60 again.
                    recLen = 60;
                    btSendCode.setText(getString(R.string.txt_reg_auth_code_send));
                    btSendCode.setEnabled(true);
                    break;
            }
        }
    }

    void timeCountdown() {
        if (timer != null) {
            timer.cancel();
        }
        timer = new Timer();
        // The first tick comes one second after scheduling, then one each second. Trace: 60 ticks
        // take recLen from 59 down to 0; at 0 the "0s" text is posted, the timer stops and message
        // 1 restores the button.
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                // Runs on the timer's background thread, so the UI is changed only through handler
                // messages.
                recLen--;
                handler.sendEmptyMessage(0);
                if (recLen <= 0) {
                    timer.cancel();
                    handler.sendEmptyMessage(1);
                }
            }
        }, 1000, 1000);
    }

    @Override
    protected void onDestroy() {
        // Stops the timer thread so it no longer posts to the handler after the screen is gone.
        if (timer != null) {
            timer.cancel();
        }
        super.onDestroy();
    }

    @Click
    void btSendAuthCode() {
        // Checks run in order: empty phone, bad phone format, empty captcha text. The first one
        // that fails shows its toast, and nothing is sent.
        if ("".equals(edtForgetPhone.getText().toString())) {
            Utils.toastMessageForce(ForgetPasswordActivity.this, getString(R.string.hint_input_phone_number));
        } else if (!Utils.isValidPhone(edtForgetPhone.getText().toString())) {
            Utils.toastMessageForce(ForgetPasswordActivity.this, getString(R.string.error_phone));
        } else if (edtRegImageAuthCode != null && "".equals(edtRegImageAuthCode.getText().toString())) {
            Utils.toastMessageForce(ForgetPasswordActivity.this, "请输入图形验证码");
        } else {
            // Disabled to block repeat taps while the phone check is in flight; checkPhoneNumber's
            // onFinish re-enables it.
            btSendCode.setEnabled(false);
            checkPhoneNumber();
        }
    }

    @UiThread
    void checkPhoneNumber() {
        // type=2 is passed as a fixed query value; only a successful result moves on to requesting
        // the SMS code.
        String requestUrl = "https://apps2.broker-service.example:4433/broker/rest/cubp/verifyPrincipal?phone=" + edtForgetPhone.getText().toString().trim() + "&type=2";
        HttpUtil.get(requestUrl, new BaseCallBack() {
            @Override
            public void onBaseSuccess(JSONObject response) {
                ObjectMapper mapper = new ObjectMapper();
                BaseResult rst = null;
                try {
                    // The JSON reply is turned back into text and mapped with Jackson. A mapping
                    // IOException leaves rst null, which is reported below as a generic server
                    // error.
                    rst = mapper.readValue(!(response instanceof JSONObject) ? response.toString()
                            : NBSJSONObjectInstrumentation.toString(response), BaseResult.class);
                } catch (IOException e) {
                    e.printStackTrace();
                }
                if (rst == null) {
                    checkWentWrong(getString(R.string.error_server_went_wrong));
                } else if (!rst.getResultSuccess()) {
                    checkWentWrong(rst.getResultMsg());
                } else {
                    // Only here does the flow continue to the SMS request.
                    doSendMessage();
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
                super.onFailure(statusCode, headers, throwable, errorResponse);
                doToast(getString(R.string.error_server_went_wrong));
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                super.onFailure(statusCode, headers, responseString, throwable);
                doToast(getString(R.string.error_server_went_wrong));
            }


            @Override
            public void onFinish() {
                super.onFinish();
                // Runs after both success and failure, so the button comes back whatever the
                // outcome; a later successful SMS send disables it again in goBackMainThreadCode.
                btSendCode.setEnabled(true);
            }
        });
    }

    @UiThread
    void checkWentWrong(String msg) {
        Utils.toastMessageForce(ForgetPasswordActivity.this, msg);
    }

    @UiThread
    void doSendMessage() {
        // The captcha text is trimmed but the phone is not; codeKey repeats the device id used
        // when the captcha image was loaded.
        String requestUrl = "https://apps2.broker-service.example:4433/broker/rest/sms/getSmsCodeNew?phoneNumber=" + edtForgetPhone.getText().toString() + "&type=1" + "&vCode=" + edtRegImageAuthCode.getText().toString().trim() + "&codeKey=" + mApp.getDeviceId_2();
        HttpUtil.get(requestUrl, new BaseCallBack() {
            @Override
            public void onBaseSuccess(JSONObject response) {
                ObjectMapper mapper = new ObjectMapper();
                BaseResult rst = null;
                try {
                    rst = mapper.readValue(!(response instanceof JSONObject) ? response.toString()
                            : NBSJSONObjectInstrumentation.toString(response), BaseResult.class);
                } catch (IOException e) {
                    e.printStackTrace();
                }
                if (rst == null) {
                    // A false flag only shows the message and leaves the button state as it is.
                    goBackMainThreadCode(getString(R.string.error_server_went_wrong), false);
                } else if (!rst.getResultSuccess()) {
                    goBackMainThreadCode(rst.getResultMsg(), false);
                } else {
                    // On success the server message is shown and the countdown starts.
                    goBackMainThreadCode(rst.getResultMsg(), true);
                }

            }

            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
                super.onFailure(statusCode, headers, throwable, errorResponse);
                doToast(getString(R.string.error_server_went_wrong));
            }
        });
    }


    @UiThread
    void goBackMainThreadCode(String msg, boolean success) {
        if (success) {
            Utils.toastMessageForce(ForgetPasswordActivity.this, msg);
            // Stays disabled until MyHandler's message 1 re-enables it at the end of the
            // countdown.
            btSendCode.setEnabled(false);
            timeCountdown();
        } else {
            Utils.toastMessageForce(ForgetPasswordActivity.this, msg);
        }

    }

    @Click
    void btnNextStep() {
        // Stored before validation, so userName holds whatever was typed even when a check below
        // fails; each press overwrites it.
        userName = edtForgetPhone.getText().toString();
        if (userName.equals("")) {
            Utils.toastMessageForce(ForgetPasswordActivity.this, getString(R.string.toast_phone_error));
        } else if (edtForgetCode.getText().toString().equals("")) {
            Utils.toastMessageForce(ForgetPasswordActivity.this, getString(R.string.toast_auth_code_error));
        } else if (!Utils.isValidPhone(edtForgetPhone.getText().toString())) {
            Utils.toastMessageForce(ForgetPasswordActivity.this, getString(R.string.error_phone));
        } else if (edtForgetCode.getText().toString().contains(" ")) {
            Utils.toastMessageForce(ForgetPasswordActivity.this, "验证码错误");
        } else {
            checkTheCode();
            // Blocks repeat presses until checkTheCode's onFinish makes the button clickable
            // again.
            btnNextStep.setClickable(false);
        }
    }

    @UiThread
    void checkTheCode() {
        // The code is checked against the phone number currently in the field.
        String url = "https://apps2.broker-service.example:4433/broker/rest/sms/checkSmsCodeNew?phoneNumber=" + edtForgetPhone.getText().toString() + "&code="+ edtForgetCode.getText().toString();
        HttpUtil.get(url, new BaseCallBack() {
            @Override
            public void onBaseSuccess(JSONObject response) {
                ObjectMapper mapper = new ObjectMapper();
                XcfcVerificationCodeResult rst = null;
                try {
                    rst = mapper.readValue(!(response instanceof JSONObject) ? response.toString()
                            : NBSJSONObjectInstrumentation.toString(response), XcfcVerificationCodeResult.class);
                } catch (IOException e) {
                    e.printStackTrace();
                }
                if (rst == null) {
                    doToast(getString(R.string.error_server_went_wrong));
                } else if (!rst.getResultSuccess()) {
                    doToast(rst.getResultMsg());
                } else {
                    // Only a successful check reveals the password panel.
                    doDataBind();
                }
            }

            @Override
            public void onFinish() {
                super.onFinish();
                btnNextStep.setClickable(true);
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
                super.onFailure(statusCode, headers, throwable, errorResponse);
                doToast(getString(R.string.error_server_went_wrong));
            }
        });
    }

    void doToast(String msg) {
        Utils.toastMessageForce(ForgetPasswordActivity.this, msg);
    }

    @UiThread
    void doDataBind() {
        rlFirstStep.setVisibility(View.GONE);
        rlComplete.setVisibility(View.VISIBLE);
    }

    @Click
    void btnPasswordComplete() {
        // Checks run in order: first field empty, second field empty, then mismatch; a single
        // toast reports the first failure.
        if ("".equals(edtForgetNewPassword.getText().toString())) {
            doToast(getString(R.string.edt_input_password));
        } else if ("".equals(edtNewPasswordAgain.getText().toString())) {
            doToast(getString(R.string.edt_input_password_again));
        } else if (!edtForgetNewPassword.getText().toString().equals(edtNewPasswordAgain.getText().toString())) {
            doToast(getString(R.string.edt_check_password_error));
        } else {
            newPassWord = edtForgetNewPassword.getText().toString();
            doSendNewPassWord();
        }
    }

    @UiThread
    void doSendNewPassWord() {
        // the password is free text, so it is escaped for the query string
        String url = "https://apps2.broker-service.example:4433/broker/rest/cubp/setPwd?phone=" + userName + "&password=" + Uri.encode(newPassWord);
        // Success hands the server message to complete. A null or failed result leaves the screen
        // open with a toast, so the user can try again.
        HttpUtil.get(url, new BaseCallBack() {
            @Override
            public void onBaseSuccess(JSONObject response) {
                ObjectMapper mapper = new ObjectMapper();
                XcfcForgetPassWordResult rst = null;
                try {
                    rst = mapper.readValue(!(response instanceof JSONObject) ? response.toString()
                            : NBSJSONObjectInstrumentation.toString(response), XcfcForgetPassWordResult.class);
                } catch (IOException e) {
                    e.printStackTrace();
                }
                if (rst == null) {
                    doToast(getString(R.string.error_server_went_wrong));
                } else if (!rst.getResultSuccess()) {
                    doToast(rst.getResultMsg());
                } else {
                    complete(rst.getResultMsg());
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
                super.onFailure(statusCode, headers, throwable, errorResponse);
                doToast(getString(R.string.error_server_went_wrong));
            }

        });
    }

    @UiThread
    void complete(String msg) {
        doToast(msg);
        finish();
    }
}
