package com.vallarex.distribution.service.location;

import android.content.Context;
import android.net.wifi.WifiManager;
import android.util.Log;

/**
 * 息屏后WiFi被系统关闭的处理
 * Some systems switch wifi off while the screen is off, so a device that had been located on wifi
 * loses its position once it sleeps. When locating fails with the screen off and wifi gone after
 * it had worked, this delegate holds a wifi lock that keeps wifi on through the sleep; it lets go
 * once a fix comes while the screen is on or mobile data carries the location.
 */
public class WifiAutoCloseDelegate implements IWifiAutoCloseDelegate {

    private static final String TAG = "---> WifiAutoClose";

    private WifiManager.WifiLock wifiLock;
    /** Whether a fix has come in since the service was started. */
    private boolean priorSuccLocated;

    /**
     * Useful on devices that have wifi.
     */
    @Override
    public boolean isUseful(Context context) {
        return context.getSystemService(Context.WIFI_SERVICE) != null;
    }

    @Override
    public void initOnServiceStarted(Context context) {
        priorSuccLocated = false;
        // A restart lets go of any lock still held from the previous run before locating begins
        // again.
        releaseWifiLock();
    }

    @Override
    public void onLocateSuccess(Context context, boolean isScreenOn, boolean isMobileAva) {
        priorSuccLocated = true;
        // A fix with the screen on or over mobile data means the lock is no longer needed; a fix
        // with the screen off and only wifi keeps it held.
        if (isScreenOn || isMobileAva) {
            releaseWifiLock();
        }
    }

    @Override
    public void onLocateFail(Context context, int errCode, boolean isScreenOn, boolean isWifiCon) {
        // Only a failure after an earlier fix, with the screen off and wifi not connected, points
        // to wifi switched off by sleep; every other failure leaves the lock alone.
        if (!priorSuccLocated || isScreenOn || isWifiCon) {
            return;
        }
        Log.i(TAG, "locating failed (" + errCode + ") after wifi went off with the screen; holding wifi on");
        if (wifiLock == null) {
            WifiManager wifiManager = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
            wifiLock = wifiManager.createWifiLock(WifiManager.WIFI_MODE_FULL_HIGH_PERF, TAG);
            // Not reference counted: repeated failures may acquire many times, and a single
            // release still lets go.
            wifiLock.setReferenceCounted(false);
        }
        wifiLock.acquire();
    }

    private void releaseWifiLock() {
        if (wifiLock != null && wifiLock.isHeld()) {
            wifiLock.release();
        }
    }
}
