package com.vallarex.recyclerview;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import java.util.ArrayList;
import java.util.List;

/**
 * RecyclerView with pull-to-refresh and load-more. The adapter handed to setAdapter is wrapped:
 * position 0 is the refresh header, then the views given to addHeaderView, then the adapter's
 * rows, then the load-more footer. The adapter's own positions and notifications are unchanged.
 * <p>
 * Reaching the last row when scrolling stops calls LoadingListener.onLoadMore once; the caller
 * ends it with loadMoreComplete, or with setNoMore when there is nothing more. No-more holds
 * until the next pull-to-refresh or setLoadingMoreEnabled(true).
 */
public class XRecyclerView extends RecyclerView {

    /**
     * Inner adapter view types must stay below 10000; from there up, with one type per header
     * view, they would be taken for fixed rows.
     */
    private static final int TYPE_REFRESH_HEADER = 10000;
    private static final int TYPE_FOOTER = 10001;
    private static final int TYPE_HEADER_FIRST = 10002;
    /**
     * The header grows by half the finger's travel.
     */
    private static final float DRAG_RATE = 2f;

    private final List<View> headerViews = new ArrayList<>();
    private final RefreshHeaderView refreshHeader;
    private final LoadingMoreFooter footer;
    private final AdapterDataObserver dataObserver = new DataObserver();
    private WrapAdapter wrapAdapter;
    private boolean pullRefreshEnabled = true;
    private boolean loadingMoreEnabled = true;
    private boolean isLoadingData = false;
    private boolean isNoMore = false;
    private LoadingListener loadingListener;
    /**
     * -1 marks no tracked position; the first event seen sets it, so a move arriving without a
     * DOWN gives a zero delta.
     */
    private float lastY = -1;
    private GridLayoutManager.SpanSizeLookup fixedRowLookup;

    public interface LoadingListener {
        void onRefresh();

        void onLoadMore();
    }

    public XRecyclerView(Context context) {
        this(context, null);
    }

