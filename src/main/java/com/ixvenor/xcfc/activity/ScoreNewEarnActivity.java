/*
 * Shows an HTML score page in a WebView for the signed-in user. afterViews sets the title and,
 * only when a current user exists, configures the WebView and loads a page URL built from
 * Constant.H5_PREFIX, the helper's suffix and the session token. The WebViewClient keeps every
 * navigation inside the view and turns marker URLs into native toasts. Back presses step back
 * through the WebView history before leaving the activity.
 */
package com.ixvenor.xcfc.activity;

import android.annotation.SuppressLint;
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
import org.androidannotations.annotations.ViewById;

@EActivity(R.layout.activity_new_webview)
public class ScoreNewEarnActivity extends BaseActivity {
    @App
    MainApp mApp;
    @ViewById(R.id.wv_content)
    WebView wvContent;
    @ViewById(R.id.tv_title)
    TextView tvTitle;

    @Bean(H5Helper.class)
    H5Helper h5Helper;
    @Bean(ImageUtils.class)
    IImageUtils imageUtils;

    @AfterViews
    void afterViews() {
        tvTitle.setText(R.string.txt_earn_score_activity);
        // With no current user the WebView is neither configured nor loaded, so it stays blank.
        if (mApp.getCurrUser() != null) {
            initEvent();
            loadWeb();
        }

    }

    public void loadWeb() {
        // The session token is appended as a further query parameter after the helper's suffix.
        wvContent.loadUrl(Constant.H5_PREFIX + "score.html" + h5Helper.getH5Suffix() + "&token=" + mApp.getToken());
    }

    public void resetId(String userId) {
        // Runs the page's BrokerWeb.setLogin function, with the id placed between single quotes in
        // the JavaScript source.
        wvContent.loadUrl("javascript:BrokerWeb.setLogin('" + userId + "')");
    }

    /**
     * Configures the WebView settings and its clients.
     */
    @SuppressLint("SetJavaScriptEnabled")
    private void initEvent() {
        // The scrollbar style is set twice; the later inside-overlay call is the one in effect.
        wvContent.setScrollBarStyle(WebView.SCROLLBARS_OUTSIDE_OVERLAY);
        wvContent.setHorizontalScrollBarEnabled(false);
        wvContent.setHorizontalScrollbarOverlay(true);
        wvContent.getSettings().setJavaScriptEnabled(true);
        wvContent.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);
        wvContent.getSettings().setDatabaseEnabled(true);
        // DOM storage and a database path let the page keep client-side data in the app's private
        // "database" directory, which getDir creates if it is missing.
        wvContent.getSettings().setDomStorageEnabled(true);
        wvContent.getSettings().setCacheMode(WebSettings.LOAD_DEFAULT);
        String cacheDirPath = getApplicationContext().getDir("database", Context.MODE_PRIVATE).getPath();
        wvContent.getSettings().setDatabasePath(cacheDirPath);

        wvContent.setWebViewClient(new WebViewClient() {

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {

                // The page asks for a toast by navigating to a marker URL carrying "msg="
                if (url != null && url.contains("ShowDialog:900950.com".toLowerCase())) {
                    String[] msg = url.split("msg\\=");
                    if (msg.length > 1) {
                        String text;
                        try {
                            // The single-argument decode uses the platform default charset;
                            // malformed escapes throw, and the raw text is shown instead.
                            text = URLDecoder.decode(msg[1]);
                        } catch (IllegalArgumentException e) {
                            text = msg[1];
                        }
                        Utils.toastMessageForce(ScoreNewEarnActivity.this, text);
                    }
                } else {
                    if (null != url) {
                        // Any other URL is loaded in this same WebView rather than handed to
                        // another app.
                        view.loadUrl(url);
                    }
                }

                // Returning true tells the WebView the app has handled the URL, so marker URLs are
                // never actually navigated to.
                return true;
            }

            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                System.out.println("[WebView] errorCode:" + errorCode);
                System.out.println("[WebView] description:" + description);
                // Logs only the part of the failing URL before "?", which keeps query values such
                // as the token out of the output.
                System.out.println("[WebView] failingUrl:" + (failingUrl == null ? null : failingUrl.split("\\?")[0]));
                super.onReceivedError(view, errorCode, description, failingUrl);
            }

        });
        wvContent.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                super.onProgressChanged(view, newProgress);
            }

        });

    }

    /**
     * Both the toolbar back action and the hardware back key walk the WebView history first.
     */
    @Override
    public void onBack(View v) {
        if (wvContent.canGoBack()) {
            wvContent.goBack();
        } else
            super.onBack(v);
    }

    @Override
    public void onBackPressed() {
        if (wvContent.canGoBack()) {
            wvContent.goBack();
        } else {
            super.onBackPressed();
        }
    }


}
