package com.mixpush.core;

/**
 * Stand-in for MixPush's GetRegisterIdCallback (com.mixpush.core, not served by any reachable
 * registry): receives the registration on the main thread, or null when there is none.
 */
public interface GetRegisterIdCallback {

    void callback(MixPushPlatform mixPushPlatform);
}
