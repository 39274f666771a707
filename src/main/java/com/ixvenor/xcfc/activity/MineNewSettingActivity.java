/*
 * Runs the personal settings screen: a WebView shows the settings page, and the page asks for
 * native actions by navigating to marker URLs, which the WebViewClient intercepts and routes.
 * Those actions include a toast, login, nickname and password screens, real-name certification,
 * sharing, logout and avatar change. Logout first confirms in a dialog and then calls the server;
 * on success it clears the stored credentials and finishes with result 5207. Avatar change goes
 * from a popup to a gallery pick or camera shot, then a 1:1 crop, then a JPEG written under
 * IMAGE_FILE_PATH. That file is uploaded on a background thread, and a Handler on the main looper
 * turns the upload result into a toast and a page reload.
 */
package com.ixvenor.xcfc.activity;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.TextView;

import com.fasterxml.jackson.core.type.TypeReference;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.ixvenor.xcfc.MainApp;
import com.ixvenor.xcfc.R;
import com.ixvenor.xcfc.constant.Constant;
import com.ixvenor.xcfc.generic.ImageUtils;
import com.ixvenor.xcfc.generic.MD5Utils;
import com.ixvenor.xcfc.generic.ShareUtils;
import com.ixvenor.xcfc.generic.ShareUtilsWithUrl;
import com.ixvenor.xcfc.generic.ShareUtilsWithUrlNew;
import com.ixvenor.xcfc.generic.Utils;
import com.ixvenor.xcfc.generic.interfaces.IImageUtils;
import com.ixvenor.xcfc.model.ShareModel;
import com.ixvenor.xcfc.net.H5Helper;
import com.ixvenor.xcfc.net.protocol.XcfcObjectResult;
import com.ixvenor.xcfc.sp.UserSP_;
import com.ixvenor.xcfc.utils.BaseCallBack;
import com.ixvenor.xcfc.utils.HttpUtil;
import com.ixvenor.xcfc.utils.UploadUtil;
import com.ixvenor.xcfc.views.ProcessingDialog;
import com.ixvenor.xcfc.views.SelectPicPopupWindow;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.HashMap;
import java.util.Map;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.App;
import org.androidannotations.annotations.Background;
import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.UiThread;
import org.androidannotations.annotations.ViewById;
import org.androidannotations.annotations.sharedpreferences.Pref;
import org.androidannotations.api.BackgroundExecutor;
import org.json.JSONObject;

/**
 * 
 * 个人设置
 *
 */
@SuppressWarnings("deprecation")
@EActivity(R.layout.activity_mine_new_setting)
public class MineNewSettingActivity extends BaseActivity implements UploadUtil.OnUploadProcessListener {

    /**
     * Title bar text; setTitle and doBack change it when the page moves to or from the WeChat and
     * about-us subpages.
     */
    @ViewById(R.id.tv_title) TextView tvTitle;
    @ViewById(R.id.wv_content) WebView wvContent;

    /**
     * Supplies the current user, token, guest id, device id and the org/broker flag that the
     * logout and upload requests are built from.
     */
    @App MainApp mApp;
    @Bean(H5Helper.class) H5Helper h5Helper;
    @Pref UserSP_ userSP;

    /** 分享1 */
    @Bean(ShareUtils.class) ShareUtils shareUtils;

    /** 分享2 */
    @Bean(ShareUtilsWithUrl.class) ShareUtilsWithUrl shareUtilsWithUrl;

    /** 分享3 */
    @Bean(ShareUtilsWithUrlNew.class) ShareUtilsWithUrlNew shareUtilsWithUrlNew;

    /** 照片 */
    protected static final int TO_UPLOAD_FILE = 1;
    /**
     * Message type that onUploadDone posts to the handler; the upload result code travels in arg1.
     */
    protected static final int UPLOAD_FILE_DONE = 2;
    /**
     * Not a message type: the handler compares it with the upload response code in arg1, so code 3
     * is treated as a failed upload.
     */
    public static final int UPLOAD_FILE_FAIL = 3;
    public static final int CAMERA_WITH_DATA = 3023;
    /**
     * Cropped avatar bitmap taken from the crop result extras; onDestroy recycles it.
     */
    Bitmap avaterBitmap = null;
    /**
     * The SdCardPath suppression on this line belongs to the next field, the external-storage
     * folder where both camera captures and cropped avatars are written.
     */
    @Bean(ImageUtils.class) IImageUtils imageUtils;@SuppressLint("SdCardPath")
    private String IMAGE_FILE_PATH = Environment.getExternalStorageDirectory().getAbsolutePath()+"/head_pic";
    
