/*
 * Shows the password-change H5 page in a WebView for a signed-in user, passing the tel extra and
 * MainApp's token in the page URL. It reacts to the page through the navigation URLs it
 * intercepts. afterViews configures the WebView in initEvent and loads the page only when MainApp
 * has a current user. Marker URLs show a toast, open the login screen or report success, after
 * which the activity closes three seconds later. Any other URL loads in the same view.
 */
package com.ixvenor.xcfc.activity;

import android.content.Context;
import android.os.Handler;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.ixvenor.xcfc.MainApp;
import com.ixvenor.xcfc.R;
import com.ixvenor.xcfc.constant.Constant;
import com.ixvenor.xcfc.generic.ImageUtils;
import com.ixvenor.xcfc.generic.Utils;
import com.ixvenor.xcfc.generic.interfaces.IImageUtils;
import com.ixvenor.xcfc.net.H5Helper;

import java.net.URLDecoder;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.App;
import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.Extra;
import org.androidannotations.annotations.ViewById;

@EActivity(R.layout.activity_new_webview)
public class ChangePasswordNewActivity extends BaseActivity {

    @Bean(H5Helper.class)
    H5Helper h5Helper;

    @App
    MainApp mApp;

    @ViewById(R.id.wv_content)
    WebView wvContent;

    @Extra
    String tel;

    @ViewById(R.id.tv_title)
    TextView tvTitle;

    @Bean(ImageUtils.class)
    IImageUtils imageUtils;


    @AfterViews
    void afterViews() {
        tvTitle.setText(R.string.txt_my_settint_amend_password);
        if (mApp.getCurrUser() != null) {
            initEvent();
            loadWeb();
        }
    }

    public void loadWeb() {
        // The debug line omits the token parameter that the real load below appends.
        Utils.debug("loadWeb " + Constant.H5_PREFIX + "mine/setting_edit.html" + h5Helper.getH5Suffix() + "&a=password&tel=" + tel);
        // The helper's suffix comes first and the extra parameters are joined to it with &. A
        // missing tel extra appears as the text null.
        wvContent.loadUrl(Constant.H5_PREFIX + "mine/setting_edit.html" + h5Helper.getH5Suffix() + "&a=password&tel=" + tel + "&token=" + mApp.getToken());
    }

    public void resetId(String userId) {
        // Runs page JavaScript that calls BrokerWeb.setLogin with userId placed inside single
        // quotes as is.
        wvContent.loadUrl("javascript:BrokerWeb.setLogin('" + userId + "')");
    }

    private void initEvent() {
        wvContent.setScrollBarStyle(View.SCROLLBARS_OUTSIDE_OVERLAY);
        wvContent.setHorizontalScrollBarEnabled(false);
        wvContent.setHorizontalScrollbarOverlay(true);
        wvContent.getSettings().setJavaScriptEnabled(true);
        wvContent.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);
        wvContent.getSettings().setDatabaseEnabled(true);
        wvContent.getSettings().setDomStorageEnabled(true);
        wvContent.getSettings().setCacheMode(WebSettings.LOAD_DEFAULT);
        // A private app directory named database holds the WebView's database storage.
        final String dir = getApplicationContext().getDir("database",
                Context.MODE_PRIVATE).getPath();
        wvContent.getSettings().setDatabasePath(dir);

        wvContent.setWebViewClient(new WebViewClient() {

            // The H5 page signals its actions through marker URLs
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                Utils.debug("url " + url);
                // contains is case-sensitive and each marker is lowercased, so only URLs carrying
                // the lowercase marker match.
                if (url != null
                        && url.contains("ShowDialog:900950.com"
                        .toLowerCase())) {
                    // The toast text is the URL-decoded part after the first msg=; a URL without
                    // msg= shows no toast.
                    String[] msg = url.split("msg\\=");
                    if (msg.length > 1) {
                        Utils.toastMessageForce(
                                ChangePasswordNewActivity.this,
                                URLDecoder.decode(msg[1]));
                    }
                } else if (url != null
                        && url.contains("ShouldLogin:900950.com"
                        .toLowerCase())) {
                    // The login screen is opened with request code 5204.
                    LoginActivity_.intent(ChangePasswordNewActivity.this).startForResult(5204);
                } else if (url != null
                        && url.contains("UpdateSuccess:900950.com"
                        .toLowerCase())) {
                    // Shows a fixed success toast, then finishes after 3000 ms through a Handler
                    // bound to the looper of the thread running this callback.
                    Utils.toastMessageForce(
                            ChangePasswordNewActivity.this,
                            "修改密码成功");
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            finish();
                        }
                    }, 3000);
                } else if (url != null) {
                    view.loadUrl(url);
                }
                // Returning true for every URL keeps all navigation in this method; marker URLs
                // are never loaded.
                return true;
            }

            @Override
            public void onReceivedError(WebView view, int errorCode,
                                        String description, String failingUrl) {
                System.out.println("[WebView] errorCode:" + errorCode);
                System.out.println("[WebView] description:" + description);
                // Only the part before the first ? is printed, so query parameters such as tel and
                // token stay out of the log.
                System.out.println("[WebView] failingUrl:" + (failingUrl == null ? null : failingUrl.split("\\?")[0]));
                super.onReceivedError(view, errorCode, description, failingUrl);
            }
        });
        wvContent.setWebChromeClient(new WebChromeClient() {
            public void onProgressChanged(WebView view, int newProgress) {
                super.onProgressChanged(view, newProgress);
            }
        });
    }


}
