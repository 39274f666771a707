/*
 * Handles sign-in for two account kinds, chosen with a radio group and started from the login
 * button: a personal phone login whose request carries a timestamped signature, and an
 * organization login. Each request goes through an HttpUtil callback that maps the JSON onto a
 * result class with Jackson and then calls goBackMainThread. That method either stores the user
 * and finishes with result 5204, or shows a toast, and in both cases it closes the progress
 * dialog. A login whose agreement flag is unset first loads and shows a terms dialog (doLoadData,
 * showDialog, doAgreed). A personal login refused with a disabled-broker status instead opens a
 * change dialog, which needs an image code, an SMS code and a 60-second resend countdown run by a
 * Timer and MyHandler. Fields such as user, rst, noticeDetail, customDialog and xcfcParamMap are
 * written by earlier steps and read by later ones, so these steps depend on running in that order.
 */
package com.ixvenor.xcfc.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.jpush.android.api.JPushInterface;

import com.fasterxml.jackson.databind.ObjectMapper;
import com.ixvenor.xcfc.MainApp;
import com.ixvenor.xcfc.R;
import com.ixvenor.xcfc.generic.ImageUtils;
import com.ixvenor.xcfc.generic.Utils;
import com.ixvenor.xcfc.generic.interfaces.IImageUtils;
import com.ixvenor.xcfc.model.XcfcNoticeDetail;
import com.ixvenor.xcfc.model.XcfcParamMap;
import com.ixvenor.xcfc.model.XcfcUser;
import com.ixvenor.xcfc.net.protocol.BaseResult;
import com.ixvenor.xcfc.net.protocol.XcfcGuestIdResult;
import com.ixvenor.xcfc.net.protocol.XcfcNoticeDetailResult;
import com.ixvenor.xcfc.net.protocol.XcfcServiceTermsResult;
import com.ixvenor.xcfc.net.protocol.XcfcUserResult;
import com.ixvenor.xcfc.net.protocol.XcfcVerificationCodeResult;
import com.ixvenor.xcfc.sp.KeepPassWordSP_;
import com.ixvenor.xcfc.sp.LoginSP_;
import com.ixvenor.xcfc.sp.UserSP_;
import com.ixvenor.xcfc.utils.BaseCallBack;
import com.ixvenor.xcfc.utils.HttpUtil;
import com.ixvenor.xcfc.views.AccessTokenDialog;
import com.ixvenor.xcfc.views.ProcessingDialog;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSJSONObjectInstrumentation;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.Date;
import java.util.HashSet;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.App;
import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.UiThread;
import org.androidannotations.annotations.ViewById;
import org.androidannotations.annotations.sharedpreferences.Pref;
import org.androidannotations.api.BackgroundExecutor;
import org.apache.http.Header;
import org.json.JSONObject;

/**
 * The annotation processor generates a LoginActivity_ subclass, the same naming seen in
 * MainActivity_ and RegActivity_. That subclass injects the views, preferences, bean and app
 * fields below before afterViews runs.
 */
@EActivity(R.layout.activity_login)
public class LoginActivity extends BaseActivity {
    /**
     * Static, so the value assigned in afterViews is shared across instances and can be read
     * without one. It stays null until afterViews has run once.
     */
    public static String mAppid;
    @ViewById(R.id.rb_login_register)
    RadioButton rbLoginRegister;
    @ViewById(R.id.rb_login_password_forget)
    RadioButton rbLoginPasswordForget;
    /**
     * Preference store for the org flag, which initPassWord reads at startup and each successful
     * login writes. It also receives the username and password on success; goCanelMainThread
     * clears them again.
     */
    @Pref
    UserSP_ userSP;
    @Pref
    LoginSP_ loginSP;

