package com.vallarex.distribution.widget.textView;

import android.content.Context;
import android.graphics.Canvas;
import android.text.Layout;
import android.text.TextPaint;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

/**
 * TextView that justifies a single line of text: the characters are spread evenly from the left
 * to the right edge, so short labels of different lengths line up at both ends. Text that wraps
 * to more than one line is drawn as usual.
 */
public class AlignTextView extends AppCompatTextView {

    public AlignTextView(Context context) {
        super(context);
    }

    public AlignTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public AlignTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        Layout layout = getLayout();
        CharSequence text = getText();
        // Falls back to normal drawing before a layout exists, for wrapped text, and for under two
        // characters, since the gap is divided by length - 1.
        if (layout == null || layout.getLineCount() != 1 || text == null || text.length() < 2) {
            super.onDraw(canvas);
            return;
        }
        TextPaint paint = getPaint();
        // super.onDraw normally sets the colour and state on the paint; it is skipped here, so
        // that is done by hand.
        paint.setColor(getCurrentTextColor());
        paint.drawableState = getDrawableState();
        String line = text.toString();
        float available = getWidth() - getTotalPaddingLeft() - getTotalPaddingRight();
        float textWidth = paint.measureText(line);
        // 200 px free, 140 px of text and 4 characters give (200 - 140) / 3 = 20 px per gap; text
        // wider than the space gets no gap and keeps its normal spacing.
        float gap = Math.max(0, (available - textWidth) / (line.length() - 1));
        float x = getTotalPaddingLeft();
        // getTotalPaddingTop includes the offset the vertical gravity gives the text.
        float y = getTotalPaddingTop() + layout.getLineBaseline(0);
        for (int i = 0; i < line.length(); i++) {
            String ch = String.valueOf(line.charAt(i));
            canvas.drawText(ch, x, y, paint);
            x += paint.measureText(ch) + gap;
        }
    }
}
