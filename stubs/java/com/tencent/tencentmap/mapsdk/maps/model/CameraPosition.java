package com.tencent.tencentmap.mapsdk.maps.model;

/**
 * Stand-in for the Tencent map SDK's CameraPosition (com.tencent.tencentmap.mapsdk.maps; a
 * renderer), not runnable here: where the map looks, its centre and zoom level.
 */
public class CameraPosition {

    public final LatLng target;
    public final float zoom;

    public CameraPosition(LatLng target, float zoom) {
        this.target = target;
        this.zoom = zoom;
    }
}
