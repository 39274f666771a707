/*
 * Shows the user's points page as an H5 page, passing the app's session token in the query string.
 * Links asking for a toast or a login are handled natively, and other links load in the same
 * WebView. Load errors are logged without their query part.
 */
package com.ixvenor.xcfc.activity;

import android.content.Context;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.ixvenor.xcfc.MainApp;
import com.ixvenor.xcfc.R;
import com.ixvenor.xcfc.constant.Constant;
import com.ixvenor.xcfc.generic.Utils;
import com.ixvenor.xcfc.net.H5Helper;

import java.net.URLDecoder;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.App;
import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ViewById;

/**
 * 我的--积分
 *
 */
@EActivity(R.layout.activity_my_new_integral)
public class MyNewIntegralActivity extends BaseActivity {

    @ViewById(R.id.wv_content)
    WebView wvContent;

    @App
    MainApp mApp;

    @ViewById(R.id.tv_title)
    TextView tvTitle;

    @Bean(H5Helper.class)
    H5Helper h5Helper;

    /**
     * Settings and client come first so they cover the first load.
     */
    @AfterViews
    void afterViews() {
        initEvent();

        loadWeb();
    }

    void loadWeb() {
        tvTitle.setText(R.string.txt_hint_my_score);
        // The token is added with "&" after the helper's suffix.
        wvContent.loadUrl(Constant.H5_PREFIX + "mine/myscore.html" + h5Helper.getH5Suffix() +"&token=" +mApp.getToken());
    }

    private void initEvent() {
        wvContent.setScrollBarStyle(WebView.SCROLLBARS_OUTSIDE_OVERLAY);
        wvContent.setHorizontalScrollBarEnabled(false);
        wvContent.setHorizontalScrollbarOverlay(true);
        wvContent.getSettings().setJavaScriptEnabled(true);
        // Replaces the style set four lines above, so this value is the one in effect.
        wvContent.setScrollBarStyle(0);

        wvContent.getSettings().setDatabaseEnabled(true);
        wvContent.getSettings().setDomStorageEnabled(true);
        wvContent.getSettings().setCacheMode(WebSettings.LOAD_DEFAULT);
        String dir = getApplicationContext().getDir("database", Context.MODE_PRIVATE).getPath();
        wvContent.getSettings().setDatabasePath(dir);

        wvContent.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // The marker is lowercased before a case-sensitive contains, so only lowercase
                // occurrences match.
                if(url != null && url.contains("ShowDialog:900950.com".toLowerCase())) {

                    // Text after the first "msg=" is decoded and toasted; without "msg=" nothing
                    // is shown.
                    String msg[] = url.split("msg\\=");

                    if(msg.length > 1) {
                        // 弹出消息提示
                        Utils.toastMessageForce(MyNewIntegralActivity.this, URLDecoder.decode(msg[1]));
                    }
                } else if(url != null && url.contains("ShouldLogin:900950.com".toLowerCase())) {
                    // The login result returns here with request code 5204.
                    LoginActivity_.intent(MyNewIntegralActivity.this).startForResult(5204);
                } else if(url != null) {
                    view.loadUrl(url);
                }

                // Always true, so every navigation passes through the branches above.
                return true;
            }

            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                System.out.println("[WebView] errorCode:" + errorCode);
                System.out.println("[WebView] description:" + description);
                // Only the part before the first "?" is printed, so query parameters, including
                // the token, stay out of the log.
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
}
