// Stand-in for ShareSDK's cn.sharesdk.wechat.friends.Wechat (not served by a registry): the WeChat friends platform, a
// cn.sharesdk.framework.Platform that keeps the share and reports it as done.
package cn.sharesdk.wechat.friends;

import cn.sharesdk.framework.Platform;

public class Wechat extends Platform {

    public static final String NAME = "Wechat";
}