    public XRecyclerView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public XRecyclerView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        refreshHeader = new RefreshHeaderView(context);
        footer = new LoadingMoreFooter(context);
    }

    public RefreshHeaderView getDefaultRefreshHeaderView() {
        return refreshHeader;
    }

    /**
     * Adds a row above the adapter's rows, below the refresh header.
     */
    public void addHeaderView(View view) {
        // All later positions shift by one, hence a full refresh.
        headerViews.add(view);
        if (wrapAdapter != null) {
            wrapAdapter.notifyDataSetChanged();
        }
    }

    public void setPullRefreshEnabled(boolean enabled) {
        pullRefreshEnabled = enabled;
    }

    /**
     * Turning load-more on also clears an earlier no-more.
     */
    public void setLoadingMoreEnabled(boolean enabled) {
        loadingMoreEnabled = enabled;
        if (enabled) {
            isNoMore = false;
        }
        // The footer goes empty either way; the row itself stays in the list.
        footer.setState(LoadingMoreFooter.STATE_COMPLETE);
    }

    public void setLoadingListener(LoadingListener listener) {
        loadingListener = listener;
    }

    /**
     * 结束加载更多
     */
    public void loadMoreComplete() {
        isLoadingData = false;
        // noMoreState, chosen by the last setNoMore, decides whether the no-more row shows.
        footer.setState(isNoMore ? footer.noMoreState : LoadingMoreFooter.STATE_COMPLETE);
    }

    /**
     * 设置是否还有更多数据
     *
     * @param noMore         true stops load-more
     * @param showNoMoreView true shows the "no more" row at the end while no-more holds
     */
    public void setNoMore(boolean noMore, boolean showNoMoreView) {
        isLoadingData = false;
        isNoMore = noMore;
        // Kept on the footer so later loadMoreComplete calls show the same choice.
        footer.noMoreState = showNoMoreView ? LoadingMoreFooter.STATE_NOMORE : LoadingMoreFooter.STATE_COMPLETE;
        footer.setState(noMore ? footer.noMoreState : LoadingMoreFooter.STATE_COMPLETE);
    }

    /**
     * 结束下拉刷新
     */
    public void refreshComplete() {
        refreshHeader.refreshComplete();
    }

    @Override
    public void setAdapter(Adapter adapter) {
        // Unregister first, so the old adapter stops notifying the new wrapper.
        if (wrapAdapter != null) {
            wrapAdapter.adapter.unregisterAdapterDataObserver(dataObserver);
        }
        if (adapter == null) {
            wrapAdapter = null;
            super.setAdapter(null);
            return;
        }
        wrapAdapter = new WrapAdapter(adapter);
        super.setAdapter(wrapAdapter);
        adapter.registerAdapterDataObserver(dataObserver);
        // Also called from setLayoutManager, since either can be set first.
        spanFixedRows();
    }

    @Override
    public void setLayoutManager(LayoutManager layout) {
        super.setLayoutManager(layout);
        spanFixedRows();
    }

    /**
     * In a grid, the refresh header, header rows and footer take the whole width.
     */
    private void spanFixedRows() {
        if (!(getLayoutManager() instanceof GridLayoutManager)) {
            return;
        }
        final GridLayoutManager grid = (GridLayoutManager) getLayoutManager();
        final GridLayoutManager.SpanSizeLookup lookup = grid.getSpanSizeLookup();
        // Our own lookup is already installed; wrapping it again would nest lookups on every call.
        if (lookup == fixedRowLookup) {
            return;
        }
        fixedRowLookup = new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                // The earlier lookup sees inner positions: with one header view, wrapper position
                // 2 is inner 0.
                int inner = position - headerCount();
                if (wrapAdapter == null || inner < 0 || inner >= wrapAdapter.adapter.getItemCount()) {
                    return grid.getSpanCount();
                }
                return lookup.getSpanSize(inner);
            }
        };
        grid.setSpanSizeLookup(fixedRowLookup);
    }

    @Override
    public boolean onTouchEvent(MotionEvent e) {
        if (lastY == -1) {
            lastY = e.getRawY();
        }
        switch (e.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                lastY = e.getRawY();
                break;
            case MotionEvent.ACTION_MOVE:
                // Raw screen coordinates, unaffected by the list moving under the finger; positive
                // means downward.
                float deltaY = e.getRawY() - lastY;
                lastY = e.getRawY();
                // The refresh header only has a parent while position 0 is laid out, so this means
                // the list is at its top.
                if (pullRefreshEnabled && isOnTop()) {
                    refreshHeader.onMove(deltaY / DRAG_RATE);
                    if (refreshHeader.getVisibleHeight() > 0
                            && refreshHeader.getState() < RefreshHeaderView.STATE_REFRESHING) {
                        // The pull is the header's, not a scroll of the rows.
                        return false;
                    }
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                lastY = -1;
                // CANCEL counts as a release too, so a cancelled pull past the threshold still
                // starts a refresh.
                if (pullRefreshEnabled && isOnTop() && refreshHeader.releaseAction()) {
                    // A new refresh starts from the first page, so load-more is open again.
                    isNoMore = false;
                    footer.setState(LoadingMoreFooter.STATE_COMPLETE);
                    if (loadingListener != null) {
                        loadingListener.onRefresh();
                    }
                }
                break;
            default:
                break;
        }
        // The rows still see every event that was not taken by the header above.
        return super.onTouchEvent(e);
    }

    @Override
    public void onScrollStateChanged(int state) {
        super.onScrollStateChanged(state);
        // At most one load-more at a time: isLoadingData blocks further calls until
        // loadMoreComplete or setNoMore. None starts during a refresh.
        if (state != SCROLL_STATE_IDLE || loadingListener == null || isLoadingData || isNoMore
                || !loadingMoreEnabled || wrapAdapter == null
                || refreshHeader.getState() == RefreshHeaderView.STATE_REFRESHING) {
            return;
        }
        LayoutManager layoutManager = getLayoutManager();
        if (layoutManager == null || layoutManager.getChildCount() == 0) {
            return;
        }
        // Wrapper positions: one header view and 10 rows give count 13 with the footer at 12, so
        // load-more starts once 11 is visible.
        int lastVisible;
        if (layoutManager instanceof LinearLayoutManager) {
            lastVisible = ((LinearLayoutManager) layoutManager).findLastVisibleItemPosition();
        } else if (layoutManager instanceof StaggeredGridLayoutManager) {
            int[] positions = ((StaggeredGridLayoutManager) layoutManager).findLastVisibleItemPositions(null);
            // Spans end at different positions; the furthest one counts.
            lastVisible = positions[0];
            for (int position : positions) {
                lastVisible = Math.max(lastVisible, position);
            }
        } else {
            lastVisible = getChildAdapterPosition(layoutManager.getChildAt(layoutManager.getChildCount() - 1));
        }
        // The footer is the last position; reaching the row before it is enough.
        if (lastVisible >= wrapAdapter.getItemCount() - 2) {
            // Set before the listener call, so a listener finishing synchronously with
            // loadMoreComplete leaves it cleared.
            isLoadingData = true;
            footer.setState(LoadingMoreFooter.STATE_LOADING);
            loadingListener.onLoadMore();
        }
    }

    private boolean isOnTop() {
        return refreshHeader.getParent() != null;
    }

    private int headerCount() {
        // The refresh header always holds position 0, even with pull-to-refresh off.
        return 1 + headerViews.size();
    }

    /**
     * Passes the inner adapter's notifications on, shifted past the header rows.
     */
    private class DataObserver extends AdapterDataObserver {
        /**
         * Every inner position is shifted by headerCount: with two header views, inner 0 is
         * wrapper 3.
         */
        @Override
        public void onChanged() {
            if (wrapAdapter != null) {
                wrapAdapter.notifyDataSetChanged();
            }
        }

        @Override
        public void onItemRangeChanged(int positionStart, int itemCount) {
            wrapAdapter.notifyItemRangeChanged(positionStart + headerCount(), itemCount);
        }

        @Override
        public void onItemRangeChanged(int positionStart, int itemCount, Object payload) {
            wrapAdapter.notifyItemRangeChanged(positionStart + headerCount(), itemCount, payload);
        }

        @Override
        public void onItemRangeInserted(int positionStart, int itemCount) {
            wrapAdapter.notifyItemRangeInserted(positionStart + headerCount(), itemCount);
        }

        @Override
        public void onItemRangeRemoved(int positionStart, int itemCount) {
            wrapAdapter.notifyItemRangeRemoved(positionStart + headerCount(), itemCount);
        }

        @Override
        public void onItemRangeMoved(int fromPosition, int toPosition, int itemCount) {
            wrapAdapter.notifyItemMoved(fromPosition + headerCount(), toPosition + headerCount());
        }
    }

    private class WrapAdapter extends Adapter<ViewHolder> {

        private final Adapter adapter;

        WrapAdapter(Adapter adapter) {
            this.adapter = adapter;
        }

        @Override
        public int getItemCount() {
            // The footer row is always counted: an empty adapter with no header views still gives
            // 2.
            return headerCount() + adapter.getItemCount() + 1;
        }

        @Override
        public int getItemViewType(int position) {
            if (position == 0) {
                return TYPE_REFRESH_HEADER;
            }
            if (position < headerCount()) {
                // Each header view has its own type, so the holder made for a type always wraps
                // that same view.
                return TYPE_HEADER_FIRST + position - 1;
            }
            // Tested before the inner adapter, so the last position is never passed to it.
            if (position == getItemCount() - 1) {
                return TYPE_FOOTER;
            }
            return adapter.getItemViewType(position - headerCount());
        }

        @Override
        public long getItemId(int position) {
            int inner = position - headerCount();
            if (inner >= 0 && inner < adapter.getItemCount()) {
                return adapter.getItemId(inner);
            }
            // Fixed rows have no stable id.
            return NO_ID;
        }

        @NonNull
        @Override
        public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            if (viewType == TYPE_REFRESH_HEADER) {
                return fixedHolder(refreshHeader);
            }
            if (viewType == TYPE_FOOTER) {
                return fixedHolder(footer);
            }
            if (viewType >= TYPE_HEADER_FIRST && viewType < TYPE_HEADER_FIRST + headerViews.size()) {
                return fixedHolder(headerViews.get(viewType - TYPE_HEADER_FIRST));
            }
            return adapter.onCreateViewHolder(parent, viewType);
        }

        @SuppressWarnings("unchecked")
        @Override
        public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
            int inner = position - headerCount();
            // Fixed rows are built once and need no binding.
            if (inner >= 0 && inner < adapter.getItemCount()) {
                adapter.onBindViewHolder(holder, inner);
            }
        }

        @SuppressWarnings("unchecked")
        @Override
        public void onBindViewHolder(@NonNull ViewHolder holder, int position, @NonNull List<Object> payloads) {
            int inner = position - headerCount();
            if (inner >= 0 && inner < adapter.getItemCount()) {
                adapter.onBindViewHolder(holder, inner, payloads);
            }
        }

        /**
         * Header and footer rows each hold one fixed view, so their holders are never pooled.
         */
        private ViewHolder fixedHolder(View view) {
            ViewGroup.LayoutParams params = view.getLayoutParams();
            if (params == null) {
                params = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
            }
            // In a staggered grid a fixed row must span all columns.
            if (getLayoutManager() instanceof StaggeredGridLayoutManager) {
                StaggeredGridLayoutManager.LayoutParams spanParams = new StaggeredGridLayoutManager.LayoutParams(params);
                spanParams.setFullSpan(true);
                params = spanParams;
            }
            view.setLayoutParams(params);
            ViewHolder holder = new ViewHolder(view) {
            };
            // Each holder wraps the one shared view rather than a fresh copy.
            holder.setIsRecyclable(false);
            return holder;
        }
    }

    /**
     * The last row: a spinner while loading, an optional "no more" line, otherwise empty.
     */
    private static class LoadingMoreFooter extends LinearLayout {

        static final int STATE_LOADING = 0;
        static final int STATE_COMPLETE = 1;
        static final int STATE_NOMORE = 2;

        private final ProgressBar progressBar;
        private final TextView text;
        /**
         * What the footer shows while no-more holds, chosen by setNoMore's second argument.
         */
        int noMoreState = STATE_NOMORE;

        LoadingMoreFooter(Context context) {
            super(context);
            setGravity(Gravity.CENTER);
            setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
            float density = getResources().getDisplayMetrics().density;
            int padding = (int) (12 * density);
            progressBar = new ProgressBar(context);
            int size = (int) (20 * density);
            LayoutParams progressParams = new LayoutParams(size, size);
            progressParams.rightMargin = (int) (8 * density);
            progressParams.topMargin = padding;
            progressParams.bottomMargin = padding;
            addView(progressBar, progressParams);
            text = new TextView(context);
            text.setTextColor(Color.parseColor("#999999"));
            text.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
            text.setPadding(0, padding, 0, padding);
            addView(text);
            // Starts empty until loading or no-more is set.
            setState(STATE_COMPLETE);
        }

        /**
         * Hidden by hiding its children, so the row wraps to no height.
         */
        void setState(int state) {
            progressBar.setVisibility(state == STATE_LOADING ? VISIBLE : GONE);
            if (state == STATE_LOADING) {
                text.setText("正在加载...");
                text.setVisibility(VISIBLE);
            } else if (state == STATE_NOMORE) {
                text.setText("没有更多了");
                text.setVisibility(VISIBLE);
            } else {
                text.setVisibility(GONE);
            }
        }
    }
}
