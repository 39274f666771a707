package com.ixvenor.xcfc.generic.interfaces;

/**
 * 是否有网络连接/无线网连接/移动数据连接
 *
 *
 */
public interface INetwork {
    /**
     * Check if there is any connectivity
     *
     * @return
     */
    public boolean isNetworkAvailable();

    /**
     * Check if there is any connectivity to a Wifi network
     *
     * @return
     */
    public boolean isWifiAvailable();

    /**
     * Check if there is any connectivity to a mobile network
     *
     * @return
     */
    public boolean isMobileDataAvailable();

    /**
     * Read alongside isMobileDataAvailable; the connection type is what decides this result.
     */
    public boolean is2GNetWork();

    public String getLocalIpAddress();

    public String getConnectionTypeName();

    public String getMacAddress();

    /**
     * Returns void and declares no exception, so callers learn nothing about success or failure
     * from the call itself.
     */
    public void downloadFileFromURL(String urlString, String filePath);

}
