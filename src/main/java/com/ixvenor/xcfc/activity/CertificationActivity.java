/*
 * Drives the real-name certification screen: on start it loads the broker's detail, the profession
 * list and the stored approval record, then fills the form from that record. The user edits
 * identity, bank and contact fields and picks front and back ID-card pictures from the gallery or
 * camera, each followed by a crop. On submit the front side is resolved first, then the back, with
 * the handler chaining the steps through the shared key field; a final request sends every field
 * with both image names. When the state is "2" and the record's bank change count is above 3, only
 * birth, contact and profession are sent.
 */
package com.ixvenor.xcfc.activity;

import android.annotation.SuppressLint;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.fasterxml.jackson.core.JsonParseException;
import com.fasterxml.jackson.databind.JavaType;
import com.fasterxml.jackson.databind.JsonMappingException;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.ixvenor.xcfc.MainApp;
import com.ixvenor.xcfc.R;
import com.ixvenor.xcfc.generic.ImageUtils;
import com.ixvenor.xcfc.generic.MD5Utils;
import com.ixvenor.xcfc.generic.Utils;
import com.ixvenor.xcfc.generic.interfaces.IImageUtils;
import com.ixvenor.xcfc.model.BrokerApproveInfo;
import com.ixvenor.xcfc.model.XcfcBrokerDetail;
import com.ixvenor.xcfc.net.protocol.BaseResult;
import com.ixvenor.xcfc.net.protocol.XcfcBrokerDetailResult;
import com.ixvenor.xcfc.net.protocol.XcfcCertificationResult;
import com.ixvenor.xcfc.net.protocol.XcfcObjectResult;
import com.ixvenor.xcfc.net.protocol.XcfcProfessionResult;
import com.ixvenor.xcfc.sp.UserSP_;
import com.ixvenor.xcfc.utils.BaseCallBack;
import com.ixvenor.xcfc.utils.HttpUtil;
import com.ixvenor.xcfc.utils.MyJSONUtil;
import com.ixvenor.xcfc.utils.UploadUtil;
import com.ixvenor.xcfc.views.ProcessingDialog;
import com.ixvenor.xcfc.views.SelectPicPopupWindow;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSJSONArrayInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSJSONObjectInstrumentation;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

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
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 实名认证
 */
@EActivity(R.layout.activity_certification)
public class CertificationActivity extends BaseActivity implements UploadUtil.OnUploadProcessListener {
    @ViewById(R.id.tv_title)
    TextView tvTitle;

    @ViewById(R.id.edt_real_name)
    EditText edtRealName;

    @ViewById(R.id.edt_bank_name)
    EditText edtBankName;

    @ViewById(R.id.edt_bank_account)
    EditText edtBankAccount;

    @ViewById(R.id.edt_card_no)
    EditText edtCardNo;

    @ViewById(R.id.tv_user_birth_edit)
    TextView tvUserBirthEdit;

    @ViewById(R.id.rl_user_birth)
    RelativeLayout rlUserBirth;

    @ViewById(R.id.rl_user_career)
    RelativeLayout rlUserCareer;

    @ViewById(R.id.tv_user_career_edit)
    TextView tvUserCareerEdit;

    @ViewById(R.id.rl_contact_wechat)
    RelativeLayout rlContactWechat;

    @ViewById(R.id.rl_contact_qq)
    RelativeLayout rlContactQqEdit;

    @ViewById(R.id.rl_contact_email)
    RelativeLayout rlContactEmail;

    @ViewById(R.id.tv_contact_wechat_edit)
    TextView tvContactWechatEdit;

    @ViewById(R.id.tv_contact_qq_edit)
    TextView tvContactQqEdit;

    @ViewById(R.id.tv_contact_email_edit)
    TextView tvContactEmailEdit;

    @ViewById(R.id.rl_card_front)
    RelativeLayout rlCardFront;

    @ViewById(R.id.rl_card_reverse)
    RelativeLayout rlCardReverse;

    @ViewById(R.id.ll_male_selected)
    LinearLayout llMaleSelected;

    @ViewById(R.id.ll_female_selected)
    LinearLayout llFemaleSelected;

    @ViewById(R.id.iv_card_front)
    ImageView ivCardFront;

    @ViewById(R.id.iv_card_reverse)
    ImageView ivCardReverse;

    @ViewById(R.id.certification_step_commit)
    Button certificationStepCommit;

    @ViewById(R.id.tv_user_male)
    TextView tvUserMale;

    @ViewById(R.id.tv_user_female)
    TextView tvUserFemale;

    @ViewById(R.id.iv_back)
    ImageView ivBack;

    // 认证状态
    String approveState;

    @Pref
    UserSP_ userSP;

    /**
     * Side of the ID card whose upload is in flight: 1 for front, 2 for back. toUploadFile sets
     * it, and the handler reads it to decide whether a reply is stored as the front name (and the
     * back is started) or as the back name (and access is called).
     */
    int key = 0;

    @ViewById(R.id.rl_top)
    RelativeLayout rlTop;

    @ViewById(R.id.cb_check)
    CheckBox cbCheck;

    @ViewById(R.id.tv_agreen)
    TextView tvAgreen;

    // 出生年、月、日
    int mYear = -1;
    /**
     * Zero-based month as DatePicker reports it, so -1 means unset while 0 is January; the picker
     * setup tests it with >= 0 for that reason.
     */
    int mMonth = -1;
    int mDay = -1;

    private String takePicturePath;
    private ProgressDialog progressDialog;
    /**
     * 0 selects male and 1 female; certificationStepCommit turns it into the gender string that is
     * sent.
     */
    int isMale = 0;
    String sex = "";
    String realName = null;
    String birthday = null;
    String bankName = null;
    String bankCard = null;
    String idCardNum = null;
    /**
     * Stays empty until the career text differs from the please-select placeholder. wechat, qq and
     * email likewise keep their value while their text shows the not-set placeholder, and access
     * reads these fields directly rather than taking them as parameters.
     */
    String profession = "";
    String wechat = "";
    String qq = "";
    String email = "";

    /**
     * Today's date, used to seed the date picker until the user has picked a birthday.
     */
    Calendar date = Calendar.getInstance(Locale.CHINA);

    @Bean(ImageUtils.class)
    IImageUtils imageUtils;

