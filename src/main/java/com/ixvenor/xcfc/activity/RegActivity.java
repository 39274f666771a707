/*
 * Runs a phone-number sign-up screen in four stages: a captcha image keyed by the device id, an
 * SMS code request that first checks the number with the server, picker-driven choice of city,
 * user type and sometimes a project, and a signed register request followed by a token fetch. Each
 * network stage is a HttpUtil GET whose JSON body is mapped with Jackson, with results pushed back
 * to the views through @UiThread methods. The SMS button is locked for a 60-second countdown
 * driven by a Timer thread that posts to a Handler. The register button is made unclickable once
 * validation passes and made clickable again by endRegButton on failure and on success. Picker
 * choices are kept as list positions and resolved against the fetched lists only when the register
 * URL is built.
 */
package com.ixvenor.xcfc.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Color;
import android.os.Handler;
import android.os.Message;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.qqtheme.framework.picker.OptionPicker;

import com.fasterxml.jackson.databind.ObjectMapper;
import com.ixvenor.xcfc.MainApp;
import com.ixvenor.xcfc.R;
import com.ixvenor.xcfc.generic.ImageUtils;
import com.ixvenor.xcfc.generic.Utils;
import com.ixvenor.xcfc.generic.interfaces.IImageUtils;
import com.ixvenor.xcfc.model.XcfcBuildInfo;
import com.ixvenor.xcfc.model.XcfcCity;
import com.ixvenor.xcfc.model.XcfcUserType;
import com.ixvenor.xcfc.net.protocol.BaseResult;
import com.ixvenor.xcfc.net.protocol.XcfcBuildInfoResult;
import com.ixvenor.xcfc.net.protocol.XcfcGuestIdResult;
import com.ixvenor.xcfc.net.protocol.XcfcStringResult;
import com.ixvenor.xcfc.net.protocol.XcfcUserTypeResult;
import com.ixvenor.xcfc.net.protocol.XcfcVerificationCodeResult;
import com.ixvenor.xcfc.utils.BaseCallBack;
import com.ixvenor.xcfc.utils.HttpUtil;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.Date;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.App;
import org.androidannotations.annotations.Background;
import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.UiThread;
import org.androidannotations.annotations.ViewById;
import org.apache.http.Header;
import org.json.JSONObject;

@EActivity(R.layout.activity_reg)
public class RegActivity extends BaseActivity {

