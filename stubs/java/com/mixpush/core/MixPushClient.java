package com.mixpush.core;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;

import java.util.UUID;

/**
 * Stand-in for MixPush's client (com.mixpush.core, not served by any reachable registry): the
 * device's push registration, without any push service behind it.
 * getRegisterId hands the callback this install's registration id on the notification channel,
 * or with pass-through on the pass-through channel; each id is made once and kept in the app's
 * preferences. deliverPassThroughMessage stands for the push service: it hands a message to the
 * registered pass-through receiver, as a pushed one would arrive.
 */
public class MixPushClient {

    /** The name the server is told for this stand-in's channels. */
    private static final String PLATFORM_NAME = "mixpush-local";

    private static final String PREFERENCES = "mixpush";
    private static final String KEY_REG_ID = "regId";
    private static final String KEY_PASS_REG_ID = "passRegId";

    private static final MixPushClient INSTANCE = new MixPushClient();

    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private volatile MixPushPassReceiver passThroughReceiver;

    private MixPushClient() {
    }

    public static MixPushClient getInstance() {
        return INSTANCE;
    }

    public void getRegisterId(Context context, GetRegisterIdCallback callback) {
        getRegisterId(context, callback, false);
    }

    /**
     * @param isPassThrough true for the pass-through channel's registration
     */
    public void getRegisterId(Context context, final GetRegisterIdCallback callback, boolean isPassThrough) {
        // The real client takes the id from a vendor push service. Here it is a random id kept in
        // preferences, so it lasts across restarts but not past clearing the app's data.
        final MixPushPlatform platform = new MixPushPlatform(PLATFORM_NAME,
                registrationId(context.getApplicationContext(), isPassThrough ? KEY_PASS_REG_ID : KEY_REG_ID));
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                callback.callback(platform);
            }
        });
    }

    public void setPassThroughReceiver(MixPushPassReceiver receiver) {
        this.passThroughReceiver = receiver;
    }

    /**
     * Delivers a pass-through message to the registered receiver on the main thread; without a
     * receiver the message is dropped, as a push to an app that handles none would be.
     */
    public void deliverPassThroughMessage(final Context context, final String payload) {
        final MixPushPassReceiver receiver = passThroughReceiver;
        if (receiver == null) {
            return;
        }
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                receiver.onReceivePassThroughMessage(context.getApplicationContext(), payload);
            }
        });
    }

    private static synchronized String registrationId(Context context, String key) {
        SharedPreferences preferences = context.getSharedPreferences(PREFERENCES, Context.MODE_PRIVATE);
        String regId = preferences.getString(key, null);
        if (regId == null) {
            regId = UUID.randomUUID().toString().replace("-", "");
            preferences.edit().putString(key, regId).apply();
        }
        return regId;
    }
}
