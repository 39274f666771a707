/*
 * Synchronous HTTP client for four endpoints: each public method builds a URL or form body from
 * its arguments and hands it to request, which sends it, checks the status and maps the JSON body
 * onto the given result class. GET calls carry arguments in the query string; POST calls send them
 * as an application/x-www-form-urlencoded body. Every failure path, whether an I/O error, a
 * non-200 status or JSON that cannot be parsed, ends as a null return, so callers must check for
 * null.
 */
package com.ixvenor.xcfc.net;

import android.util.Log;

import com.fasterxml.jackson.databind.ObjectMapper;
import com.ixvenor.xcfc.net.protocol.XcfcInfoBannerResult;
import com.ixvenor.xcfc.net.protocol.XcfcInfoesResult;
import com.ixvenor.xcfc.net.protocol.XcfcNoticeListResult;
import com.ixvenor.xcfc.net.protocol.XcfcOrgDetailResult;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;

import org.androidannotations.annotations.EBean;

/**
 * 网络处理的公用类
 */
@EBean
public class NetHandler implements INetHandler {

    public static final String TOKEN_FAILURE_MSG = "500002";

    public static final String HEADER_ACCEPT = "Accept";
    public static final String HEADER_VALUE_CLOSE = "Close";
    public static final String HEADER_CONTENT_ENCODING = "Content-Encoding";
    public static final String HEADER_CONTENT_DISPOSITION = "Content-Disposition";
    public static final String HEADER_CONTENT_TYPE = "Content-Type";
    public static final String HEADER_CLIENT_VERSION = "client-version";
    public static final String HEADER_CLIENT_SESSION = "client-session";
    public static final String HEADER_API_VERSION = "api-version";
    public static final String HEADER_PLATFORM = "platform";
    public static final String HEADER_SIGN="sign";
    public static final String HEADER_PLATFORMSIGN="platformSign";
    public static final String HEADER_TIMESTAMP="timeStamp";
    public static final String HEADER_TOKEN="token";
    public static final String HEADER_ITDEVICETOKEN="ITDeviceToken";
    public static final String CONTANT_CODE = "UTF-8";
    public static final String IS_ANDROID = "1";

    private static final String TAG = "NetHandler";
    /**
     * Base for every endpoint; the trailing slash lets paths such as sys/getNoticeList be appended
     * without adding one.
     */
    private static final String SERVER_URL = "https://apps.broker.example:4433/broker/";
    /**
     * 30000 ms, applied separately to connecting and to each read.
     */
    private static final int TIME_OUT = 30 * 1000;

    @Override
    public XcfcNoticeListResult getNoticeList(String brokerType) {
        // A null brokerType becomes an empty value through encode, giving brokerType= rather than
        // the text null.
        String url = SERVER_URL + "sys/getNoticeList?brokerType=" + encode(brokerType);
        return request("GET", url, null, XcfcNoticeListResult.class);
    }

    @Override
    public XcfcInfoBannerResult postForGetInfoBanner(String type) {
        String params = "type=" + encode(type);
        return request("POST", SERVER_URL + "rest/news/queryInfoBanners", params, XcfcInfoBannerResult.class);
    }

    @Override
    public XcfcInfoesResult postForGetInfoesResult(int pageNo, int pageSize, String type, String cityId, String title) {
        // Null cityId or title is sent as an empty field, e.g. pageSize=10&type=1&cityId=&title=.
        String params = "pageSize=" + pageSize + "&type=" + encode(type) + "&cityId=" + encode(cityId) + "&title=" + encode(title);
        // The page number goes in the path, not the form body: pageNo 2 posts to
        // rest/news/queryInfoes/2.
        return request("POST", SERVER_URL + "rest/news/queryInfoes/" + pageNo, params, XcfcInfoesResult.class);
    }

    @Override
    public XcfcOrgDetailResult getForGetOrgDetail(String id) {
        String url = SERVER_URL + "rest/org/getOrgNumDetail?id=" + encode(id);
        return request("GET", url, null, XcfcOrgDetailResult.class);
    }

    /**
     * URL-encodes with UTF-8 so spaces and symbols survive in a query or form body, e.g. a b&c
     * becomes a+b%26c; null maps to an empty string.
     */
    private static String encode(String value) {
        try {
            return value == null ? "" : URLEncoder.encode(value, CONTANT_CODE);
        } catch (IOException e) {
            // UnsupportedEncodingException is an IOException; on this path the raw value is used
            // unencoded.
            return value;
        }
    }

    /**
     * 同步请求，POST 时 params 作为表单提交。
     * 网络错误、非200应答或解析失败时返回 null。
     */
    private <T> T request(String method, String url, String params, Class<T> resultClass) {
        // Logs the method, URL and any form body at debug level before connecting.
        Log.d(TAG, method + " " + url + (params == null ? "" : " " + params));
        HttpURLConnection conn = null;
        try {
            conn = (HttpURLConnection) new URL(url).openConnection();
            conn.setConnectTimeout(TIME_OUT);
            conn.setReadTimeout(TIME_OUT);
            conn.setRequestMethod(method);
            conn.setRequestProperty(HEADER_ACCEPT, "application/json");
            // Only POST callers pass params; a non-null body turns on output and sets the form
            // content type before the stream is written.
            if (params != null) {
                conn.setDoOutput(true);
                conn.setRequestProperty(HEADER_CONTENT_TYPE, "application/x-www-form-urlencoded; charset=" + CONTANT_CODE);
                OutputStream out = conn.getOutputStream();
                try {
                    out.write(params.getBytes(CONTANT_CODE));
                } finally {
                    out.close();
                }
            }
            // Reading the status code sends the request and waits for the reply, bounded by the
            // read timeout.
            int code = conn.getResponseCode();
            // Anything but 200, including other 2xx codes, is treated as failure.
            if (code != HttpURLConnection.HTTP_OK) {
                Log.e(TAG, "http " + code + " " + url);
                return null;
            }
            InputStream in = conn.getInputStream();
            try {
                // A new ObjectMapper on each call; Jackson parse errors are IOExceptions, so bad
                // JSON reaches the catch below and yields null.
                return new ObjectMapper().readValue(in, resultClass);
            } finally {
                in.close();
            }
        } catch (IOException e) {
            Log.e(TAG, "request failed " + url, e);
            return null;
        } finally {
            if (conn != null) {
                // Releases the connection whatever path was taken, including the early null return
                // on a bad status.
                conn.disconnect();
            }
        }
    }
}
