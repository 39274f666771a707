// Stand-in for ShareSDK's cn.sharesdk.sina.weibo.SinaWeibo (not served by a registry): the Sina Weibo platform, a
// cn.sharesdk.framework.Platform that keeps the share and reports it as done.
package cn.sharesdk.sina.weibo;

import cn.sharesdk.framework.Platform;

public class SinaWeibo extends Platform {

    public static final String NAME = "SinaWeibo";

    public static class ShareParams extends Platform.ShareParams {
    }
}
