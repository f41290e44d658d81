package com.vallarex.framework.util;

import android.app.Activity;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;

/**
 * Makes an activity whose content is laid out behind the status bar follow the soft keyboard:
 * adjustResize does not apply to such windows, so while the keyboard covers part of the screen the
 * content view is shrunk to the part still visible, and given back its height when it hides.
 */
public class SoftHideKeyBoardUtil {

    private final View contentChild;
    private final ViewGroup.LayoutParams layoutParams;
    private final int originalHeight;
    private int usableHeightPrevious;

    /**
     * Call after setContentView: the content's first child is read here, and the instance lives on
     * only through the layout listener it registers.
     */
    public static void assistActivity(Activity activity) {
        new SoftHideKeyBoardUtil(activity);
    }

    private SoftHideKeyBoardUtil(Activity activity) {
        FrameLayout content = activity.findViewById(android.R.id.content);
        contentChild = content.getChildAt(0);
        layoutParams = contentChild.getLayoutParams();
        // Restoring this value, rather than a measured pixel height, gives back MATCH_PARENT or
        // whatever the layout declared.
        originalHeight = layoutParams.height;
        contentChild.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                resizeChild();
            }
        });
    }

    private void resizeChild() {
        Rect visible = new Rect();
        contentChild.getWindowVisibleDisplayFrame(visible);
        // The content may start under the status bar or below it; its usable height reaches from
        // its own top down to the bottom of the visible frame.
        int[] location = new int[2];
        contentChild.getLocationInWindow(location);
        int usableHeight = visible.bottom - location[1];
        // Every layout pass fires the listener, including the one requestLayout below causes;
        // unchanged height returns here, which stops that loop.
        if (usableHeight == usableHeightPrevious) {
            return;
        }
        // Measured from the same top as usableHeight: root 2000 and top 60 give 1940; a visible
        // bottom of 1200 gives 1140, and 800 covered exceeds 485.
        int fullHeight = contentChild.getRootView().getHeight() - location[1];
        // A covered part over a quarter of the screen is taken for the keyboard.
        if (fullHeight - usableHeight > fullHeight / 4) {
            layoutParams.height = usableHeight;
        } else {
            layoutParams.height = originalHeight;
        }
        contentChild.requestLayout();
        usableHeightPrevious = usableHeight;
    }
}
