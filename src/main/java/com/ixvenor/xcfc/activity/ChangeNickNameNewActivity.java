/*
 * Shows the nickname-editing H5 page in a WebView for a signed-in user and reacts to the page
 * through the navigation URLs it intercepts. afterViews configures the WebView in initEvent and
 * then loads the page, but only when MainApp has a current user; otherwise the view stays empty.
 * Intercepted URLs that carry lowercase marker text show a toast, open the login screen or close
 * this activity. Any other URL is loaded in the same view.
 */
package com.ixvenor.xcfc.activity;

import android.content.Context;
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
public class ChangeNickNameNewActivity extends BaseActivity {

    @Bean(H5Helper.class)
    H5Helper h5Helper;

    @App
    MainApp mApp;

    @ViewById(R.id.wv_content)
    WebView wvContent;

    @ViewById(R.id.tv_title)
    TextView tvTitle;

    @Extra
    String suffix;

    @Bean(ImageUtils.class)
    IImageUtils imageUtils;

    @AfterViews
    void afterViews() {
        tvTitle.setText(R.string.txt_my_settint_amend_nick);
        if (mApp.getCurrUser() != null) {
            initEvent();
            loadWeb();
        }
    }

    public void loadWeb() {
        // The suffix extra is appended as given; if it was not supplied, string concatenation
        // inserts the text null.
        wvContent.loadUrl(Constant.H5_PREFIX + "mine/setting_edit.html" + suffix);
    }

    public void resetId(String userId) {
        // Runs page JavaScript that calls BrokerWeb.setLogin with userId wrapped in single quotes,
        // so the id goes into the script text as is.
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
                // contains is case-sensitive and the marker is lowercased, so only URLs carrying
                // the lowercase form match.
                if (url != null
                        && url.contains("ShowDialog:900950.com"
                        .toLowerCase())) {
                    // The toast text is the URL-decoded part after the first msg=, up to any
                    // second one. For example, ...?msg=Name%20saved shows Name saved; a URL
                    // without msg= shows nothing.
                    String[] msg = url.split("msg\\=");
                    if (msg.length > 1) {
                        Utils.toastMessageForce(
                                ChangeNickNameNewActivity.this,
                                URLDecoder.decode(msg[1]));
                    }
                } else if (url != null
                        && url.contains("ShouldLogin:900950.com"
                        .toLowerCase())) {
                    // The login screen is opened with request code 5204.
                    LoginActivity_.intent(ChangeNickNameNewActivity.this).startForResult(5204);
                } else if (url != null
                        && url.contains("UpdateSuccess:900950.com"
                        .toLowerCase())) {
                    finish();
                } else if (url != null) {
                    view.loadUrl(url);
                }
                // Returning true for every URL means the WebView never navigates on its own.
                // Marker URLs are consumed without loading, and others load through view.loadUrl.
                return true;
            }

            @Override
            public void onReceivedError(WebView view, int errorCode,
                                        String description, String failingUrl) {
                System.out.println("[WebView] errorCode:" + errorCode);
                System.out.println("[WebView] description:" + description);
                System.out.println("[WebView] failingUrl:" + failingUrl);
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
