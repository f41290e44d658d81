package com.yinglan.scrolllayout;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.FrameLayout;

/**
 * Stand-in for ScrollLayout (com.yinglan.scrolllayout, not served by any reachable registry): a
 * container whose content is a sheet dragged up and down over what lies beneath. The sheet rests
 * either OPENED (content at the top) or CLOSED (content pushed down by half the layout's height,
 * the state it starts in); a drag released past the middle settles on the nearer state.
 * The listener hears the progress (0 opened, 1 closed) as the sheet moves, the content's top
 * while it moves, and the state once it has settled. While the sheet is open, a downward drag
 * that a scrollable child can still take goes to that child.
 */
public class ScrollLayout extends FrameLayout {

    /**
     * Only two states here; the library's Status also has EXIT.
     */
    public enum Status {
        OPENED, CLOSED
    }

    public interface OnScrollChangedListener {
        void onScrollProgressChanged(float currentProgress);

        void onScrollFinished(Status currentStatus);

        void onChildScroll(int top);
    }

    private final int touchSlop;
    private OnScrollChangedListener onScrollChangedListener;
    private Status status = Status.CLOSED;
    /** How far the content is pushed down, from 0 (opened) to closedOffset (closed). */
    private int offset = -1;
    private int closedOffset;
    private float downY;
    private float lastY;
    private boolean dragging;
    private ValueAnimator settleAnimator;

    public ScrollLayout(Context context) {
        this(context, null);
    }

    public ScrollLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public void setOnScrollChangedListener(OnScrollChangedListener listener) {
        this.onScrollChangedListener = listener;
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // Fixed at half the height here; the library sets its offsets from attributes or setters.
        closedOffset = h / 2;
        setOffset(status == Status.OPENED ? 0 : closedOffset);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downY = event.getY();
                lastY = downY;
                dragging = false;
                if (settleAnimator != null) {
                    settleAnimator.cancel();
                }
                break;
            case MotionEvent.ACTION_MOVE:
                float dy = event.getY() - downY;
                if (Math.abs(dy) > touchSlop) {
                    boolean sheetMoves = offset > 0
                            || (dy > 0 && !canChildScrollUp(this, event.getX(), event.getY() + getScrollY()));
                    if (sheetMoves) {
                        dragging = true;
                        lastY = event.getY();
                    }
                }
                break;
            default:
                break;
        }
        return dragging;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // Only a touch on the sheet itself is taken; the rest of the area belongs to
                // whatever lies beneath.
                downY = event.getY();
                lastY = downY;
                return isOnContent(event.getX(), event.getY() + getScrollY());
            case MotionEvent.ACTION_MOVE:
                int moved = (int) (event.getY() - lastY);
                lastY = event.getY();
                setOffset(Math.max(0, Math.min(closedOffset, offset + moved)));
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                dragging = false;
                settle(offset > closedOffset / 2 ? Status.CLOSED : Status.OPENED);
                return true;
            default:
                return true;
        }
    }

    private void settle(final Status target) {
        int end = target == Status.OPENED ? 0 : closedOffset;
        settleAnimator = ValueAnimator.ofInt(offset, end);
        settleAnimator.setDuration(200);
        settleAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                setOffset((Integer) animation.getAnimatedValue());
            }
        });
        settleAnimator.addListener(new AnimatorListenerAdapter() {
            private boolean cancelled;

            @Override
            public void onAnimationCancel(Animator animation) {
                cancelled = true;
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                if (!cancelled) {
                    status = target;
                    if (onScrollChangedListener != null) {
                        onScrollChangedListener.onScrollFinished(target);
                    }
                }
            }
        });
        settleAnimator.start();
    }

    private void setOffset(int newOffset) {
        if (newOffset == offset) {
            return;
        }
        offset = newOffset;
        scrollTo(0, -offset);
        if (onScrollChangedListener != null && closedOffset > 0) {
            onScrollChangedListener.onScrollProgressChanged((float) offset / closedOffset);
            onScrollChangedListener.onChildScroll(offset);
        }
    }

    private boolean isOnContent(float x, float y) {
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child.getVisibility() == VISIBLE
                    && x >= child.getLeft() && x < child.getRight()
                    && y >= child.getTop() && y < child.getBottom()) {
                return true;
            }
        }
        return false;
    }

    /**
     * True when a view under (x, y), in the given view's content coordinates, can still scroll
     * its content down towards its start.
     */
    private static boolean canChildScrollUp(View view, float x, float y) {
        if (!(view instanceof ViewGroup)) {
            return false;
        }
        ViewGroup group = (ViewGroup) view;
        for (int i = group.getChildCount() - 1; i >= 0; i--) {
            View child = group.getChildAt(i);
            if (child.getVisibility() == VISIBLE
                    && x >= child.getLeft() && x < child.getRight()
                    && y >= child.getTop() && y < child.getBottom()) {
                float childX = x - child.getLeft() + child.getScrollX();
                float childY = y - child.getTop() + child.getScrollY();
                if (child.canScrollVertically(-1) || canChildScrollUp(child, childX, childY)) {
                    return true;
                }
            }
        }
        return false;
    }
}
