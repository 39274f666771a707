/*
 * Funnels the loopj JSON handler's callbacks into two hooks that subclasses override: a JSON
 * object success goes to onBaseSuccess, while each failure overload logs the status code and
 * throwable and then calls onBaseFailure, passing the parsed body only when it was a JSON object
 * and null otherwise.
 */
package com.ixvenor.xcfc.utils;

import android.text.TextUtils;
import android.util.Log;

import com.ixvenor.xcfc.MainApp_;
import com.ixvenor.xcfc.generic.Utils;
import com.loopj.android.http.JsonHttpResponseHandler;

import org.apache.http.Header;
import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 接口回调的基类。服务端应答的 JSON 对象（result 为 true 或 false 都是）交给 onBaseSuccess，
 * 由调用方按 result/value 处理；请求失败（网络错误、非 2xx 应答、应答不是 JSON）交给 onBaseFailure。
 */
public class BaseCallBack extends JsonHttpResponseHandler {

    private static final String TAG = "BaseCallBack";

    public BaseCallBack() {
        super();
    }

    /**
     * 服务端应答；默认只记日志。
     */
    public void onBaseSuccess(JSONObject response) {
        Log.d(TAG, "onBaseSuccess " + response);
    }

    /**
     * 请求失败；errorResponse 为服务端返回的 JSON（可能为 null）。
     * 默认：有 value 提示且有上下文时提示出来，否则记日志。
     */
    public void onBaseFailure(JSONObject errorResponse) {
        // optString with a null fallback yields null when "value" is absent, and TextUtils.isEmpty
        // treats both null and "" as no message.
        String msg = errorResponse == null ? null : errorResponse.optString("value", null);
        // A toast needs a Context, so without the application instance the message is only logged.
        if (!TextUtils.isEmpty(msg) && MainApp_.getInstance() != null) {
            Utils.toastMessageForce(MainApp_.getInstance(), msg);
        } else {
            Log.w(TAG, "onBaseFailure " + errorResponse);
        }
    }

    @Override
    public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
        onBaseSuccess(response);
    }

    @Override
    public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
        Log.w(TAG, "onFailure " + statusCode, throwable);
        onBaseFailure(errorResponse);
    }

    @Override
    public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONArray errorResponse) {
        // An array body carries no "value" field to show, so the hook gets null.
        Log.w(TAG, "onFailure " + statusCode, throwable);
        onBaseFailure(null);
    }

    @Override
    public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
        Log.w(TAG, "onFailure " + statusCode + " " + responseString, throwable);
        onBaseFailure(null);
    }

}
