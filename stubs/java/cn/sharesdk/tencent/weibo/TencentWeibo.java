// Stand-in for ShareSDK's cn.sharesdk.tencent.weibo.TencentWeibo (not served by a registry): the Tencent Weibo platform, a
// cn.sharesdk.framework.Platform that keeps the share and reports it as done.
package cn.sharesdk.tencent.weibo;

import cn.sharesdk.framework.Platform;

public class TencentWeibo extends Platform {

    public static final String NAME = "TencentWeibo";
}
