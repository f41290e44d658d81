package com.vallarex.distribution.widget;

import android.content.Context;
import android.content.ContextWrapper;
import android.os.Bundle;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.vallarex.distribution.fragment.PageFragment;

/**
 * Guide pages: a swipeable pager of PageFragment pages, one per layout, with a row of dots at
 * the bottom marking the current page. Must sit in a FragmentActivity.
 */
public class PageFrameLayout extends FrameLayout {

    private final ViewPager viewPager;
    private final LinearLayout dotLayout;

    public PageFrameLayout(Context context) {
        this(context, null);
    }

    public PageFrameLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PageFrameLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        viewPager = new ViewPager(context);
        // FragmentPagerAdapter needs the pager to have an id.
        viewPager.setId(View.generateViewId());
        // Added first so the dot row, added after it, is drawn on top of the pages.
        addView(viewPager, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));

        dotLayout = new LinearLayout(context);
        dotLayout.setOrientation(LinearLayout.HORIZONTAL);
        LayoutParams dotParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT,
                Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
        dotParams.bottomMargin = dp(40);
        addView(dotLayout, dotParams);
    }

    /**
     * @param layouts        one layout per page; the last page's layout holds the id_ok view
     *                       that PageFragment wires to enter the app
     * @param selectedIcon   dot drawable of the current page
     * @param unselectedIcon dot drawable of the other pages
     */
    public void setUpViews(final int[] layouts, final int selectedIcon, final int unselectedIcon) {
        Context context = getContext();
        // A view-level theme wraps the activity, so unwrap down to it.
        while (!(context instanceof FragmentActivity) && context instanceof ContextWrapper) {
            context = ((ContextWrapper) context).getBaseContext();
        }
        // If no FragmentActivity is found in the wrapper chain, the loop stops at the innermost
        // context and this cast throws ClassCastException.
        FragmentActivity activity = (FragmentActivity) context;
        // With this behaviour only the page on screen is resumed; the neighbouring pages the pager
        // keeps are held at STARTED.
        viewPager.setAdapter(new FragmentPagerAdapter(activity.getSupportFragmentManager(),
                FragmentPagerAdapter.BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT) {
            @NonNull
            @Override
            public Fragment getItem(int position) {
                // Page data goes in the arguments Bundle, not in fields, so it is still there when
                // the framework recreates the fragment.
                Bundle bundle = new Bundle();
                bundle.putInt("index", position);
                bundle.putInt("layoutId", layouts[position]);
                bundle.putInt("count", layouts.length);
                PageFragment fragment = new PageFragment();
                fragment.setArguments(bundle);
                return fragment;
            }

            @Override
            public int getCount() {
                return layouts.length;
            }
        });

        // Cleared first so a second call leaves exactly one dot per layout, indexed like the
        // pages.
        dotLayout.removeAllViews();
        for (int i = 0; i < layouts.length; i++) {
            ImageView dot = new ImageView(getContext());
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(dp(8), dp(8));
            params.leftMargin = dp(4);
            params.rightMargin = dp(4);
            dotLayout.addView(dot, params);
        }
        // The pager does not report its first page through onPageSelected, so the first dot is lit
        // here.
        showDot(0, selectedIcon, unselectedIcon);
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                showDot(position, selectedIcon, unselectedIcon);
            }
        });
    }

    private void showDot(int position, int selectedIcon, int unselectedIcon) {
        for (int i = 0; i < dotLayout.getChildCount(); i++) {
            ((ImageView) dotLayout.getChildAt(i)).setImageResource(i == position ? selectedIcon : unselectedIcon);
        }
    }

    private int dp(float value) {
        // Rounds to the nearest pixel rather than truncating: 4dp at density 2.625 is 10.5, giving
        // 11.
        return (int) (value * getResources().getDisplayMetrics().density + 0.5f);
    }
}
