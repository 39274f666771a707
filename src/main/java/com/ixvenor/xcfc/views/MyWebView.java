/*
 * WebView subclass that only forwards the inflation constructor and adds no behaviour.
 */
package com.ixvenor.xcfc.views;

import android.content.Context;
import android.util.AttributeSet;
import android.webkit.WebView;

/**
 * 推荐页使用的WebView。
 */
public class MyWebView extends WebView {

    public MyWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
