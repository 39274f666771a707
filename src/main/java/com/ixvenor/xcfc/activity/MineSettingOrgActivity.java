/*
 * Shows an organization's profile in six read-only text fields and, for the signed-in
 * organization, supports logout and replacing the avatar image. After views are injected,
 * afterViews fills the fields from the current user, or, when an "orgRankList" extra is present,
 * hides the editing controls and fetches that organization's details over HTTP for
 * goMainThreadOrgDetial to show. Network callbacks parse JSON with Jackson and report through
 * goMainThread, which clears the saved credentials and finishes only on success. The avatar flow
 * goes from picker or camera to a 1:1 crop, then setPicToView, which saves a JPEG and uploads it
 * in the background; onUploadDone passes the result through handler to goBackMainThread. The
 * processingDialog field is shared between showProcessingDialog and dismissProcessingDialog across
 * these requests.
 */
package com.ixvenor.xcfc.activity;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.fasterxml.jackson.core.type.TypeReference;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.ixvenor.xcfc.MainApp;
import com.ixvenor.xcfc.R;
import com.ixvenor.xcfc.generic.ImageUtils;
import com.ixvenor.xcfc.generic.MD5Utils;
import com.ixvenor.xcfc.generic.Utils;
import com.ixvenor.xcfc.generic.interfaces.IImageUtils;
import com.ixvenor.xcfc.image.RoundBitmap;
import com.ixvenor.xcfc.model.XcfcOrgDetails;
import com.ixvenor.xcfc.model.XcfcOrgRankList;
import com.ixvenor.xcfc.net.protocol.XcfcGuestIdResult;
import com.ixvenor.xcfc.net.protocol.XcfcObjectResult;
import com.ixvenor.xcfc.net.protocol.XcfcOrgDetailsResult;
import com.ixvenor.xcfc.sp.UserSP_;
import com.ixvenor.xcfc.utils.BaseCallBack;
import com.ixvenor.xcfc.utils.HttpUtil;
import com.ixvenor.xcfc.utils.UploadUtil;
import com.ixvenor.xcfc.views.CircleImageView;
import com.ixvenor.xcfc.views.ProcessingDialog;
import com.ixvenor.xcfc.views.SelectPicPopupWindow;
import com.networkbench.agent.impl.instrumentation.NBSJSONObjectInstrumentation;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.App;
import org.androidannotations.annotations.Background;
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
 * 个人信息设置
 */
@EActivity(R.layout.activity_mine_setting_org)
public class MineSettingOrgActivity extends BaseActivity implements UploadUtil.OnUploadProcessListener {

    /**
     * Corner radius given to RoundBitmap.getRoundedBitmap when goBackMainThread shows the uploaded
     * avatar.
     */
    private static final float BITMAP_ROUNDPX = 60;
    /**
     * Application object supplying the current user, device id, key and session flags;
     * AndroidAnnotations injects it before afterViews runs.
     */
    @App
    MainApp mApp;

    /**
     * item1 to item6 hold, in this order, org code, business license, bank name, bank number,
     * legal name and agent name; both fill paths keep that order.
     */
    @ViewById(R.id.txt_mine_message_item1)
    TextView item1;
    @ViewById(R.id.txt_mine_message_item2)
    TextView item2;
    @ViewById(R.id.txt_mine_message_item3)
    TextView item3;
    @ViewById(R.id.txt_mine_message_item4)
    TextView item4;
    @ViewById(R.id.txt_mine_message_item5)
    TextView item5;
    @ViewById(R.id.txt_mine_message_item6)
    TextView item6;

    @ViewById(R.id.txt_my_name)
    TextView txtMyName;
    @ViewById(R.id.rl_personal_photo)
    RelativeLayout rlPersonalPhoto;
    @ViewById(R.id.rl_top)
    RelativeLayout rlTop;
    @ViewById(R.id.iv_user_image)
    CircleImageView ivUserImage;
    @ViewById(R.id.iv_back)
    ImageView ivBack;
    @ViewById(R.id.tv_title)
    TextView title;

