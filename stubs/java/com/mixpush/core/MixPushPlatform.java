package com.mixpush.core;

/**
 * Stand-in for MixPush's MixPushPlatform (com.mixpush.core, not served by any reachable
 * registry): a push channel's name and this device's registration id on it.
 */
public class MixPushPlatform {

    private final String platformName;
    private final String regId;

    public MixPushPlatform(String platformName, String regId) {
        this.platformName = platformName;
        this.regId = regId;
    }

    public String getPlatformName() {
        return platformName;
    }

    public String getRegId() {
        return regId;
    }
}
