// Stand-in for the Baidu map SDK's com.baidu.mapapi.map.MapStatusUpdate (not served by a registry): a
// change of the map's centre and/or zoom level; a null part leaves that part as it is.
package com.baidu.mapapi.map;

import com.baidu.mapapi.model.LatLng;

public final class MapStatusUpdate {

    final LatLng target;
    final Float zoom;

    MapStatusUpdate(LatLng target, Float zoom) {
        this.target = target;
        this.zoom = zoom;
    }
}
