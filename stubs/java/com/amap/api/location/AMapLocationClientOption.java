package com.amap.api.location;

/**
 * Stand-in for AMap's AMapLocationClientOption (com.amap.api.location; the device's position),
 * not runnable here: how AMapLocationClient locates. Defaults: continuous fixes every 2000 ms,
 * cached fix handed on at start, address looked up.
 */
public class AMapLocationClientOption {

    /**
     * Where fixes come from. Hight_Accuracy, the mode the app uses, takes them from both the GPS
     * and the network provider.
     */
    public enum AMapLocationMode {
        /**
         * The real AMapLocationMode also has Battery_Saving and Device_Sensors; this stub offers
         * only Hight_Accuracy.
         */
        Hight_Accuracy
    }

    private AMapLocationMode locationMode = AMapLocationMode.Hight_Accuracy;
    private boolean onceLocation = false;
    private boolean locationCacheEnable = true;
    private long interval = 2000;
    private boolean needAddress = true;

    /**
     * Kept for the record only: the one mode there is already means both providers.
     */
    public AMapLocationClientOption setLocationMode(AMapLocationMode locationMode) {
        this.locationMode = locationMode;
        return this;
    }

    /**
     * @param onceLocation true to stop after the first fix
     */
    public AMapLocationClientOption setOnceLocation(boolean onceLocation) {
        this.onceLocation = onceLocation;
        return this;
    }

    /**
     * @param locationCacheEnable true to hand on the system's last known fix as soon as locating
     *                            starts
     */
    public AMapLocationClientOption setLocationCacheEnable(boolean locationCacheEnable) {
        this.locationCacheEnable = locationCacheEnable;
        return this;
    }

    /**
     * @param interval the least time between two fixes, in milliseconds
     */
    public AMapLocationClientOption setInterval(long interval) {
        this.interval = interval;
        return this;
    }

    /**
     * @param needAddress true to look up each fix's street address
     */
    public AMapLocationClientOption setNeedAddress(boolean needAddress) {
        this.needAddress = needAddress;
        return this;
    }

    boolean isOnceLocation() {
        return onceLocation;
    }

    boolean isLocationCacheEnable() {
        return locationCacheEnable;
    }

    long getInterval() {
        return interval;
    }

    boolean isNeedAddress() {
        return needAddress;
    }
}