    /** 更换头像 */
    SelectPicPopupWindow menuWindow; // 自定义弹出框类
    private ProgressDialog progressDialog;
    /**
     * Path of the last cropped JPEG; the handler's TO_UPLOAD_FILE case reads it again to retry the
     * upload.
     */
    private String filePath;
    /**
     * Output file for the camera capture; it must still hold the same path when request code 2
     * returns, because onActivityResult crops from it.
     */
    private String takePicturePath;

    /**
     * Busy indicator shown during logout; goMainThread dismisses it.
     */
    ProcessingDialog processingDialog = null;

    /**
     * Set when the WebView navigates to the WeChat or about-us subpage, so doBack steps back in
     * web history instead of closing the screen.
     */
    private boolean mIsWeiXinPage = false;
    private boolean mIsAboutMePage = false;

    /**
     * Sets the title and wires the WebView only when a user is logged in. The page itself is
     * loaded by onResume, which runs after this.
     */
    @AfterViews
    void afterViews() {
        tvTitle.setText(R.string.txt_my_settint);
        
        if (mApp.getCurrUser() != null) {
            initEvent();
        }
    }

    /**
     * 加载网页数据接口
     */
    public void loadWeb(){
        // The H5Helper suffix is appended to the fixed settings path, so every reload rebuilds the
        // full URL.
        wvContent.loadUrl(Constant.H5_PREFIX+"mine/setting.html"+h5Helper.getH5Suffix());
    }
    
    public void resetId(String userId) {
        // Runs the page's BrokerWeb.setLogin function with the id quoted as a JS string literal.
        wvContent.loadUrl("javascript:BrokerWeb.setLogin('" + userId+ "')");
    }
    