    @ViewById(R.id.cb_check)
    CheckBox cbCheck;
    @ViewById(R.id.iv_back)
    ImageView ivBack;
    @ViewById(R.id.iv_reg_phone)
    ImageView ivRegPhone;
    @ViewById(R.id.iv_reg_auth_code)
    ImageView ivRegAuthCode;
    @ViewById(R.id.iv_reg_password)
    ImageView ivRegPassword;
    @ViewById(R.id.iv_reg_password_again)
    ImageView ivRegPasswordAgain;
    @ViewById(R.id.iv_cancel_remark)
    ImageView ivCancelRemark;
    @ViewById(R.id.edt_reg_phone)
    EditText edtRegPhone;
    @ViewById(R.id.edt_reg_auth_code)
    EditText edtRegAuthCode;
    @ViewById(R.id.edt_reg_password)
    EditText edtRegPassword;
    @ViewById(R.id.edt_reg_password_again)
    EditText edtRegPasswordAgain;
    @ViewById(R.id.edt_user_nick)
    EditText edtUserNick;
    @ViewById(R.id.edt_recommended)
    EditText edtRecommended;
    @ViewById(R.id.tv_build)
    TextView tvBuild;
    @ViewById(R.id.bt_send_auth_code)
    Button btSendCode;
    @ViewById(R.id.btn_reg_immediate)
    Button btnRegImmediate;
    @ViewById(R.id.rel_build)
    RelativeLayout relBuild;
    @ViewById(R.id.tv_select_city)
    TextView tvSelectCity;
    @ViewById(R.id.tv_select_type)
    TextView tvSelectType;
    @ViewById(R.id.tv_agreen)
    TextView tvAgreen;
    @ViewById(R.id.tv_title)
    TextView tvTitle;
    /**
     * Created in afterViews on the UI thread, so its messages run on the UI looper; the countdown
     * TimerTask uses it to reach views from its own thread.
     */
    MyHandler handler;
    @App
    MainApp mApp;
    @ViewById(R.id.iv_image_auth_code)
    ImageView ivImageAuthCode;
    @ViewById(R.id.edt_reg_image_auth_code)
    EditText edtRegImageAuthCode;
    @Bean(ImageUtils.class)
    IImageUtils imageUtils;
    /**
     * Project list from the last tvBuild fetch; selectBuildId is a position in it, so replacing
     * the list changes what an earlier position points at.
     */
    private List<XcfcBuildInfo> mXcfcBuildInfo;
    /**
     * User-type list from the last tvSelectType fetch; selectTypeId is a position in this list,
     * turned into a code key in Register.
     */
    private List<XcfcUserType> mXcfcUserType;
    /**
     * Picker position of the chosen project, -1 until one is picked; btnRegImmediate checks it
     * only while relBuild is visible.
     */
    private int selectBuildId = -1;
    /**
     * Picker position of the chosen user type; -1 blocks registration in btnRegImmediate.
     */
    private int selectTypeId = -1;
    /**
     * Set from the city picker result in onActivityResult; while null, both the user-type picker
     * and registration are refused.
     */
    XcfcCity currCity = null;
    /**
     * Kept so onDestroy can cancel the countdown; each successful SMS send replaces it with a new
     * Timer.
     */
    Timer timer = null;
    @ViewById(R.id.ll_sheet)
    LinearLayout llSheet;

    /**
     * Seconds left on the SMS countdown, decremented on the timer thread and read by MyHandler on
     * the UI thread for the button label.
     */
    int recLen = 0;

    @AfterViews
    void afterViews() {
        // The handler must exist before any countdown starts, because the timer task calls it
        // without a null check.
        handler = new MyHandler();
        initTxtAgreen();
        initImageCode();
    }

