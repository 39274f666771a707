/*
 * Uploads one local file as a multipart form through a lazily created singleton that owns its own
 * AsyncHttpClient and one shared progress listener. uploadFile checks the file, copies the extra
 * form fields and the file into RequestParams, reports initUpload, then posts with fixed headers;
 * progress and completion arrive through a handler tied to the main looper. A missing file is
 * reported through onUploadDone at once, otherwise onUploadDone comes later from onSuccess or
 * onFailure.
 */
package com.ixvenor.xcfc.utils;

import android.os.Looper;
import android.util.Log;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import java.io.File;
import java.io.FileNotFoundException;
import java.nio.charset.StandardCharsets;
import java.util.Map;

import org.apache.http.Header;
import org.apache.http.message.BasicHeader;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 文件上传：multipart 表单，文件放在 fileKey 字段，附带其余表单参数；结果在主线程回调。
 */
public class UploadUtil {

    private static final String TAG = "UploadUtil";

    /**
     * 上传成功（服务端 result 为 true），message 为应答原文。
     */
    public static final int UPLOAD_SUCCESS_CODE = 1;
    /**
     * 上传失败：文件不存在，或服务端 result 为 false。
     */
    public static final int UPLOAD_FILE_NOT_EXISTS_CODE = 2;
    /**
     * 请求失败：网络错误或非 2xx 应答。
     */
    public static final int UPLOAD_SERVER_ERROR_CODE = 3;

    /**
     * Created on the first getInstance call and then reused for every upload.
     */
    private static UploadUtil uploadUtil;

    /**
     * 上传用单独的客户端：HttpUtil 的公共客户端带着不含 boundary 的 Content-Type 头，会破坏 multipart 请求体。
     */
    private final AsyncHttpClient client = new AsyncHttpClient(false, 80, 443);

    /**
     * Shared by all uploads; uploadFile reads it once at its start.
     */
    private OnUploadProcessListener onUploadProcessListener;

    private UploadUtil() {
        client.setTimeout(30 * 1000);
    }

    /**
     * synchronized so two threads calling first at the same time cannot create two instances.
     */
    public static synchronized UploadUtil getInstance() {
        if (uploadUtil == null) {
            uploadUtil = new UploadUtil();
        }
        return uploadUtil;
    }

    public void setOnUploadProcessListener(OnUploadProcessListener onUploadProcessListener) {
        this.onUploadProcessListener = onUploadProcessListener;
    }

    /**
     * @param filePath     本地文件路径
     * @param fileKey      文件的表单字段名
     * @param requestURL   上传地址
     * @param params       其余表单参数，可为 null
     * @param deviceId     设备号，放在 ITDeviceToken 头
     * @param platformSign 平台签名，放在 platformSign 头
     */
    public void uploadFile(String filePath, String fileKey, String requestURL, Map<String, String> params,
            String deviceId, String platformSign) {
        // Local copy so that setting another listener while a request is running does not redirect
        // this upload's callbacks.
        final OnUploadProcessListener listener = onUploadProcessListener;
        File file = filePath == null ? null : new File(filePath);
        if (file == null || !file.exists()) {
            // Reported straight away on the calling thread, unlike the request callbacks below,
            // which go through the main looper.
            sendUploadDone(listener, UPLOAD_FILE_NOT_EXISTS_CODE, "文件不存在");
            return;
        }
        RequestParams requestParams = new RequestParams();
        if (params != null) {
            for (Map.Entry<String, String> entry : params.entrySet()) {
                requestParams.put(entry.getKey(), entry.getValue());
            }
        }
        try {
            // RequestParams throws FileNotFoundException here if the file is gone by now, which is
            // reported the same as a missing file.
            requestParams.put(fileKey, file);
        } catch (FileNotFoundException e) {
            sendUploadDone(listener, UPLOAD_FILE_NOT_EXISTS_CODE, "文件不存在");
            return;
        }
        if (listener != null) {
            listener.initUpload((int) file.length());
        }
        Header[] headers = new Header[]{
                new BasicHeader("Accept", "application/json"),
                new BasicHeader("platform", "Android"),
                new BasicHeader("ITDeviceToken", deviceId),
                new BasicHeader("platformSign", platformSign)};
        Log.d(TAG, "upload " + filePath + " -> " + requestURL);
        // The null content type leaves RequestParams to set the multipart type with its boundary.
        client.post(null, requestURL, headers, requestParams, null,
                new AsyncHttpResponseHandler(Looper.getMainLooper()) {
                    @Override
                    public void onProgress(long bytesWritten, long totalSize) {
                        if (listener != null) {
                            // Only bytes written are passed; the total was given once through
                            // initUpload.
                            listener.onUploadProcess((int) bytesWritten);
                        }
                    }

                    @Override
                    public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                        // An empty or null body fails JSON parsing and, like any non-JSON body or
                        // a missing or false "result", ends as code 2; only "result" true gives
                        // code 1.
                        String body = responseBody == null ? "" : new String(responseBody, StandardCharsets.UTF_8);
                        boolean result = false;
                        try {
                            result = new JSONObject(body).optBoolean("result");
                        } catch (JSONException e) {
                            Log.w(TAG, "not json: " + body);
                        }
                        sendUploadDone(listener, result ? UPLOAD_SUCCESS_CODE : UPLOAD_FILE_NOT_EXISTS_CODE, body);
                    }

                    @Override
                    public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                        Log.w(TAG, "upload failed " + statusCode, error);
                        // Without a throwable the status code becomes the message, e.g. "500".
                        sendUploadDone(listener, UPLOAD_SERVER_ERROR_CODE, error == null ? "" + statusCode : error.getMessage());
                    }
                });
    }

    private void sendUploadDone(OnUploadProcessListener listener, int responseCode, String message) {
        if (listener != null) {
            listener.onUploadDone(responseCode, message);
        }
    }

    /**
     * 上传状态回调。
     */
    public interface OnUploadProcessListener {
        /**
         * 上传结束，responseCode 见 UPLOAD_*_CODE，message 为应答原文或错误说明。
         */
        void onUploadDone(int responseCode, String message);

        /**
         * 已上传的字节数。
         */
        void onUploadProcess(int uploadSize);

        /**
         * 开始上传，fileSize 为文件字节数。
         */
        void initUpload(int fileSize);
    }

}
