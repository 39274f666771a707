/*
 * Answers whether an active network is connected, reaching ConnectivityManager through the Context
 * kept from construction.
 */
package com.ixvenor.xcfc.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * 网络状态。
 */
public class NetWorkUtil {

    private Context context;

    public NetWorkUtil(Context context) {
        this.context = context;
    }

    /**
     * 当前是否有可用的网络连接。
     */
    public boolean isNetworkConnected() {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (cm == null) {
            return false;
        }
        // With no active network this is null, so the method returns false rather than throwing.
        NetworkInfo info = cm.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

}
