package com.vallarex.distribution.widget;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

/**
 * Page-state container: shows one of loading, content, error ("state") or empty at a time.
 * The content is whatever children the layout holds from XML; the loading, state and empty views
 * are built here on first use and laid over the whole area. A new layout shows its content.
 */
public class LoadingLayout extends FrameLayout {

    /**
     * After setup only show changes which children are visible, so exactly one of these states is
     * on screen.
     */
    private static final int STATE_CONTENT = 0;
    private static final int STATE_LOADING = 1;
    private static final int STATE_ERROR = 2;
    private static final int STATE_EMPTY = 3;

    private static final String DEFAULT_STATE_TEXT = "加载失败，点击重试";
    private static final String DEFAULT_EMPTY_TEXT = "暂无数据";

    private View loadingView;
    private View stateView;
    private View emptyView;
    private TextView stateText;
    private TextView emptyText;

    private OnClickListener stateClickListener;
    private OnClickListener emptyClickListener;

    public LoadingLayout(Context context) {
        this(context, null);
    }

    public LoadingLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public LoadingLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        // No state views yet, so an untouched layout shows only its XML children.
        super(context, attrs, defStyleAttr);
    }

    /**
     * 显示加载中
     */
    public void showLoading() {
        show(STATE_LOADING);
    }

    /**
     * 显示内容（XML中的子控件）
     */
    public void showContent() {
        show(STATE_CONTENT);
    }

    /**
     * 显示加载错误，使用默认提示
     */
    public void showState() {
        showState(DEFAULT_STATE_TEXT);
    }

    /**
     * 显示加载错误；a null or empty message falls back to the default hint.
     */
    public void showState(String message) {
        // Built first, since stateText is null until the state views exist.
        ensureStateViews();
        stateText.setText(isEmpty(message) ? DEFAULT_STATE_TEXT : message);
        show(STATE_ERROR);
    }

    /**
     * 显示无数据，使用默认提示
     */
    public void showEmpty() {
        showEmpty(DEFAULT_EMPTY_TEXT);
    }

    /**
     * 显示无数据；a null or empty message falls back to the default hint.
     */
    public void showEmpty(String message) {
        // Built first, since emptyText is null until the state views exist.
        ensureStateViews();
        emptyText.setText(isEmpty(message) ? DEFAULT_EMPTY_TEXT : message);
        show(STATE_EMPTY);
    }

    /**
     * Tap on the error view. Without a listener the error view only shows its text.
     */
    public void setStateClickListener(OnClickListener listener) {
        // May be set before or after the views exist; the click handler reads this field at tap
        // time.
        this.stateClickListener = listener;
    }

    /**
     * Tap on the empty view. Without a listener the empty view only shows its text.
     */
    public void setEmptyClickListener(OnClickListener listener) {
        this.emptyClickListener = listener;
    }

    /**
     * Every child that is not one of the three state views counts as content, so children added
     * after inflation follow the content state too.
     */
    private void show(int state) {
        // Builds the state views first so they are among the children walked below.
        ensureStateViews();
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            // Compared by reference: the state views are told from content by identity, not type.
            if (child == loadingView) {
                child.setVisibility(state == STATE_LOADING ? VISIBLE : GONE);
            } else if (child == stateView) {
                child.setVisibility(state == STATE_ERROR ? VISIBLE : GONE);
            } else if (child == emptyView) {
                child.setVisibility(state == STATE_EMPTY ? VISIBLE : GONE);
            } else {
                // Content hides under every other state, so only one layer is ever visible.
                child.setVisibility(state == STATE_CONTENT ? VISIBLE : GONE);
            }
        }
    }

    private void ensureStateViews() {
        // loadingView stands for all three views, since they are always built together.
        if (loadingView != null) {
            return;
        }
        LinearLayout loading = newColumn();
        ProgressBar progressBar = new ProgressBar(getContext());
        loading.addView(progressBar, new LinearLayout.LayoutParams(dp(36), dp(36)));
        TextView loadingText = newText();
        loadingText.setText("加载中...");
        loading.addView(loadingText);
        loadingView = loading;

        LinearLayout state = newColumn();
        stateText = newText();
        state.addView(stateText);
        // The handler is always set, so the view stays clickable and swallows taps even when no
        // listener is given.
        state.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (stateClickListener != null) {
                    stateClickListener.onClick(v);
                }
            }
        });
        stateView = state;

        LinearLayout empty = newColumn();
        emptyText = newText();
        empty.addView(emptyText);
        empty.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (emptyClickListener != null) {
                    emptyClickListener.onClick(v);
                }
            }
        });
        emptyView = empty;

        // Copies for the second and third views, since views must not share one LayoutParams
        // object.
        LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        // Added after the XML children, so the state views draw on top of the content.
        addView(loadingView, params);
        addView(stateView, new LayoutParams(params));
        addView(emptyView, new LayoutParams(params));
        // All start hidden; the caller's show then turns on the one it wants.
        loadingView.setVisibility(GONE);
        stateView.setVisibility(GONE);
        emptyView.setVisibility(GONE);
    }

    private LinearLayout newColumn() {
        LinearLayout layout = new LinearLayout(getContext());
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.setGravity(Gravity.CENTER);
        // The state views cover the content area and keep taps from reaching anything beneath.
        layout.setClickable(true);
        return layout;
    }

    private TextView newText() {
        TextView textView = new TextView(getContext());
        textView.setTextColor(Color.parseColor("#999999"));
        textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        textView.setGravity(Gravity.CENTER);
        textView.setPadding(dp(16), dp(8), dp(16), dp(8));
        return textView;
    }

    private int dp(float value) {
        // Rounded to the nearest px: 36 dp at density 2.625 gives 95 (94.5 + 0.5).
        return (int) (value * getResources().getDisplayMetrics().density + 0.5f);
    }

    private static boolean isEmpty(String text) {
        // Only null and zero length count as empty; a message of spaces is shown as it is.
        return text == null || text.length() == 0;
    }
}
