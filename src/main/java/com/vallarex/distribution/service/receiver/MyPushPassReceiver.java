package com.vallarex.distribution.service.receiver;

import android.content.Context;

import com.mixpush.core.MixPushPassReceiver;
import com.vallarex.distribution.util.AppBusAction;

/**
 * 透传消息接收
 * Receives MixPush pass-through messages (a MessageInfoBean as JSON) and posts each on the app's
 * message bus, marked as coming from here; MainActivity shows them.
 */
public class MyPushPassReceiver extends MixPushPassReceiver {

    /**
     * The bus tag that marks a message as a pass-through push; listeners compare against it.
     */
    public static final String actionCode = "MyPushPassReceiver";

    @Override
    public void onReceivePassThroughMessage(Context context, String payload) {
        // The payload goes on as the raw JSON string; nothing is parsed here.
        AppBusAction.sendAppMessageObject(payload, actionCode);
    }
}
