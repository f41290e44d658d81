package com.vallarex.distribution.util;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

/**
 * Status bar look. The screens lay their content out behind the status bar and size their top bar
 * with ScreenUtil.getNavigationHeight(), so every setter here keeps the content drawn under it.
 */
public class StatusBarUtil {

    /**
     * Status bar filled with color, darkened by statusBarAlpha (0 = the color itself, 255 =
     * black).
     */
    public static void setColorForSwipeBack(Activity activity, int color, int statusBarAlpha) {
        Window window = drawBehindStatusBar(activity);
        window.setStatusBarColor(darken(color, statusBarAlpha));
    }

    /**
     * Transparent status bar over the window background, which becomes the drawable.
     */
    public static void setDrawbleForSwipeBack(Activity activity, Drawable drawable) {
        Window window = drawBehindStatusBar(activity);
        // Transparent so the window background, set next, shows under the status bar icons.
        window.setStatusBarColor(Color.TRANSPARENT);
        window.setBackgroundDrawable(drawable);
    }

    /**
     * Dark status bar icons, for light bars (API 23 and up).
     */
    public static void setLightMode(Activity activity) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            View decor = activity.getWindow().getDecorView();
            // Or-ed in, so the layout flags set by drawBehindStatusBar stay.
            decor.setSystemUiVisibility(decor.getSystemUiVisibility() | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        }
    }

    /**
     * Light status bar icons, for dark bars.
     */
    public static void setDarkMode(Activity activity) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            View decor = activity.getWindow().getDecorView();
            // Clears only the light flag; every other flag is kept.
            decor.setSystemUiVisibility(decor.getSystemUiVisibility() & ~View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        }
    }

    private static Window drawBehindStatusBar(Activity activity) {
        Window window = activity.getWindow();
        // A translucent status bar draws its own tint and ignores setStatusBarColor, so the flag
        // is cleared first.
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        // Without this flag the window does not paint the status bar background and the color has
        // no effect.
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        View decor = window.getDecorView();
        // LAYOUT_FULLSCREEN lays content under the status bar, LAYOUT_STABLE keeps insets steady;
        // or-ing keeps the light icon flag as it was.
        decor.setSystemUiVisibility(decor.getSystemUiVisibility()
                | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
        return window;
    }

    private static int darken(int color, int alpha) {
        if (alpha <= 0) {
            return color;
        }
        // keep is the share left of each channel: alpha 102 keeps 0.6, so red 200 becomes 120; the
        // color's own alpha is unchanged.
        float keep = 1 - alpha / 255f;
        return Color.argb(Color.alpha(color), (int) (Color.red(color) * keep + 0.5),
                (int) (Color.green(color) * keep + 0.5), (int) (Color.blue(color) * keep + 0.5));
    }
}
