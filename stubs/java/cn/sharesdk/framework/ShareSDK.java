// Stand-in for ShareSDK's cn.sharesdk.framework.ShareSDK (not served by a registry): hands out one
// stand-in Platform per platform name, so the last share of each stays readable.
package cn.sharesdk.framework;

import android.content.Context;

import java.util.HashMap;
import java.util.Map;

import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.system.text.ShortMessage;
import cn.sharesdk.tencent.weibo.TencentWeibo;
import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.wechat.moments.WechatMoments;

public class ShareSDK {

    private static final Map<String, Platform> platforms = new HashMap<String, Platform>();

    /** Nothing to set up: the stand-in platforms need no keys or context. */
    public static void initSDK(Context context) {
    }

    /** Returns the platform of that name (SinaWeibo.NAME, Wechat.NAME, ...), or null for an unknown name. */
    public static synchronized Platform getPlatform(Context context, String name) {
        Platform platform = platforms.get(name);
        if (platform == null) {
            if (SinaWeibo.NAME.equals(name)) {
                platform = new SinaWeibo();
            } else if (TencentWeibo.NAME.equals(name)) {
                platform = new TencentWeibo();
            } else if (Wechat.NAME.equals(name)) {
                platform = new Wechat();
            } else if (WechatMoments.NAME.equals(name)) {
                platform = new WechatMoments();
            } else if (ShortMessage.NAME.equals(name)) {
                platform = new ShortMessage();
            } else {
                return null;
            }
            platforms.put(name, platform);
        }
        return platform;
    }
}
