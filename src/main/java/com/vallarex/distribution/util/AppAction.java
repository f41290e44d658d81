package com.vallarex.distribution.util;

import android.app.Activity;
import android.content.Intent;

import com.vallarex.distribution.activity.LoginPhoneCheckActivity;

/**
 * Screens several places open the same way.
 */
public class AppAction {

    /**
     * Opens the SMS code check for the phone number; the result comes back on the
     * "user_check_phone" bus event tagged with fromAction.
     */
    public static void checkPhoneCode(Activity activity, String phoneNum, String fromAction) {
        Intent intent = new Intent(activity, LoginPhoneCheckActivity.class);
        intent.putExtra("phoneNum", phoneNum);
        // fromAction comes back as the tag of the result event, letting each caller pick out its
        // own result.
        intent.putExtra("fromAction", fromAction);
        activity.startActivity(intent);
    }
}
