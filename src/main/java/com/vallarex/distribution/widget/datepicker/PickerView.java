package com.vallarex.distribution.widget.datepicker;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * Wheel of text items for the date and time pickers: the selected item is drawn large in the
 * middle with its neighbours smaller and fainter above and below. Dragging turns the wheel one
 * item per row height; on release it settles on the nearest item and reports it through
 * OnSelectListener. setSelected only moves the wheel and reports nothing.
 */
public class PickerView extends View {

    /**
     * Rows shown at once, the selected one in the middle.
     */
    private static final int VISIBLE_ROWS = 5;
    private static final long SETTLE_DURATION = 200;

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final List<String> dataList = new ArrayList<>();
    private int selectedIndex = 0;
    /**
     * How far the wheel is dragged from its rest position, in pixels; positive is downwards.
     */
    private float moveLength = 0f;
    private float lastY;
    private float itemHeight;
    private float maxTextSize;
    private float minTextSize;
    private boolean canScroll = true;
    private boolean canScrollLoop = true;
    private boolean canShowAnim = true;
    private ValueAnimator settleAnimator;
    private OnSelectListener onSelectListener;

    public interface OnSelectListener {
        void onSelect(View view, String selected);
    }

    public PickerView(Context context) {
        this(context, null);
    }

    public PickerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setTextAlign(Paint.Align.CENTER);
    }

    public void setOnSelectListener(OnSelectListener listener) {
        this.onSelectListener = listener;
    }

    public void setDataList(List<String> list) {
        dataList.clear();
        if (list != null) {
            dataList.addAll(list);
        }
        // The selection resets to the first item, so callers set the selection after the list.
        selectedIndex = 0;
        moveLength = 0f;
        invalidate();
    }

    /**
     * Moves the wheel to the item at index, clamped into the list; nothing is reported.
     */
    public void setSelected(int index) {
        if (dataList.isEmpty()) {
            return;
        }
        selectedIndex = Math.max(0, Math.min(index, dataList.size() - 1));
        moveLength = 0f;
        invalidate();
    }

    public void setCanScroll(boolean canScroll) {
        this.canScroll = canScroll;
    }

    /**
     * Whether dragging past the last item continues with the first, and the other way round.
     */
    public void setCanScrollLoop(boolean canScrollLoop) {
        this.canScrollLoop = canScrollLoop;
        invalidate();
    }

    /**
     * Whether the wheel glides to rest after a drag or jumps there.
     */
    public void setCanShowAnim(boolean canShowAnim) {
        this.canShowAnim = canShowAnim;
    }

    public void onDestroy() {
        onSelectListener = null;
        if (settleAnimator != null) {
            settleAnimator.cancel();
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        float density = getResources().getDisplayMetrics().density;
        // Defaults to 80 by 200 dp; resolveSize lets an exact or smaller spec from the parent win.
        setMeasuredDimension(resolveSize((int) (80 * density), widthMeasureSpec),
                resolveSize((int) (200 * density), heightMeasureSpec));
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // Example: a height of 200px gives rows of 40px and text from 16px at the edges to 22px in
        // the middle.
        itemHeight = h / (float) VISIBLE_ROWS;
        maxTextSize = itemHeight * 0.55f;
        minTextSize = itemHeight * 0.4f;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (dataList.isEmpty() || itemHeight <= 0) {
            return;
        }
        float centerY = getHeight() / 2f;
        // half is 3 for 5 rows, so one extra row is drawn above and below; it slides into view
        // while dragging.
        int half = VISIBLE_ROWS / 2 + 1;
        for (int offset = -half; offset <= half; offset++) {
            int index = selectedIndex + offset;
            if (canScrollLoop) {
                // The double modulo keeps negative indexes in range: with 12 items, -1 becomes 11.
                index = ((index % dataList.size()) + dataList.size()) % dataList.size();
            } else if (index < 0 || index >= dataList.size()) {
                continue;
            }
            float y = centerY + offset * itemHeight + moveLength;
            // Size and strength fall off with the distance from the middle.
            float distance = Math.min(1f, Math.abs(y - centerY) / centerY);
            // Example with height 200: a row one item from the middle has distance 0.4, scale 0.84
            // and alpha 227; the middle row is drawn at alpha 255.
            float scale = 1f - distance * distance;
            paint.setTextSize(minTextSize + (maxTextSize - minTextSize) * scale);
            paint.setColor(Color.argb((int) (80 + 175 * scale), 0x33, 0x33, 0x33));
            Paint.FontMetrics metrics = paint.getFontMetrics();
            // Offsets the baseline by the middle of ascent and descent so the glyphs are centred
            // on y.
            float baseline = y - (metrics.ascent + metrics.descent) / 2f;
            canvas.drawText(dataList.get(index), getWidth() / 2f, baseline, paint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // A locked or empty wheel leaves touches to View's default handling and does not take the
        // drag.
        if (!canScroll || dataList.isEmpty()) {
            return super.onTouchEvent(event);
        }
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                if (settleAnimator != null) {
                    // A drag during the glide starts from where the glide stopped; the cancelled
                    // glide reports nothing.
                    settleAnimator.cancel();
                }
                // Keeps the parent from taking the vertical drag as its own scroll.
                getParent().requestDisallowInterceptTouchEvent(true);
                lastY = event.getY();
                break;
            case MotionEvent.ACTION_MOVE:
                moveLength += event.getY() - lastY;
                lastY = event.getY();
                turnWhileDragging();
                invalidate();
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                settle();
                break;
            default:
                break;
        }
        return true;
    }

    /**
     * Each half row dragged moves the selection by one item; without looping the wheel stops
     * at the first and the last item.
     */
    private void turnWhileDragging() {
        // Dragging down shows earlier items. Example with 40px rows: a moveLength of 25 selects
        // the previous item and leaves -15.
        while (moveLength > itemHeight / 2) {
            if (!canScrollLoop && selectedIndex == 0) {
                // Without looping, the drag is held to half a row at the first item.
                moveLength = Math.min(moveLength, itemHeight / 2);
                return;
            }
            selectedIndex = (selectedIndex - 1 + dataList.size()) % dataList.size();
            moveLength -= itemHeight;
        }
        while (moveLength < -itemHeight / 2) {
            if (!canScrollLoop && selectedIndex == dataList.size() - 1) {
                moveLength = Math.max(moveLength, -itemHeight / 2);
                return;
            }
            selectedIndex = (selectedIndex + 1) % dataList.size();
            moveLength += itemHeight;
        }
    }

    private void settle() {
        // With no animation, or when already at rest, the wheel snaps and reports at once.
        if (!canShowAnim || moveLength == 0f) {
            moveLength = 0f;
            invalidate();
            notifySelected();
            return;
        }
        settleAnimator = ValueAnimator.ofFloat(moveLength, 0f);
        settleAnimator.setDuration(SETTLE_DURATION);
        settleAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                moveLength = (float) animation.getAnimatedValue();
                invalidate();
            }
        });
        settleAnimator.addListener(new AnimatorListenerAdapter() {
            // onAnimationEnd also runs after a cancel, so this flag keeps a cancelled glide from
            // reporting.
            private boolean cancelled = false;

            @Override
            public void onAnimationCancel(Animator animation) {
                cancelled = true;
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                if (!cancelled) {
                    notifySelected();
                }
            }
        });
        settleAnimator.start();
    }

    private void notifySelected() {
        if (onSelectListener != null && !dataList.isEmpty()) {
            onSelectListener.onSelect(this, dataList.get(selectedIndex));
        }
    }
}
