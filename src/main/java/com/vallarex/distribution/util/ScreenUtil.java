package com.vallarex.distribution.util;

import android.content.Context;
import android.content.res.Resources;

/**
 * Screen sizes and unit conversions. dip2px and the sizes kept here use the device's display
 * metrics, so they need no context.
 */
public class ScreenUtil {

    /** Height of the title bars below the status bar, in dp. */
    private static final float TITLE_BAR_HEIGHT_DP = 48f;

    /** Full screen width in px. */
    public static int WIDTH = Resources.getSystem().getDisplayMetrics().widthPixels;

    /** Full screen height in px. */
    public static int HEIGHT = Resources.getSystem().getDisplayMetrics().heightPixels;

    public static int dip2px(float dpValue) {
        // System density, rounded to the nearest px: 10 dp at density 2.75 is 28 px (27.5 + 0.5).
        return (int) (dpValue * Resources.getSystem().getDisplayMetrics().density + 0.5f);
    }

    public static int px2sp(Context context, float pxValue) {
        // scaledDensity includes the user's font scale: 42 px at density 3 and font scale 1 is 14
        // sp.
        return (int) (pxValue / context.getResources().getDisplayMetrics().scaledDensity + 0.5f);
    }

    public static int getScreenWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    public static int getScreenHeight(Context context) {
        return context.getResources().getDisplayMetrics().heightPixels;
    }

    /**
     * Height of a screen's top bar: the status bar, which the content is drawn behind (see
     * StatusBarUtil), plus the title bar under it.
     */
    public static int getNavigationHeight() {
        // For example at density 3 with a 72 px status bar: 72 + 144 = 216 px.
        return getStatusBarHeight() + dip2px(TITLE_BAR_HEIGHT_DP);
    }

    private static int getStatusBarHeight() {
        Resources resources = Resources.getSystem();
        int id = resources.getIdentifier("status_bar_height", "dimen", "android");
        // 24 dp is used when the system dimension is not found.
        return id > 0 ? resources.getDimensionPixelSize(id) : dip2px(24);
    }
}
