package com.vallarex.distribution.util;

import android.content.Context;

/**
 * The location service's shared status: whether a fix has come in since the service was last
 * (re)started.
 */
public class LocationStatusManager {

    private static LocationStatusManager instance;

    private boolean priorSuccLocated;

    private LocationStatusManager() {
    }

    /**
     * Created lazily on first use; synchronized so two threads can't make two instances.
     */
    public static synchronized LocationStatusManager getInstance() {
        if (instance == null) {
            instance = new LocationStatusManager();
        }
        return instance;
    }

    /**
     * Back to the initial state, no fix yet; called before the location service starts.
     */
    public synchronized void resetToInit(Context context) {
        priorSuccLocated = false;
    }
}
