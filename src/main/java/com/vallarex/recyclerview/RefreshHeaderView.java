package com.vallarex.recyclerview;

import android.content.Context;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * The pull-to-refresh header of XRecyclerView: a row whose visible height follows the finger.
 * Pulled past its full height it offers "release to refresh"; released there it stays open and
 * refreshing until refreshComplete, which closes it and stamps the last refresh time.
 */
public class RefreshHeaderView extends LinearLayout {

    /**
     * XRecyclerView tests state < STATE_REFRESHING, so these values must stay in this order.
     */
    static final int STATE_NORMAL = 0;
    static final int STATE_RELEASE_TO_REFRESH = 1;
    static final int STATE_REFRESHING = 2;

    private final LinearLayout content;
    private final ProgressBar progressBar;
    private final TextView statusText;
    private final TextView timeText;
    private final int contentHeight;
    private int state = STATE_NORMAL;
    private boolean refreshTimeVisible = true;

    public RefreshHeaderView(Context context) {
        super(context);
        setOrientation(VERTICAL);
        // Content sits at the bottom, so while the header is shorter than it, it slides in from
        // the top.
        setGravity(Gravity.BOTTOM);

        content = new LinearLayout(context);
        content.setOrientation(HORIZONTAL);
        content.setGravity(Gravity.CENTER);
        int padding = dp(12);
        content.setPadding(0, padding, 0, padding);

        progressBar = new ProgressBar(context);
        progressBar.setVisibility(GONE);
        LayoutParams progressParams = new LayoutParams(dp(20), dp(20));
        progressParams.rightMargin = dp(10);
        content.addView(progressBar, progressParams);

        LinearLayout texts = new LinearLayout(context);
        texts.setOrientation(VERTICAL);
        texts.setGravity(Gravity.CENTER_HORIZONTAL);
        statusText = newText(14);
        timeText = newText(12);
        timeText.setVisibility(GONE);
        texts.addView(statusText);
        texts.addView(timeText);
        content.addView(texts);

        addView(content, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        statusText.setText("下拉刷新");

        // Measured once, with the time line still hidden, so the threshold and refreshing height
        // never change when the time appears.
        content.measure(MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED),
                MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
        contentHeight = content.getMeasuredHeight();
        // Starts at height 0, taking no space until pulled.
        setLayoutParams(new RecyclerView.LayoutParams(LayoutParams.MATCH_PARENT, 0));
    }

    /**
     * 是否显示上次刷新时间
     */
    public void setRefreshTimeVisible(boolean visible) {
        this.refreshTimeVisible = visible;
        // The time line appears only once it has text, that is after the first refreshComplete.
        timeText.setVisibility(visible && timeText.getText().length() > 0 ? VISIBLE : GONE);
    }

    int getState() {
        return state;
    }

    int getVisibleHeight() {
        return getLayoutParams() == null ? 0 : getLayoutParams().height;
    }

    /**
     * Follows a drag by delta pixels; ignored while refreshing.
     */
    void onMove(float delta) {
        // An upward move on a closed header changes nothing; a downward move or any move on an
        // open one resizes it, clamped at 0.
        if (state == STATE_REFRESHING || (getVisibleHeight() <= 0 && delta <= 0)) {
            return;
        }
        setVisibleHeight((int) (getVisibleHeight() + delta));
        // Re-evaluated on every move: with contentHeight 100, 101 means release, dropping back to
        // 90 means normal again.
        setState(getVisibleHeight() > contentHeight ? STATE_RELEASE_TO_REFRESH : STATE_NORMAL);
    }

    /**
     * On finger up: returns true when the header was pulled far enough to start a refresh; it
     * then stays open at its full height. Otherwise it closes.
     */
    boolean releaseAction() {
        if (state == STATE_REFRESHING) {
            return false;
        }
        if (state == STATE_RELEASE_TO_REFRESH) {
            setState(STATE_REFRESHING);
            // Snaps to the full content height however far it was pulled.
            setVisibleHeight(contentHeight);
            return true;
        }
        setVisibleHeight(0);
        setState(STATE_NORMAL);
        return false;
    }

    void refreshComplete() {
        timeText.setText("上次更新：" + new SimpleDateFormat("MM-dd HH:mm", Locale.CHINA).format(new Date()));
        setRefreshTimeVisible(refreshTimeVisible);
        setVisibleHeight(0);
        setState(STATE_NORMAL);
    }

    private void setState(int newState) {
        // Same-state calls return early, so texts are not reset on every move.
        if (newState == state) {
            return;
        }
        progressBar.setVisibility(newState == STATE_REFRESHING ? VISIBLE : GONE);
        switch (newState) {
            case STATE_RELEASE_TO_REFRESH:
                statusText.setText("释放立即刷新");
                break;
            case STATE_REFRESHING:
                statusText.setText("正在刷新...");
                break;
            default:
                statusText.setText("下拉刷新");
                break;
        }
        state = newState;
    }

    private void setVisibleHeight(int height) {
        ViewGroup.LayoutParams lp = getLayoutParams();
        lp.height = Math.max(height, 0);
        setLayoutParams(lp);
    }

    private TextView newText(float sp) {
        TextView textView = new TextView(getContext());
        textView.setTextColor(Color.parseColor("#999999"));
        textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, sp);
        return textView;
    }

    private int dp(float value) {
        // Rounds to nearest: 12dp at density 2.625 is 31.5, giving 32.
        return (int) (value * getResources().getDisplayMetrics().density + 0.5f);
    }
}
