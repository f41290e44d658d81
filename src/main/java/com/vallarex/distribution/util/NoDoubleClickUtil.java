/*
 * Reports whether a call comes within 500 ms of the previous one; lastClickTime is static state
 * shared by all callers, and every call moves it forward, even a rejected one.
 */
package com.vallarex.distribution.util;

public class NoDoubleClickUtil {
    private static long lastClickTime;
    private static final int SPACE_TIME = 500;

    public static void initLastClickTime() {
        lastClickTime = 0;
    }

    public synchronized static boolean isDoubleClick() {
        long currentTime = System.currentTimeMillis();
        boolean isClick2;
        // Calls at 0, 300 and 700 ms: the second and third both return true, since each gap (300,
        // 400) is under 500.
        if ( currentTime - lastClickTime < SPACE_TIME) {
            isClick2 = true;
        } else {
            isClick2 = false;
        }
        lastClickTime = currentTime;
        return isClick2;
    }


}
