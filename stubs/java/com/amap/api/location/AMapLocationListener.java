package com.amap.api.location;

/**
 * Stand-in for AMap's AMapLocationListener (com.amap.api.location; the device's position), not
 * runnable here: AMapLocationClient hands each fix or failure to it on the main thread.
 */
public interface AMapLocationListener {

    void onLocationChanged(AMapLocation amapLocation);
}
