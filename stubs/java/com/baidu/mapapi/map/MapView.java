// Stand-in for the Baidu map SDK's com.baidu.mapapi.map.MapView (not served by a registry): a plain
// FrameLayout usable from a layout that holds a BaiduMap; it draws nothing.
package com.baidu.mapapi.map;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class MapView extends FrameLayout {

    private final BaiduMap map = new BaiduMap();

    public MapView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public BaiduMap getMap() {
        return map;
    }
}
