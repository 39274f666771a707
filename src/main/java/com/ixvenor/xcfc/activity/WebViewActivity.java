/*
 * Shows a web page inside the app. The title and url extras are injected before views exist.
 * afterViews puts the title in the header, sets up the WebView and loads the url if one was given.
 * Links clicked in the page are loaded in the same WebView, and the back icon closes the screen.
 */
package com.ixvenor.xcfc.activity;

import android.content.Context;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.ixvenor.xcfc.R;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.Extra;
import org.androidannotations.annotations.ViewById;

/**
 * 通用网页：显示首页应用菜单项的标题，并加载其地址（extras "title"、"url"）。
 */
@EActivity(R.layout.activity_web_view)
public class WebViewActivity extends BaseActivity {
    /**
     * Filled from the intent by WebViewActivity_ before onCreate. Without the extra it stays null.
     */
    @Extra
    String title;
    @Extra
    String url;
    @ViewById(R.id.tv_title)
    TextView tvTitle;
    @ViewById(R.id.wv_content)
    WebView wvContent;

    @AfterViews
    void afterViews() {
        tvTitle.setText(title);
        // Settings and the WebViewClient are set up before loadUrl, so the first page load already
        // uses them.
        initEvent();
        // With no url extra, nothing is loaded and the WebView stays empty.
        if (url != null) {
            wvContent.loadUrl(url);
        }
    }

    private void initEvent() {
        wvContent.setScrollBarStyle(View.SCROLLBARS_OUTSIDE_OVERLAY);
        wvContent.getSettings().setJavaScriptEnabled(true);
        wvContent.getSettings().setDatabaseEnabled(true);
        wvContent.getSettings().setDomStorageEnabled(true);
        wvContent.getSettings().setCacheMode(WebSettings.LOAD_DEFAULT);
        // getDir creates the private "database" folder if it is missing; its path becomes the
        // WebView database location.
        String dir = getApplicationContext().getDir("database", Context.MODE_PRIVATE).getPath();
        wvContent.getSettings().setDatabasePath(dir);
        // 页面内的链接在本界面内打开
        wvContent.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                view.loadUrl(url);
                // Returning true after loading the url in this view keeps navigation inside this
                // screen.
                return true;
            }
        });
    }

    @Click
    void ivBack() {
        // Closing the activity is the only back action; earlier pages in the WebView are not
        // stepped through.
        finish();
    }
}
