package com.vallarex.distribution.util;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.PowerManager;
import android.provider.Settings;
import android.util.Log;

/**
 * Keeping the app running in the background: the system battery optimisation whitelist and the
 * phone makers' own auto-start settings.
 */
public class KeepLiveUtils {

    private static final String TAG = "KeepLiveUtils";

    /**
     * Whether the app is exempt from battery optimisation; always true below API 23, which has
     * none.
     */
    public static boolean isIgnoringBatteryOptimizations(Context context) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            return true;
        }
        PowerManager powerManager = (PowerManager) context.getSystemService(Context.POWER_SERVICE);
        // A missing power service counts as not exempt, so callers would ask again.
        return powerManager != null && powerManager.isIgnoringBatteryOptimizations(context.getPackageName());
    }

    /**
     * Asks the system to exempt the app from battery optimisation (its own confirm dialog).
     */
    public static void requestIgnoreBatteryOptimizations(Context context) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            return;
        }
        Intent intent = new Intent(Settings.ACTION_REQUEST_IGNORE_BATTERY_OPTIMIZATIONS);
        // The request must name this app through a package: URI.
        intent.setData(Uri.parse("package:" + context.getPackageName()));
        start(context, intent);
    }

    public static boolean isHuawei() {
        // Honor and Redmi phones may report their own name, so the sibling brand is checked too.
        return isBrand("huawei") || isBrand("honor");
    }

    public static boolean isXiaomi() {
        return isBrand("xiaomi") || isBrand("redmi");
    }

    public static boolean isOPPO() {
        return isBrand("oppo");
    }

    public static boolean isVIVO() {
        return isBrand("vivo");
    }

    public static boolean isSamsung() {
        return isBrand("samsung");
    }

    public static boolean isSmartisan() {
        return isBrand("smartisan");
    }

    public static boolean isLeTV() {
        return isBrand("letv");
    }

    public static boolean isMeizu() {
        return isBrand("meizu");
    }

    /**
     * Opens the phone maker's app that manages auto-start and background running; when it is not
     * there (or the brand is another), the system's details page of this app.
     */
    public static void goKeepLiveSetting(Activity activity) {
        // The first matching brand wins; later checks run only when earlier ones fail.
        String managerPackage = null;
        if (isHuawei()) {
            managerPackage = "com.huawei.systemmanager";
        } else if (isXiaomi()) {
            managerPackage = "com.miui.securitycenter";
        } else if (isOPPO()) {
            managerPackage = "com.coloros.safecenter";
        } else if (isVIVO()) {
            managerPackage = "com.iqoo.secure";
        } else if (isSamsung()) {
            managerPackage = "com.samsung.android.sm";
        } else if (isSmartisan()) {
            managerPackage = "com.smartisanos.security";
        } else if (isLeTV()) {
            managerPackage = "com.letv.android.letvsafe";
        } else if (isMeizu()) {
            managerPackage = "com.meizu.safe";
        }
        // getLaunchIntentForPackage gives null when the maker's app is not installed or has no
        // launcher entry, which falls back to the details page.
        Intent intent = managerPackage == null ? null
                : activity.getPackageManager().getLaunchIntentForPackage(managerPackage);
        if (intent == null) {
            intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                    Uri.parse("package:" + activity.getPackageName()));
        }
        start(activity, intent);
    }

    private static boolean isBrand(String brand) {
        // Brand and manufacturer are both checked, case ignored, since either may carry the
        // maker's name.
        return brand.equalsIgnoreCase(Build.BRAND) || brand.equalsIgnoreCase(Build.MANUFACTURER);
    }

    private static void start(Context context, Intent intent) {
        if (!(context instanceof Activity)) {
            // Starting an activity from a non-activity context needs a new task, or startActivity
            // throws.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        try {
            context.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            Log.e(TAG, "no settings page for " + intent, e);
        }
    }
}
