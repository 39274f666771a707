// Stand-in for ShareSDK's cn.sharesdk.wechat.moments.WechatMoments (not served by a registry): the WeChat moments platform, a
// cn.sharesdk.framework.Platform that keeps the share and reports it as done.
package cn.sharesdk.wechat.moments;

import cn.sharesdk.framework.Platform;

public class WechatMoments extends Platform {

    public static final String NAME = "WechatMoments";
}
