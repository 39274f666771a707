/*
 * Customer search screen. A search loads the H5 customer list in a WebView, with the trimmed,
 * URL-encoded keyword appended. A custom WebViewClient intercepts page navigations to show a
 * toast, ask for login or open the customer detail screen. afterViews runs once the views are
 * bound and calls initEvent, which wires the keyboard action and configures the WebView. Nothing
 * loads until ivSearch runs.
 */
package com.ixvenor.xcfc.activity;

import android.content.Context;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.EditText;
import android.widget.TextView;

import com.ixvenor.xcfc.R;
import com.ixvenor.xcfc.constant.Constant;
import com.ixvenor.xcfc.generic.Utils;
import com.ixvenor.xcfc.net.H5Helper;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.net.URLEncoder;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ViewById;

/**
 * 我的--客户--搜索客户：按关键字打开H5客户列表（searchStr），点客户进入客户详情。
 */
@EActivity(R.layout.activity_search_client)
public class SearchClientActivity extends BaseActivity {

    /**
     * Bound only after the layout is set, so it is null before afterViews.
     */
    @ViewById(R.id.et_search)
    EditText etSearch;
    @ViewById(R.id.wv_content)
    WebView wvContent;

    @Bean(H5Helper.class)
    H5Helper h5Helper;

    @AfterViews
    void afterViews() {
        initEvent();
    }

    private void initEvent() {
        etSearch.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Only the keyboard's search action starts a query. Returning false leaves the
                // event unconsumed, so the editor's default handling still runs.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    ivSearch();
                }
                return false;
            }
        });

        wvContent.setScrollBarStyle(View.SCROLLBARS_OUTSIDE_OVERLAY);
        // JavaScript, DOM storage and web databases are enabled for the H5 pages, with the
        // database path set to the app-private "database" directory.
        wvContent.getSettings().setJavaScriptEnabled(true);
        wvContent.getSettings().setDatabaseEnabled(true);
        wvContent.getSettings().setDomStorageEnabled(true);
        wvContent.getSettings().setCacheMode(WebSettings.LOAD_DEFAULT);
        String dir = getApplicationContext().getDir("database", Context.MODE_PRIVATE).getPath();
        wvContent.getSettings().setDatabasePath(dir);
        // 与客户列表相同的H5调用
        wvContent.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Each check matches the lowercase form of an H5Helper constant against the URL
                // exactly as given. The branch order decides which action wins when a URL contains
                // more than one.
                if (url != null && url.contains(H5Helper.XCFCShowDialog.toLowerCase())) {
                    // Splits on the regex msg= and decodes the piece after the first match. For
                    // example, ...msg=hello%20world shows "hello world". Text after a second msg=
                    // is cut off, and a URL without msg= shows nothing.
                    String msg[] = url.split("msg\\=");
                    if (msg.length > 1) {
                        Utils.toastMessageForce(SearchClientActivity.this, URLDecoder.decode(msg[1]));
                    }
                } else if (url != null && url.contains(H5Helper.XCFCShouldLogin.toLowerCase())) {
                    // Opens login with request code 5204 instead of loading the page.
                    LoginActivity_.intent(SearchClientActivity.this).startForResult(5204);
                } else if (url != null && url.contains(H5Helper.XCFCCustomerDetail.toLowerCase())) {
                    // Keeps the text between the first and second '?'. A matching URL ending in
                    // ?id=7&t=2 gives the detail screen the suffix ?id=7&t=2. A URL without '?'
                    // opens nothing.
                    String strs[] = url.split("\\?");
                    if (strs.length > 1) {
                        MyNewCustomerDetailActivity_.intent(SearchClientActivity.this).suffix("?" + strs[1]).start();
                    }
                } else if (url != null) {
                    // Any other URL loads in this same WebView. Because true is returned for every
                    // URL, the WebView never navigates on its own, and a null URL is ignored.
                    view.loadUrl(url);
                }
                return true;
            }
        });
    }

    /**
     * 搜索：客户列表页加上关键字
     */
    @Click
    void ivSearch() {
        String searchStr = "";
        try {
            // Trims, then encodes as UTF-8, so "new house" becomes new+house. If encoding throws,
            // searchStr stays empty and the list loads with an empty searchStr value.
            searchStr = URLEncoder.encode(etSearch.getText().toString().trim(), "UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        // The keyword is appended as &searchStr= after the helper's suffix, so each search reloads
        // the whole list page.
        wvContent.loadUrl(Constant.H5_PREFIX + H5Helper.H5_MYCLIENT + h5Helper.getH5Suffix() + "&searchStr=" + searchStr);
    }

    @Click
    void ivBack() {
        finish();
    }
}
