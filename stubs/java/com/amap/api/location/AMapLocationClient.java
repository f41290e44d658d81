package com.amap.api.location;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import androidx.core.content.ContextCompat;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for AMap's AMapLocationClient (com.amap.api.location; the device's position), not
 * runnable here: the real client needs AMap's location service and key. This one hands on to the
 * system's android.location.LocationManager (whose fixes a Robolectric test sets through
 * ShadowLocationManager): startLocation registers for updates from the GPS provider (with fine
 * location permission) and the network provider, each present and switched on, at the option's
 * interval, and hands every fix to the listener on the main thread as an AMapLocation with error
 * code LOCATION_SUCCESS. Without location permission the listener gets
 * ERROR_CODE_FAILURE_LOCATION_PERMISSION, with no usable provider ERROR_CODE_FAILURE_NOWIFIANDAP.
 * stopLocation unregisters.
 */
public class AMapLocationClient {

    private static final String TAG = "AMapLocationClient";

    private final Context context;
    private final LocationManager locationManager;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private AMapLocationClientOption option = new AMapLocationClientOption();
    private AMapLocationListener listener;

    private final LocationListener systemListener = new LocationListener() {
        @Override
        public void onLocationChanged(Location location) {
            deliverFix(location);
        }

        @Override
        public void onStatusChanged(String provider, int status, Bundle extras) {
        }

        @Override
        public void onProviderEnabled(String provider) {
        }

        @Override
        public void onProviderDisabled(String provider) {
        }
    };

    public AMapLocationClient(Context context) {
        this.context = context.getApplicationContext();
        this.locationManager = (LocationManager) this.context.getSystemService(Context.LOCATION_SERVICE);
    }

    public void setLocationOption(AMapLocationClientOption option) {
        this.option = option;
    }

    public void setLocationListener(AMapLocationListener listener) {
        this.listener = listener;
    }

    /**
     * Starts locating with the current option; a running start is ended first.
     */
    public void startLocation() {
        stopLocation();
        boolean fine = isGranted(Manifest.permission.ACCESS_FINE_LOCATION);
        if (!fine && !isGranted(Manifest.permission.ACCESS_COARSE_LOCATION)) {
            deliverError(AMapLocation.ERROR_CODE_FAILURE_LOCATION_PERMISSION);
            return;
        }
        List<String> providers = new ArrayList<>();
        if (fine && isUsable(LocationManager.GPS_PROVIDER)) {
            providers.add(LocationManager.GPS_PROVIDER);
        }
        if (isUsable(LocationManager.NETWORK_PROVIDER)) {
            providers.add(LocationManager.NETWORK_PROVIDER);
        }
        if (providers.isEmpty()) {
            deliverError(AMapLocation.ERROR_CODE_FAILURE_NOWIFIANDAP);
            return;
        }
        try {
            if (option.isLocationCacheEnable()) {
                Location cached = null;
                for (String provider : providers) {
                    Location last = locationManager.getLastKnownLocation(provider);
                    if (last != null && (cached == null || last.getTime() > cached.getTime())) {
                        cached = last;
                    }
                }
                if (cached != null) {
                    final Location fix = cached;
                    mainHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            deliverFix(fix);
                        }
                    });
                }
            }
            for (String provider : providers) {
                locationManager.requestLocationUpdates(provider, option.getInterval(), 0,
                        systemListener, Looper.getMainLooper());
            }
        } catch (SecurityException e) {
            stopLocation();
            deliverError(AMapLocation.ERROR_CODE_FAILURE_LOCATION_PERMISSION);
        }
    }

    /**
     * Ends locating: no further fix or failure reaches the listener until the next start.
     */
    public void stopLocation() {
        mainHandler.removeCallbacksAndMessages(null);
        if (locationManager != null) {
            locationManager.removeUpdates(systemListener);
        }
    }

    private boolean isGranted(String permission) {
        return ContextCompat.checkSelfPermission(context, permission) == PackageManager.PERMISSION_GRANTED;
    }

    private boolean isUsable(String provider) {
        return locationManager != null && locationManager.getAllProviders().contains(provider)
                && locationManager.isProviderEnabled(provider);
    }

    private void deliverFix(Location location) {
        // The coordinates go on exactly as the system gives them, with no conversion. The real
        // AMap client reports GCJ-02 coordinates by default.
        AMapLocation amapLocation = new AMapLocation(location.getLatitude(), location.getLongitude());
        if (option.isNeedAddress()) {
            amapLocation.setAddress(lookUpAddress(location));
        }
        if (option.isOnceLocation()) {
            stopLocation();
        }
        if (listener != null) {
            listener.onLocationChanged(amapLocation);
        }
    }

    private void deliverError(final int errorCode) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.onLocationChanged(new AMapLocation(errorCode));
                }
            }
        });
    }

    /**
     * The first address line the system's geocoder gives for the fix, or null.
     */
    private String lookUpAddress(Location location) {
        if (!Geocoder.isPresent()) {
            return null;
        }
        try {
            List<Address> addresses = new Geocoder(context)
                    .getFromLocation(location.getLatitude(), location.getLongitude(), 1);
            if (addresses != null && !addresses.isEmpty() && addresses.get(0).getMaxAddressLineIndex() >= 0) {
                return addresses.get(0).getAddressLine(0);
            }
        } catch (IOException | IllegalArgumentException e) {
            Log.i(TAG, "no address for the fix: " + e.getMessage());
        }
        return null;
    }
}
