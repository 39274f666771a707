/*
 * Routes GET and POST requests through one shared AsyncHttpClient, so all requests share the same
 * timeouts and default headers. init must run before the first request, because it sets the
 * 30-second timeouts and adds the device-token, platform and signature headers. Requests sent
 * before init lack them. addHeader changes that same shared client, so a header added there goes
 * out on every later request.
 */
package com.ixvenor.xcfc.utils;

import android.util.Log;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.ixvenor.xcfc.MainApp;
import com.ixvenor.xcfc.generic.MD5Utils;

public class HttpUtil {
    private final static String TAG = "HttpUtil";

    /**
     * The arguments set the default HTTP and HTTPS ports to 80 and 443. Passing false keeps the
     * library's default SSL socket factory.
     */
    private static AsyncHttpClient client = new AsyncHttpClient(false, 80, 443);
    private MainApp mApp;

    public static void init(MainApp mApp) {
        client.setTimeout(30 * 1000);
        client.setConnectTimeout(30 * 1000);
        client.setLoggingEnabled(true);
        client.addHeader("Accept", "application/json");
        client.addHeader("Content-Type", "multipart/form-data");
        client.addHeader("ITDeviceToken", mApp.getDeviceId_2());
        /******* 添加平台标识 platform ios Android *****/
        client.addHeader("platform", "Android");
        /****** 添加平台标识 sign ****/
        client.addHeader("platformSign", MD5Utils.MD5Encode("Android_" + mApp.getKey() + "_Acme"));
    }

    public static void get(String url, RequestParams params, AsyncHttpResponseHandler ah) {
        client.get(url, params, ah);
    }

    public static void post(String url, RequestParams params, AsyncHttpResponseHandler ah) {
        client.post(url, params, ah);
    }

    public static void get(String url_customer, AsyncHttpResponseHandler rh) {
        client.get(url_customer, rh);
    }

    public static void get(String url, JsonHttpResponseHandler jhh) {
        Log.d(TAG, "url " + url);
        client.get(url, jhh);
    }

    public static void addHeader(String name, String value) {
        client.addHeader(name, value);
    }

}