    /**
     * Local file of a freshly cropped front picture, null until setPicToView saves one; the _web
     * variant holds the server URL of an image already stored for that side.
     */
    private String upLoadfilePath1;
    /**
     * Set by initUI when the approval record has a front image. While upLoadfilePath1 is still
     * null, toUploadFile skips the upload and the stored image name is reused.
     */
    private String upLoadfilePath1_web;
    private String upLoadfilePath2;
    private String upLoadfilePath2_web;

    String currentUserId = null;

    /**
     * Server-side name of the front picture, taken from the upload reply or from the approval
     * record, then passed to access as idcardImg.
     */
    String idCardUpImageUname;

    String idCardDownImageUname;

    /**
     * Application object supplying the current user, device id, key and image host that the
     * requests below use.
     */
    @App
    MainApp mApp;

    @Click
    void ivBack() {
        finish();
    }

    /**
     * Loading starts only when a current user exists; otherwise the form stays empty. Two
     * processing dialogs are opened: processingDialog is closed through goBackMainThread or
     * initUI, and processingDialog1 is closed when the approval record response is handled.
     */
    @AfterViews
    void afterViews() {
        tvTitle.setText(R.string.txt_my_settint_real_name_authentication);
        initTxtAgreen();
        progressDialog = new ProgressDialog(this);
        if (mApp.getCurrUser() != null) {
            currentUserId = mApp.getCurrUser().getId();
            // The intent extra is only a starting value; getBrokerDetail overwrites approveState
            // with the server's state when it succeeds.
            approveState = getIntent().getStringExtra("approveState");
            // Placeholder card drawables are shown until initUI loads stored images or
            // setPicToView shows a cropped one.
            imageUtils.loadImage("drawable://" + R.drawable.sm_idcard_a, ivCardFront);
            imageUtils.loadImage("drawable://" + R.drawable.sm_idcard_b, ivCardReverse);
            showProgressDialog();
            getBrokerDetail();
            getProfession();
            showProgressDialog1();
            getBrokerApproveInfo();
        }
    }

