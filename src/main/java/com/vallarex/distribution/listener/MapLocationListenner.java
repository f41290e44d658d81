/*
 * Single no-argument callback meant for the first successful location fix.
 */
package com.vallarex.distribution.listener;

public interface MapLocationListenner {

    /**
     * 首次定位成功回调
     */
    void onFirstLocation();
}
