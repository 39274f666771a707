// Stand-in for the Baidu location SDK's com.baidu.location.BDLocationListener (not served by a
// registry): receives the positions a LocationClient reports.
package com.baidu.location;

public interface BDLocationListener {

    void onReceiveLocation(BDLocation location);
}
