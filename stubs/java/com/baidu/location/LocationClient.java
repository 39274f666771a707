// Stand-in for the Baidu location SDK's com.baidu.location.LocationClient (not served by a registry):
// once started it reports the position held in the static field `position` to its registered
// listeners, through the main looper as the real client does. With no position set (the default) it
// reports nothing. A test may set `position` before the client starts.
package com.baidu.location;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

public class LocationClient {

    /** The position every stand-in client reports; null means no fix. */
    public static volatile BDLocation position;

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final List<BDLocationListener> listeners = new ArrayList<BDLocationListener>();
    private boolean started;

    public LocationClient(Context context) {
    }

    public void registerLocationListener(BDLocationListener listener) {
        if (listener != null && !listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    /** The stand-in reports the same position whatever the settings. */
    public void setLocOption(LocationClientOption option) {
    }

    public void start() {
        if (started) {
            return;
        }
        started = true;
        handler.post(new Runnable() {
            @Override
            public void run() {
                BDLocation fix = position;
                if (!started || fix == null) {
                    return;
                }
                for (BDLocationListener listener : new ArrayList<BDLocationListener>(listeners)) {
                    listener.onReceiveLocation(fix);
                }
            }
        });
    }

    public void stop() {
        started = false;
    }
}
