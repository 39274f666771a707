package com.ixvenor.xcfc.constant;

/**
 * 常量：H5 页面、积分商城与分享链接的地址。
 */
public class Constant {

    /**
     * H5 页面前缀，调用方在后面接页面路径，如 "mine/index.html"。
     */
    public static final String H5_PREFIX = "https://apps.broker.example:4433/broker/h5/";

    /**
     * 积分兑换（积分商城）首页，调用方在后面接 "?token=...&source=1001"。
     */
    public static final String JFDH_URL = "https://apps.broker.example:4433/broker/jifen/index.html";

    /**
     * 应用分享页（下载推广页）。
     */
    public static final String SHARE_URL = "https://apps.broker.example:4433/broker/share/index.html";

    /**
     * 楼盘分享页，调用方在后面接楼盘 id。
     */
    public static final String SHARE_BUILD_URL = "https://apps.broker.example:4433/broker/share/building.html?id=";

    /**
     * 资讯分享页，调用方在后面接资讯 id。
     */
    public static final String SHARE_NEWS_URL = "https://apps.broker.example:4433/broker/share/news.html?id=";

}
