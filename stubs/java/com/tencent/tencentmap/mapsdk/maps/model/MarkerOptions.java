package com.tencent.tencentmap.mapsdk.maps.model;

/**
 * Stand-in for the Tencent map SDK's MarkerOptions (com.tencent.tencentmap.mapsdk.maps; a
 * renderer), not runnable here: a marker to add to the map, its position and picture. Without a
 * picture the map draws a dot.
 */
public class MarkerOptions {

    private final LatLng position;
    private BitmapDescriptor icon;

    public MarkerOptions(LatLng position) {
        this.position = position;
    }

    public MarkerOptions icon(BitmapDescriptor icon) {
        this.icon = icon;
        return this;
    }

    /**
     * The SDK's choice between loading the marker at once or in the background; this plain map
     * draws every marker at once either way.
     */
    public MarkerOptions fastLoad(boolean fastLoad) {
        return this;
    }

    public LatLng getPosition() {
        return position;
    }

    public BitmapDescriptor getIcon() {
        return icon;
    }
}
