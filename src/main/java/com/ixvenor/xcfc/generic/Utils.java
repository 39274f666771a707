/*
 * Static helpers shared by screens and requests: logging under one tag, toasts, a stable device
 * id, request signing, decoding of XOR-encrypted server values, date reformatting, query string to
 * JSON, phone and email checks, and a simple dialog. Signing and decoding both read the key from
 * MainApp, so it must be set before they run. The only mutable static state is the toast kept by
 * toastMessageForce.
 */
package com.ixvenor.xcfc.generic;

import android.app.AlertDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.Base64;
import android.util.Log;
import android.widget.Toast;

import com.ixvenor.xcfc.MainApp;
import com.ixvenor.xcfc.MainApp_;

import java.nio.charset.StandardCharsets;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.UUID;
import java.util.regex.Pattern;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 通用工具：日志、提示、设备号、签名、格式校验、服务端加密值的还原等。
 */
public class Utils {

    private static final String TAG = "xcfc";

    /**
     * 手机号：1 开头的 11 位数字（第二位 3-9）。
     */
    private static final Pattern PHONE = Pattern.compile("^1[3-9]\\d{9}$");
    private static final Pattern EMAIL = Pattern.compile("^[\\w.+-]+@[\\w-]+(\\.[\\w-]+)+$");

    /**
     * Only toastMessageForce sets and cancels it; toastMessage never touches it.
     */
    private static Toast toast;

    public static void debug(String msg) {
        // Concatenating with "" turns a null message into the text "null" instead of passing null
        // to Log.
        Log.d(TAG, "" + msg);
    }

    public static void debug(String tag, String msg) {
        Log.d(tag, "" + msg);
    }

    /**
     * 设备号：ANDROID_ID；取不到时生成一个并保存，之后一直用同一个。
     */
    public static String getDeviceId(Context context) {
        // Only when ANDROID_ID is null or empty is the stored fallback used.
        String id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        if (!TextUtils.isEmpty(id)) {
            return id;
        }
        SharedPreferences sp = context.getSharedPreferences("device", Context.MODE_PRIVATE);
        id = sp.getString("deviceId", "");
        if (TextUtils.isEmpty(id)) {
            // A random UUID without hyphens is 32 hex characters. It is saved under "deviceId" in
            // the "device" preferences, so later calls return the same value.
            id = UUID.randomUUID().toString().replace("-", "");
            sp.edit().putString("deviceId", id).apply();
        }
        return id;
    }

    /**
     * 立即显示提示，替换正在显示的提示。
     */
    public static void toastMessageForce(Context context, String msg) {
        // Cancelling the kept toast first makes the new one appear at once instead of queueing
        // behind it.
        if (toast != null) {
            toast.cancel();
        }
        toast = Toast.makeText(context.getApplicationContext(), msg, Toast.LENGTH_SHORT);
        toast.show();
    }

    /**
     * 显示提示；内容为空时不显示。排在正在显示的提示之后，不打断它。
     */
    public static void toastMessage(Context context, String msg) {
        if (TextUtils.isEmpty(msg)) {
            return;
        }
        Toast.makeText(context.getApplicationContext(), msg, Toast.LENGTH_SHORT).show();
    }

