/*
 * Holds static fields for version checks and downloads, shared across the app. Values last only as
 * long as the process and start from the initializers shown.
 */
package com.ixvenor.xcfc.utils;

import com.ixvenor.xcfc.net.protocol.XcfcVersionResult;

public class Global {
    public static String localVersion="";
    public static String serverVersion="";
    public static String downloadDir="app/download/";
    public static boolean updateDgIsShowing;
    public static String lastSupportVersion="";//当前服务器强制升级版本
    public static String download_url="";//下载地址
    public static XcfcVersionResult versionResult;//下载app实体
}
