/*
 * Serializable pair of a center Location and a zoom level, set and read with no range check.
 */
package com.vallarex.framework.model.map;

import java.io.Serializable;

/**
 * 地图缩放
 */
public class MapZoomBean implements Serializable {

    private Location centerLocation;
    /**
     * Primitive int, so a zoom that was never set reads as 0 rather than null.
     */
    private int mapZoom;

    public Location getCenterLocation() {
        return centerLocation;
    }

    public void setCenterLocation(Location centerLocation) {
        this.centerLocation = centerLocation;
    }

    public int getMapZoom() {
        return mapZoom;
    }

    public void setMapZoom(int mapZoom) {
        this.mapZoom = mapZoom;
    }
}
