// Stand-in for ShareSDK's cn.sharesdk.system.text.ShortMessage (not served by a registry): the text message (SMS) platform, a
// cn.sharesdk.framework.Platform that keeps the share and reports it as done.
package cn.sharesdk.system.text;

import cn.sharesdk.framework.Platform;

public class ShortMessage extends Platform {

    public static final String NAME = "ShortMessage";
}
