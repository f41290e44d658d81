package net.lucode.hackware.magicindicator.buildins.commonnavigator.indicators;

import android.animation.ArgbEvaluator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.view.View;

import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for MagicIndicator's LinePagerIndicator (net.lucode.hackware.magicindicator, not served
 * by any reachable registry): a line along the bottom under the selected title, as wide as the
 * title (or, in MODE_WRAP_CONTENT, as its text), sliding with the pager.
 */
public class LinePagerIndicator extends View implements IPagerIndicator {

    /** The line is as wide as the title's text instead of the whole title. */
    public static final int MODE_WRAP_CONTENT = 1;

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final ArgbEvaluator argbEvaluator = new ArgbEvaluator();
    private final RectF lineRect = new RectF();
    private List<IPagerTitleView> titleViews = new ArrayList<>();
    private int mode;
    private int[] colors;
    private int position;
    private float positionOffset;

    public LinePagerIndicator(Context context) {
        super(context);
    }

    /**
     * Only MODE_WRAP_CONTENT is defined, and any other value spans the whole title. The library
     * also offers MODE_EXACTLY.
     */
    public void setMode(int mode) {
        this.mode = mode;
        invalidate();
    }

    /**
     * Line colours by page, repeating when there are fewer colours than pages.
     */
    public void setColors(int... colors) {
        this.colors = colors;
        invalidate();
    }

    @Override
    public void setTitleViews(List<IPagerTitleView> titleViews) {
        this.titleViews = titleViews;
        invalidate();
    }

    @Override
    public void onPageScrolled(int position, float positionOffset) {
        this.position = position;
        this.positionOffset = positionOffset;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (titleViews.isEmpty() || colors == null || colors.length == 0) {
            return;
        }
        int current = Math.max(0, Math.min(position, titleViews.size() - 1));
        int next = Math.min(current + 1, titleViews.size() - 1);
        float left = leftOf(current) + (leftOf(next) - leftOf(current)) * positionOffset;
        float right = rightOf(current) + (rightOf(next) - rightOf(current)) * positionOffset;
        int color = (Integer) argbEvaluator.evaluate(positionOffset,
                colors[current % colors.length], colors[next % colors.length]);
        paint.setColor(color);
        // Line height is fixed at 3 dp here, with fully rounded ends. The library's
        // LinePagerIndicator lets height and corner radius be set.
        float lineHeight = 3 * getResources().getDisplayMetrics().density;
        lineRect.set(left, getHeight() - lineHeight, right, getHeight());
        canvas.drawRoundRect(lineRect, lineHeight / 2, lineHeight / 2, paint);
    }

    private int leftOf(int index) {
        View view = (View) titleViews.get(index);
        return mode == MODE_WRAP_CONTENT ? view.getLeft() + titleViews.get(index).getContentLeft() : view.getLeft();
    }

    private int rightOf(int index) {
        View view = (View) titleViews.get(index);
        return mode == MODE_WRAP_CONTENT ? view.getLeft() + titleViews.get(index).getContentRight() : view.getRight();
    }
}