    /**
     * Percent-encodes user text for query strings, e.g. "a b&c" becomes "a+b%26c", so an ampersand
     * typed into a field cannot start a new parameter. UTF-8 is always supported by the Java
     * platform, so the checked exception is wrapped instead of declared.
     */
    private static String encodeParam(String value) {
        try {
            return URLEncoder.encode(value, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * Colours part of the service-terms sentence and also sets the screen title.
     */
    private void initTxtAgreen() {
        String str = context.getString(R.string.service_terms);
        SpannableString spanableInfo = new SpannableString(str);
        // The span runs from index 4 up to but not including the last index, so the first four
        // characters and the final one keep the default colour; for a 12-character string,
        // characters 4 through 10 get the opaque orange-red.
        spanableInfo.setSpan(new ForegroundColorSpan(Color.parseColor("#FFD94600")), 4, str.length() - 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        tvAgreen.setText(spanableInfo);

        tvTitle.setText(R.string.btn_reg_activity_reg);

    }

    @Click
    void ivBack() {
        finish();
    }

    //-------------------------------------图片验证码

    @UiThread
    void initImageCode() {
        // The device id goes out as codeKey so the server can pair this captcha image with the
        // code typed later; doSendMessage sends the same key alongside that code.
        String url = "https://apps.broker.example:4433/broker/rest/sms/captcha?codeKey=" + mApp.getDeviceId_2();
        imageUtils.loadNoCacheImage(url, ivImageAuthCode);
    }

    /**
     * Tapping the image requests a new captcha under the same key.
     */
    @Click
    void ivImageAuthCode() {
        initImageCode();
    }


    //-------------------------------------短信验证码
    void timeCountdown() {
        // Starts at 60 and the first tick fires after one second, so the label first shows 59s and
        // the button comes back after 60 ticks, about a minute.
        recLen = 60;
        timer = new Timer();
        timer.schedule(new TimerTask() {
            // Runs on the Timer's own thread, so view changes go through the handler: what 0
            // refreshes the seconds label, what 1 restores the text and enables the button.
            public void run() {
                recLen--;
                handler.sendEmptyMessage(0);
                if (recLen <= 0) {
                    // Cancelling inside run stops further ticks; the 0 message for this tick is
                    // already queued, so "0s" shows briefly before message 1 replaces it.
                    timer.cancel();
                    handler.sendEmptyMessage(1);
                }
            }
        }, 1000, 1000);
    }

    @Override
    protected void onDestroy() {
        // Stops the countdown and drops queued handler messages so nothing updates btSendCode
        // after the activity is gone.
        if (timer != null) {
            timer.cancel();
        }
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
        }
        super.onDestroy();
    }

    @Click
    void btSendAuthCode() {
        // Checks run in order and only the first failure is shown; the empty test uses raw text
        // while the phone test trims, so a phone of only spaces passes the first and fails the
        // second.
        if ("".equals(edtRegPhone.getText().toString())) {
            Utils.toastMessageForce(this, getString(R.string.hint_input_phone_number));
        } else if (!Utils.isValidPhone(edtRegPhone.getText().toString().trim())) {
            Utils.toastMessageForce(this, getString(R.string.error_phone));
        } else if (edtRegImageAuthCode != null && "".equals(edtRegImageAuthCode.getText().toString())) {
            Utils.toastMessageForce(this, "请输入图形验证码");
        } else {
            checkPhoneNumber();
        }
    }

    /**
     * 先检查手机号码是否注册过
     */
    @UiThread
    void checkPhoneNumber() {
        // Only a successful verify result moves on to doSendMessage; an unsuccessful one shows the
        // server's message and no SMS is requested.
        String url = "https://apps.broker.example:4433/broker/rest/cubp/verifyPrincipal?phone=" + encodeParam(edtRegPhone.getText().toString().trim()) + "&type=1";
        HttpUtil.get(url, new BaseCallBack() {
            @Override
            public void onBaseSuccess(JSONObject response) {
                // rst stays null when mapping fails, and that case is reported as a generic server
                // error.
                BaseResult rst = null;
                ObjectMapper mapper = new ObjectMapper();
                try {
                    rst = mapper.readValue(response.toString(), BaseResult.class);
                } catch (IOException e) {
                    e.printStackTrace();
                }
                if (rst == null)
                    checkWentWrong(getString(R.string.error_server_went_wrong));

                else {
                    Utils.debug("checkPhoneNumber " + rst.toString());

                    if (!rst.getResultSuccess()) {
                        checkWentWrong(rst.getResultMsg());
                    } else {
                        doSendMessage();
                    }
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
                super.onFailure(statusCode, headers, throwable, errorResponse);
                // Transport failures show a generic error and the SMS is not requested.
                doToast(getString(R.string.error_server_went_wrong));
            }
        });
    }

    @UiThread
    void checkWentWrong(String message) {
        Utils.toastMessageForce(this, message);
    }

    /**
     * 发送短信
     */
    @UiThread
    void doSendMessage() {
        // Sends the phone, the typed captcha as vCode and the same device codeKey used to load the
        // captcha image.
        String url = "https://apps.broker.example:4433/broker/rest/sms/getSmsCodeNew?phoneNumber=" + encodeParam(edtRegPhone.getText().toString()) + "&type=0&vCode=" + encodeParam(edtRegImageAuthCode.getText().toString().trim()) + "&codeKey=" + mApp.getDeviceId_2();
        HttpUtil.get(url, new BaseCallBack() {
            @Override
            public void onBaseSuccess(JSONObject response) {
                BaseResult rst = null;
                ObjectMapper mapper = new ObjectMapper();
                try {
                    rst = mapper.readValue(response.toString(), BaseResult.class);
                } catch (IOException e) {
                    e.printStackTrace();
                }
                // A null or unsuccessful result only shows a message and leaves the send button
                // enabled; only success starts the countdown.
                if (rst == null)
                    goBackMainThreadCode(getString(R.string.error_server_went_wrong), false);
                else {
                    if (!rst.getResultSuccess()) {
                        goBackMainThreadCode(rst.getResultMsg(), false);
                    } else {
                        goBackMainThreadCode(rst.getResultMsg(), true);
                    }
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
    void goBackMainThreadCode(String msg, boolean isSuccess) {
        if (isSuccess) {
            Utils.toastMessageForce(this, msg);
            // Disabling the button before the countdown starts keeps a second tap from scheduling
            // another timer; MyHandler's what 1 enables it again.
            btSendCode.setEnabled(false);
            timeCountdown();
        } else
            Utils.toastMessageForce(this, msg);
    }


    //----------------------------------------进行注册

    /**
     * 开始注册时禁用注册按钮
     */
    void startRegButton() {
        // Uses setClickable rather than setEnabled, so the button keeps its look while ignoring
        // taps; it is called only from the click handler, which already runs on the UI thread.
        btnRegImmediate.setClickable(false);
    }

    /**
     * 结束注册时恢复注册按钮
     */
    @UiThread
    void endRegButton() {
        // @UiThread because network callbacks reach it through doToast and goBackMainThread.
        btnRegImmediate.setClickable(true);
    }


    /**
     * Bound to the looper of the thread that constructs it, which is the UI thread in afterViews.
     */
    @SuppressLint("HandlerLeak")
    class MyHandler extends Handler {

        @Override
        public void handleMessage(Message msg) {

            super.handleMessage(msg);
            switch (msg.what) {

                case 0:
                    // Tick: shows the remaining seconds, e.g. "42s".
                    btSendCode.setText(recLen + "s");
                    break;

                // Countdown finished: restores the send label and allows a new request.
                case 1:
                    btSendCode.setText(getString(R.string.txt_reg_auth_code_send));
                    btSendCode.setEnabled(true);
                    break;
            }
        }
    }

    @Click
    void tvAgreen() {
        // The underscore class is the AndroidAnnotations-generated subclass, which is the one that
        // has to be started.
        startActivity(new Intent(this, ServiceTermsActivity_.class));
    }

    /**
     * 校验数据
     */
    @SuppressLint("WrongConstant")
    @Click
    void btnRegImmediate() {
        // The first failing check wins. Emptiness tests trim but the password comparison uses raw
        // text, so "abc " and "abc" count as different. A project is only required while relBuild
        // is visible. Only when every check passes is the register button made unclickable and the
        // SMS code verified.
        if ("".equals(edtRegPhone.getText().toString().trim())) {
            Utils.toastMessageForce(this, getString(R.string.hint_input_phone_number));
        } else if ("".equals(edtRegAuthCode.getText().toString().trim())) {
            Utils.toastMessageForce(this, getString(R.string.hint_input_authcode));
        } else if ("".equals(edtRegPassword.getText().toString().trim())) {
            Utils.toastMessageForce(this, getString(R.string.hint_input_password));
        } else if ("".equals(edtRegPasswordAgain.getText().toString().trim())) {
            Utils.toastMessageForce(this, getString(R.string.hint_input_passwordagain));
        } else if (!edtRegPassword.getText().toString().equals(edtRegPasswordAgain.getText().toString())) {
            Utils.toastMessageForce(this, getString(R.string.hint_password_different));
        } else if (currCity == null) {
            Utils.toastMessageForce(this, getString(R.string.hint_input_city));
        } else if (selectTypeId == -1) {
            Utils.toastMessageForce(this, getString(R.string.hint_input_usertype));
        } else if (relBuild.getVisibility() == View.VISIBLE && selectBuildId == -1) {
            Utils.toastMessageForce(this, getString(R.string.hint_input_build));
        } else if (!Utils.isValidPhone(edtRegPhone.getText().toString().trim())) {
            Utils.toastMessageForce(this, getString(R.string.error_phone));
        } else if (!cbCheck.isChecked()) {
            Utils.toastMessageForce(this, getString(R.string.please_agreen_service));
        } else {
            startRegButton();
            checkTheCode();
        }
    }

    /**
     * 校验验证码
     */
    @UiThread
    void checkTheCode() {
        // The SMS code is sent untrimmed; a successful check continues to registration, through
        // getGuestId first when the app has no guest id yet.
        String url = "https://apps.broker.example:4433/broker/rest/sms/checkSmsCodeNew?phoneNumber=" + encodeParam(edtRegPhone.getText().toString()) + "&code=" + encodeParam(edtRegAuthCode.getText().toString());
        HttpUtil.get(url, new BaseCallBack() {
            @Override
            public void onBaseSuccess(JSONObject response) {
                XcfcVerificationCodeResult rst = null;
                ObjectMapper mapper = new ObjectMapper();
                try {
                    rst = mapper.readValue(response.toString(), XcfcVerificationCodeResult.class);
                } catch (IOException e) {
                    e.printStackTrace();
                }
                if (rst == null)
                    doToast(getString(R.string.error_server_went_wrong));
                else {
                    Utils.debug("checkSmsCodeNew " + rst.toString());

                    if (!rst.getResultSuccess()) {
                        doToast(rst.getResultMsg());
                    } else {
                        //如果当前没有游客ID，就取得游客ID
                        if (TextUtils.isEmpty(mApp.getGuestId())) {
                            getGuestId();
                        } else {
                            //如果当前有游客ID就进行注册
                            Register();
                        }
                    }
                }
            }

            // Only delegates to the base callback.
            @Override
            public void onFinish() {
                super.onFinish();
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
                super.onFailure(statusCode, headers, throwable, errorResponse);
                doToast(getString(R.string.error_server_went_wrong));
            }
        });
    }

    /**
     * 获取游客ID
     */
    @UiThread
    void getGuestId() {
        // Registers this device as a guest; the returned id and an account type of "0" are stored
        // on the application object, which outlives this screen.
        String url = "https://apps.broker.example:4433/broker/rest/broker/addGuest?androidDevice=" + mApp.getDeviceId_2();
        HttpUtil.get(url, new BaseCallBack() {
            @Override
            public void onBaseSuccess(JSONObject response) {
                XcfcGuestIdResult rst = null;
                ObjectMapper mapper = new ObjectMapper();
                try {
                    rst = mapper.readValue(response.toString(), XcfcGuestIdResult.class);
                } catch (IOException e) {
                    e.printStackTrace();
                }
                // Registration continues only with a parsed, successful result; anything else goes
                // to goBackMainThread, which shows a message and re-enables the register button.
                if (rst != null && rst.getResultSuccess()) {
                    mApp.setGuestId(rst.getGuestId());
                    mApp.setCheckAccountType("0");
                    Register();
                } else
                    goBackMainThread(getString(R.string.error_server_went_wrong), false);
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
                super.onFailure(statusCode, headers, throwable, errorResponse);
                doToast(getString(R.string.error_server_went_wrong));
            }
        });
    }

    /**
     * Shared error exit for the SMS-code and guest-id steps: shows the message and makes the
     * register button clickable again so the user can retry.
     */
    void doToast(String msg) {
        Utils.toastMessageForce(this, msg);
        endRegButton();
    }

    void doReg() {

    }

    @UiThread
    void Register() {
        try {
            String strUrl = "";
            String strSign;
            // One timestamp is used both in the signed list and in the timeStamp header; taking
            // the time twice would make them disagree.
            long timeStamp = new Date().getTime();//当前时间戳
            List<String> listParams = null;

            // relBuild's visibility picks the variant: when visible, buildingId is added to the
            // query and the project id to the signed list, just before the timestamp.
            if (relBuild.getVisibility() == View.VISIBLE) {
                // The recommendation field is sent twice, as recommendId and promoCode. Picker
                // positions are resolved here, e.g. selectTypeId 2 sends
                // mXcfcUserType.get(2).getCodeKey().
                strUrl = "https://apps.broker.example:4433/broker/rest/cubp/register?phone=" + encodeParam(edtRegPhone.getText().toString())
                        + "&password=" + encodeParam(edtRegPassword.getText().toString())
                        + "&recommendId=" + encodeParam(edtRecommended.getText().toString())
                        + "&promoCode=" + encodeParam(edtRecommended.getText().toString()) + "&cityId=" + currCity.getId() + "&userType=" + mXcfcUserType.get(selectTypeId).getCodeKey() + "&buildingId=" + mXcfcBuildInfo.get(selectBuildId).getId() + "&phoneCode=" + encodeParam(edtRegAuthCode.getText().toString());
                // The signed order differs from the query order: the SMS code is fourth and the
                // recommendation text fifth, while the query puts phoneCode last. Any change to
                // the query values must be mirrored here, since the sign header is derived from
                // this list.
                listParams = Utils.getList(
                        edtRegPhone.getText().toString(),
                        edtRegPassword.getText().toString(),
                        edtRecommended.getText().toString(),
                        edtRegAuthCode.getText().toString(),
                        edtRecommended.getText().toString(),
                        currCity.getId(),
                        mXcfcUserType.get(selectTypeId).getCodeKey(),
                        mXcfcBuildInfo.get(selectBuildId).getId(),
                        String.valueOf(timeStamp)
                );

            } else {
                strUrl = "https://apps.broker.example:4433/broker/rest/cubp/register?phone=" + encodeParam(edtRegPhone.getText().toString())
                        + "&password=" + encodeParam(edtRegPassword.getText().toString())
                        + "&recommendId=" + encodeParam(edtRecommended.getText().toString())
                        + "&promoCode=" + encodeParam(edtRecommended.getText().toString()) + "&cityId=" + currCity.getId() + "&userType=" + mXcfcUserType.get(selectTypeId).getCodeKey() + "&phoneCode=" + encodeParam(edtRegAuthCode.getText().toString());
                listParams = Utils.getList(
                        edtRegPhone.getText().toString(),
                        edtRegPassword.getText().toString(),
                        edtRecommended.getText().toString(),
                        edtRegAuthCode.getText().toString(),
                        edtRecommended.getText().toString(),
                        currCity.getId(),
                        mXcfcUserType.get(selectTypeId).getCodeKey(),
                        String.valueOf(timeStamp)
                );

            }
            // The sign header is the uppercased output of getSerectKey over the list, sent
            // together with the same timestamp.
            strSign = Utils.getSerectKey(listParams).toUpperCase();
            HttpUtil.addHeader("Accept", "application/json");
            HttpUtil.addHeader("Content-Type", "multipart/form-data");
            HttpUtil.addHeader("sign", strSign);
            HttpUtil.addHeader("timeStamp", String.valueOf(timeStamp));

            HttpUtil.get(strUrl, new BaseCallBack() {
                @Override
                public void onBaseSuccess(JSONObject response) {
                    XcfcStringResult rst = null;
                    ObjectMapper mapper = new ObjectMapper();
                    try {
                        rst = mapper.readValue(response.toString(), XcfcStringResult.class);
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                    // Every outcome, including the transport failure below, ends in
                    // goBackMainThread, so the register button is made clickable again.
                    if (rst == null)
                        goBackMainThread(getString(R.string.error_server_went_wrong), false);
                    else {
                        if (!rst.getResultSuccess()) {
                            goBackMainThread(rst.getResultMsg(), false);
                        } else {
                            goBackMainThread(rst.getResultMsg(), true);
                        }
                    }
                }

                @Override
                public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
                    super.onFailure(statusCode, headers, throwable, errorResponse);
                    goBackMainThread(getString(R.string.error_server_went_wrong), false);
                }
            });
        } catch (Throwable e) {
            // Any exception while building the request, such as a picker position no longer
            // present in a refetched list, is logged and the button re-enabled instead of ending
            // the activity.
            Utils.debug("postForUserLoginResult : " + e.toString());
            endRegButton();
        }
    }

    @UiThread
    void goBackMainThread(String msg, boolean isSuccess) {
        // On success it also requests the token and closes the screen; the token callback writes
        // to the application object, so it still applies after finish.
        Utils.toastMessageForce(this, msg);
        endRegButton();
        if (isSuccess) {
            getTokenAndGiveIntegral();
            finish();
        }
    }

    @Background
    void getGuestIdFromServer() {

    }

    @UiThread
    void getTokenAndGiveIntegral() {
        // The credentials are read from the fields; the signed list is phone, password, timestamp
        // in that order.
        final String userName = edtRegPhone.getText().toString();
        final String userPassword = edtRegPassword.getText().toString();
        try {
            String strUrl = "https://apps.broker.example:4433/broker/rest/cubp/getToken?phone=" + encodeParam(userName) + "&password=" + encodeParam(userPassword);
            String strSign;
            long timeStamp = new Date().getTime();//当前时间戳
            List<String> listParams = Utils.getList(userName, userPassword, String.valueOf(timeStamp));
            strSign = Utils.getSerectKey(listParams).toUpperCase();
            HttpUtil.addHeader("Content-Type", "multipart/form-data");
            HttpUtil.addHeader("sign", strSign);
            HttpUtil.addHeader("timeStamp", String.valueOf(timeStamp));

            HttpUtil.get(strUrl, new BaseCallBack() {
                @Override
                public void onBaseSuccess(JSONObject response) {
                    BaseResult rst = null;
                    ObjectMapper mapper = new ObjectMapper();
                    try {
                        rst = mapper.readValue(response.toString(), BaseResult.class);
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                    // The resultMsg of this response is stored as the token whenever it is
                    // non-null; resultSuccess is not consulted.
                    if (rst != null && rst.getResultMsg() != null) {
                        mApp.setToken(rst.getResultMsg());
                    }
                }
            });
        } catch (Throwable e) {
            Utils.debug("regetToken : " + e.toString());
        }
    }

    @Click
    void tvBuild() {
        // Fetches projects for the chosen city; the picker opens only for a non-empty list,
        // otherwise the server's message is shown.
        String url = "https://apps.broker.example:4433/broker/sys/getProjectByCityId/" + currCity.getId();
        HttpUtil.get(url, new BaseCallBack() {
            @Override
            public void onBaseFailure(JSONObject errorResponse) {
                // Errors go through goBackMainThread with false, which shows the message and also
                // re-enables the register button.
                goBackMainThread(getString(R.string.error_server_went_wrong), false);
            }

            @Override
            public void onBaseSuccess(JSONObject response) {

                XcfcBuildInfoResult rst = null;
                ObjectMapper mapper = new ObjectMapper();
                try {
                    rst = mapper.readValue(response.toString(), XcfcBuildInfoResult.class);
                } catch (IOException e) {
                    e.printStackTrace();
                }
                if (rst == null) {
                    goBackMainThread(getString(R.string.error_server_went_wrong), false);
                    return;
                }
                mXcfcBuildInfo = rst.getBuildInfo();
                if (mXcfcBuildInfo != null && !mXcfcBuildInfo.isEmpty())
                    showBuildWheel(mXcfcBuildInfo);
                else
                    goBackMainThread(rst.getResultMsg(), false);
            }

        });

    }

    @Click
    void tvSelectType() {
        // User types are fetched only once a city is chosen.
        if (currCity == null) {
            Utils.toastMessageForce(this, getString(R.string.hint_input_city));
        } else {
            // The list is fetched again on every tap, replacing mXcfcUserType.
            String url = "https://apps.broker.example:4433/broker/sys/getSysCodes/user_type";
            HttpUtil.get(url, new BaseCallBack() {
                @Override
                public void onBaseFailure(JSONObject errorResponse) {
                    goBackMainThread(getString(R.string.error_server_went_wrong), false);
                }

                @Override
                public void onBaseSuccess(JSONObject response) {

                    XcfcUserTypeResult rst = null;
                    ObjectMapper mapper = new ObjectMapper();
                    try {
                        rst = mapper.readValue(response.toString(), XcfcUserTypeResult.class);
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                    if (rst == null) {
                        goBackMainThread(getString(R.string.error_server_went_wrong), false);
                        return;
                    }

                    mXcfcUserType = rst.getUserType();
                    if (mXcfcUserType != null && !mXcfcUserType.isEmpty())
                        showUesrTypeWheel(mXcfcUserType);
                    else
                        goBackMainThread(rst.getResultMsg(), false);
                }

            });
        }
    }

    @Click
    void tvSelectCity() {
        // The current label is passed so the city picker can show the present choice; the result
        // comes back to onActivityResult under request code 5202.
        Intent intent = new Intent(this, SelectCityActivity_.class);
        intent.putExtra("xcfcCityUseResult", true);
        intent.putExtra("currentCity", tvSelectCity.getText().toString());
        startActivityForResult(intent, 5202);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {

        // Both the request and result codes must be 5202; the chosen city is read from the
        // xcfcCity extra. Any other result, such as a cancelled pick, leaves currCity unchanged.
        if (requestCode == 5202 && resultCode == 5202) {
            currCity = (XcfcCity) data.getSerializableExtra("xcfcCity");
            tvSelectCity.setText(currCity.getName());
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    private void showBuildWheel(List<XcfcBuildInfo> mXcfcBuildInfo) {
        // Labels are copied in list order so the picker's index equals the list position stored in
        // selectBuildId.
        String[] builds = new String[mXcfcBuildInfo.size()];
        int i = 0;

        for (XcfcBuildInfo intentionBuild : mXcfcBuildInfo) {
            builds[i] = intentionBuild.getName();
            i++;
        }

        OptionPicker buildOptionPicker = new OptionPicker(this, builds);
        buildOptionPicker.setOnOptionPickListener(new OptionPicker.OnOptionPickListener() {
            @Override
            public void onOptionPicked(int index, String item) {
                tvBuild.setText(item);
                // Stores the position, not the project id; Register maps it back through
                // mXcfcBuildInfo.
                selectBuildId = index;
            }
        });
        SetWheelStyle(buildOptionPicker);
        buildOptionPicker.show();

    }

    private void showUesrTypeWheel(List<XcfcUserType> mXcfcUserType) {
        String[] builds = new String[mXcfcUserType.size()];
        int i = 0;

        for (XcfcUserType intentionBuild : mXcfcUserType) {
            // Uses each type's value as its label, in list order, so the picked index matches
            // mXcfcUserType.
            builds[i] = intentionBuild.getValue();
            i++;
        }
        OptionPicker buildOptionPicker = new OptionPicker(this, builds);
        buildOptionPicker.setOnOptionPickListener(new OptionPicker.OnOptionPickListener() {
            @Override
            public void onOptionPicked(int index, String item) {
                tvSelectType.setText(item);
                selectTypeId = index;
                // Only the type whose label is exactly the literal here shows the project row,
                // which makes a project required and adds buildingId to registration; any other
                // type hides it, and an earlier project choice is then ignored.
                if (item.equals("项目访客"))
                    relBuild.setVisibility(View.VISIBLE);
                else
                    relBuild.setVisibility(View.GONE);
            }
        });
        SetWheelStyle(buildOptionPicker);
        buildOptionPicker.show();

    }

    /**
     * Applies the same black text and line colours to both pickers and hides the divider.
     */
    private void SetWheelStyle(OptionPicker optionPicker) {
        optionPicker.setCancelTextColor(getResources().getColor(R.color.txt_color_black));
        optionPicker.setSubmitTextColor(getResources().getColor(R.color.txt_color_black));
        optionPicker.setTextColor(getResources().getColor(R.color.txt_color_black));
        optionPicker.setLineColor(getResources().getColor(R.color.txt_color_black));
        optionPicker.setTopLineColor(getResources().getColor(R.color.txt_color_black));
        optionPicker.setDividerVisible(false);
    }
}
