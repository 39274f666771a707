// Stand-in for the Baidu map SDK's com.baidu.mapapi.model.LatLngBounds (not served by a registry):
// only its Builder is used, which widens its south-west and north-east corners over the points included.
package com.baidu.mapapi.model;

public class LatLngBounds {

    public static final class Builder {
        private double south = Double.NaN, west, north, east;

        public Builder include(LatLng point) {
            if (Double.isNaN(south)) {
                south = north = point.latitude;
                west = east = point.longitude;
            } else {
                south = Math.min(south, point.latitude);
                north = Math.max(north, point.latitude);
                west = Math.min(west, point.longitude);
                east = Math.max(east, point.longitude);
            }
            return this;
        }
    }
}
