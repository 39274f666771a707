// Stand-in for the Baidu map SDK's com.baidu.mapapi.map.BaiduMap (not served by a registry): the map
// behind a MapView; it keeps its markers and draws nothing.
package com.baidu.mapapi.map;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public final class BaiduMap {

    private final List<Marker> markers = new ArrayList<Marker>();

    BaiduMap() {
    }

    /** Adds a marker for MarkerOptions; other options are not drawn by the stand-in and give null. */
    public Marker addOverlay(OverlayOptions options) {
        if (!(options instanceof MarkerOptions)) {
            return null;
        }
        MarkerOptions markerOptions = (MarkerOptions) options;
        Marker marker = new Marker(markerOptions.position, markerOptions.icon);
        markers.add(marker);
        return marker;
    }

    /** The stand-in draws nothing, so a change of centre or zoom moves nothing. */
    public void animateMapStatus(MapStatusUpdate update) {
    }

    public List<Marker> getMarkers() {
        return Collections.unmodifiableList(markers);
    }
}
