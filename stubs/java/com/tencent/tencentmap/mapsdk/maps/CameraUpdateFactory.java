package com.tencent.tencentmap.mapsdk.maps;

import com.tencent.tencentmap.mapsdk.maps.model.CameraPosition;
import com.tencent.tencentmap.mapsdk.maps.model.LatLng;

/**
 * Stand-in for the Tencent map SDK's CameraUpdateFactory (com.tencent.tencentmap.mapsdk.maps; a
 * renderer), not runnable here: makes camera moves.
 */
public class CameraUpdateFactory {

    /**
     * A move that centres the map on the position at the zoom level.
     */
    public static CameraUpdate newLatLngZoom(LatLng latLng, float zoom) {
        return new CameraUpdate(new CameraPosition(latLng, zoom));
    }
}
