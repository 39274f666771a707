// Stand-in for the Baidu map SDK's com.baidu.mapapi.map.MapStatusUpdate (not served by a registry): a
// change of the map's centre or zoom level, which the stand-in map, drawing nothing, does not apply.
package com.baidu.mapapi.map;

public final class MapStatusUpdate {

    MapStatusUpdate() {
    }
}
