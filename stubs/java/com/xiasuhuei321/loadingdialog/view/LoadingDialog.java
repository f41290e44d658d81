package com.xiasuhuei321.loadingdialog.view;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.GradientDrawable;
import android.os.Handler;
import android.os.Looper;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

/**
 * Stand-in for the LoadingDialog library (com.xiasuhuei321.loadingdialog, not served by any
 * reachable registry): a plain dialog with a spinner and a text.
 * show() displays the loading text; loadSuccess() / loadFailed() replace the spinner with a tick
 * or a cross and the success or failure text, and close the dialog once the show time is over;
 * close() dismisses it at once. The stand-in draws no success or failure animation, so the
 * animation settings (speed, repeat count, closeSuccessAnim / closeFailedAnim) are accepted and
 * have nothing to change.
 */
public class LoadingDialog {

    /**
     * Speed of the loading animation.
     */
    public enum Speed {
        SPEED_TWO
    }

    private static final long DEFAULT_SHOW_TIME = 1000;

    private final Context context;
    private final Handler handler = new Handler(Looper.getMainLooper());

    private String loadingText = "加载中...";
    private String successText = "加载成功";
    private String failedText = "加载失败";
    private long showTime = DEFAULT_SHOW_TIME;

    private Dialog dialog;
    private ProgressBar progressBar;
    private TextView markView;
    private TextView textView;

    private final Runnable closeRunnable = new Runnable() {
        @Override
        public void run() {
            close();
        }
    };

    public LoadingDialog(Context context) {
        this.context = context;
    }

    public LoadingDialog setLoadingText(String loadingText) {
        this.loadingText = loadingText;
        if (textView != null && progressBar.getVisibility() == View.VISIBLE) {
            textView.setText(loadingText);
        }
        return this;
    }

    public LoadingDialog setSuccessText(String successText) {
        this.successText = successText;
        return this;
    }

    public LoadingDialog setFailedText(String failedText) {
        this.failedText = failedText;
        return this;
    }

    public LoadingDialog setLoadSpeed(Speed speed) {
        return this;
    }

    public LoadingDialog closeSuccessAnim() {
        return this;
    }

    public LoadingDialog closeFailedAnim() {
        return this;
    }

    public LoadingDialog setRepeatCount(int repeatCount) {
        return this;
    }

    /**
     * How long, in milliseconds, the success or failure state stays before the dialog closes.
     */
    public LoadingDialog setShowTime(long showTime) {
        this.showTime = showTime;
        return this;
    }

    /**
     * Shows the dialog in its loading state.
     */
    public void show() {
        runOnMain(new Runnable() {
            @Override
            public void run() {
                if (isWindowGone()) {
                    return;
                }
                ensureDialog();
                handler.removeCallbacks(closeRunnable);
                progressBar.setVisibility(View.VISIBLE);
                markView.setVisibility(View.GONE);
                textView.setText(loadingText);
                if (!dialog.isShowing()) {
                    dialog.show();
                }
            }
        });
    }

    /**
     * Shows the success text with a tick, then closes after the show time.
     */
    public void loadSuccess() {
        showResult("✓", successText);
    }

    /**
     * Shows the failure text with a cross, then closes after the show time.
     */
    public void loadFailed() {
        showResult("✕", failedText);
    }

    /**
     * Dismisses the dialog now, whatever state it is in.
     */
    public void close() {
        runOnMain(new Runnable() {
            @Override
            public void run() {
                handler.removeCallbacks(closeRunnable);
                if (dialog != null && dialog.isShowing()) {
                    try {
                        dialog.dismiss();
                    } catch (IllegalArgumentException e) {
                        // The window went away with its activity; there is nothing left to close.
                    }
                }
            }
        });
    }

    private void showResult(final String mark, final String text) {
        runOnMain(new Runnable() {
            @Override
            public void run() {
                // A result for a dialog that is not on screen only updates its views; there is
                // nothing to close later.
                if (dialog == null) {
                    return;
                }
                progressBar.setVisibility(View.GONE);
                markView.setText(mark);
                markView.setVisibility(View.VISIBLE);
                textView.setText(text);
                handler.removeCallbacks(closeRunnable);
                if (dialog.isShowing()) {
                    handler.postDelayed(closeRunnable, showTime);
                }
            }
        });
    }

    private void ensureDialog() {
        if (dialog != null) {
            return;
        }
        LinearLayout content = new LinearLayout(context);
        content.setOrientation(LinearLayout.VERTICAL);
        content.setGravity(Gravity.CENTER);
        content.setMinimumWidth(dp(120));
        content.setPadding(dp(20), dp(16), dp(20), dp(16));
        GradientDrawable background = new GradientDrawable();
        background.setColor(Color.parseColor("#CC000000"));
        background.setCornerRadius(dp(8));
        content.setBackground(background);

        progressBar = new ProgressBar(context);
        content.addView(progressBar, new LinearLayout.LayoutParams(dp(40), dp(40)));

        markView = new TextView(context);
        markView.setTextColor(Color.WHITE);
        markView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 30);
        markView.setGravity(Gravity.CENTER);
        markView.setVisibility(View.GONE);
        content.addView(markView);

        textView = new TextView(context);
        textView.setTextColor(Color.WHITE);
        textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        textView.setGravity(Gravity.CENTER);
        textView.setPadding(0, dp(8), 0, 0);
        content.addView(textView);

        dialog = new Dialog(context);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(content);
        dialog.setCanceledOnTouchOutside(false);
        Window window = dialog.getWindow();
        if (window != null) {
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }
    }

    /**
     * True when the dialog's activity is finishing or gone, so a dialog shown now would outlive
     * its window.
     */
    private boolean isWindowGone() {
        if (context instanceof Activity) {
            Activity activity = (Activity) context;
            return activity.isFinishing() || activity.isDestroyed();
        }
        return false;
    }

    private void runOnMain(Runnable runnable) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            runnable.run();
        } else {
            handler.post(runnable);
        }
    }

    private int dp(float value) {
        return (int) (value * context.getResources().getDisplayMetrics().density + 0.5f);
    }
}