    @SuppressWarnings("WrongConstant")
    @SuppressLint({ "JavascriptInterface", "SetJavaScriptEnabled" })
    private void initEvent(){
        // The scrollbar style is set twice; the INSIDE_OVERLAY call below is the one that stays in
        // effect.
        wvContent.setScrollBarStyle(WebView.SCROLLBARS_OUTSIDE_OVERLAY);
        // 去掉水平滚动条
        wvContent.setHorizontalScrollBarEnabled(false);
        wvContent.setHorizontalScrollbarOverlay(true);
        WebSettings webSettings = wvContent.getSettings();
        // JavaScript must be on for the page to run, and for resetId's javascript: URL to work.
        webSettings.setJavaScriptEnabled(true);
        wvContent.setScrollBarStyle(WebView.SCROLLBARS_INSIDE_OVERLAY);
        
        // Database and DOM storage let the page keep local data; the database path points into the
        // app's private "database" directory.
        wvContent.getSettings().setDatabaseEnabled(true); 
        wvContent.getSettings().setDomStorageEnabled(true); 
        wvContent.getSettings().setCacheMode(WebSettings.LOAD_DEFAULT);
        String dir = this.getApplicationContext().getDir("database", Context.MODE_PRIVATE).getPath();
        wvContent.getSettings().setDatabasePath(dir); 
        
        // Each marker is lowercased before matching, so the navigated URL must contain it in
        // lowercase. The first branch that matches wins.
        wvContent.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                if (url != null && url.contains("ShowDialog:900950.com".toLowerCase())) {
                    // Splits on the first "msg=". For example,
                    // ".../showdialog:900950.com?msg=hi%20there" toasts "hi there" after URL
                    // decoding; without "msg=" nothing is shown.
                    String[] msg = url.split("msg\\=");
                    if (msg.length > 1) {
                        Utils.toastMessageForce(MineNewSettingActivity.this, URLDecoder.decode(msg[1]));
                    }
                } else if (url != null && url.contains("ShouldLogin:900950.com".toLowerCase())) {
                    // Opens login with request code 5204; onActivityResult has no case for it, so
                    // the page only refreshes when onResume reloads it.
                    LoginActivity_.intent(MineNewSettingActivity.this).startForResult(5204);
                } else if (url != null && url.contains("UpdateImage:900950.com".toLowerCase())) {
                    rlPersonalPhoto();
                } else if (url != null && url.contains("UpdateNickName:900950.com".toLowerCase())) {
                    // Everything after the first "?" is appended to a query that already carries
                    // the nickname action and the current token, and is handed to the nickname
                    // screen.
                    String[] msg = url.split("\\?");
                    if (msg.length > 1) {
                        ChangeNickNameNewActivity_.intent(MineNewSettingActivity.this).suffix("?a=nickname&token="
                                + mApp.getToken() + "&" + msg[1]).start();
                    }
                } else if (url != null && url.contains("UpdatePsw:900950.com".toLowerCase())) {
                    // Passes the current user's phone number to the password screen;
                    // mApp.getCurrUser() is expected to be non-null here.
                    ChangePasswordNewActivity_.intent(MineNewSettingActivity.this).tel(mApp.getCurrUser().getMphone()).start();
                } else if (url != null && url.contains("RealName:900950.com".toLowerCase())) {
                     // 经纪人实名认证
                   Intent intent = new Intent(MineNewSettingActivity.this,CertificationActivity_.class);
                   // Request code 5206 falls through to default in onActivityResult; the refresh
                   // again comes from onResume.
                   startActivityForResult(intent, 5206);
                } else if (url != null && url.contains("Share:900950.com".toLowerCase())) {
                    loadShareDetial();
                } else if (url != null && url.contains("Logout:900950.com".toLowerCase())) {
                    btnLoginExit();
                } else if (url != null && url.contains("shareinvitation:900950.com".toLowerCase())) {
                    // 分享邀请，参数为查询串形式的分享内容
                    String urlString = url.substring(url.indexOf("?") + 1, url.length());
                    // The text after the first "?" is turned into JSON and mapped onto ShareModel.
                    // With no "?", indexOf returns -1 and the whole URL is converted.
                    urlString = Utils.getJsonStrByQueryUrl(urlString);
                    ObjectMapper objectMapper = new ObjectMapper();
                    ShareModel mShareModel = null;
                    try {
                        // A parse failure only prints the stack trace and leaves mShareModel null,
                        // so no share dialog opens.
                        mShareModel = objectMapper.readValue(urlString, ShareModel.class);
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                    if (mShareModel != null) {
                        try {
                          // Title and description arrive URL-encoded and are decoded as UTF-8; the
                          // link gets recommendId set to the current guest id.
                          shareUtilsWithUrlNew.createShareDialog(MineNewSettingActivity.this,
                                  URLDecoder.decode(mShareModel.getTitle(), "UTF-8"),
                                  URLDecoder.decode(mShareModel.getShareDesc(), "UTF-8"), mShareModel.getPicUrl(),
                                  mShareModel.getUrl() + "?recommendId=" + mApp.getGuestId());
                           } catch (UnsupportedEncodingException e) {
                               e.printStackTrace();
                           }
                    }
                } else {
                    if(null != url){
                        // Any other URL is loaded in this same WebView. This is needed because the
                        // method returns true, so the WebView does not load it by itself.
                        view.loadUrl(url);
                        // 检测微信公众号
                        if (url.contains("/mine/setting_weixin.html".toLowerCase())) {
                            // Subpage detection only sets flags and the title; nothing here clears
                            // them until doBack runs.
                            mIsWeiXinPage = true;
                            setTitle("微信公众号");
                        } else if (url.contains("mine/setting_aboutus.html".toLowerCase())) {
                            // 检测关于我们
                            mIsAboutMePage = true;
                            setTitle("关于我们");
                        }
                    }
                }
                // Returning true means every navigation, marker or not, is handled by this code.
                return true;
            }
            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                // Load errors are only printed before the default handling runs.
                System.out.println("[WebView] errorCode:"+errorCode);
                System.out.println("[WebView] description:"+description);
                System.out.println("[WebView] failingUrl:"+failingUrl);
                super.onReceivedError(view, errorCode, description, failingUrl);
            }
            
        });
        
        // The progress callback adds nothing to the default behaviour.
        wvContent.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                super.onProgressChanged(view, newProgress);
            }
        });
    }

    /**
     * This is an overload taking String, not Activity.setTitle(CharSequence); it changes the title
     * TextView, not the window title, and is posted to the UI thread.
     */
    @UiThread
    void setTitle(String title) {
        tvTitle.setText(title);
    }

    /**
     * 退出登录弹窗
     */
    void btnLoginExit() {
        // Builds the confirmation from the shared setting-dialog layout and shows both the cancel
        // button and its divider.
        LayoutInflater inflater = LayoutInflater.from(this);
        View layout = inflater.inflate(R.layout.dialog_for_all_setting_layer, null);
        TextView content = (TextView) layout.findViewById(R.id.dialog_content);
        TextView drive = (TextView) layout.findViewById(R.id.dialog_btn_tv);
        Button cancle = (Button) layout.findViewById(R.id.dialog_cancle);
        Button btnOk = (Button) layout.findViewById(R.id.dialog_ok);

        cancle.setVisibility(View.VISIBLE);
        drive.setVisibility(View.VISIBLE);

        // Only non-org users get the dark/green button backgrounds.
        if (!mApp.isOrg()) {
            cancle.setBackgroundResource(R.drawable.shape_block_fragment_mine_dark);
            btnOk.setBackgroundResource(R.drawable.shape_block_fragment_mine_green2);
        }

        content.setCompoundDrawables(null, null, null, null);
        content.setText(getString(R.string.txt_are_you_sure_quit));
        final Dialog customDialog = new Dialog(this, R.style.dialog);
        customDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);// 去除表头标题
        customDialog.setContentView(layout);
        // With the dialog not cancelable, it can close only through its two buttons.
        customDialog.setCancelable(false);
        customDialog.show();

        // Confirming closes the dialog, shows the busy indicator first and then starts the logout
        // requests.
        btnOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                customDialog.dismiss();
                showProcessingDialog();
                logout();
            }
        });

        cancle.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                customDialog.dismiss();
            }
        });
    }

    /**
     * Takes one of two request paths chosen by mApp.isOrg(). The non-org path first revokes the
     * token and then logs out in the revoke callback's onFinish; the org path calls a separate
     * logout endpoint directly.
     */
    @UiThread
    void logout() {
        if (!mApp.isOrg()) {
            String url = "https://api.broker.example:4433/broker/rest/cubp/revoke?token=" + mApp.getToken();
            HttpUtil.get(url, new BaseCallBack() {
                @Override
                public void onFinish() {
                    super.onFinish();
                    // Checks the app and user again inside the callback, since it runs after the
                    // revoke request finishes.
                    if (mApp != null && mApp.getCurrUser() != null) {
                        // Sends the user id, "android" as the device type and the device id as the
                        // device token.
                        String url = "https://api.broker.example:4433/broker/rest/broker/logout?userId="
                                + mApp.getCurrUser().getId() + "&deviceType=android&deviceToken=" + mApp.getDeviceId_2();
                        HttpUtil.get(url, new BaseCallBack() {
                            @Override
                            public void onBaseSuccess(JSONObject response) {
                                ObjectMapper objectMapper = new ObjectMapper();
                                XcfcObjectResult<String> rst = null;
                                try {
                                    rst = objectMapper.readValue(response.toString(),
                                            new TypeReference<XcfcObjectResult<String>>() {
                                            });
                                } catch (IOException e) {
                                    e.printStackTrace();
                                }
                                // On success the returned object becomes the new guest id and the
                                // account type resets to "0". The non-org path also clears the
                                // token.
                                if (rst != null && rst.getResultSuccess()) {
                                    mApp.setGuestId(rst.getObject());
                                    mApp.setCheckAccountType("0");
                                    mApp.setToken("");
                                    goMainThread(rst.getResultMsg(), true);
                                } else {
                                    goMainThread(getString(R.string.error_server_went_wrong), false);
                                }
                            }
                        });
                    }
                }
            });
        } else {
            // The org endpoint sends device type "1" instead of "android" and leaves the token as
            // it is.
            String url = "https://apps.example:4433/broker/rest/org/logout?userId=" + mApp.getCurrUser().getId()
                    + "&deviceType=1&deviceToken=" + mApp.getDeviceId_2();
            HttpUtil.get(url, new BaseCallBack() {
                @Override
                public void onBaseSuccess(JSONObject response) {
                    ObjectMapper objectMapper = new ObjectMapper();
                    XcfcObjectResult<String> rst = null;
                    try {
                        rst = objectMapper.readValue(response.toString(),
                                new TypeReference<XcfcObjectResult<String>>() {
                                });
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                    // Same result handling as the broker path, except the token is not cleared.
                    if (rst != null && rst.getResultSuccess()) {
                        mApp.setGuestId(rst.getObject());
                        mApp.setCheckAccountType("0");
                        goMainThread(rst.getResultMsg(), true);
                    } else {
                        goMainThread(getString(R.string.error_server_went_wrong), false);
                    }
                }

                // An error response reports a server error and keeps the user logged in.
                @Override
                public void onBaseFailure(JSONObject errorResponse) {
                    goMainThread(getString(R.string.error_server_went_wrong), false);
                }
            });
        }
    };

    /**
     * The dialog is cancelable; cancelling it cancels BackgroundExecutor tasks tagged "queryData".
     */
    private void showProcessingDialog() {
        processingDialog = new ProcessingDialog(context, true, new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                BackgroundExecutor.cancelAll("queryData", false);
            }
        });
        processingDialog.show();
    }

    /**
     * Ends the logout flow: hides the busy dialog and toasts the server message either way. On
     * success it also clears the saved user name and password, resets the org flag, sets result
     * 5207 and finishes.
     */
    @UiThread
    void goMainThread(String message, boolean success) {
        dismissProcessingDialog();
        Utils.toastMessageForce(this, message);
        if (success) {
            userSP.userName().put("");
            userSP.passWord().put("");
            mApp.setOrg(false);
            setResult(5207);
            finish();
        }
    }

    private void dismissProcessingDialog() {
        if (processingDialog != null) {
            processingDialog.dismiss();
        }
    }
    
    /**
     * The page is reloaded on every resume, so changes made in screens started from here show up
     * on return.
     */
    @Override
    protected void onResume() {
        loadWeb();
        super.onResume();
    }
    
    
    //---------------------------更换头像-----------------------
    /**
     * 从相机或相册获取获取头像
     */
    void rlPersonalPhoto(){
        // Hides the soft keyboard before showing the picture-source popup, which is anchored at
        // the bottom centre of the WebView.
        InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        //隐藏软键盘
        if (imm.isActive()) {  
              imm.hideSoftInputFromWindow(wvContent.getWindowToken(), 0);  
         }
       //实例化SelectPicPopupWindow   
        menuWindow = new SelectPicPopupWindow(this, itemsOnClick);   
        //显示窗口   
         menuWindow.showAtLocation(this.findViewById(R.id.wv_content), Gravity.BOTTOM|Gravity.CENTER_HORIZONTAL, 0,0); //设置layout在PopupWindow中显示的位置      
    }
    
  //为弹出窗口实现监听类   
    private View.OnClickListener  itemsOnClick = new View.OnClickListener(){   
   
        // The popup is dismissed before either choice is handled.
        public void onClick(View v) {   
              menuWindow.dismiss();   
              switch (v.getId()) {   
              //相册
              case R.id.btn_pick_photo:
                  Intent intent = new Intent(Intent.ACTION_PICK, null);
                  intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,"image/*");
                  // The gallery branch starts request code TO_UPLOAD_FILE (1); the Uri comes back
                  // in the result intent, so takePicturePath is not needed for it.
                  takePicturePath = getIntent().getStringExtra("data");
                  startActivityForResult(intent, TO_UPLOAD_FILE);
                   break;   
              //拍照 
              case R.id.btn_take_photo:
                  // The camera is used only when external storage is mounted, because the shot is
                  // written under IMAGE_FILE_PATH.
                  String status = Environment.getExternalStorageState();   
                  if (status.equals(Environment.MEDIA_MOUNTED)) {//判断是否有SD卡
                      Intent intent2 = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                      new File(IMAGE_FILE_PATH).mkdirs();// 创建文件夹
                      // Each capture gets a unique name, for example "/head_pic/IMG" +
                      // 1700000000000 + ".jpg" under external storage.
                      takePicturePath = IMAGE_FILE_PATH + "/IMG"
                              + System.currentTimeMillis() + ".jpg";
                      intent2.putExtra(MediaStore.EXTRA_OUTPUT,Uri.fromFile(new File(takePicturePath)));
                      // Request code 2 is the camera result; this code space is separate from the
                      // handler's message types, even though the numbers overlap.
                      startActivityForResult(intent2, 2);  
                  }
                  else{
                      Utils.toastMessageForce(MineNewSettingActivity.this,getString(R.string.error_can_not_find_sdcard));
                  }
                    break;   
              default:                       
                   break;   
              }              
         }        
     };
     
     /**
      * Results are read only when resultCode is RESULT_OK, so a cancelled pick, shot or crop does
      * nothing.
      */
     @Override
     protected void onActivityResult(int requestCode, int resultCode, Intent data) {
         super.onActivityResult(requestCode, resultCode, data);
         if (resultCode == RESULT_OK) {
             switch (requestCode) {
             // Gallery: crops the picked Uri.
             case TO_UPLOAD_FILE:// 取得启动数据内的Uri
                    try {
                        Uri uri = data.getData();
                        startPhotoZoom(uri);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                 break;
             // Camera: the photo is in the file named before launch, so the crop reads it through
             // a file Uri.
             case 2:
                 try {
                     File temp = new File(takePicturePath);
                     startPhotoZoom(Uri.fromFile(temp));
                 } catch (Exception e) {
                     e.printStackTrace();
                 }
                 break;
             // Crop result: carries the bitmap in its extras, because startPhotoZoom asks for
             // return-data.
             case 3:
                 try {
                     Intent picdata = data;
                     if(picdata != null){
                         setPicToView(picdata);
                     }
                 } catch (Exception e) {
                     e.printStackTrace();
                 }
                 break;
             default:
                 break;
             }
             
             
         }
     }
     
     
     /**
     * 裁剪图片
     */
     public void startPhotoZoom(Uri uri){
         // Calls the system crop action, which returns its result as request code 3.
         Intent intent = new Intent("com.android.camera.action.CROP");
         intent.setDataAndType(uri, "image/*");
         // crop为true是设置在开启的intent中设置显示的view可以剪裁
         intent.putExtra("crop", "true");

         // aspectX aspectY 是宽高的比例
         intent.putExtra("aspectX", 1);
         // An aspect of 1 by 1 keeps the crop square.
         intent.putExtra("aspectY", 1);

         // outputX outputY 是裁剪图片宽高
         intent.putExtra("outputX", 150);
         // The crop is scaled to 150 by 150 pixels.
         intent.putExtra("outputY", 150);
         // Makes the crop return the bitmap in the result extras under "data", where setPicToView
         // reads it.
         intent.putExtra("return-data", true);

         startActivityForResult(intent, 3);
     }
     
     /**
     * 保存裁剪后的图片并上传
     */
     private void setPicToView(Intent picdata){
         // Nothing happens when the crop result has no extras.
         Bundle bundle = picdata.getExtras();   // 获取裁剪返回的数据
         if (bundle != null) {
             avaterBitmap = bundle.getParcelable("data");
             FileOutputStream b = null;
             File file = new File(IMAGE_FILE_PATH);
               file.mkdirs();// 创建文件夹
             // The file is named by the current time in milliseconds, so each avatar goes to a new
             // file.
             filePath = IMAGE_FILE_PATH + "/" + System.currentTimeMillis() + ".jpg";
             boolean saved = false;
             try {
                 b = new FileOutputStream(filePath);
                 // JPEG at quality 100; saved records whether compress reported success.
                 saved = avaterBitmap.compress(Bitmap.CompressFormat.JPEG, 100, b);// 把数据写入文件
                  // The path is stored in preferences even when compress returned false.
                  userSP.latestUserHeaderSrc().put(filePath);
             } catch (Exception e) {
                 e.printStackTrace();
             } finally {
                 try {
                     b.flush();
                     b.close();
                 } catch (Exception e) {
                     e.printStackTrace();
                 }
                 // The progress dialog and upload start only for a file that was written.
                 if (saved) {
                     progressDialog = new ProgressDialog(context);
                     progressDialog.setMessage("正在上传文件...");
                     progressDialog.show();
                     access(filePath);
                 }
             }
         }
     }

    /**
     * Runs the upload off the UI thread, because uploadFile performs network I/O.
     */
    @Background
    void access(String filePath) {
         toUploadFile(filePath);    
     }
    
    private void toUploadFile(String filePath) {
        // The image is sent under the form field "attachFile".
        String fileKey = "attachFile";
        // This activity is set as listener on each upload, so onUploadDone is called back here.
        UploadUtil uploadUtil = UploadUtil.getInstance();
        uploadUtil.setOnUploadProcessListener(this); // 设置监听器监听上传状态
        Map<String, String> params = new HashMap<>();
        // The guest id tells the server whose picture to update.
        params.put("id", mApp.getGuestId());
        // Sends the device id together with the MD5Encode value of a string built from
        // mApp.getKey().
        uploadUtil.uploadFile(filePath, fileKey, "https://api.broker.example:4433/broker/rest/broker/updateBrokerPic",
                params, mApp.getDeviceId_2(), MD5Utils.MD5Encode("Android_" + mApp.getKey() + "_Ixvenor"));
    }
    
    
    /**
     * On success it reloads the page to show the new avatar and sets result 5215; on failure it
     * only toasts.
     */
    @UiThread
    void goBackMainThread(String msg, boolean exitRegister) {
        Utils.toastMessage(this, msg);
        // exitRegister is true only for response code 1.
        if (exitRegister) {
            loadWeb();
            setResult(5215);
        }
    }

    /**
     * Hides the upload progress dialog and posts the result to the handler, which handles it on
     * the main looper.
     */
    @Override
    public void onUploadDone(int responseCode, String message) {
         progressDialog.dismiss();
         // arg1 carries the response code and obj the server message; the handler reads only arg1.
         Message msg = Message.obtain();
         msg.what = UPLOAD_FILE_DONE;
         msg.arg1 = responseCode;
         msg.obj = message;
         handler.sendMessage(msg);
    }
    
    /**
     * Created while the activity is constructed on the main thread, so it handles messages on the
     * main looper.
     */
    @SuppressLint("HandlerLeak")
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
         // TO_UPLOAD_FILE restarts the upload for the stored filePath. UPLOAD_FILE_DONE maps code
         // 1 to success and 2 or 3 to failure; any other code shows nothing.
         switch (msg.what) {
        case TO_UPLOAD_FILE:
               toUploadFile(filePath);
               break;
           case UPLOAD_FILE_DONE:
               if (1 == msg.arg1) {
                   goBackMainThread("上传头像成功", true);
               } else if(2 == msg.arg1){
                   goBackMainThread("上传头像失败", false);
               } else if(UPLOAD_FILE_FAIL == msg.arg1){
                   goBackMainThread("上传头像失败", false);
               }
               break;
            }
            super.handleMessage(msg);
        }

    };
    
    /**
     * Progress and size callbacks are required by the listener interface and are left empty.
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
     * Recycles the cropped avatar bitmap unless it has already been recycled.
     */
    @Override
    protected void onDestroy() {
        if(avaterBitmap != null && avaterBitmap.isRecycled() == false){
            avaterBitmap.recycle();
            avaterBitmap=null;
        }
        super.onDestroy();
    }

    /**
     * Every stop sets result code 5217.
     */
    @Override
    protected void onStop() {
        setResult(5217);
        super.onStop();
    }
    
    /**
     * 分享
     */
    void loadShareDetial() {
        // Shares the app name as both title and text, with an icon path under external storage at
        // xcfc/shareImage/icon.png.
        String url = Environment.getExternalStorageDirectory().getAbsolutePath() + "/xcfc/shareImage/icon.png";
        shareUtils.createShareDialog(this, getString(R.string.app_name), getString(R.string.app_name), url);
    }

    @Override
    public void onBack(View v) {
        doBack();
    }

    @Override
    public void onBackPressed() {
        doBack();
    }

    /**
     * Both the title-bar back button and the system back key land here.
     */
    void doBack() {
        // From the WeChat or about-us subpage it clears both flags, restores the settings title
        // and goes back in WebView history; otherwise it finishes the activity.
        if(mIsWeiXinPage || mIsAboutMePage){
            mIsWeiXinPage = false;
            mIsAboutMePage = false;
            setTitle("个人设置");
            wvContent.goBack();
        }else{
            finish();
        }
    }
}