    /**
     * Loads remote logos and the locally saved header file into ivUserImage.
     */
    @Bean(ImageUtils.class)
    IImageUtils imageUtils;
    /**
     * Cropped bitmap from the crop result, kept so goBackMainThread can show a rounded copy after
     * upload; onDestroy recycles it.
     */
    Bitmap avaterBitmap = null;
    /**
     * Last dialog created by showProcessingDialog; stays null until one is shown, which
     * dismissProcessingDialog allows for.
     */
    ProcessingDialog processingDialog = null;
    /**
     * Generated preferences that hold the saved user name, password and latest header image path.
     */
    @Pref
    UserSP_ userSP;

    /**
     * Directory on external storage that holds camera captures and cropped avatars; it is resolved
     * when the activity instance is created.
     */
    private String IMAGE_FILE_PATH = Environment.getExternalStorageDirectory().getAbsolutePath() + "/head_pic";


    public static final int CAMERA_WITH_DATA = 3023;
    /**
     * Handler message codes: TO_UPLOAD_FILE uploads filePath, and UPLOAD_FILE_DONE carries the
     * upload response code in arg1; UPLOAD_FILE_FAIL is compared against that arg1, not against
     * msg.what.
     */
    protected static final int TO_UPLOAD_FILE = 1;
    protected static final int UPLOAD_FILE_DONE = 2;
    public static final int UPLOAD_FILE_FAIL = 3;
    SelectPicPopupWindow menuWindow;
    /**
     * Path of the JPEG most recently written by setPicToView; the handler uploads this path for
     * TO_UPLOAD_FILE.
     */
    private String filePath;
    /**
     * Where the camera writes its photo; it must keep its value until request 2 returns, because
     * onActivityResult reads the image back from this path.
     */
    private String takePicturePath;
    @ViewById(R.id.tv_settint_amend_password)
    TextView tvSettintAmendPassword;

    /**
     * A non-null orgRankList puts the screen in read-only mode for another organization;
     * orgDetails is set by the details callback before goMainThreadOrgDetial reads it.
     */
    XcfcOrgRankList orgRankList = null;
    XcfcOrgDetails orgDetails = null;

    @ViewById(R.id.btn_login_exit)
    Button btnLoginExit;
    @ViewById(R.id.iv_readmore)
    ImageView ivReadmore;
    @ViewById(R.id.btn_login_exit_top_line)
    View topView;
    @ViewById(R.id.btn_login_exit_bottom_line)
    View bottomView;

    /**
     * Does nothing when there is no current user, which leaves every field empty. In read-only
     * mode, the name and logo come at once from the list entry, and the six detail fields arrive
     * later from getOrgDetial.
     */
    @AfterViews
    void afterViews() {
        if (mApp.getCurrUser() != null) {

            title.setText(R.string.txt_my_message_loook);

            orgRankList = (XcfcOrgRankList) getIntent().getSerializableExtra("orgRankList");
            if (orgRankList != null) {
                // AndroidAnnotations binds the @Click listener before @AfterViews methods run, and
                // setOnClickListener makes a view clickable, so this false setting must come
                // afterwards for the photo row to stay inert.
                rlPersonalPhoto.setClickable(false);
                btnLoginExit.setVisibility(View.GONE);
                tvSettintAmendPassword.setVisibility(View.GONE);
                ivReadmore.setVisibility(View.GONE);
                topView.setVisibility(View.GONE);
                bottomView.setVisibility(View.GONE);

                String pic = orgRankList.getCompanyLogo();
                // The logo is requested only when it is non-null and non-empty; otherwise the
                // layout's default image remains.
                if (pic != null && !"".equals(pic)) {
                    imageUtils.loadOrgImage(pic, ivUserImage);
                }
                txtMyName.setText(orgRankList.getOrgFullName());
                getOrgDetial(orgRankList.getId());
                // The progress dialog is dismissed by goMainThreadOrgDetial on success, or by
                // goMainThread on any error.
                showProcessingDialog();
            } else {
                String pic = mApp.getCurrUser().getCompanyLogo();
                if (pic != null && !"".equals(pic)) {
                    imageUtils.loadOrgImage(pic, ivUserImage);
                }
                String fullname = mApp.getCurrUser().getOrgFullName();
                String orgCode = mApp.getCurrUser().getOrgCode();
                String businessLicense = mApp.getCurrUser().getBusinessLicense();
                String bankName = mApp.getCurrUser().getBankName();
                String bankNo = mApp.getCurrUser().getBankNo();
                String legalName = mApp.getCurrUser().getLegalName();
                String agentName = mApp.getCurrUser().getAgentName();

                txtMyName.setText(fullname);
                item1.setText(orgCode);
                item2.setText(businessLicense);
                item3.setText(bankName);
                item4.setText(bankNo);
                item5.setText(legalName);
                item6.setText(agentName);
            }
        }
    }