    /**
     * 记住密码SharedPreferences
     */
    @Pref
    KeepPassWordSP_ keepPWSP;
    /**
     * Replaced by each showProgressDialog call, so dismissProcessingDialog only closes the most
     * recently shown instance.
     */
    ProcessingDialog processingDialog = null;
    /**
     * 从服务器获取的用户对象
     */
    XcfcUserResult rst = null;
    /**
     * Set from a successful login result. goBackMainThread reads it through setCurrUser and
     * doAgreed reads its id, so it must be non-null before either of them runs.
     */
    XcfcUser user = null;
    /**
     * Written by doLoadData before showDialog reads its content, so showDialog depends on
     * doLoadData having succeeded first.
     */
    XcfcNoticeDetail noticeDetail = null;
    /**
     * Shared by the terms dialog and the change dialog. Each builder opens a new dialog only when
     * none is currently showing. doAgreed, doAgreedChange and goCanelMainThread dismiss it.
     */
    Dialog customDialog = null;
    @ViewById(R.id.edt_login_username)
    EditText edtLoginUsername;
    @ViewById(R.id.iv_login_username)
    ImageView ivLoginUsername;
    @ViewById(R.id.rl_login_account)
    RelativeLayout rlLoginAccount;
    @ViewById(R.id.edt_login_password)
    EditText edtLoginPassword;
    @ViewById(R.id.iv_login_password)
    ImageView ivLoginPassword;
    @ViewById(R.id.rl_login_password)
    RelativeLayout rlLoginPassword;
    @ViewById(R.id.rl_login_btn)
    RelativeLayout rlLoginBtn;
    @ViewById(R.id.tv_login_qq)
    TextView tvLoginQq;
    /**
     * 代理和非代理
     */
    @ViewById(R.id.rb_personal)
    RadioButton rbPersonal;
    @ViewById(R.id.rb_agency)
    RadioButton rbAgency;
    @ViewById(R.id.rg_personal_agency)
    RadioGroup rgPersonalAgency;
    @ViewById(R.id.rg_id_operation)
    RadioGroup rgIdOperation;
    @ViewById(R.id.cb_rem_pw)
    CheckBox cbRemPw;
    @ViewById(R.id.tv_whatis)
    TextView tvWhatis;
    @ViewById(R.id.iv_header)
    ImageView ivHeader;

    @Bean(ImageUtils.class)
    IImageUtils imageUtils;
    @App
    MainApp mApp;
    /**
     * Captured on each login click. goBackMainThread saves both values, and the SMS requests use
     * username as the phone number.
     */
    private String username;
    private String password;
    /**
     * Comes from the "LOGIN" intent extra. When it is true, a successful login also starts
     * MainActivity_ before this screen finishes.
     */
    boolean isLogin;
    public static final String TAG = "LoginActivity";

    /**
     * A new Timer is created for each countdown; onDestroy cancels the current one.
     */
    Timer timer = null;

    /**
     * Seconds left in the resend countdown. The timer thread decrements it and MyHandler reads it
     * on the main thread.
     */
    int recLen = 0;

    /**
     * These fields are only assigned when showChangeDialog inflates its layout. Until then they
     * are null, and MyHandler, btSendAuthCode and checkTheCode all reach them.
     */
    Button btSendCode;
    EditText edtRegImageAuthCode;
    ImageView ivImageAuthCode;

    EditText edtRegAuthCode;

    /**
     * Extra parameters from the authorize response. doAgreedChange later reads the broker id from
     * it, so it must still hold the refused login's params at that point.
     */
    XcfcParamMap xcfcParamMap;

    /**
     * Created in afterViews on the main thread, so the countdown messages sent from the Timer
     * thread are handled on the UI thread.
     */
    MyHandler handler;

