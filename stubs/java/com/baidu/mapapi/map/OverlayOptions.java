// Stand-in for the Baidu map SDK's com.baidu.mapapi.map.OverlayOptions (not served by a registry):
// the description of something to add to a BaiduMap.
package com.baidu.mapapi.map;

public abstract class OverlayOptions {
}
