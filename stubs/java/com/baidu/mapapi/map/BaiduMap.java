// Stand-in for the Baidu map SDK's com.baidu.mapapi.map.BaiduMap (not served by a registry): the map
// behind a MapView; it keeps its markers, centre and zoom level and draws nothing.
package com.baidu.mapapi.map;

import com.baidu.mapapi.model.LatLng;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public final class BaiduMap {

    private final List<Marker> markers = new ArrayList<Marker>();
    private LatLng target;
    private float zoom = 12.0f;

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

    public void animateMapStatus(MapStatusUpdate update) {
        if (update.target != null) {
            target = update.target;
        }
        if (update.zoom != null) {
            zoom = update.zoom;
        }
    }

    public List<Marker> getMarkers() {
        return Collections.unmodifiableList(markers);
    }

    public LatLng getTarget() {
        return target;
    }

    public float getZoom() {
        return zoom;
    }
}