    /**
     * Colors the terms string from index 4 up to, but not including, its last character, so the
     * first four characters and the final one keep the default color. For a 10-character string
     * the span covers indexes 4 to 8. The string needs at least 5 characters for the span range to
     * be valid.
     */
    private void initTxtAgreen() {
        String text = context.getString(R.string.certified_terms);
        SpannableString gg = new SpannableString(text);
        gg.setSpan(new ForegroundColorSpan(Color.parseColor("#FFD94600")), 4, text.length() - 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        tvAgreen.setText(gg);
    }

    @Click
    void tvAgreen() {
        // ruleType "2" is the only extra the help detail screen receives here.
        Intent intent = new Intent(CertificationActivity.this, AppHelpDetialActivity_.class);
        intent.putExtra("ruleType", "2");
        startActivity(intent);
    }

    /**
     * Starts empty so the career dialog can be built before getProfession answers; it is replaced
     * as a whole, never appended to.
     */
    String[] professions = new String[]{};

    @UiThread
    void getProfession() {
        String url = "https://apps2.broker.example:4433/broker/sys/getProfession";
        HttpUtil.get(url, new BaseCallBack() {
            @Override
            public void onBaseSuccess(JSONObject response) {
                ObjectMapper objectMapper = new ObjectMapper();
                XcfcProfessionResult rst = null;
                try {
                    // For a non-null response the instanceof test holds, so
                    // NBSJSONObjectInstrumentation.toString produces the text that Jackson parses.
                    rst = objectMapper.readValue(!(response instanceof JSONObject) ? response.toString() : NBSJSONObjectInstrumentation.toString(response), XcfcProfessionResult.class);
                    if (!TextUtils.isEmpty(rst.getResultMsg())) {
                        Utils.toastMessageForce(CertificationActivity.this, rst.getResultMsg());
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                }
                if (rst != null) {
                    professions = rst.getProfession();
                }
            }
        });
    }

    @Click
    void rlUserBirth() {
        // Seeds the picker with the last picked date, or today. The month uses >= 0 because
        // January is 0, while year and day use > 0 because neither is 0 once set.
        DatePickerDialog dialog = new DatePickerDialog(this, dateSetListener, mYear > 0 ? mYear : date.get(Calendar.YEAR),
                mMonth >= 0 ? mMonth : date.get(Calendar.MONTH), mDay > 0 ? mDay : date.get(Calendar.DAY_OF_MONTH));
        dialog.show();
    }

    /**
     * The adapter is built from professions at tap time. If the profession request has not
     * completed, the list is empty, and a later response does not refresh a dialog that is already
     * open.
     */
    @Click
    void rlUserCareer() {
        View root = LayoutInflater.from(this).inflate(R.layout.dialog_modify_career, null);
        ListView listView = (ListView) root.findViewById(R.id.lv_career);
        ArrayAdapter<String> dataAdapter = new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, professions);
        listView.setAdapter(dataAdapter);
        final Dialog customDialog = new Dialog(CertificationActivity.this, R.style.dialog);
        customDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        customDialog.setContentView(root);
        customDialog.setCancelable(true);
        customDialog.show();
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                NBSEventTraceEngine.onItemClickEnter(view, position, this);
                // Only the displayed text changes here; certificationStepCommit later reads it
                // back into profession unless it still equals the please-select placeholder.
                tvUserCareerEdit.setText(professions[position]);
                customDialog.dismiss();
                NBSEventTraceEngine.onItemClickExit();
            }
        });
    }

    @Click
    void rlContactWechat() {
        modifyContact(tvContactWechatEdit, getString(R.string.txt_my_setting_wechat));
    }

    @Click
    void rlContactQq() {
        modifyContact(tvContactQqEdit, getString(R.string.txt_my_setting_qq));
    }

    @Click
    void rlContactEmail() {
        modifyContact(tvContactEmailEdit, getString(R.string.txt_my_setting_email));
    }

    /**
     * Opens an edit dialog for one contact field. The TextView itself holds the value, and
     * certificationStepCommit reads it back from there. The editor is prefilled only when the view
     * does not show the not-set placeholder, so an unset field opens empty.
     */
    void modifyContact(final TextView textView, String title) {
        View root = LayoutInflater.from(this).inflate(R.layout.dialog_modify_contact, null);
        Button btnCanal = (Button) root.findViewById(R.id.bt_cancle);
        Button btnOk = (Button) root.findViewById(R.id.bt_ok);
        final EditText editText = (EditText) root.findViewById(R.id.edt_contact);
        if (!getString(R.string.txt_my_setting_no_set).equals(textView.getText().toString()))
            editText.setText(textView.getText());
        TextView tvTitle = (TextView) root.findViewById(R.id.tv_title);
        tvTitle.setText(title);
        btnOk.setBackgroundColor(Color.parseColor("#2cb383"));
        btnCanal.setBackgroundColor(Color.parseColor("#5c5c5c"));
        final Dialog customDialog = new Dialog(CertificationActivity.this, R.style.dialog);
        customDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        customDialog.setContentView(root);
        // Back and outside taps are ignored, so the dialog closes only through OK or cancel.
        customDialog.setCancelable(false);
        customDialog.show();
        btnOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSEventTraceEngine.onClickEventEnter(v, this);
                // An empty entry restores the not-set placeholder rather than leaving empty text,
                // which keeps the placeholder comparison in certificationStepCommit meaningful.
                if (editText.getText().toString().equals(""))
                    textView.setText(getString(R.string.txt_my_setting_no_set));
                else
                    textView.setText(editText.getText());
                customDialog.dismiss();
                NBSEventTraceEngine.onClickEventExit();
            }
        });
        btnCanal.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSEventTraceEngine.onClickEventEnter(v, this);
                customDialog.dismiss();
                NBSEventTraceEngine.onClickEventExit();
            }
        });
    }

    /**
     * Collects the form into fields, then either takes the reduced update path or validates
     * everything and starts the two-step upload. Checks run in this order: real name, bank name
     * and number, ID number, the combined emptiness check, email format (only when an email was
     * given), then the terms checkbox. The first failure toasts and stops.
     */
    @Click
    void certificationStepCommit() {
        realName = edtRealName.getText().toString();
        birthday = tvUserBirthEdit.getText().toString();

        // Only 0 maps to the male string; any other value gives female.
        if (isMale == 0) {
            sex = getString(R.string.txt_my_setting_user_gender_male);
        } else {
            sex = getString(R.string.txt_my_setting_user_gender_female);
        }
        // Contact values are copied only when they differ from the not-set placeholder; otherwise
        // the field keeps what it already held, which is "" on the first submit.
        if (!getString(R.string.txt_my_setting_no_set).equals(tvContactWechatEdit.getText().toString())) {
            wechat = tvContactWechatEdit.getText().toString();
        }
        if (!getString(R.string.txt_my_setting_no_set).equals(tvContactQqEdit.getText().toString())) {
            qq = tvContactQqEdit.getText().toString();
        }
        if (!getString(R.string.txt_my_setting_no_set).equals(tvContactEmailEdit.getText().toString())) {
            email = tvContactEmailEdit.getText().toString();
        }
        if (!getString(R.string.txt_my_setting_plese_select).equals(tvUserCareerEdit.getText().toString())) {
            profession = tvUserCareerEdit.getText().toString();
        }

        // 银行卡修改次数超过三次时只更新其他资料
        if ("2".equals(approveState) && brokerApproveInfo != null && brokerApproveInfo.getBankChangeNum() > 3) {
            // Email is validated only when non-empty; an empty email is accepted and sent as
            // empty.
            if (!email.equals("") && !Utils.isValidEmail(email)) {
                Utils.toastMessageForce(CertificationActivity.this, getResources().getString(R.string.txt_my_setting_email_error));
            } else {
                updateBrokerApproveInfo(birthday, qq, wechat, profession, email);
            }
            // Returning here, after either the toast or the update call, keeps the upload chain
            // from starting on this path.
            return;
        }

        bankName = edtBankName.getText().toString();
        bankCard = edtBankAccount.getText().toString();
        idCardNum = edtCardNo.getText().toString();
        if ("".equals(realName)) {
            Utils.toastMessageForce(this, "请填写真实姓名");
            return;
        }
        if ("".equals(bankName) || "".equals(bankCard)) {
            Utils.toastMessageForce(this, "请填写正确的银行信息");
            return;
        }
        if ("".equals(idCardNum)) {
            Utils.toastMessageForce(this, "请填写身份证号码");
        } else {
            // Name, bank and ID values were already checked above and pass again here, so what
            // this check adds is the birthday and sex test.
            if ("".equals(realName) || "".equals(birthday) || "".equals(sex)
                    || "".equals(bankName) || "".equals(bankCard)
                    || "".equals(idCardNum)) {
                Utils.toastMessageForce(this, getResources().getString(R.string.str_fill_the_form));
                return;
            } else {
                if (!email.equals("") && !Utils.isValidEmail(email)) {
                    Utils.toastMessageForce(this, getResources().getString(R.string.txt_my_setting_email_error));
                } else {
                    // The terms checkbox is checked last, after every field has passed.
                    if (!cbCheck.isChecked()) {
                        Utils.toastMessageForce(this, getString(R.string.please_agreen_certified));
                        return;
                    }
                    // Uploads the front, then the back; access runs with both image names.
                    toUploadFile(upLoadfilePath1, 1);
                }
            }
        }
    }

    /**
     * 正面照片
     */
    @Click
    void rlCardFront() {
        // ImageClickID tells setPicToView which preview and upload path the cropped picture
        // belongs to; it stays set until the other card row is tapped.
        ImageClickID = 1;
        showMenuWindow(ivCardFront);
    }

    /**
     * 反面照片
     */
    @Click
    void rlCardReverse() {
        ImageClickID = 2;
        showMenuWindow(ivCardReverse);
    }

    /**
     * 出生日期
     */
    @Click
    void tvUserBirthEdit() {
        // Same seeding as rlUserBirth, so tapping either the row or its text opens an identical
        // picker with the shared dateSetListener.
        DatePickerDialog dialog = new DatePickerDialog(this, dateSetListener, mYear > 0 ? mYear : date.get(Calendar.YEAR),
                mMonth >= 0 ? mMonth : date.get(Calendar.MONTH), mDay > 0 ? mDay : date.get(Calendar.DAY_OF_MONTH));
        dialog.show();
    }

    /**
     * 日期变化接口
     */
    DatePickerDialog.OnDateSetListener dateSetListener = new DatePickerDialog.OnDateSetListener() {
        @Override
        public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
            // The zero-based month is stored as given; the stored values drive the displayed text
            // and also seed the next picker.
            mYear = year;
            mMonth = monthOfYear;
            mDay = dayOfMonth;
            updateDateDisplay();
        }
    };

    /**
     * 男选中
     */
    @Click
    void llMaleSelected() {
        // Highlights male, dims female and sets isMale to 0. initUI calls this too, so loading a
        // record restyles the buttons exactly like a tap.
        llMaleSelected.setBackgroundResource(R.drawable.shape_gender_selected_bg);
        llFemaleSelected.setBackgroundResource(android.R.color.transparent);

        tvUserMale.setTextColor(context.getResources().getColor(R.color.letter_grey_deep_full));
        tvUserFemale.setTextColor(context.getResources().getColor(R.color.letter_grey_deep_9));

        isMale = 0;
    }

    /**
     * 女选中
     */
    @Click
    void llFemaleSelected() {
        // Mirror of llMaleSelected: highlights female and sets isMale to 1.
        llFemaleSelected.setBackgroundResource(R.drawable.shape_gender_selected_bg);
        llMaleSelected.setBackgroundResource(android.R.color.transparent);

        tvUserFemale.setTextColor(context.getResources().getColor(R.color.letter_grey_deep_full));
        tvUserMale.setTextColor(context.getResources().getColor(R.color.letter_grey_deep_9));

        isMale = 1;
    }

    /**
     * Sends the full certification as a GET query. Every value is URL-encoded as UTF-8 after
     * String.valueOf, so a null argument goes out as the text "null". The parsed result goes to
     * goBackMainThread: an unparsable reply gives the generic server error, resultSuccess false
     * toasts the server message, and true shows the success dialog.
     */
    @UiThread
    void access(String id, String realName, String birthday,
                String sex, String bankName,
                String bankNum, String idCardNum,
                String idCardImg, String idCardNegImg,
                String profession) {

        String url = null;
        try {
            url = "https://apps2.broker.example:4433/broker/rest/broker/brokerRealInfo?" +
                    "brokerId=" + URLEncoder.encode(String.valueOf(id), "utf-8")
                    + "&name=" + URLEncoder.encode(String.valueOf(realName), "utf-8")
                    + "&bankNo=" + URLEncoder.encode(String.valueOf(bankNum), "utf-8")
                    + "&bankName=" + URLEncoder.encode(String.valueOf(bankName), "utf-8")
                    + "&idcardImg=" + URLEncoder.encode(String.valueOf(idCardImg), "utf-8")
                    + "&idcardNegImg=" + URLEncoder.encode(String.valueOf(idCardNegImg), "utf-8")
                    + "&idCardNum=" + URLEncoder.encode(String.valueOf(idCardNum), "utf-8")
                    + "&gender=" + URLEncoder.encode(String.valueOf(sex), "utf-8")
                    + "&legalBirth=" + URLEncoder.encode(String.valueOf(birthday), "utf-8")
                    + "&agentQQ=" + URLEncoder.encode(String.valueOf(qq), "utf-8")
                    + "&agentWeiXin=" + URLEncoder.encode(String.valueOf(wechat), "utf-8")
                    + "&agentProfession=" + URLEncoder.encode(String.valueOf(profession), "utf-8")
                    + "&agentEmail=" + URLEncoder.encode(String.valueOf(email), "utf-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        HttpUtil.get(url, new BaseCallBack() {
            @Override
            public void onBaseSuccess(JSONObject response) {
                ObjectMapper objectMapper = new ObjectMapper();
                XcfcCertificationResult rst = null;
                try {
                    rst = objectMapper.readValue(!(response instanceof JSONObject) ? response.toString() : NBSJSONObjectInstrumentation.toString(response), XcfcCertificationResult.class);
                } catch (IOException e) {
                    e.printStackTrace();
                }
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
     * 请求结果返回主线程
     *
     * @param success 请求是否成功
     */
    @UiThread
    void goBackMainThread(String msg, boolean success) {
        certificationStepCommit.setEnabled(true);
        dismissProcessingDialog();
        if (!success)
            Utils.toastMessageForce(this, msg);
        if (success) {
            View root = LayoutInflater.from(this).inflate(R.layout.dialog_for_all_setting_layer, null);
            TextView content = (TextView) root.findViewById(R.id.dialog_content);
            TextView noText = (TextView) root.findViewById(R.id.dialog_btn_tv);
            Button cancle = (Button) root.findViewById(R.id.dialog_cancle);
            Button btnOk = (Button) root.findViewById(R.id.dialog_ok);

            content.setText(msg);
            noText.setVisibility(View.GONE);
            cancle.setVisibility(View.GONE);
            final Dialog customDialog = new Dialog(CertificationActivity.this, R.style.dialog);
            customDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            customDialog.setContentView(root);
            customDialog.setCancelable(false);
            // Errors from show(), such as when the activity's window is gone by the time the
            // response arrives, are swallowed, and the listener and state update below still run.
            try {
                customDialog.show();
            } catch (Exception e) {

            }
            btnOk.setBackgroundResource(R.drawable.shape_block_fragment_mine_green2);
            btnOk.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    NBSEventTraceEngine.onClickEventEnter(v, this);
                    Intent intent = new Intent();
                    intent.putExtra("isFinsh", true);
                    setResult(5206, intent);
                    finish();
                    NBSEventTraceEngine.onClickEventExit();
                }
            });
            // The in-memory user is marked with approve state "1" as soon as the dialog is built,
            // before OK is pressed.
            mApp.getCurrUser().setApproveState("1");
        }
    }

    /**
     * 更新生日
     */
    private void updateDateDisplay() {
        tvUserBirthEdit.setText(new StringBuilder().append(mYear).append("-")
                .append((mMonth + 1) < 10 ? "0" + (mMonth + 1) : (mMonth + 1)).append("-")
                .append((mDay < 10) ? "0" + mDay : mDay));
    }

    /**
     *  上传身份证照片
     * @param filePath 身份证正反面照片路径
     * @param key 正反面标识
     */
    private void toUploadFile(String filePath, int key) {
        Log.d("yzk", "toUploadFile key = " + key);
        // key must be set before the shortcut message or the upload, because the handler reads it
        // to route the reply.
        this.key = key;
        if (key == 1 && upLoadfilePath1_web != null && upLoadfilePath1 == null) {
            // obtainMessage(2, 1, 0) sets what to UPLOAD_FILE_DONE and arg1 to 1, the same shape
            // onUploadDone produces for a reply with code 1.
            Message message = handler.obtainMessage(2, 1, 0);
            handler.sendMessage(message);
        } else if (key == 2 && upLoadfilePath2_web != null && upLoadfilePath2 == null) {
            Message message = handler.obtainMessage(2, 1, 0);
            handler.sendMessage(message);
        } else {
            String fileKey = "attachFile";
            UploadUtil uploadUtil = UploadUtil.getInstance();
            // The activity registers itself on the shared UploadUtil instance before each upload,
            // so replies come back to onUploadDone.
            uploadUtil.setOnUploadProcessListener(this); // 设置监听器监听上传状态
            uploadUtil.uploadFile(filePath, fileKey,
                    "https://apps2.broker.example:4433/broker/sys/upload"
                    , null, mApp.getDeviceId_2(), MD5Utils.MD5Encode("Android_" + mApp.getKey() + "_Vendor")
            );
        }
    }

    @SuppressLint("HandlerLeak")
    private Handler handler = new Handler() {
        public void handleMessage(android.os.Message msg) {
            switch (msg.what) {
                case TO_UPLOAD_FILE:
                    break;
                case UPLOAD_FILE_DONE:
                    // Concatenating with "" turns a null reply into the text "null" instead of
                    // throwing.
                    String result = "" + msg.obj;
                    MyJSONUtil jsonUtil = new MyJSONUtil();
                    if (1 == msg.arg1) {
                        Log.d("yzk", "handler msg.arg1 = " + msg.arg1);
                        // For the front, the name comes from the upload reply when a local picture
                        // was chosen, otherwise from the stored record. The back is started next
                        // in either case, even if extracting the name threw.
                        if (key == 1) {
                            try {
                                if (upLoadfilePath1 != null) {
                                    idCardUpImageUname = jsonUtil.getUpLoadImageUname(result);
                                } else {
                                    // On the shortcut path, upLoadfilePath1_web was set by initUI,
                                    // which runs only after brokerApproveInfo has loaded.
                                    idCardUpImageUname = brokerApproveInfo.getIdcardImg();
                                    Log.d("yzk", "handler idCardUpImageUname = " + idCardUpImageUname);
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            toUploadFile(upLoadfilePath2, 2);
                        } else if (key == 2) {
                            try {
                                if (upLoadfilePath2 != null) {
                                    idCardDownImageUname = jsonUtil.getUpLoadImageUname(result);
                                } else {
                                    idCardDownImageUname = brokerApproveInfo.getIdcardNegImg();
                                    Log.d("yzk", "handler idCardDownImageUname = " + idCardDownImageUname);
                                }

                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            Utils.debug("mApp.getCurrUser().getId()---" + currentUserId
                                    + ",realName---" + realName
                                    + ",birthday---" + birthday
                                    + ",sex---" + sex
                                    + ",bankName----" + bankName
                                    + "bankCard----" + bankCard
                                    + ",idCardNum---" + idCardNum
                                    + ",idCardUpImageUname----" + idCardUpImageUname
                                    + ",idCardDownImageUname-----" + idCardDownImageUname);
                            // access runs only once the back side is resolved, so both image names
                            // are in place; the other arguments are the values
                            // certificationStepCommit stored in fields.
                            access(currentUserId, realName, birthday,
                                    sex, bankName,
                                    bankCard, idCardNum,
                                    idCardUpImageUname,
                                    idCardDownImageUname,
                                    profession);
                        }
                    } else if (2 == msg.arg1) {
                        certificationStepCommit.setEnabled(true);
                        dismissProcessingDialog();
                        Utils.toastMessageForce(CertificationActivity.this, "上传失败");
                    } else if (3 == msg.arg1) {
                        certificationStepCommit.setEnabled(true);
                        dismissProcessingDialog();
                        Utils.toastMessageForce(CertificationActivity.this, getString(R.string.error_network_connection_not_well));
                    } else if (4 == msg.arg1) {
                        // Code 4 still submits the form, but with empty image names instead of the
                        // collected ones.
                        access(currentUserId, realName, birthday,
                                sex, bankName,
                                bankCard, idCardNum,
                                "",
                                "",
                                profession
                        );
                    }
                    break;
            }
            super.handleMessage(msg);
        }
    };

    @Override
    public void onUploadDone(int responseCode, String message) {
        Message msg = Message.obtain();
        msg.what = UPLOAD_FILE_DONE;
        msg.arg1 = responseCode;
        msg.obj = message;
        handler.sendMessage(msg);
    }

    @Override
    public void onUploadProcess(int uploadSize) {

    }

    @Override
    public void initUpload(int fileSize) {

    }

    /**
     * Kept in a field so the item listener can dismiss the popup that was shown last.
     */
    SelectPicPopupWindow menuWindow;

    /**
     * 选择图片弹出菜单
     */
    public void showMenuWindow(View view) {
        InputMethodManager inputMethodManager =(InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        if (inputMethodManager.isActive()) {
            inputMethodManager.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
        menuWindow = new SelectPicPopupWindow(CertificationActivity.this, itemsOnClick);
        menuWindow.showAtLocation(findViewById(R.id.iv_card_reverse), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
    }

    /**
     * 选择图片弹出框的点击事件
     */
    private View.OnClickListener itemsOnClick = new View.OnClickListener() {

        // Dismisses the popup, then starts either the gallery picker (request 1) or the camera
        // (request 2); both lead to the crop step through onActivityResult.
        public void onClick(View v) {
            NBSEventTraceEngine.onClickEventEnter(v, this);
            menuWindow.dismiss();
            switch (v.getId()) {
                case R.id.btn_pick_photo:
                    Intent intent = new Intent(Intent.ACTION_PICK, null);
                    intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
                    takePicturePath = CertificationActivity.this.getIntent().getStringExtra("data");
                    startActivityForResult(intent, 1);
                    break;
                case R.id.btn_take_photo:
                    // Without mounted external storage the camera output can't be written, so it
                    // toasts and leaves; the trace exit call is repeated here because of the early
                    // return.
                    if (!Environment.getExternalStorageState().equals(
                            Environment.MEDIA_MOUNTED)) {
                        Utils.toastMessageForce(CertificationActivity.this, getString(R.string.error_sdcard_not_detected));
                        NBSEventTraceEngine.onClickEventExit();
                        return;
                    }
                    File path = new File(IMG_PATH);
                    if(!path.exists()){
                        path.mkdirs();
                    }
                    // The capture always goes to the same temp.jpg, so each new photo overwrites
                    // the previous one; onActivityResult reads it back through mFileImageName.
                    mFileImageName = path.getAbsolutePath()+"/temp.jpg";
                    File file = new File(mFileImageName);
                    Uri imageUri = Uri.fromFile(file);
                    Intent intent2 = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                    intent2.putExtra(MediaStore.EXTRA_OUTPUT, imageUri);
                    startActivityForResult(intent2, 2);
                    break;
            }
            NBSEventTraceEngine.onClickEventExit();
        }

    };

    /**
     * Static, so it is computed once, when the class loads, from getSDPath.
     */
    private static String IMG_PATH = getSDPath() + File.separator + "ocrtest";
    String mFileImageName = null;
    public static final int TO_SELECT_PHOTO = 3;
    private static final int PHOTO_CAPTURE = 17;
    public static final int CAMERA_WITH_DATA = 3023;
    public static final int RESLUTS_SUCCESS = 5123;
    protected static final int TO_UPLOAD_FILE = 1;
    protected static final int UPLOAD_FILE_DONE = 2;
    /**
     * Only RESULT_OK results are handled, so a cancelled picker, camera or crop changes nothing.
     * Codes 1 and 2 both go to startPhotoZoom, whose request 3 brings the cropped bitmap to
     * setPicToView. Exceptions in each step are printed and dropped.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case 1:
                    try {
                        Uri originalUri = data.getData();        //获得图片的uri
                        startPhotoZoom(originalUri);                       //开始对图片进行裁剪处理
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;
                case 2:
                    try {
                        /*** 在这里调用图片剪切的方法 ****/
                        startPhotoZoom(Uri.fromFile(new File(mFileImageName)));
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;
                case 3://获取到裁剪后的图像
                    try {
                        if (data != null) {
                            setPicToView(data);//把得到的图片绑定在视图上
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;
            }
        }
    }

    /**
     * Asks the system crop activity for a 5:3 crop scaled to 250 by 150, which keeps the same 5:3
     * ratio. Because return-data is true, the bitmap comes back in the result extras under "data".
     * The answer arrives in onActivityResult with request 3.
     */
    public void startPhotoZoom(Uri uri) {
        Intent intent = new Intent("com.android.camera.action.CROP");//打开系统自带的剪切图片的intent
        intent.setDataAndType(uri, "image/*");
        // 下面这个crop=true是设置在开启的Intent中设置显示的VIEW可裁剪
        intent.putExtra("crop", "true");
        // aspectX aspectY 是宽高的比例
        intent.putExtra("aspectX", 5);
        intent.putExtra("aspectY", 3);
        // outputX outputY 是裁剪图片宽高
        intent.putExtra("outputX", 250);
        intent.putExtra("outputY", 150);
        intent.putExtra("return-data", true);
        startActivityForResult(intent, 3);
    }

    private String filePath;
    /**
     * Cropped pictures are stored here, separate from the camera's temp folder under IMG_PATH.
     */
    private String IMAGE_FILE_PATH = Environment.getExternalStorageDirectory().getAbsolutePath() + "/head_pic";
    /**
     * 0 until a card row is tapped; while it is 0, a saved crop updates neither side.
     */
    private int ImageClickID = 0;
    @SuppressLint("NewApi")
    private void setPicToView(Intent picdata) {
        Bundle extras = picdata.getExtras();
        if (extras != null) {
            Bitmap photo = extras.getParcelable("data");//得到返回的图片
            FileOutputStream b = null;
            boolean saved = false;
            File file = new File(IMAGE_FILE_PATH);
            file.mkdirs();
            filePath = IMAGE_FILE_PATH + "/" + System.currentTimeMillis() + ".jpg";
            try {
                b = new FileOutputStream(filePath);
                saved = photo.compress(Bitmap.CompressFormat.JPEG, 100, b);
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                try {
                    b.flush();
                    b.close();
                } catch (Exception e) {
                    // A failed flush or close counts as not saved, so a possibly incomplete file
                    // is never taken as an upload source.
                    saved = false;
                    e.printStackTrace();
                }
                // Runs in finally; the path is recorded only when the picture was written.
                if (saved && ImageClickID == 1) {
                    upLoadfilePath1 = filePath;
                    imageUtils.loadRoundCornerImage(CertificationActivity.this, "file://" + filePath, ivCardFront);
                } else if (saved && ImageClickID == 2) {
                    upLoadfilePath2 = filePath;
                    imageUtils.loadRoundCornerImage(CertificationActivity.this, "file://" + filePath, ivCardReverse);
                }
            }
        }
    }

    /**
     * 获取sdcard根目录
     */
    public static String getSDPath() {
        File sdDir = null;
        boolean sdCardExist = Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED);//判断sd卡是否存在
        if (sdCardExist) {
            sdDir = Environment.getExternalStorageDirectory();//获取根目录
        }
        return sdDir != null ? sdDir.toString() : Environment.getExternalStorageDirectory().toString();
    }

    /**
     * processingDialog covers the initial detail load and is also the one closed after submits;
     * processingDialog1 covers the approval record load.
     */
    ProcessingDialog processingDialog = null;
    ProcessingDialog processingDialog1 = null;

    /**
     * The dialog can be cancelled by the user; cancelling it cancels AndroidAnnotations background
     * tasks with id queryData without interrupting ones already running.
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

    /**
     * The null check lets this run before showProgressDialog has ever been called.
     */
    private void dismissProcessingDialog() {
        if (processingDialog != null) {
            processingDialog.dismiss();
        }
    }

    public void showProgressDialog1() {
        processingDialog1 = new ProcessingDialog(context, true, new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                BackgroundExecutor.cancelAll("queryData", false);
            }
        });
        processingDialog1.show();
    }

    /**
     * Exceptions from dismiss are swallowed, so this can run late, for example after the
     * activity's window is gone.
     */
    private void dismissProcessingDialog1() {
        try {
            if (processingDialog1 != null) {
                processingDialog1.dismiss();
            }
        } catch (Exception e) {

        }
    }

    XcfcBrokerDetail brokerDetail = null;

    /**
     * Fetches the broker by current user id and, on success, replaces approveState with the
     * server's value. Unless that state is "2", goBackMainThread is called with failure, which
     * toasts resultMsg, re-enables submit and closes processingDialog. For state "2",
     * processingDialog stays open until initUI or the empty-record branch closes it. An unparsable
     * or unsuccessful response takes the same failure route.
     */
    @UiThread
    void getBrokerDetail() {
        String url = "https://apps2.broker.example:4433/broker/rest/broker/getBrokerInfo?" + "id=" + mApp.getCurrUser().getId();
        HttpUtil.get(url, new BaseCallBack() {
            @Override
            public void onBaseSuccess(JSONObject response) {
                ObjectMapper objectMapper = new ObjectMapper();
                XcfcBrokerDetailResult rst = null;
                try {
                    rst = objectMapper.readValue(!(response instanceof JSONObject) ? response.toString() : NBSJSONObjectInstrumentation.toString(response), XcfcBrokerDetailResult.class);
                } catch (IOException e) {
                    e.printStackTrace();
                }
                if (rst == null) {
                    goBackMainThread(getString(R.string.error_server_went_wrong), false);
                } else {
                    if (!rst.getResultSuccess()) {
                        goBackMainThread(rst.getResultMsg(), false);
                    } else {
                        brokerDetail = rst.getBrokerDetail();
                        approveState = brokerDetail.getApproveState();
                        if (!"2".equals(brokerDetail.getApproveState())) {
                            goBackMainThread(rst.getResultMsg(), false);
                        }
                    }
                }
            }
        });
    }

    /**
     * Null until getBrokerApproveInfo finds at least one record; certificationStepCommit, initUI
     * and the upload handler all read it.
     */
    BrokerApproveInfo brokerApproveInfo = null;

    /**
     * Reads the response twice: once into the raw XcfcObjectResult just to check success, then
     * again from objValue with a constructed element type. A raw generic class gives Jackson no
     * element type, so the list would otherwise hold plain maps. Only the first record is used; an
     * empty or unreadable list closes both dialogs and leaves the form as it was.
     */
    @UiThread
    void getBrokerApproveInfo() {
        String url = "https://apps2.broker.example:4433/broker/rest/broker/getBrokerApproveInfo?" + "brokerId=" + mApp.getCurrUser().getId();
        HttpUtil.get(url, new BaseCallBack() {
            @Override
            public void onBaseSuccess(JSONObject response) {
                ObjectMapper objectMapper = new ObjectMapper();
                XcfcObjectResult<List<BrokerApproveInfo>> rst = null;
                try {
                    rst = objectMapper.readValue(!(response instanceof JSONObject) ? response.toString() : NBSJSONObjectInstrumentation.toString(response), XcfcObjectResult.class);
                } catch (IOException e) {
                    e.printStackTrace();
                }
                if (rst == null) {
                    goBackMainThread(getString(R.string.error_server_went_wrong), false);
                    dismissProcessingDialog1();
                } else {
                    if (!rst.getResultSuccess()) {
                        goBackMainThread(rst.getResultMsg(), false);
                        dismissProcessingDialog1();
                    } else {
                        List<BrokerApproveInfo> brokerApproveInfos = null;
                        try {
                            // constructParametricType supplies the BrokerApproveInfo element class
                            // that the raw readValue above could not carry.
                            JavaType javaType = objectMapper.getTypeFactory().constructParametricType(ArrayList.class, BrokerApproveInfo.class);
                            // getJSONArray throws JSONException when objValue is missing or is not
                            // an array; that leaves the list null and takes the empty branch
                            // below.
                            JSONArray objValue = response.getJSONArray("objValue");
                            brokerApproveInfos = objectMapper.readValue(!(objValue instanceof JSONArray) ? objValue.toString() : NBSJSONArrayInstrumentation.toString(objValue), javaType);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        } catch (JsonParseException e) {
                            e.printStackTrace();
                        } catch (JsonMappingException e) {
                            e.printStackTrace();
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                        if (brokerApproveInfos != null && brokerApproveInfos.size() > 0) {
                            brokerApproveInfo = brokerApproveInfos.get(0);
                            initUI();
                        } else {
                            dismissProcessingDialog1();
                            dismissProcessingDialog();
                        }
                    }
                }
            }
        });
    }

    /**
     * Reduced submit used when the state is "2" and the bank change count is above 3. Only
     * birthday, QQ, WeChat, profession and email go out with the broker id, each through
     * encodeParam. Each outcome handled here, including the three HTTP failure callbacks, goes
     * through goBackMainThread, which restores the submit button and closes the dialog.
     */
    @UiThread
    void updateBrokerApproveInfo(final String legalBirth, final String agentQQ, final String agentWeiXin, final String agentProfession, final String agentEmail) {
        String url = "https://apps2.broker.example:4433/broker/rest/broker/updateBrokerApproveInfo?" + "brokerId=" + encodeParam(mApp.getCurrUser().getId()) + "&legalBirth=" + encodeParam(legalBirth) + "&agentQQ=" + encodeParam(agentQQ) + "&agentWeiXin=" + encodeParam(agentWeiXin) + "&agentProfession=" + encodeParam(agentProfession) + "" + "&agentEmail=" + encodeParam(agentEmail);
        HttpUtil.get(url, new BaseCallBack() {
            @Override
            public void onBaseSuccess(JSONObject response) {
                ObjectMapper objectMapper = new ObjectMapper();
                BaseResult rst = null;
                try {
                    rst = objectMapper.readValue(!(response instanceof JSONObject) ? response.toString() : NBSJSONObjectInstrumentation.toString(response), BaseResult.class);
                } catch (IOException e) {
                    e.printStackTrace();
                }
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

            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
                // The base handling runs first, then the failure is reported the same way as an
                // unreadable server reply.
                super.onFailure(statusCode, headers, throwable, errorResponse);
                goBackMainThread(getString(R.string.error_server_went_wrong), false);
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                super.onFailure(statusCode, headers, responseString, throwable);
                goBackMainThread(getString(R.string.error_server_went_wrong), false);
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONArray errorResponse) {
                super.onFailure(statusCode, headers, throwable, errorResponse);
                goBackMainThread(getString(R.string.error_server_went_wrong), false);
            }
        });
    }

    /**
     * String.valueOf turns null into "null" before encoding, and if UTF-8 were unsupported the
     * value would go out unencoded. For example, "a b&c" becomes "a+b%26c".
     */
    private static String encodeParam(String value) {
        try {
            return URLEncoder.encode(String.valueOf(value), "utf-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
            return String.valueOf(value);
        }
    }

    /**
     * Closes processingDialog1 unconditionally, and processingDialog once a record exists. Name,
     * bank name, bank number and ID number stay editable only while bankChangeNum is at most 3.
     * The form is filled only for record states "2", "-1" and "1"; any other state leaves the
     * fields at their defaults. Stored card images become the _web URLs that let toUploadFile skip
     * re-uploading.
     */
    @UiThread
    void initUI() {
        dismissProcessingDialog1();
        if (brokerApproveInfo != null) {
            dismissProcessingDialog();
            if (brokerApproveInfo.getBankChangeNum() <= 3) {
                edtRealName.setEnabled(true);
                edtBankName.setEnabled(true);
                edtBankAccount.setEnabled(true);
                edtCardNo.setEnabled(true);
            } else {
                edtRealName.setEnabled(false);
                edtBankName.setEnabled(false);
                edtBankAccount.setEnabled(false);
                edtCardNo.setEnabled(false);
            }
            // This local shadows the approveState field and comes from the approval record, not
            // from getBrokerDetail.
            String approveState = brokerApproveInfo.getApproveState();

            if ("2".equals(approveState) || "-1".equals(approveState) || "1".equals(approveState)) {
                String name = "";
                if (!TextUtils.isEmpty(brokerApproveInfo.getName())) {
                    name = brokerApproveInfo.getName();
                }
                String bankName = "";
                if (!TextUtils.isEmpty(brokerApproveInfo.getBankName())) {
                    bankName = brokerApproveInfo.getBankName();
                }
                String bankNo = "";
                if (!TextUtils.isEmpty(brokerApproveInfo.getBankNo())) {
                    // Bank and ID numbers pass through Utils.getXcfcTrueValue before display,
                    // while the other values are shown as stored.
                    bankNo = Utils.getXcfcTrueValue(CertificationActivity.this, brokerApproveInfo.getBankNo());
                }
                String idcardImg = "";
                if (!TextUtils.isEmpty(brokerApproveInfo.getIdcardImg())) {
                    idcardImg = brokerApproveInfo.getIdcardImg();
                }
                String idcardNegImg = "";
                if (!TextUtils.isEmpty(brokerApproveInfo.getIdcardNegImg())) {
                    idcardNegImg = brokerApproveInfo.getIdcardNegImg();
                }
                String gender = "";
                if (!TextUtils.isEmpty(brokerApproveInfo.getGender())) {
                    gender = brokerApproveInfo.getGender();
                }
                String agentQQ = "";
                if (!TextUtils.isEmpty(brokerApproveInfo.getAgentQQ())) {
                    agentQQ = brokerApproveInfo.getAgentQQ();
                }
                String agentProfession = "";
                if (!TextUtils.isEmpty(brokerApproveInfo.getAgentProfession())) {
                    agentProfession = brokerApproveInfo.getAgentProfession();
                }
                String agentEmail = "";
                if (!TextUtils.isEmpty(brokerApproveInfo.getAgentEmail())) {
                    agentEmail = brokerApproveInfo.getAgentEmail();
                }
                String idcardNum = "";
                if (!TextUtils.isEmpty(brokerApproveInfo.getIdcardNum())) {
                    idcardNum = Utils.getXcfcTrueValue(CertificationActivity.this, brokerApproveInfo.getIdcardNum());
                }
                String agentWeixin = "";
                if (!TextUtils.isEmpty(brokerApproveInfo.getAgentWeixin())) {
                    agentWeixin = brokerApproveInfo.getAgentWeixin();
                }
                String legalBirth = "";
                if (!TextUtils.isEmpty(brokerApproveInfo.getLegalBirth())) {
                    legalBirth = brokerApproveInfo.getLegalBirth();
                }
                String IMG_HOST = mApp.getIMG_HOST();
                if (name != null) {
                    edtRealName.setText(name);
                }
                // Birth text containing "null" is not shown, so the view keeps its existing text.
                if (legalBirth != null && !legalBirth.contains("null")) {
                    tvUserBirthEdit.setText(legalBirth);
                }
                if (gender != null) {
                    // Any gender other than the literal tested here, empty included, selects
                    // female. Both branches go through the click handlers, so isMale always
                    // matches the highlight.
                    if (gender.equals("男")) {
                        llMaleSelected();
                    } else {
                        llFemaleSelected();
                    }
                }
                if (!TextUtils.isEmpty(agentProfession)) {
                    tvUserCareerEdit.setText(agentProfession);
                } else {
                    // Without a stored profession, the career text is set to a fixed prompt.
                    tvUserCareerEdit.setText("请选择");
                }
                // Empty stored contacts are written as "", replacing the not-set placeholder, so
                // certificationStepCommit treats them as set but empty.
                if (agentWeixin != null) {
                    tvContactWechatEdit.setText(agentWeixin);
                }
                if (agentQQ != null) {
                    tvContactQqEdit.setText(agentQQ);
                }
                if (agentEmail != null) {
                    tvContactEmailEdit.setText(agentEmail);
                }
                if (bankName != null) {
                    edtBankName.setText(bankName);
                }
                if (bankNo != null) {
                    edtBankAccount.setText(bankNo);
                }
                if (idcardNum != null) {
                    edtCardNo.setText(idcardNum);
                }
                // Images are linked only when the app knows an image host; each stored name is
                // appended to it, so host "h/" and name "a.jpg" give "h/a.jpg".
                if (IMG_HOST != null) {
                    if (!TextUtils.isEmpty(idcardImg)) {
                        upLoadfilePath1_web = IMG_HOST + idcardImg;
                        imageUtils.loadImage(upLoadfilePath1_web, ivCardFront);
                    }
                    if (!TextUtils.isEmpty(idcardNegImg)) {
                        upLoadfilePath2_web = IMG_HOST + idcardNegImg;
                        imageUtils.loadImage(upLoadfilePath2_web, ivCardReverse);
                    }
                }
            }
        }
    }

    /**
     * Makes the gender, birthday, career and both card controls non-interactive; the text fields
     * and contact rows are left as they are.
     */
    void unEditUI() {
        llMaleSelected.setClickable(false);
        llFemaleSelected.setClickable(false);
        tvUserBirthEdit.setEnabled(false);
        tvUserMale.setClickable(false);
        tvUserFemale.setClickable(false);
        tvUserCareerEdit.setEnabled(false);
        rlCardFront.setClickable(false);
        rlCardReverse.setClickable(false);
    }
}
