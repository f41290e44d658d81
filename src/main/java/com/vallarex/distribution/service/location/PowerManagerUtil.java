package com.vallarex.distribution.service.location;

import android.content.Context;
import android.os.PowerManager;

/**
 * 电源状态工具
 * The device's power state as the location service reads it.
 */
public class PowerManagerUtil {

    /**
     * It holds no state; every call asks the system for the current power state afresh.
     */
    private static final PowerManagerUtil instance = new PowerManagerUtil();

    private PowerManagerUtil() {
    }

    public static PowerManagerUtil getInstance() {
        return instance;
    }

    /**
     * Whether the screen is on (the device is interactive).
     */
    public boolean isScreenOn(Context context) {
        PowerManager powerManager = (PowerManager) context.getSystemService(Context.POWER_SERVICE);
        // A missing power service reads as screen off, so callers take it for a sleeping device.
        return powerManager != null && powerManager.isInteractive();
    }
}
