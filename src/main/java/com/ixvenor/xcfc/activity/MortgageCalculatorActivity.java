/*
 * Shows a titled screen whose WebView loads the remote mortgage calculator page. After view
 * injection, afterViews runs four steps in order: set the title and hide the favourite and share
 * icons, read sourceId from the launching intent, configure the WebView, then load the page.
 * getData has to run before loadWeb, because the URL is built from the sourceId it stores.
 */
package com.ixvenor.xcfc.activity;

import android.content.Context;
import android.net.http.SslError;
import android.view.View;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixvenor.xcfc.MainApp;
import com.ixvenor.xcfc.R;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.App;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ViewById;

/**
 * 按揭计算器
 */
@EActivity(R.layout.activity_mortgage_calculator_layout)
public class MortgageCalculatorActivity extends BaseActivity {
    @App
    MainApp mApp;
    @ViewById(R.id.tv_title)
    TextView tvTitle;
    @ViewById(R.id.iv_favourite)
    ImageView ivFavourite;
    @ViewById(R.id.iv_share)
    ImageView ivShare;
    @ViewById(R.id.webview)
    WebView webView;

    /**
     * getData overwrites this with the intent extra. If the intent has no sourceId extra, the
     * field becomes null and the query string gets the text null.
     */
    String sourceId = "";

    @AfterViews
    void afterViews() {
        initTitle();
        getData();
        initEvent();
        loadWeb();
    }

    void initTitle() {
        // The favourite and share icons from the shared title bar are hidden because this screen
        // offers neither action.
        tvTitle.setText(getString(R.string.fdjsq));
        ivFavourite.setVisibility(View.GONE);
        ivShare.setVisibility(View.GONE);
    }

    void getData() {
        sourceId = getIntent().getStringExtra("sourceId");
    }

    private void initEvent() {
        webView.setScrollBarStyle(View.SCROLLBARS_OUTSIDE_OVERLAY);
        webView.setHorizontalScrollBarEnabled(false);
        webView.setHorizontalScrollbarOverlay(true);
        // 支持JS
        webView.getSettings().setJavaScriptEnabled(true);
        // Style 0 is SCROLLBARS_INSIDE_OVERLAY. It replaces the OUTSIDE_OVERLAY style set earlier
        // in this method, so this later call is the one in effect.
        webView.setScrollBarStyle(0);
        // 缓存
        webView.getSettings().setDatabaseEnabled(true);
        webView.getSettings().setDomStorageEnabled(true);
        webView.getSettings().setCacheMode(WebSettings.LOAD_DEFAULT);
        // getDir creates the app-private directory named database if it is absent, and the WebView
        // database storage is pointed at it.
        String cacheDirPath = getApplicationContext().getDir("database",
                Context.MODE_PRIVATE).getPath();
        webView.getSettings().setDatabasePath(cacheDirPath);
        // 设置WebViewClient类
        webView.setWebViewClient(new WebViewClient() {

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Returning true tells the WebView not to load the requested URL itself. Nothing
                // else acts on it here, so links tapped inside the page do not navigate.
                return true;
            }

            @Override
            public void onReceivedSslError(WebView view,
                                           SslErrorHandler handler, SslError error) {
                // 证书校验失败时取消加载
                handler.cancel();
            }
        });
        // 设置WebChromeClient类
        webView.setWebChromeClient(new WebChromeClient() {

            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                // Only forwards to the default behaviour; no progress indicator is driven from it.
                super.onProgressChanged(view, newProgress);
            }
        });

    }

    /**
     * 加载网页
     */
    private void loadWeb() {
        // The values are appended as they are. For example, a calculator URL U, sourceId 5 and
        // guest id 7 give U?sourceId=5&brokerId=7.
        webView.loadUrl(mApp.getMORTGAGE_CALCULATOR_URL() + "?sourceId=" + sourceId + "&brokerId=" + mApp.getGuestId());
    }
}
