package com.vallarex.distribution.widget.tabstrip;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

/**
 * Tab row for a ViewPager: one tab per page, titled by the adapter's getPageTitle. Tapping a tab
 * turns the pager to it, and a line under the tabs follows the pager as it is swiped. Few tabs
 * share the full width; many tabs scroll sideways, keeping the selected one in view.
 */
public class PagerSlidingTabStrip extends HorizontalScrollView {

    /**
     * Text colour of every tab except the selected one, which takes indicatorColor.
     */
    private static final int TEXT_COLOR = Color.parseColor("#666666");

    private final LinearLayout tabsContainer;
    private final Paint indicatorPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final int indicatorColor;
    private final int indicatorHeight;
    private ViewPager pager;
    /**
     * currentPosition and currentPositionOffset follow the swipe frame by frame and place the
     * line; selectedPosition is the page settled on and sets the text colours.
     */
    private int currentPosition = 0;
    private float currentPositionOffset = 0f;
    private int selectedPosition = 0;
    /**
     * true: the line is as wide as the selected tab's text; false: as wide as the whole tab.
     */
    private boolean indicatorFollowText = false;

    private final ViewPager.OnPageChangeListener pageListener = new ViewPager.SimpleOnPageChangeListener() {
        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            // position is the page at the left of the viewport and positionOffset the fraction, in
            // [0, 1), of the way to the next page.
            currentPosition = position;
            currentPositionOffset = positionOffset;
            invalidate();
        }

        @Override
        public void onPageSelected(int position) {
            // The text colour and the scroll change only when a page is selected, not while a
            // swipe is still moving.
            selectedPosition = position;
            updateTabStyles();
            scrollToTab(position);
        }
    };

    public PagerSlidingTabStrip(Context context) {
        this(context, null);
    }

    public PagerSlidingTabStrip(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PagerSlidingTabStrip(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        // Stretches the tab row to the strip's width, so the weighted tabs can share it out when
        // they all fit.
        setFillViewport(true);
        // A ViewGroup skips onDraw by default, and the line is drawn there.
        setWillNotDraw(false);
        setHorizontalScrollBarEnabled(false);
        tabsContainer = new LinearLayout(context);
        tabsContainer.setOrientation(LinearLayout.HORIZONTAL);
        addView(tabsContainer, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));

        // The theme's accent colour; the fallback applies when the theme does not define it.
        TypedArray a = context.obtainStyledAttributes(new int[]{android.R.attr.colorAccent});
        indicatorColor = a.getColor(0, Color.parseColor("#FF6D00"));
        a.recycle();
        // 2 dp, e.g. 6 px at density 3.0.
        indicatorHeight = dp(2);
        indicatorPaint.setColor(indicatorColor);
    }

    /**
     * 指示线宽度是否跟随标题文字
     */
    public void setIndicatorinFollowerTv(boolean followText) {
        this.indicatorFollowText = followText;
        invalidate();
    }

    /**
     * Builds the tabs from the pager's adapter; call again after the adapter changes.
     */
    public void setViewPager(ViewPager pager) {
        // Detach from the old pager so that it no longer moves this strip.
        if (this.pager != null) {
            this.pager.removeOnPageChangeListener(pageListener);
        }
        this.pager = pager;
        // pager must not be null; a pager with no adapter gives an empty strip.
        pager.addOnPageChangeListener(pageListener);
        notifyDataSetChanged();
    }

    private void notifyDataSetChanged() {
        tabsContainer.removeAllViews();
        PagerAdapter adapter = pager.getAdapter();
        int count = adapter == null ? 0 : adapter.getCount();
        for (int i = 0; i < count; i++) {
            CharSequence title = adapter.getPageTitle(i);
            addTab(i, title == null ? "" : title);
        }
        // Positions from the old tabs mean nothing now, so the state is reset to the pager's
        // current page, with the line at rest.
        selectedPosition = pager.getCurrentItem();
        currentPosition = selectedPosition;
        currentPositionOffset = 0f;
        updateTabStyles();
        invalidate();
    }

    private void addTab(final int position, CharSequence title) {
        TextView tab = new TextView(getContext());
        tab.setText(title);
        tab.setGravity(Gravity.CENTER);
        tab.setSingleLine();
        tab.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        tab.setPadding(dp(12), 0, dp(12), 0);
        tab.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // position is fixed when the tab is built, so the tabs must be rebuilt whenever
                // pages are added or removed.
                pager.setCurrentItem(position);
            }
        });
        // Weight only shares out space left over, so tabs that overflow keep their own width.
        tabsContainer.addView(tab, new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT, 1f));
    }

    private void updateTabStyles() {
        for (int i = 0; i < tabsContainer.getChildCount(); i++) {
            TextView tab = (TextView) tabsContainer.getChildAt(i);
            tab.setTextColor(i == selectedPosition ? indicatorColor : TEXT_COLOR);
        }
    }

    private void scrollToTab(int position) {
        View tab = tabsContainer.getChildAt(position);
        if (tab != null) {
            // Centres the tab: with a strip 400 px wide and a 100 px tab at left 700, it scrolls
            // to 700 - 150 = 550; smoothScrollTo keeps the target inside the scroll range.
            smoothScrollTo(tab.getLeft() - (getWidth() - tab.getWidth()) / 2, 0);
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int count = tabsContainer.getChildCount();
        // The layout preview has no pager, and a stale currentPosition past the last tab would
        // make getChildAt return null.
        if (isInEditMode() || count == 0 || currentPosition >= count) {
            return;
        }
        float[] line = indicatorBounds(currentPosition);
        // Between two pages the line slides and stretches towards the next tab.
        if (currentPositionOffset > 0f && currentPosition < count - 1) {
            float[] next = indicatorBounds(currentPosition + 1);
            // With offset 0.25, a left of 0 and a next left of 100, the left edge is drawn at 25.
            line[0] += (next[0] - line[0]) * currentPositionOffset;
            line[1] += (next[1] - line[1]) * currentPositionOffset;
        }
        int height = getHeight();
        // The line sits along the bottom edge of the strip, indicatorHeight pixels tall.
        canvas.drawRect(line[0], height - indicatorHeight, line[1], height, indicatorPaint);
    }

    private float[] indicatorBounds(int position) {
        TextView tab = (TextView) tabsContainer.getChildAt(position);
        float left = tab.getLeft();
        float right = tab.getRight();
        if (indicatorFollowText) {
            // Measured with the tab's own paint, so the text size and typeface match what is
            // drawn.
            float textWidth = tab.getPaint().measureText(tab.getText().toString());
            float center = (left + right) / 2f;
            left = center - textWidth / 2f;
            right = center + textWidth / 2f;
        }
        return new float[]{left, right};
    }

    private int dp(float value) {
        // Rounds to the nearest pixel: 2 dp at density 1.75 is 3.5 + 0.5, which gives 4.
        return (int) (value * getResources().getDisplayMetrics().density + 0.5f);
    }
}
