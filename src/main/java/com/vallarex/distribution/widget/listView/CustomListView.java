package com.vallarex.distribution.widget.listView;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

/**
 * ListView with a pull-to-refresh header and a load-more footer, reported through
 * RefreshListener. Pulling the first row down past the header's height and releasing starts a
 * refresh; stopping at the last row, or tapping the footer, asks for more. The caller ends each
 * with stopPullRefresh / stopRefreshData and stopLoadMore.
 */
public class CustomListView extends ListView implements AbsListView.OnScrollListener {

    /**
     * The header grows by half the finger's travel.
     */
    private static final float DRAG_RATE = 2f;

    private RefreshListener refreshListener;
    private boolean pullRefreshEnable = true;
    private boolean pullLoadEnable = true;
    private boolean refreshing = false;
    private boolean loadingMore = false;
    /**
     * -1 means no previous position. The first event of a gesture seeds it.
     */
    private float lastY = -1;

    private LinearLayout headerView;
    private TextView headerText;
    private ProgressBar headerProgress;
    private int headerContentHeight;

    private LinearLayout footerView;
    private TextView footerText;
    private ProgressBar footerProgress;

    public CustomListView(Context context) {
        super(context);
        init(context);
    }

    public CustomListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public CustomListView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        // Header: a container whose height is the pulled distance, content pinned to its bottom.
        headerView = new LinearLayout(context);
        headerView.setGravity(Gravity.CENTER_HORIZONTAL | Gravity.BOTTOM);
        LinearLayout headerContent = newRow(context);
        headerProgress = newProgress(context);
        headerText = newText(context);
        headerContent.addView(headerProgress);
        headerContent.addView(headerText);
        headerView.addView(headerContent);
        // Measured once with no limits to find the content's natural height. A pull past that
        // height arms the refresh.
        headerContent.measure(MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED),
                MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
        headerContentHeight = headerContent.getMeasuredHeight();
        headerView.setLayoutParams(new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0));
        setHeaderHeight(0);
        setHeaderState(false);
        // Neither header nor footer is selectable or carries data.
        addHeaderView(headerView, null, false);

        // Footer: hiding the inner row lets the outer container wrap to no height.
        LinearLayout footerContainer = new LinearLayout(context);
        footerView = newRow(context);
        footerProgress = newProgress(context);
        footerText = newText(context);
        footerView.addView(footerProgress);
        footerView.addView(footerText);
        footerContainer.addView(footerView, new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        footerView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                startLoadMore();
            }
        });
        setFooterState(false);
        addFooterView(footerContainer, null, false);

        // This goes to ListView directly. A later setOnScrollListener call replaces this listener
        // and ends load-more on reaching the bottom.
        super.setOnScrollListener(this);
    }

    public void setOnRefreshListener(RefreshListener refreshListener) {
        this.refreshListener = refreshListener;
    }

    /**
     * 是否可以下拉刷新
     */
    public void setPullRefreshEnable(boolean enable) {
        this.pullRefreshEnable = enable;
        if (!enable) {
            // Turning pull refresh off also closes a refresh that is showing.
            stopPullRefresh();
        }
    }

    /**
     * 是否可以加载更多；off hides the footer row.
     */
    public void setPullLoadEnable(boolean enable) {
        this.pullLoadEnable = enable;
        // Clears any load in progress, so no stopLoadMore is needed after toggling.
        loadingMore = false;
        footerView.setVisibility(enable ? VISIBLE : GONE);
        setFooterState(false);
    }

    /**
     * The footer's visible row, for callers that hide it outright.
     */
    public View getFooterView() {
        return footerView;
    }

    /**
     * 结束下拉刷新，收起头部
     */
    public void stopPullRefresh() {
        refreshing = false;
        setHeaderHeight(0);
        setHeaderState(false);
    }

    /**
     * Ends the refresh once its data has arrived; the same as stopPullRefresh.
     */
    public void stopRefreshData() {
        stopPullRefresh();
    }

    /**
     * 结束加载更多
     */
    public void stopLoadMore() {
        loadingMore = false;
        setFooterState(false);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // A gesture whose down event never arrived here is seeded with the current position, so
        // its first move has a delta of 0.
        if (lastY == -1) {
            lastY = ev.getRawY();
        }
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                lastY = ev.getRawY();
                break;
            case MotionEvent.ACTION_MOVE:
                float deltaY = ev.getRawY() - lastY;
                lastY = ev.getRawY();
                int height = headerView.getLayoutParams().height;
                // A pull starts only with the first row showing and the finger moving down. Once
                // opened, the header follows moves both ways until it closes. Returning true keeps
                // the list from scrolling meanwhile.
                if (pullRefreshEnable && !refreshing && getFirstVisiblePosition() == 0
                        && (height > 0 || deltaY > 0)) {
                    // A 100px move changes the header by 50px.
                    setHeaderHeight((int) (height + deltaY / DRAG_RATE));
                    headerText.setText(headerView.getLayoutParams().height > headerContentHeight ? "释放立即刷新" : "下拉刷新");
                    return true;
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                lastY = -1;
                // On release, a header taller than its content starts a refresh and is held at
                // content height. A shorter one closes.
                if (pullRefreshEnable && !refreshing && headerView.getLayoutParams().height > 0) {
                    if (headerView.getLayoutParams().height > headerContentHeight) {
                        refreshing = true;
                        setHeaderHeight(headerContentHeight);
                        setHeaderState(true);
                        if (refreshListener != null) {
                            refreshListener.onRefresh();
                        }
                    } else {
                        setHeaderHeight(0);
                    }
                }
                break;
            default:
                break;
        }
        return super.onTouchEvent(ev);
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        // getCount includes the header and footer, so this fires once the footer row is on screen
        // after scrolling stops.
        if (scrollState == SCROLL_STATE_IDLE && getCount() > 0 && getLastVisiblePosition() == getCount() - 1) {
            startLoadMore();
        }
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
    }

    private void startLoadMore() {
        // Repeated triggers while a load or refresh runs are ignored, as are all triggers with no
        // listener.
        if (!pullLoadEnable || loadingMore || refreshing || refreshListener == null) {
            return;
        }
        loadingMore = true;
        setFooterState(true);
        refreshListener.onLoadMore();
    }

    private void setHeaderHeight(int height) {
        ViewGroup.LayoutParams params = headerView.getLayoutParams();
        // Pushing up past closed clamps the height at 0.
        params.height = Math.max(height, 0);
        // A list measures a row of height 0 by its content, so the closed header hides it.
        headerView.getChildAt(0).setVisibility(params.height > 0 ? VISIBLE : GONE);
        headerView.setLayoutParams(params);
    }

    private void setHeaderState(boolean loading) {
        headerProgress.setVisibility(loading ? VISIBLE : GONE);
        headerText.setText(loading ? "正在刷新..." : "下拉刷新");
    }

    private void setFooterState(boolean loading) {
        footerProgress.setVisibility(loading ? VISIBLE : GONE);
        footerText.setText(loading ? "正在加载..." : "加载更多");
    }

    private LinearLayout newRow(Context context) {
        LinearLayout row = new LinearLayout(context);
        row.setGravity(Gravity.CENTER);
        int padding = dp(12);
        row.setPadding(0, padding, 0, padding);
        return row;
    }

    private ProgressBar newProgress(Context context) {
        ProgressBar progressBar = new ProgressBar(context);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(dp(20), dp(20));
        params.rightMargin = dp(8);
        progressBar.setLayoutParams(params);
        return progressBar;
    }

    private TextView newText(Context context) {
        TextView textView = new TextView(context);
        textView.setTextColor(Color.parseColor("#999999"));
        textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        return textView;
    }

    private int dp(float value) {
        // Rounds to the nearest pixel.
        return (int) (value * getResources().getDisplayMetrics().density + 0.5f);
    }
}
