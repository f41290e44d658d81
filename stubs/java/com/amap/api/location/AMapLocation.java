package com.amap.api.location;

/**
 * Stand-in for AMap's AMapLocation (com.amap.api.location; the device's position), not runnable
 * here: one result of AMapLocationClient, a fix taken from android.location.LocationManager
 * (error code LOCATION_SUCCESS) or a failure with one of the error codes below and no
 * coordinates. The codes keep AMap's documented values.
 */
public class AMapLocation {

    /** 定位成功 */
    public static final int LOCATION_SUCCESS = 0;
    /** 缺少定位权限: the app holds no location permission. */
    public static final int ERROR_CODE_FAILURE_LOCATION_PERMISSION = 12;
    /** 定位失败: no network or GPS provider is present and switched on. */
    public static final int ERROR_CODE_FAILURE_NOWIFIANDAP = 13;

    private final int errorCode;
    private final double latitude;
    private final double longitude;
    private String address;

    /**
     * A fix at the given position.
     */
    AMapLocation(double latitude, double longitude) {
        this.errorCode = LOCATION_SUCCESS;
        this.latitude = latitude;
        this.longitude = longitude;
    }

    /**
     * A failure with the given error code.
     */
    AMapLocation(int errorCode) {
        this.errorCode = errorCode;
        this.latitude = 0;
        this.longitude = 0;
    }

    public int getErrorCode() {
        return errorCode;
    }

    public double getLatitude() {
        return latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    /**
     * The street address of the fix when the option asked for one and the system's geocoder found
     * one, else null.
     */
    public String getAddress() {
        return address;
    }

    void setAddress(String address) {
        this.address = address;
    }
}
