// Stand-in for the Baidu map SDK's com.baidu.mapapi.map.BitmapDescriptor (not served by a registry):
// holds the bitmap a marker shows.
package com.baidu.mapapi.map;

import android.graphics.Bitmap;

public final class BitmapDescriptor {

    private final Bitmap bitmap;

    BitmapDescriptor(Bitmap bitmap) {
        this.bitmap = bitmap;
    }

    public Bitmap getBitmap() {
        return bitmap;
    }
}
