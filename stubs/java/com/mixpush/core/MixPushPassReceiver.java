package com.mixpush.core;

import android.content.Context;

/**
 * Stand-in for MixPush's pass-through receiver (com.mixpush.core, not served by any reachable
 * registry): the app's handler of pass-through messages, the pushes that reach the app itself
 * instead of the notification shade. Registered with MixPushClient.setPassThroughReceiver and
 * called on the main thread.
 */
public abstract class MixPushPassReceiver {

    /**
     * @param payload the message as the server pushed it
     */
    public abstract void onReceivePassThroughMessage(Context context, String payload);
}