    /**
     * Message 0 shows the remaining seconds on the send button (for example "59s"). Message 1
     * restores the button label and enables it again. Both messages touch btSendCode, so they only
     * work after the change dialog has been built.
     */
    @SuppressLint("HandlerLeak")
    class MyHandler extends Handler {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 0:
                    btSendCode.setText(recLen + "s");
                    break;
                case 1:
                    btSendCode.setText(getString(R.string.txt_reg_auth_code_send));
                    btSendCode.setEnabled(true);
                    break;
            }
        }
    }

    /**
     * Runs after injection. It reads the intent extra, creates the handler, and checks the
     * personal radio as a default, which initPassWord may then override from preferences.
     */
    @AfterViews
    void afterViews() {
        isLogin = getIntent().getBooleanExtra("LOGIN", false);
        handler = new MyHandler();
        mAppid = "YOUR_QQ_APP_ID";
        rbPersonal.setChecked(true);
        initPassWord();
        // The change listener is registered after initPassWord has set the radios, so initPassWord
        // sets the initial visibility itself rather than relying on the listener.
        initListener();
        // setFlags replaces every paint flag with the underline flag alone, which is why
        // anti-aliasing is switched back on in the next line.
        tvWhatis.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
        tvWhatis.getPaint().setAntiAlias(true);
    }

    /**
     * Re-enables the register button, which rb_login_register disables when it launches
     * registration, so it becomes clickable again once the user returns.
     */
    @Override
    protected void onResume() {
        super.onResume();
        rbLoginRegister.setClickable(true);
    }

    /**
     * 代理和个人单选事件
     */
    private void initListener() {
        // The agency choice hides the identity options and the help link; the personal choice
        // shows them again.
        rgPersonalAgency.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {

            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                switch (checkedId) {
                    case R.id.rb_agency:
                        rgIdOperation.setVisibility(View.GONE);
                        tvWhatis.setVisibility(View.GONE);
                        break;
                    case R.id.rb_personal:
                        rgIdOperation.setVisibility(View.VISIBLE);
                        tvWhatis.setVisibility(View.VISIBLE);
                        break;
                }
            }
        });
    }

    /**
     * 初始化信息 用户名密码
     */
    private void initPassWord() {
        // Restores the remember-password checkbox and fills both fields from preferences. When
        // remembering was off, the last click stored empty strings, so the fields come back empty.
        cbRemPw.setChecked(keepPWSP.isKeepPw().get());
        edtLoginUsername.setText(keepPWSP.userName().get());
        edtLoginPassword.setText(keepPWSP.passWord().get());
        // The org flag saved by the last successful login decides which radio is preselected and
        // whether the identity options are visible.
        if (userSP.org().get()) {
            rbAgency.setChecked(true);
            rgIdOperation.setVisibility(View.GONE);
            tvWhatis.setVisibility(View.GONE);
        } else {
            rbPersonal.setChecked(true);
            rgIdOperation.setVisibility(View.VISIBLE);
            tvWhatis.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Only completely empty fields are rejected here; any other text, including spaces, is sent to
     * the server.
     */
    @Click
    void rlLoginBtn() {
        username = edtLoginUsername.getText().toString();
        password = edtLoginPassword.getText().toString();
        if ("".equals(username)) {
            Utils.toastMessageForce(this, getString(R.string.hint_edt_login_account));
        } else if ("".equals(password)) {
            Utils.toastMessageForce(this, getString(R.string.hint_input_password));
        } else {

            // Preferences are written before the request goes out, so the remember choice and the
            // credentials persist even if the login then fails.
            keepPWSP.isKeepPw().put(cbRemPw.isChecked());//保存 记住密码 按钮的状态值
            if (cbRemPw.isChecked()) {
                keepPWSP.userName().put(username);//保存 用户名
                keepPWSP.passWord().put(password);//保存 密码
            } else {
                keepPWSP.userName().put("");//保存 用户名
                keepPWSP.passWord().put("");//保存 密码
            }
            // The progress dialog opens before the request starts. The paths that reach
            // goBackMainThread or goCanelMainThread close it again.
            showProgressDialog();
            // The personal radio routes to the phone authorize request; any other choice uses the
            // organization login.
            if (rbPersonal.isChecked()) {
                access(username, password);
            } else {
                accessOrg(username, password);
            }
        }
    }

    @Click
    void ivBack() {
        finish();
    }

    /**
     * Builds a GET URL with the raw username, the URL-encoded password and the device id. Any
     * failure or unparsable response ends in the generic server-error toast.
     */
    @UiThread
    void accessOrg(String username, String password) {
        String url = "https://apps.broker.example:4433" + "/broker/rest/org/login1"
                + "?userName=" + username + "&password=" + encodeParam(password) + "&isAndroid=1"
                + "&device=" + mApp.getDeviceId_2();
        HttpUtil.get(url, new BaseCallBack() {
            @Override
            public void onBaseSuccess(JSONObject response) {
                ObjectMapper objectMapper = new ObjectMapper();
                try {
                    // The response is turned back into a JSON string and Jackson maps it onto the
                    // result class. An IOException leaves rst null, which the next check turns
                    // into the server-error toast.
                    rst = objectMapper.readValue(!(response instanceof JSONObject) ? response.toString() :
                            NBSJSONObjectInstrumentation.toString(response),XcfcUserResult.class);
                } catch (IOException e) {
                    rst = null;
                    e.printStackTrace();
                }
                if (rst == null) {
                    goBackMainThread(getString(R.string.error_server_went_wrong), false);
                } else {
                    Utils.debug("login1 " + rst.toString());
                    if (!rst.getResultSuccess()) {
                        goBackMainThread(rst.getResultMsg(), false);
                    } else {
                        user = rst.getUser();
                        HashSet<String> set = new HashSet<String>();
                        set.add(MainApp.XG_TAG_ORG);
                        // Sets the push tags to just the organization tag for this device.
                        JPushInterface.setTags(LoginActivity.this, 0, set);
                        mApp.setOrg(true);

                        // Persisted so that the next launch preselects the agency radio in
                        // initPassWord.
                        userSP.org().put(true);

                        Log.d("2020 user.getId()", user.getId());
                        mApp.setGuestId(user.getId());
                        // The organization path stores an empty token, unlike the personal path,
                        // which stores the result message as its token.
                        mApp.setToken("");
                        //普通经纪人
                        if (user.getOrgType().equals("1")) {
                            mApp.setCheckAccountType("4");
                        } else {
                            //置业顾问
                            mApp.setCheckAccountType("3");
                        }
                        // A null or "0" agreement flag means the terms are not yet accepted, so
                        // the terms are loaded and shown before finishing. Any other value
                        // completes the login at once.
                        if (user.getIsAgreed() == null || user.getIsAgreed().equals("0")) {
                            doLoadData();
                        } else {
                            goBackMainThread(rst.getResultMsg(), true);
                        }
                    }
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
                super.onFailure(statusCode, headers, throwable, errorResponse);
                goBackMainThread(getString(R.string.error_server_went_wrong), false);
            }
        });
    }

    /**
     * Rejects usernames that fail the phone check without any request. Otherwise it builds the
     * authorize URL with the current guest id and a signature computed from the same values.
     */
    @UiThread
    void access(final String username, String password) {
        if (!Utils.isValidPhone(username)) {
            goBackMainThread("手机号码格式不正确", false);
            return;
        }
        String url = "https://apps.broker.example:4433" + "/broker/rest/cubp/authorize"
                + "?phone=" + username + "&password=" + encodeParam(password) + "&deviceType=1"
                + "&device=" + mApp.getDeviceId_2() + "&guestId=" + mApp.getGuestId();

        //计算签名时间戳
        long timeStamp = new Date().getTime();
        //请求参数
        List<String> list = Utils.getList(username, password, "1", mApp.getDeviceId_2(), mApp.getGuestId(), String.valueOf(timeStamp));
        // The signature covers, in this order, username, password, "1", device id, guest id and
        // timestamp, and is then upper-cased. The same timeStamp value goes into the header below,
        // so header and signature match.
        String sign = Utils.getSerectKey(list).toUpperCase();
        //增加请求头
        HttpUtil.addHeader("Content-Type", "multipart/form-data");
        HttpUtil.addHeader("sign", sign);
        HttpUtil.addHeader("timeStamp", String.valueOf(timeStamp));
        HttpUtil.get(url, new BaseCallBack() {
            @Override
            public void onBaseSuccess(JSONObject response) {
                ObjectMapper objectMapper = new ObjectMapper();
                try {
                    rst = objectMapper.readValue(!(response instanceof JSONObject) ? response.toString() :
                            NBSJSONObjectInstrumentation.toString(response),XcfcUserResult.class);
                } catch (IOException e) {
                    rst = null;
                    e.printStackTrace();
                }
                if (rst == null) {
                    goBackMainThread(getString(R.string.error_server_went_wrong), false);
                } else {
                    Utils.debug("authorize " + rst.toString());
                    xcfcParamMap = rst.getParams();
                    // There are three outcomes: a failure without params shows the server message;
                    // a failure with params goes on to check the disabled-broker status; success
                    // logs the user in.
                    if (!rst.getResultSuccess() && xcfcParamMap == null) {
                        goBackMainThread(rst.getResultMsg(), false);
                    } else if (!rst.getResultSuccess() && xcfcParamMap != null) {
                        //弹窗选择同意还是不同意更换为历史经纪人帐号
                        if (xcfcParamMap.getOrg_broker_disabled_status() == 1) {

                            // A disabled status of 1 fetches statement type 1 and opens the change
                            // dialog, titled with the authorize message. Any other status just
                            // shows that message.
                            String url = "https://apps.broker.example:4433" + "/broker/sys/getStatement"
                                    + "?type=" + 1;
                            HttpUtil.get(url, new BaseCallBack() {
                                @Override
                                public void onBaseSuccess(JSONObject response) {
                                    // This local rst shadows the field, so the field still holds
                                    // the authorize result that xcfcParamMap came from.
                                    XcfcServiceTermsResult rst = null;
                                    ObjectMapper objectMapper = new ObjectMapper();
                                    try {
                                        rst = objectMapper.readValue(!(response instanceof JSONObject) ? response.toString() :
                                                NBSJSONObjectInstrumentation.toString(response), XcfcServiceTermsResult.class);
                                    } catch (IOException e) {
                                        rst = null;
                                        e.printStackTrace();
                                    }
                                    if (rst != null) {
                                        String contextString = "";
                                        // The dialog body gets the terms content only when the
                                        // message is not "false" and the content exists; otherwise
                                        // it is empty. A parse failure shows no dialog at all.
                                        if (rst != null && !rst.getResultMsg().equals("false")) {
                                            if (rst.getServiceTerms() != null) {
                                                if (rst.getServiceTerms().getContent() != null) {
                                                    contextString = rst.getServiceTerms().getContent();
                                                }
                                            }
                                        }
                                        showChangeDialog(rst.getResultMsg(), contextString);
                                    }
                                }
                            });
                        } else {
                            goBackMainThread(rst.getResultMsg(), false);
                        }
                    } else {
                        // On success the user is stored, the broker push tag is set, and a
                        // non-empty phone number is passed through getXcfcTrueValue before being
                        // written back onto the user.
                        user = rst.getUser();
                        HashSet<String> set = new HashSet<String>();
                        set.add(MainApp.XG_TAG_BROKER);
                        JPushInterface.setTags(LoginActivity.this, 0, set);
                        String phone = rst.getUser().getMphone();
                        if (!TextUtils.isEmpty(phone)) {
                            String phone1 = Utils.getXcfcTrueValue(LoginActivity.this, phone);
                            user.setMphone(phone1);
                        }
                        mApp.setOrg(false);
                        userSP.org().put(false);
                        Log.d("2020 user.getId()", user.getId());
                        mApp.setGuestId(user.getId());
                        // The personal path keeps the server's result message as the app token.
                        mApp.setToken(rst.getResultMsg());


                        // Broker type "0" is an ordinary customer: account type "1" and login
                        // completes without a terms check. Any other type becomes account type "2"
                        // and goes through the agreement check.
                        if ("0".equals(user.getBrokerType())) {
                            //普通客户
                            mApp.setCheckAccountType("1");
                            goBackMainThread("登录成功", true);


                        } else {
                            //经纪人
                            mApp.setCheckAccountType("2");

                            if (user.getIsAgreed() == null || user.getIsAgreed().equals("0")) {
                                doLoadData();
                            } else {
                                goBackMainThread("登录成功", true);
                            }

                        }
                    }
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
                super.onFailure(statusCode, headers, throwable, errorResponse);
                goBackMainThread(getString(R.string.error_server_went_wrong), false);
            }
        });
    }

    /**
     * The brokerType sent is the account type set just before this call: "2" from the personal
     * path, or "3" or "4" from the organization path. The rule type is always 1.
     */
    @UiThread
    void doLoadData() {
        String url = "https://apps.broker.example:4433" + "/broker/sys/getRuleDetail"
                + "?ruleType=" + 1 + "&brokerType=" + mApp.getCheckAccountType();
        HttpUtil.get(url, new BaseCallBack() {
            @Override
            public void onBaseSuccess(JSONObject response) {
                XcfcNoticeDetailResult rst = null;
                ObjectMapper objectMapper = new ObjectMapper();
                try {
                    rst = objectMapper.readValue(!(response instanceof JSONObject) ? response.toString() :
                            NBSJSONObjectInstrumentation.toString(response), XcfcNoticeDetailResult.class);
                } catch (IOException e) {
                    rst = null;
                    e.printStackTrace();
                }
                if (rst == null) {
                    goBackMainThread(getString(R.string.error_server_went_wrong), false);
                } else {
                    noticeDetail = rst.getXcfcNoticeDetail();
                    // Without a notice the login completes as a success using the result message.
                    // With a notice, goMainThread opens the terms dialog and the progress dialog
                    // stays open.
                    if (noticeDetail == null) {
                        goBackMainThread(rst.getResultMsg(), true);
                    } else {
                        goMainThread(noticeDetail.getContent(), true);
                    }
                }
            }
        });
    }

    /**
     * Only the success flag matters here; msg is not shown. It does not close the progress dialog.
     */
    @UiThread
    void goMainThread(String msg, boolean success) {
        if (success) {
            showDialog();
        }
    }

    /**
     * Success sets the current user, saves the credentials, optionally starts the main screen,
     * returns 5204 and finishes. Failure shows msg as a toast. Either way the progress dialog
     * closes.
     */
    @UiThread
    void goBackMainThread(String msg, boolean success) {
        if (success) {
            mApp.setCurrUser(user);//设置当前用户
            userSP.userName().put(username);//保存用户名
            userSP.passWord().put(password);//保存密码
            if (isLogin) {
                Intent intent = new Intent(LoginActivity.this, MainActivity_.class);
                startActivity(intent);
            }
            // onActivityResult checks for the same code 5204, so a child screen returning it also
            // closes this one with 5204.
            setResult(5204);
            finish();
        } else {//登录返回时提示的内容
            Utils.toastMessageForce(LoginActivity.this, msg);
        }
        dismissProcessingDialog();
    }

    /**
     * Builds the terms dialog only when no shared dialog is showing. It is not cancelable, so the
     * user has to choose agree or disagree.
     */
    void showDialog() {
        if (customDialog == null || !customDialog.isShowing()) {
            LayoutInflater inflater = LayoutInflater.from(this);
            @SuppressLint("InflateParams") View dialogView = inflater.inflate(R.layout.dialog_for_all_setting_layer, null);
            TextView title = dialogView.findViewById(R.id.dialog_title);
            title.setText(getString(R.string.txt_legal_terms));
            TextView content = dialogView.findViewById(R.id.dialog_content);
            Button cancle = dialogView.findViewById(R.id.dialog_cancle);
            cancle.setText(R.string.txt_no_agree);
            Button btnOk = dialogView.findViewById(R.id.dialog_ok);
            btnOk.setText(R.string.txt_agree);
            btnOk.setBackgroundColor(Color.parseColor("#2cb383"));
            cancle.setBackgroundColor(Color.parseColor("#5c5c5c"));
            content.setCompoundDrawables(null, null, null, null);
            // Reads noticeDetail directly, which is why this only runs after doLoadData has stored
            // a non-null notice.
            content.setText(noticeDetail.getContent());
            DisplayMetrics dm = new DisplayMetrics();
            ((Activity) LoginActivity.this).getWindowManager().getDefaultDisplay().getMetrics(dm);
            int screenheight = dm.heightPixels;
            // The height is computed with integer arithmetic, division first: on a 1920-pixel
            // screen it is 1920/5*4 = 384*4 = 1536 pixels.
            customDialog = new Dialog(this, R.style.dialog);
            customDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            customDialog.setContentView(dialogView, new ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    screenheight / 5 * 4));
            customDialog.setCancelable(false);
            customDialog.show();
            // Agree records acceptance through doAgreed. Disagree switches to a guest session
            // through getGuestIdFromServer.
            btnOk.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    NBSEventTraceEngine.onClickEventEnter(v, this);
                    doAgreed();
                    NBSEventTraceEngine.onClickEventExit();
                }
            });
            cancle.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    NBSEventTraceEngine.onClickEventEnter(v, this);
                    getGuestIdFromServer();
                    NBSEventTraceEngine.onClickEventExit();
                }
            });
        }
    }

    /**
     * 账号停用弹窗
     * @param titleString
     * @param contextString
     */
    @UiThread
    void showChangeDialog(String titleString, String contextString) {
        // Builds the change dialog under the same not-showing guard. It assigns the captcha,
        // send-button and SMS-code fields that MyHandler, btSendAuthCode and checkTheCode read.
        if (customDialog == null || !customDialog.isShowing()) {
            LayoutInflater inflater = LayoutInflater.from(this);
            @SuppressLint("InflateParams") View dialogView = inflater.inflate(R.layout.dialog_for_change_layer, null);
            TextView title = dialogView.findViewById(R.id.dialog_title);
            TextView content = dialogView.findViewById(R.id.dialog_content);
            edtRegImageAuthCode = dialogView.findViewById(R.id.edt_reg_image_auth_code);
            ivImageAuthCode = dialogView.findViewById(R.id.iv_image_auth_code);
            // Called only after ivImageAuthCode is assigned, because the captcha image is loaded
            // into that view.
            initImageCode();
            Button cancle = dialogView.findViewById(R.id.dialog_cancle);
            cancle.setText(R.string.txt_no_agree);
            Button btnOk = dialogView.findViewById(R.id.dialog_ok);
            btnOk.setText(R.string.txt_agree);

            btSendCode = dialogView.findViewById(R.id.bt_send_auth_code);
            edtRegAuthCode = dialogView.findViewById(R.id.verification_box);


            btnOk.setBackgroundColor(Color.parseColor("#2cb383"));
            cancle.setBackgroundColor(Color.parseColor("#5c5c5c"));
            title.setText(titleString);
            content.setCompoundDrawables(null, null, null, null);
            content.setText(contextString);
            // Tapping the image loads a fresh captcha for the same device key.
            ivImageAuthCode.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    NBSEventTraceEngine.onClickEventEnter(v, this);
                    initImageCode();
                    NBSEventTraceEngine.onClickEventExit();
                }
            });
            DisplayMetrics dm = new DisplayMetrics();
            ((Activity) LoginActivity.this).getWindowManager().getDefaultDisplay().getMetrics(dm);
            int screenheight = dm.heightPixels;
            customDialog = new Dialog(this, R.style.dialog);
            customDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            customDialog.setContentView(dialogView, new ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    screenheight / 5 * 4));
            customDialog.setCancelable(false);
            customDialog.show();
            // Agree starts the chain checkTheCode, then doAgreedChange, which switches the account
            // type on the server.
            btnOk.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    NBSEventTraceEngine.onClickEventEnter(v, this);
                    //同意按钮
                    checkTheCode();
                    NBSEventTraceEngine.onClickEventExit();
                }
            });
            cancle.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    NBSEventTraceEngine.onClickEventEnter(v, this);
                    //不同意按钮
                    getGuestIdFromServer();
                    NBSEventTraceEngine.onClickEventExit();
                }
            });
            // Send first checks the image code, then requests the SMS code.
            btSendCode.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    NBSEventTraceEngine.onClickEventEnter(v, this);
                    btSendAuthCode();
                    NBSEventTraceEngine.onClickEventExit();

                }
            });
        }

    }

    /**
     * The type sent is "1" for organization sessions and "0" otherwise, along with the stored user
     * id. Only a parsed success closes the dialog and completes the login; anything else shows the
     * server-error toast and leaves the dialog open.
     */
    @UiThread
    void doAgreed() {
        String s = mApp.isOrg() ? "1" : "0";
        String url = "https://apps.broker.example:4433" + "/broker/rest/broker/agreedRule"
                + "?id=" + user.getId() + "&type=" + s;
        HttpUtil.get(url, new BaseCallBack() {
            @Override
            public void onBaseSuccess(JSONObject response) {
                BaseResult rst = null;
                ObjectMapper objectMapper = new ObjectMapper();
                try {
                    rst = objectMapper.readValue(!(response instanceof JSONObject) ? response.toString() :
                            NBSJSONObjectInstrumentation.toString(response), BaseResult.class);
                } catch (IOException e) {
                    rst = null;
                    e.printStackTrace();
                }
                if (rst != null && rst.getResultSuccess()) {
                    customDialog.dismiss();
                    goBackMainThread(rst.getResultMsg(), true);
                } else {
                    goBackMainThread(getString(R.string.error_server_went_wrong), false);
                }
            }
        });
    }

    /**
     * 更换成历史经济人帐号
     */
    @UiThread
    void doAgreedChange() {

        // Uses the broker id from the refused login's params. On success it closes both dialogs
        // and shows the message but does not log in, so the user stays on this screen. On failure
        // the change dialog remains.
        String url = "https://apps.broker.example:4433" + "/broker/rest/org/changeBrokerType/"
                + "?brokerId=" + xcfcParamMap.getOrg_broker_id();
        HttpUtil.get(url, new BaseCallBack() {
            @Override
            public void onBaseSuccess(JSONObject response) {

                BaseResult rst = null;
                ObjectMapper objectMapper = new ObjectMapper();
                try {
                    rst = objectMapper.readValue(!(response instanceof JSONObject) ? response.toString() :
                            NBSJSONObjectInstrumentation.toString(response), BaseResult.class);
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
                        customDialog.dismiss();
                        dismissProcessingDialog();
                        Utils.toastMessageForce(LoginActivity.this, rst.getResultMsg());
                    }
                }
            }
        });
    }

    /**
     * 更换成客户中心
     */
    @UiThread
    void getGuestIdFromServer() {
        // Registers this device as a guest. On success it stores the new guest id, sets account
        // type "0" and clears the saved credentials. This activity stays open.
        String url = "https://apps.broker.example:4433" + "/broker/rest/broker/addGuest"
                + "?androidDevice=" + mApp.getDeviceId_2();
        HttpUtil.get(url, new BaseCallBack() {
            @Override
            public void onBaseSuccess(JSONObject response) {
                XcfcGuestIdResult rst = null;
                ObjectMapper objectMapper = new ObjectMapper();
                try {
                    rst = objectMapper.readValue(!(response instanceof JSONObject) ? response.toString() :
                            NBSJSONObjectInstrumentation.toString(response), XcfcGuestIdResult.class);
                } catch (IOException e) {
                    rst = null;
                    e.printStackTrace();
                }
                if (rst != null && rst.getResultSuccess()) {
                    Log.d("2020 user.gid()", rst.getGuestId());
                    mApp.setGuestId(rst.getGuestId());
                    mApp.setCheckAccountType("0");
                    goCanelMainThread(rst.getResultMsg(), true);
                } else {
                    goBackMainThread(getString(R.string.error_server_went_wrong), false);
                }
            }
        });
    }

    /**
     * Clears the saved username and password and closes the shared dialog only on success. The
     * progress dialog is closed in both cases.
     */
    @UiThread
    void goCanelMainThread(String msg, boolean success) {
        if (success) {
            userSP.userName().put("");
            userSP.passWord().put("");
            customDialog.dismiss();
        }
        dismissProcessingDialog();
    }

    /**
     * The click annotation binds by method name, so this name must match the view id.
     */
    @Click
    void rb_login_password_forget() {
        ForgetPasswordActivity_.intent(this).start();
    }

    @Click
    void rb_login_register() {
        // Disabled until onResume, so repeated taps cannot open several registration screens.
        rbLoginRegister.setClickable(false);
        RegActivity_.intent(this).start();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Passes result 5204 up the chain and finishes, the same way a successful login in
        // goBackMainThread does.
        if (resultCode == 5204) {
            setResult(5204);
            finish();
        }

    }

    /**
     * Cancelling the progress dialog cancels every background task registered under the id
     * "queryData".
     */
    public void showProgressDialog() {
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
     * Encodes as UTF-8 form data, for example "a b&c" becomes "a+b%26c". UTF-8 is always supported
     * on the platform, so the fallback that returns the raw value does not occur in practice.
     */
    private static String encodeParam(String value) {
        try {
            return URLEncoder.encode(value, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            return value;
        }
    }

    /**
     * Stops the countdown and drops queued handler messages, so late ticks do not update views
     * after the activity is gone.
     */
    @Override
    protected void onDestroy() {
        if (timer != null) {
            timer.cancel();
        }
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
        }
        super.onDestroy();
    }

    @Click
    void tvWhatis() {
        new AccessTokenDialog(this).show();
    }

    /**
     * An empty image code shows a toast and sends nothing. If the field was never built, the check
     * is skipped and the request goes out.
     */
    void btSendAuthCode() {
        if (edtRegImageAuthCode != null && "".equals(edtRegImageAuthCode.getText().toString())) {
            Utils.toastMessageForce(this, "请输入图形验证码");
        } else {
            doSendMessage();
        }
    }

    /**
     * Being a UiThread method, it can be called from any thread and still shows the toast on the
     * main thread.
     */
    @UiThread
    void checkWentWrong(String msg) {
        Utils.toastMessageForce(this, msg);
    }

    /**
     * The phone number is the username from the last login click. codeKey is the device id, the
     * same key initImageCode used to load the captcha, so the typed captcha is sent against the
     * same key. The typed code is trimmed.
     */
    @UiThread
    void doSendMessage() {
        String url = "https://apps.broker.example:4433" + "/broker/rest/sms/getSmsCodeNew"
                + "?phoneNumber=" + username + "&type=" + 1
                + "&vCode=" + edtRegImageAuthCode.getText().toString().trim()
                + "&codeKey=" + mApp.getDeviceId_2();
        HttpUtil.get(url, new BaseCallBack() {
            @Override
            public void onBaseSuccess(JSONObject response) {
                BaseResult rst = null;
                ObjectMapper objectMapper = new ObjectMapper();
                try {
                    rst = objectMapper.readValue(!(response instanceof JSONObject) ? response.toString() :
                            NBSJSONObjectInstrumentation.toString(response), BaseResult.class);
                } catch (IOException e) {
                    rst = null;
                    e.printStackTrace();
                }
                if (rst == null) {
                    goBackMainThreadCode(getString(R.string.error_server_went_wrong), false);
                } else {
                    if (!rst.getResultSuccess()) {
                        goBackMainThreadCode(rst.getResultMsg(), false);
                    } else {
                        goBackMainThreadCode(rst.getResultMsg(), true);
                    }
                }

            }
        });
    }

    /**
     * On success the button is disabled and the countdown starts. On failure only the message is
     * shown and the button stays active.
     */
    @UiThread
    void goBackMainThreadCode(String msg, boolean success) {
        if (success) {
            Utils.toastMessageForce(this,msg);
            btSendCode.setEnabled(false);
            timeCountdown();
        } else {
            Utils.toastMessageForce(this, msg);
        }
    }

    /**
     * Starts at 60, ticks first after one second and then every second. Each tick decrements and
     * posts message 0. When the count reaches 0, the tick cancels the timer and posts message 1.
     * After about 60 seconds the button briefly shows "0s", then gets its label back and is
     * enabled again.
     */
    void timeCountdown() {
        recLen = 60;
        timer = new Timer();

        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                recLen--;
                handler.sendEmptyMessage(0);
                if (recLen <= 0) {
                    timer.cancel();
                    handler.sendEmptyMessage(1);
                }
            }
        }, 1000, 1000);
    }

    /**
     * 校验短信验证码，通过后更换成历史经纪人帐号
     */
    @UiThread
    void checkTheCode() {
        // The emptiness check uses the trimmed text, but the URL sends the text untrimmed. On
        // success it calls doAgreedChange; otherwise it shows the server message or the generic
        // error.
        if ("".equals(edtRegAuthCode.getText().toString().trim())) {
            Utils.toastMessageForce(this, getString(R.string.hint_input_authcode));
        } else {
            String url = "https://apps.broker.example:4433" + "/broker/rest/sms/checkSmsCodeNew"
                    + "?phoneNumber=" + username + "&code=" + edtRegAuthCode.getText().toString();
            HttpUtil.get(url, new BaseCallBack() {
                @Override
                public void onBaseSuccess(JSONObject response) {
                    XcfcVerificationCodeResult rst = null;
                    ObjectMapper objectMapper = new ObjectMapper();
                    try {
                        rst = objectMapper.readValue(!(response instanceof JSONObject) ? response.toString() :
                                NBSJSONObjectInstrumentation.toString(response), XcfcVerificationCodeResult.class);
                    } catch (IOException e) {
                        rst = null;
                        e.printStackTrace();
                    }
                    if (rst == null) {
                        doToast(getString(R.string.error_server_went_wrong));
                    } else {
                        if (!rst.getResultSuccess()) {
                            doToast(rst.getResultMsg());
                        } else {
                            doAgreedChange();
                        }
                    }
                }
            });
        }
    }

    /**
     * Not a UiThread method, so it shows the toast on whatever thread calls it.
     */
    void doToast(String msg) {
        Utils.toastMessageForce(LoginActivity.this, msg);
    }

    /**
     * Loads the captcha for the device key without caching, so each call shows a new image rather
     * than a stored one.
     */
    @UiThread
    void initImageCode() {
        String url = "https://apps.broker.example:4433" + "/broker/rest/sms/captcha"
                + "?codeKey=" + mApp.getDeviceId_2();
        imageUtils.loadNoCacheImage(url, ivImageAuthCode);

    }
}
