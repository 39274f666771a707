// Stand-in for JPush's cn.jpush.android.api.JPushInterface (not served by a registry): no push
// service; it keeps the tags it is given, static and readable.
package cn.jpush.android.api;

import android.content.Context;

import java.util.Collections;
import java.util.LinkedHashSet;
import java.util.Set;

public class JPushInterface {

    private static Set<String> tags = Collections.emptySet();

    public static void setDebugMode(boolean debug) {
    }

    public static void init(Context context) {
    }

    /** Replaces the tags of this device, as the real call does; sequence is the caller's request number. */
    public static void setTags(Context context, int sequence, Set<String> newTags) {
        tags = Collections.unmodifiableSet(new LinkedHashSet<String>(newTags));
    }

    public static Set<String> getTags() {
        return tags;
    }
}
