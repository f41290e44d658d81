package com.tencent.tencentmap.mapsdk.maps;

/**
 * Stand-in for the Tencent map SDK's UiSettings (com.tencent.tencentmap.mapsdk.maps; a renderer),
 * not runnable here: which controls the map draws over itself, the scale bar and the compass,
 * both shown until switched off.
 */
public class UiSettings {

    private final MapView mapView;
    private boolean scaleViewEnabled = true;
    private boolean compassEnabled = true;

    UiSettings(MapView mapView) {
        this.mapView = mapView;
    }

    public void setScaleViewEnabled(boolean enabled) {
        scaleViewEnabled = enabled;
        mapView.invalidate();
    }

    public void setCompassEnabled(boolean enabled) {
        compassEnabled = enabled;
        mapView.invalidate();
    }

    public boolean isScaleViewEnabled() {
        return scaleViewEnabled;
    }

    public boolean isCompassEnabled() {
        return compassEnabled;
    }
}
