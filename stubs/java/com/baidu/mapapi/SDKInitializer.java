// Stand-in for the Baidu map SDK's com.baidu.mapapi.SDKInitializer (not served by a registry): keeps
// the application context it is given; the stand-in map needs nothing else.
package com.baidu.mapapi;

import android.content.Context;

public class SDKInitializer {

    private static Context context;

    public static void initialize(Context appContext) {
        context = appContext;
    }

    public static Context getContext() {
        return context;
    }
}
