package com.vallarex.framework.model.map;

import java.io.Serializable;

/**
 * 坐标
 * A position as latitude (lat) and longitude (lng).
 */
public class Location implements Serializable {

    private static final long serialVersionUID = -3443545102266124296L;

    private Double lat;
    private Double lng;

    public Location() {
    }

    public Location(Double lat, Double lng) {
        this.lat = lat;
        this.lng = lng;
    }

    public Double getLat() {
        return lat;
    }

    public void setLat(Double lat) {
        this.lat = lat;
    }

    public Double getLng() {
        return lng;
    }

    public void setLng(Double lng) {
        this.lng = lng;
    }
}