    /**
     * Requests one organization's details by id. A body Jackson cannot parse becomes null and
     * gives the generic server error; a parsed result with resultSuccess false shows the server's
     * own message. Errors go to goMainThread with false, so saved credentials are left alone.
     */
    @UiThread
    void getOrgDetial(String orgId) {

        String url = "https://apps.example:4433/broker/rest/org/getOrgDetails?id=" + orgId;
        HttpUtil.get(url, new BaseCallBack() {
            @Override
            public void onBaseSuccess(JSONObject response) {
                ObjectMapper objectMapper = new ObjectMapper();
                XcfcOrgDetailsResult rst;
                try {
                    // Both branches turn the response into JSON text for Jackson; the first goes
                    // through the instrumentation helper's toString.
                    if (response instanceof JSONObject) {
                        rst = objectMapper.readValue(NBSJSONObjectInstrumentation.toString(response),
                                XcfcOrgDetailsResult.class);
                    } else {
                        rst = objectMapper.readValue(response.toString(), XcfcOrgDetailsResult.class);
                    }
                } catch (IOException e) {
                    rst = null;
                    e.printStackTrace();
                }
                if (rst == null) {
                    goMainThread(getString(R.string.error_server_went_wrong), false);
                } else if (!rst.getResultSuccess()) {
                    goMainThread(rst.getResultMsg(), false);
                } else {
                    // Stored in the field first, because goMainThreadOrgDetial reads orgDetails
                    // rather than taking it as an argument.
                    orgDetails = rst.getOrgDetails();
                    goMainThreadOrgDetial(rst.getResultMsg(), true);
                }

            }

            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
                super.onFailure(statusCode, headers, throwable, errorResponse);
                goMainThread(getString(R.string.error_server_went_wrong), false);
            }
        });
    }

    /**
     * On success, fills the six fields in the same order afterViews uses for the current user; on
     * failure it toasts the message. The dialog is dismissed in both cases.
     */
    @UiThread
    void goMainThreadOrgDetial(String message, boolean success) {
        if (success) {
            item1.setText(orgDetails.getOrgCode());
            item2.setText(orgDetails.getBusinessLicense());
            item3.setText(orgDetails.getBankName());
            item4.setText(orgDetails.getBankNo());
            item5.setText(orgDetails.getLegalName());
            item6.setText(orgDetails.getAgentName());
        } else {
            Utils.toastMessageForce(this, message);
        }
        dismissProcessingDialog();
    }

    /**
     * Opens RePasswardActivity_; in read-only mode this row does not respond because afterViews
     * makes it unclickable.
     */
    @Click
    void rlPersonalPhoto() {
        RePasswardActivity_.intent(this).start();
    }

    @Click
    void ivBack() {
        finish();
    }

    /**
     * Asks for confirmation in a custom dialog before logging out; only the OK button starts the
     * logout request.
     */
    @Click
    void btnLoginExit() {
        // 退出登陆

        View dialogView = LayoutInflater.from(this).inflate(R.layout.dialog_for_all_setting_layer, null);
        TextView content = (TextView) dialogView.findViewById(R.id.dialog_content);
        Button cancle = (Button) dialogView.findViewById(R.id.dialog_cancle);
        Button btn_ok = (Button) dialogView.findViewById(R.id.dialog_ok);
        cancle.setVisibility(View.VISIBLE);
        dialogView.findViewById(R.id.dialog_btn_tv).setVisibility(View.VISIBLE);
        btn_ok.setBackgroundColor(Color.parseColor("#2cb383"));
        cancle.setBackgroundColor(Color.parseColor("#5c5c5c"));
        content.setCompoundDrawables(null, null, null, null);
        content.setText(getString(R.string.txt_are_you_sure_quit));
        final Dialog customDialog = new Dialog(this, R.style.dialog);
        customDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        customDialog.setContentView(dialogView);
        // The back key and outside taps cannot close the dialog, so one of the two buttons must be
        // pressed.
        customDialog.setCancelable(false);
        customDialog.show();
        btn_ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                customDialog.dismiss();
                showProcessingDialog();
                // org/logout hands this device a guest id; local credentials are cleared only when
                // that call succeeds.
                logout();
            }
        });
        cancle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                customDialog.dismiss();
            }
        });

    }

    /**
     * Sends the user id, deviceType=1 and the device token, then parses the reply as
     * XcfcObjectResult<String>, whose object is stored as the guest id along with account type
     * "0". A parse failure and a server refusal both show the generic error, unlike getOrgDetial,
     * which shows the server's message.
     */
    @UiThread
    void logout() {
        String url = "https://apps.example:4433/broker/rest/org/logout?userId=" + mApp.getCurrUser().getId() + "&deviceType=1"
                + "&deviceToken=" + mApp.getDeviceId_2();
        HttpUtil.get(url, new BaseCallBack() {
            @Override
            public void onBaseSuccess(JSONObject response) {
                ObjectMapper objectMapper = new ObjectMapper();
                XcfcObjectResult<String> rst;
                try {
                    if (response instanceof JSONObject) {
                        rst = objectMapper.readValue(NBSJSONObjectInstrumentation.toString(response),
                                new TypeReference<XcfcObjectResult<String>>() {
                                });
                    } else {
                        rst = objectMapper.readValue(response.toString(), new TypeReference<XcfcObjectResult<String>>() {
                        });
                    }
                } catch (IOException e) {
                    rst = null;
                    e.printStackTrace();
                }
                if (rst != null && rst.getResultSuccess()) {
                    mApp.setGuestId(rst.getObject());
                    mApp.setCheckAccountType("0");
                    goMainThread(rst.getResultMsg(), true);
                } else {
                    goMainThread(getString(R.string.error_server_went_wrong), false);
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
                super.onFailure(statusCode, headers, throwable, errorResponse);
                goMainThread(getString(R.string.error_server_went_wrong), false);
            }
        });
    }


    /**
     * Requests a guest id for this device and, on success, applies the same guest id, account type
     * and credential clearing as logout. A transport failure shows the network-connection message
     * instead of the server error.
     */
    @UiThread
    void getGuestIdFromServer() {
        String url = "https://apps.example:4433/broker/rest/broker/addGuest?androidDevice=" + mApp.getDeviceId_2();
        HttpUtil.get(url, new BaseCallBack() {
            @Override
            public void onBaseSuccess(JSONObject response) {
                ObjectMapper objectMapper = new ObjectMapper();
                XcfcGuestIdResult rst;
                try {
                    if (response instanceof JSONObject) {
                        rst = objectMapper.readValue(NBSJSONObjectInstrumentation.toString(response), XcfcGuestIdResult.class);
                    } else {
                        rst = objectMapper.readValue(response.toString(), XcfcGuestIdResult.class);
                    }
                } catch (IOException e) {
                    rst = null;
                    e.printStackTrace();
                }
                if (rst != null && rst.getResultSuccess()) {
                    mApp.setGuestId(rst.getGuestId());
                    mApp.setCheckAccountType("0");
                    goMainThread(rst.getResultMsg(), true);
                } else {
                    goMainThread(getString(R.string.error_server_went_wrong), false);
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
                super.onFailure(statusCode, headers, throwable, errorResponse);
                goMainThread(getString(R.string.error_network_connection_not_well), false);
            }
        });
    }

    void goMainThread(String message, boolean success) {
        dismissProcessingDialog();
        Utils.toastMessageForce(this, message);
        if (success) {
            userSP.userName().put("");
            userSP.passWord().put("");
            mApp.setOrg(false);
            // setResult must run before finish for the starting activity to receive 5207.
            setResult(5207);
            finish();
        }
    }


    // 处理选择头像菜单的点击事件
    private View.OnClickListener itemsOnClick = new View.OnClickListener() {

        // Dismisses the menu first. Pick-photo starts the gallery with request 1; take-photo
        // starts the camera with request 2 only when external storage is mounted, and otherwise
        // shows a toast.
        public void onClick(View v) {
            menuWindow.dismiss();
            switch (v.getId()) {
                case R.id.btn_pick_photo:
                    // 从相册选择图片
                    Intent intent = new Intent(Intent.ACTION_PICK, null);

                    intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
                    takePicturePath = getIntent().getStringExtra("data");
                    startActivityForResult(intent, 1);
                    break;
                case R.id.btn_take_photo:
                    // 判断存储卡是否可以用，可用进行存储
                    if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
                        Intent intentFromCapture = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                        // Produces a name like IMG<millis>.jpg; with EXTRA_OUTPUT the camera
                        // writes the full image to this file, which is read back by path when
                        // request 2 returns.
                        takePicturePath = IMAGE_FILE_PATH + "/" + "IMG" + System.currentTimeMillis() + ".jpg";
                        intentFromCapture.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(new File(takePicturePath)));
                        startActivityForResult(intentFromCapture, 2);
                    } else {
                        Utils.toastMessageForce(MineSettingOrgActivity.this, getString(R.string.error_can_not_find_sdcard));
                    }
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * Created during construction without an explicit Looper, so it uses the main thread's looper.
     * For UPLOAD_FILE_DONE, arg1 1 means success, while 2 or UPLOAD_FILE_FAIL (3) give the failure
     * toast; any other code shows nothing.
     */
    @SuppressLint("HandlerLeak")
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case TO_UPLOAD_FILE:
                    toUploadFile(filePath);
                    break;
                case UPLOAD_FILE_DONE:
                    if (1 == msg.arg1) {
                        goBackMainThread("上传头像成功", true);
                    } else if (2 == msg.arg1) {
                        goBackMainThread("上传头像失败", false);
                    } else if (UPLOAD_FILE_FAIL == msg.arg1) {
                        goBackMainThread("上传头像失败", false);
                    }
                    break;
            }
            super.handleMessage(msg);
        }
    };

    /**
     * Results other than RESULT_OK, such as a cancelled picker, are ignored. Request 1 crops the
     * picked URI, request 2 crops the camera file, and request 3 saves the crop output.
     * Exceptions, for example a null data intent on request 1, are caught and printed.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                // 从相册选择返回
                case 1:
                    try {
                        startPhotoZoom(data.getData());
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;
                // 调用系统相机返回
                case 2:
                    try {
                        File temp = new File(takePicturePath);
                        startPhotoZoom(Uri.fromFile(temp));
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;
                // 裁剪返回
                case 3:
                    try {
                        if (data != null) setPicToView(data);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;
            }
        }
    }

    // 自定义裁剪
    public void startPhotoZoom(Uri uri) {
        // Asks the system crop activity for a 1:1, 150×150 image returned inline (return-data)
        // rather than as a file; setPicToView reads it from the "data" extra under request 3.
        Intent intent = new Intent("com.android.camera.action.CROP");
        intent.setDataAndType(uri, "image/*");
        intent.putExtra("crop", "true");
        // aspectX aspectY 是宽高的比例
        intent.putExtra("aspectX", 1);
        intent.putExtra("aspectY", 1);
        // outputX outputY 是裁剪图片宽高
        intent.putExtra("outputX", 150);
        intent.putExtra("outputY", 150);
        intent.putExtra("return-data", true);
        startActivityForResult(intent, 3);
    }

    /**
     * Saves the cropped bitmap as quality-100 JPEG at IMAGE_FILE_PATH/<millis>.jpg, shows it at
     * once and records its path in latestUserHeaderSrc before the upload finishes. The upload
     * starts only when compress returned true and flush and close both succeeded; a failure there
     * resets saved.
     */
    private void setPicToView(Intent picdata) {
        Bundle extras = picdata.getExtras();
        if (extras != null) {
            avaterBitmap = extras.getParcelable("data");// 获取裁剪后的图片

            File file = new File(IMAGE_FILE_PATH);
            // mkdirs returns false when the directory already exists, and its result is not
            // checked; a directory that cannot be created surfaces as an exception from
            // FileOutputStream.
            file.mkdirs();
            filePath = IMAGE_FILE_PATH + "/" + System.currentTimeMillis() + ".jpg";
            FileOutputStream b = null;
            boolean saved = false;
            try {
                b = new FileOutputStream(filePath);
                saved = avaterBitmap.compress(Bitmap.CompressFormat.JPEG, 100, b);
                imageUtils.loadHeaderImage("file://" + filePath, ivUserImage);
                userSP.latestUserHeaderSrc().put(filePath);
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                try {
                    b.flush();
                    b.close();
                } catch (Exception e) {
                    saved = false;
                    e.printStackTrace();
                }
                if (saved) {
                    // The progress dialog is shown before the background upload starts, and
                    // onUploadDone dismisses it.
                    progressDialog = new ProgressDialog(context);
                    progressDialog.setMessage("正在上传文件...");
                    progressDialog.show();
                    access(filePath);
                }
            }
        }
    }

    @Background
    void access(String filePath) {
        toUploadFile(filePath);
    }

    private ProgressDialog progressDialog;

    /**
     * 上传服务器
     */
    private void toUploadFile(String filePath) {
        String fileKey = "attachFile";
        UploadUtil uploadUtil = UploadUtil.getInstance();
        uploadUtil.setOnUploadProcessListener(this); // 设置监听器监听上传状态

        Map<String, String> params = new HashMap<String, String>();
        params.put("id", mApp.getCurrUser().getId());

        String url = "https://apps.example:4433/broker/rest/broker/updateBrokerPic";

        uploadUtil.uploadFile(filePath, fileKey, url, params, mApp.getDeviceId_2(),
                MD5Utils.MD5Encode("Android_" + mApp.getKey() + "_" + "SALT_PLACEHOLDER"));
    }

    /**
     * Toasts the message; on success it replaces the avatar shown by setPicToView with a rounded
     * copy of the cropped bitmap.
     */
    @UiThread
    void goBackMainThread(String msg, boolean success) {
        Utils.toastMessage(this, msg);
        if (success) {
            ivUserImage.setImageBitmap(RoundBitmap.getRoundedBitmap(avaterBitmap, BITMAP_ROUNDPX));

        }
    }

    /**
     * Forwards the response code and message to handler as UPLOAD_FILE_DONE, so the toast and
     * image update run on the handler's looper whichever thread invokes this callback.
     */
    @Override
    public void onUploadDone(int responseCode, String message) {
        progressDialog.dismiss();
        Message msg = Message.obtain();
        msg.what = UPLOAD_FILE_DONE;
        msg.arg1 = responseCode;
        msg.obj = message;
        handler.sendMessage(msg);
    }

    /**
     * Progress callbacks do nothing; only the final upload result is reported to the user.
     */
    @Override
    public void onUploadProcess(int uploadSize) {

    }

    @Override
    public void initUpload(int fileSize) {

    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
    }

    /**
     * Recycling frees the cropped bitmap's pixel memory, and nulling the field keeps the
     * isRecycled check valid for any later call.
     */
    @Override
    protected void onDestroy() {
        if (avaterBitmap != null && !avaterBitmap.isRecycled()) {
            avaterBitmap.recycle();
            avaterBitmap = null;
        }
        super.onDestroy();
    }

    /**
     * Safe to call when no dialog has been shown yet.
     */
    private void dismissProcessingDialog() {
        if (processingDialog != null) {
            processingDialog.dismiss();
        }
    }

    /**
     * Each call creates a new cancelable dialog and replaces the field. Cancelling it calls
     * cancelAll with mayInterrupt false, which cancels pending background tasks with id
     * "queryData" without interrupting tasks already running.
     */
    private void showProcessingDialog() {
        processingDialog = new ProcessingDialog(context, true, new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialogInterface) {
                //被点击取消，取消耗时任务
                BackgroundExecutor.cancelAll("queryData", false);
            }
        });
        processingDialog.show();
    }
}