    /**
     * 是否已安装指定包名的应用（true = 已安装）。
     */
    public static boolean uninstallSoftware(Context context, String packageName) {
        try {
            // getPackageInfo throws NameNotFoundException for a package that is not installed, and
            // that maps to false.
            PackageInfo info = context.getPackageManager().getPackageInfo(packageName, 0);
            return info != null;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    /**
     * 是否已安装：向 PackageManager 查询该包（别的应用的数据目录本应用看不到）。
     */
    public static boolean isInstallByread(String packageName) {
        // Uses the application instance as the context, so callers need no Context of their own.
        return uninstallSoftware(MainApp_.getInstance(), packageName);
    }

    /**
     * 服务端返回值的明文。MainApp 的 isDecode 为 "1" 时值经过加密：Base64(NO_WRAP) 解码后与 key 的
     * UTF-8 字节循环异或，得到 UTF-8 明文；否则（或 key、值为空）原样返回。
     */
    public static String getXcfcTrueValue(Context context, String value) {
        // The application context must be a MainApp, or the cast fails.
        MainApp app = (MainApp) context.getApplicationContext();
        String key = app.getKey();
        // An empty key returns early, which also keeps k.length above zero for the modulo below.
        if (!"1".equals(app.getIsDecode()) || TextUtils.isEmpty(key) || TextUtils.isEmpty(value)) {
            return value;
        }
        try {
            byte[] data = Base64.decode(value, Base64.NO_WRAP);
            byte[] k = key.getBytes(StandardCharsets.UTF_8);
            // Key bytes repeat over the data. With key bytes {0x10, 0x20}, data {0x01, 0x02, 0x03}
            // becomes {0x11, 0x22, 0x13}, where the third byte reuses k[0].
            for (int i = 0; i < data.length; i++) {
                data[i] = (byte) (data[i] ^ k[i % k.length]);
            }
            return new String(data, StandardCharsets.UTF_8);
        } catch (IllegalArgumentException e) {
            debug("getXcfcTrueValue", "not encoded: " + value);
            return value;
        }
    }

    /**
     * 日期字符串换格式，如 "yyyy-MM-dd HH:mm:ss" 转 "yyyy-MM-dd"。
     */
    public static String ConvertDate(String value, String inFormat, String outFormat) throws ParseException {
        // Builds a new formatter pair on each call, using the default locale. ParseException
        // propagates when value does not fit inFormat.
        return new SimpleDateFormat(outFormat).format(new SimpleDateFormat(inFormat).parse(value));
    }

    /**
     * 签名用的参数表；null 按 "null" 计入，与拼进地址里的值一致。
     */
    public static List<String> getList(String... params) {
        List<String> list = new ArrayList<String>();
        for (String p : params) {
            list.add(String.valueOf(p));
        }
        return list;
    }

    /**
     * 请求签名：参数排序后依次拼接，再接上 MainApp 的 key，取 MD5（小写，调用方再转大写）。
     */
    public static String getSerectKey(List<String> list) {
        // Sorting a copy leaves the caller's list in its order. Natural String order compares
        // character by character, so "10" sorts before "9". For example, ["b", "a"] becomes "ab"
        // followed by the key, and that string is hashed.
        List<String> sorted = new ArrayList<String>(list);
        Collections.sort(sorted);
        StringBuilder sb = new StringBuilder();
        for (String s : sorted) {
            sb.append(s);
        }
        sb.append(MainApp_.getInstance().getKey());
        return MD5Utils.MD5Encode(sb.toString());
    }

    /**
     * 查询串 "a=1&b=2" 转成 JSON 串 {"a":"1","b":"2"}，值保持原样（不做 URL 解码）。
     */
    public static String getJsonStrByQueryUrl(String query) {
        JSONObject json = new JSONObject();
        try {
            // Empty pieces from "&&" or a trailing "&" are skipped. Only the first '=' splits, so
            // "a=b=c" gives key a the value "b=c". A piece without '=' gets an empty value, and a
            // repeated key keeps its last value.
            for (String pair : query.split("&")) {
                if (pair.length() == 0) {
                    continue;
                }
                int i = pair.indexOf('=');
                if (i < 0) {
                    json.put(pair, "");
                } else {
                    json.put(pair.substring(0, i), pair.substring(i + 1));
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return json.toString();
    }

    public static boolean isValidEmail(String email) {
        return email != null && EMAIL.matcher(email).matches();
    }

    public static boolean isValidPhone(String phone) {
        return phone != null && PHONE.matcher(phone).matches();
    }

    /**
     * 只有“确定”按钮的提示框。
     */
    public static void showDialog(Context context, String msg) {
        // The positive button has no listener, so pressing it only closes the dialog.
        new AlertDialog.Builder(context)
                .setTitle("提示")
                .setMessage(msg)
                .setPositiveButton("确定", null)
                .show();
    }

}
