package com.vallarex.distribution.activity.base;

import android.view.MotionEvent;

/**
 * Base of the secondary screens: besides the back arrow they carry, they close when swiped from
 * the left edge to the right.
 */
public class BaseLeftActivity extends BaseActivity {

    // A swipe counts only when it starts this close to the left edge.
    private static final int EDGE_DP = 24;

    private float downX;
    private float downY;
    private boolean fromLeftEdge;

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // The event reaches the views first and is never consumed here, so children still get the
        // whole gesture.
        boolean handled = super.dispatchTouchEvent(ev);
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = ev.getRawX();
                downY = ev.getRawY();
                // The edge is 24 dp in pixels. At density 2.0 that is 48 px.
                fromLeftEdge = downX <= EDGE_DP * getResources().getDisplayMetrics().density;
                break;
            case MotionEvent.ACTION_UP:
                float dx = ev.getRawX() - downX;
                float dy = Math.abs(ev.getRawY() - downY);
                // Closes after a mostly horizontal swipe of at least a third of the screen width.
                if (fromLeftEdge && dx > getResources().getDisplayMetrics().widthPixels / 3f && dx > 2 * dy) {
                    // Cleared so the same gesture cannot close the screen a second time.
                    fromLeftEdge = false;
                    finish();
                }
                break;
            default:
                break;
        }
        return handled;
    }
}
